package com.galvovex.fix.dbcore.dao.common.impl;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.Utility;
import com.galvovex.fix.apputil.util.GuidUtil;
import com.galvovex.fix.apputil.util.ListUtil;
import com.galvovex.fix.apputil.util.SqlUtil;
import com.galvovex.fix.apputil.util.StringUtil;
import com.galvovex.fix.dbcore.DBGetResult;
import com.galvovex.fix.dbcore.ParameterDirection;
import com.galvovex.fix.dbcore.Parm_Struct;
import com.sun.rowset.CachedRowSetImpl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.sql.rowset.CachedRowSet;

/**
 * DB2 dialect: rownumber() paging, GUID system indexes and CLOB/BLOB handling of parameters.
 */
public class DB2Dialect implements Dialect {
	
	protected static final String SQL_END_DELIMITER = ";";
	
	public String processOrder(String sql, List<Const.OrderData> orders)
	{
		String result = sql;
		if(ListUtil.isNotEmpty(orders))
		{
			String order = SqlUtil.buildSqlOrder(orders);
			// The order clause is appended with nothing in between, so buildSqlOrder must supply
			// its own leading space.
			result =  sql + order;
		}
		return result;
	}
	/**
	 * 替换分页功能
	 * 
	 * @param sql
	 *            当前的SQL语句
	 * @param startRow
	 *            起始位置（0开始）
	 * @param endRow
	 *            结束位置
	 * @param orders
	 *            排序字段
	 * @return 返回用分页后的SQL字串
	 */
	public String getLimitString(String sql, int startRow, int endRow, List<Const.OrderData> orders) 
	{
		sql = trim(sql);
		StringBuffer sb = new StringBuffer(sql.length() + 20);
		// 增加前半段; the numbering follows the orders
		sb.append("SELECT * FROM (SELECT A.*, rownumber() over(" + SqlUtil.buildSqlOrder(orders) + ") as RN_ FROM (");
		// 增加中间部分，原来的SQL
		sb.append(sql);
		sb.append(" )A"); 
		// Rows are kept when RN_ falls between the two bounds, inclusive. For example, start 11
		// and end 20 gives b.RN_ <=20 and b.RN_ >=11.
		sb.append(" )b WHERE b.RN_ <=");
		sb.append(endRow);
		sb.append(" and b.RN_ >=");
		// check whether to set a start row.
		if (startRow >= 0) {
			sb.append(startRow);
		}
		return sb.toString();
	}
	public boolean supportsLimit() {
		
		return true;
	}
	private String trim(String sql) {
		sql = sql.trim();
		// Strips one trailing ";" so the statement can sit inside a subquery.
		if (sql.endsWith(SQL_END_DELIMITER)) {
			sql = sql.substring(0, sql.length() - SQL_END_DELIMITER.length());
		}
		return sql;
	}
	public String getLimitString(String sql, int startRow, int endRow,
			String fields, List<Const.OrderData> orders) {
		sql = trim(sql);
		String inFiled = fields;
		// An empty field list becomes "*"/"A.*"; a given one is selected inside and outside.
		if (StringUtil.isEmpty(fields)) {
			fields = "*";
			inFiled = "A.*";
		}
		StringBuffer sb = new StringBuffer(sql.length() + 20);
		// 增加前半段; the numbering follows the orders
		sb.append("SELECT " + fields
				+ " FROM (SELECT " + inFiled + ", rownumber() over(" + SqlUtil.buildSqlOrder(orders) + ") as RN_ FROM (");
		// 增加中间部分，原来的SQL
		sb.append(sql);
		sb.append(" )A");
		sb.append(" )b WHERE b.RN_ <=");
		sb.append(endRow);
		sb.append(" and b.RN_ >=");
		// check whether to set a start row.
		if (startRow >= 0) {
			sb.append(startRow);
		}
		return sb.toString();
	}
	@Override
	public String getSysIndex(DBGetResult dbgr, String objId) throws Exception {

		// Always a new random GUID; objId and dbgr are not used.
		String result = GuidUtil.getRandomGUID(true);
		return result;
	}
	@Override
	public boolean checkSysIndex(DBGetResult dbgr, String objId, String index)
			throws Exception {
		
		// Always reports the index as valid.
		return true;
	}
	
	/***
	 * 处理存储过程参数，并获取返回光标结果集在参数集合中的索引位置
	 * @param paramsArray 存储过程入参集合
	 * @param parmlength  传入参数的实际长度，暂未使用
	 * @return  返回光标结果集的位置
	 */
	@Override
	public int procParamProcess(List<Parm_Struct> paramsArray,int parmlength) {
		// Always -1: DB2 needs no parameter rewriting and has no cursor position.
		int OutIndex=-1;
		return OutIndex;
	}
	/**
	 * 获取存储过程单个结果数据集
	 * @param cs 存储过程执行对象
	 * @param OutIndex 结果数据集出现在参数集的位置
	 */
	public ResultSet getProcResultObject(CallableStatement cs, int OutIndex) throws SQLException {
		ResultSet rs = null;
			// The statement is run once here. A non-null object at OutIndex then replaces the
			// query result; OutIndex -1 (as procParamProcess returns) means there is none.
			rs = cs.executeQuery();
			ResultSet tmprs = OutIndex > 0 ? (ResultSet)cs.getObject(OutIndex) : null;
			if (tmprs != null) 
				rs = tmprs;
		return rs;
	}

	/**
	 * 获取存储过程结果数据集
	 * @param cs 存储过程执行对象
	 * @param params 参数set
	 * @param conn
	 * @param sql 语句
	 */
	public List<ResultSet> getProcResultObjects(CallableStatement cs, List<Parm_Struct> params, Connection conn, String sql,int OutIndex) throws SQLException {
		cs.execute();
		List<ResultSet> list = new ArrayList<ResultSet>();
		// Without a cursor parameter (OutIndex -1) the call's own result set comes first.
		// OutIndex is 1-based and the list is 0-based. Only Output/InputOutput parameters named
		// "p_cursor..." are read as result sets, using JDBC index i+1.
		if (OutIndex < 1 && cs.getResultSet() != null) list.add(cs.getResultSet());
		for (int i=Math.max(OutIndex-1, 0);i<params.size();i++) {// deal with function return ResultSet
			if (params.get(i).getDirection() == ParameterDirection.Output || params.get(i).getDirection() == ParameterDirection.InputOutput)
				if (params.get(i).getPname() != null && params.get(i).getPname().startsWith("p_cursor")) {
					ResultSet rs = (ResultSet)cs.getObject(i + 1);
					list.add(rs);
				}
		}
		return list;
	}

	/**
	 * 将参数集设置给PreparedStatement
	 * @param ps
	 * @param params
	 */
	public void setParamsValue(PreparedStatement ps, List<Parm_Struct> params) throws SQLException{
		if (params == null)
			return;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < params.size(); i++) {
			if (ps instanceof CallableStatement) {
				CallableStatement cs = (CallableStatement) ps;
				if (params.get(i).getDirection() == ParameterDirection.Output) {
					// JDBC indexes are 1-based. Pure output parameters are registered and skipped,
					// while InputOutput parameters also get their value set below.
					cs.registerOutParameter(i + 1, params.get(i).getSqlTypes());
					// 纯输出参数无需设置参数值
					continue;
				}
				else if (params.get(i).getDirection() == ParameterDirection.InputOutput)
					cs.registerOutParameter(i + 1, params.get(i).getSqlTypes());

			}

			Object ParamValue = params.get(i).getValue();
			int PStructType = params.get(i).getSqlTypes();
			sb.append(StringUtil.getString(ParamValue));
			sb.append(",");
			// A null value is bound as a null of its declared type (VARCHAR unless set).
			if (ParamValue == null) {
				// -----参数值为空时使用相应类型的空值
				ps.setNull(i + 1, PStructType);
			}else 
			{
				// The runtime class name is taken before any Clob conversion; "[B" is the JVM name
				// for byte[].
				String ParamType = ParamValue.getClass().getName();
				if (ParamValue instanceof Clob) {
					try {
						Clob sc = (Clob) ParamValue;
						long startIndex = 1;
						int lengthCount = (int) sc.length();
						if(lengthCount==0)
						{
							ParamValue = "";
						}
						// The whole Clob is read into a String. For a zero length this overrides
						// the "" set above, giving an empty substring.
						ParamValue = sc.getSubString(startIndex, lengthCount);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (ParamType.equals("[B")) {// 如果是二进制数据
					InputStream in = new ByteArrayInputStream((byte[]) ParamValue);
					try {
						ps.setBinaryStream(i + 1, in, in.available());
					} catch (Exception e) {
						throw new SQLException(e);
					}
				} else if (ParamValue instanceof String && ParamValue.toString().length() > 32766) {
					try {
						ps.setCharacterStream(i + 1, new StringReader(ParamValue.toString()), ParamValue.toString().length());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (ParamValue instanceof InputStream) {
					InputStream in = (InputStream) ParamValue;
					try {
						ps.setBinaryStream(i + 1, in);
					} catch (Exception e) {
						throw new SQLException(e);
					}
				} else if (PStructType == Types.DATE || PStructType == Types.TIMESTAMP) {
					Timestamp date = null;
					if (ParamValue instanceof Date && !(ParamValue instanceof Timestamp)) {
						date = Timestamp.valueOf(Utility.FormatDateTime(
								(Date) ParamValue, "yyyy-MM-dd HH:mm:ss"));
					} else if (ParamValue instanceof Timestamp) {
						date = (Timestamp) ParamValue;
					} else if (ParamValue instanceof java.sql.Date) {
						date = new Timestamp(((java.sql.Date) ParamValue).getTime());
					} else if (ParamValue == null || ParamValue.equals("")) {

					} else {
						// Any other value is parsed from its string form. An empty string leaves
						// date null, and setTimestamp then binds a null.
						date = Timestamp.valueOf(Utility.FormatDateTime(ParamValue.toString(), "yyyy-MM-dd HH:mm:ss"));
					}
					ps.setTimestamp(i + 1, date);
				} else {
					if (ParamValue instanceof Date && !(ParamValue instanceof Timestamp)) {
						// A java.util.Date (not a Timestamp) under another declared type is still sent
						// as a Timestamp truncated to seconds.
						ParamValue = Timestamp.valueOf(Utility.FormatDateTime((Date) ParamValue, "yyyy-MM-dd HH:mm:ss"));
						ps.setObject(i + 1, ParamValue);
					} else {
						ps.setObject(i + 1, ParamValue);
					}
				}
			}
		}
		log.debug(sb.toString());
	}
	/**
	 * 创建CachedRowSet
	 */
	public CachedRowSet createCachedRowSet() throws SQLException {
		return new CachedRowSetImpl();
	}

	@Override
	public String getDataSubset(String sql, String appendSql) {
		StringBuffer sb = new StringBuffer();
		sb.append(sql);
		// The filter is joined with " and ", so sql must already end inside a WHERE clause.
		if(StringUtil.isNotEmpty(appendSql)){
			sb.append(" and ");
			sb.append(appendSql);
		}
		return sb.toString();
	}
	
	/**
	 * DB2建表语句
	 * @param tableName
	 * @return
	 * @throws SQLException
	 */
	public String getAttachmentDBDDL(String tableName) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("create table ");
		sb.append(tableName);
		sb.append("(");
		// The attachment table has a 50-character string key and a BLOB body.
		sb.append("system_seq VARCHAR(50) not null primary key,");
		sb.append("file_data  BLOB");
		sb.append(")");
		return(sb.toString());
	}
}
