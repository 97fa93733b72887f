/*
 * Turns generic query and procedure-call requests into Oracle SQL and JDBC bindings. Queries are
 * wrapped in ROWNUM paging with the ordering applied first, and sequence values are drawn from
 * dual. Parameter lists are bound onto statements by value type. For procedures, procParamProcess
 * must rewrite the parameter list before setParamsValue binds it, because only parameters already
 * in the list get registered as outputs. The position it returns is what getProcResultObject and
 * getProcResultObjects later use to read the cursors.
 */
package com.galvovex.fix.dbcore.dao.common.impl;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.Utility;
import com.galvovex.fix.apputil.util.ListUtil;
import com.galvovex.fix.apputil.util.SqlUtil;
import com.galvovex.fix.apputil.util.StringUtil;
import com.galvovex.fix.dbcore.DBGetResult;
import com.galvovex.fix.dbcore.DataTable;
import com.galvovex.fix.dbcore.ParameterDirection;
import com.galvovex.fix.dbcore.Parm_Struct;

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

import oracle.jdbc.rowset.OracleCachedRowSet;

public class OracleDialect implements Dialect {

	/**
	 * Removed once from the end of a query by trim, because the query is nested inside a larger
	 * statement where a terminator would break it.
	 */
	protected static final String SQL_END_DELIMITER = ";";

	/**
	 * Appends the ORDER BY text only when orders has entries; null or empty returns sql unchanged.
	 */
	@Override
	public String processOrder(String sql, List<Const.OrderData> orders) {
		String result = sql;

		if (ListUtil.isNotEmpty(orders)) {
			String order = SqlUtil.buildSqlOrder(orders);

			result = new StringBuilder(String.valueOf(sql)).append(order).toString();
		}

		return result;
	}

	@Override
	public String getLimitString(String sql, int startRow, int endRow, List<Const.OrderData> orders) {
		sql = trim(sql);
		StringBuffer sb = new StringBuffer(sql.length() + 20);

		// The order is applied in the innermost wrap, before ROWNUM is assigned one level up,
		// because Oracle numbers rows before sorting at the same level. Both bounds are inclusive
		// and RN_ starts at 1: startRow 11 and endRow 20 give "c.RN_ <=20 and c.RN_ >=11", which
		// is rows 11 to 20.
		sb.append("SELECT * FROM (SELECT b.*, ROWNUM as RN_ FROM (select A.* from(");
		sb.append(sql);
		sb.append(" )A");
		sb.append(SqlUtil.buildSqlOrder(orders));
		sb.append(" )b)c WHERE c.RN_ <=");
		sb.append(endRow);
		sb.append(" and c.RN_ >=");
		if(startRow >= 0){
			sb.append(startRow);
		}

		return sb.toString();
	}

	public boolean supportsLimit() {
		return true;
	}

	/**
	 * Trims whitespace, then drops a single trailing semicolon: "select 1 ;" becomes "select 1 "
	 * and "select 1;;" keeps one.
	 */
	private String trim(String sql) {
		sql = sql.trim();
		if (sql.endsWith(SQL_END_DELIMITER)) {
			sql = sql.substring(0, sql.length() - SQL_END_DELIMITER.length());
		}
		return sql;
	}
	
	@Override
	public String getLimitString(String sql, int startRow, int endRow, String fields, List<Const.OrderData> orders) {
		sql = trim(sql);
		// Only the outermost SELECT uses fields, so they must be columns of the query's result or
		// RN_; the default * also returns RN_.
		if(StringUtil.isEmpty(fields)){
			fields = "*";
		}
		String inFiled = "b.*";
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT "+fields+" FROM (SELECT "+inFiled+", ROWNUM as RN_ FROM (select A.* from(");
		sb.append(sql);
		sb.append(" )A");
		sb.append(SqlUtil.buildSqlOrder(orders));
		sb.append(" )b)c WHERE c.RN_ <=");
		sb.append(endRow);
		sb.append(" and c.RN_ >=");
		if(startRow >= 0){
			sb.append(startRow);
		}

		return sb.toString();
	}

	/**
	 * Returns a sequence's next value as a string, read back through the alias SINDEX since Oracle
	 * uppercases unquoted aliases.
	 */
	@Override
	public String getSysIndex(DBGetResult dbgr, String objId) throws Exception {
		// Only a handle opened here is closed here; the caller's own stays open.
		boolean isOwn = (dbgr == null);
		if (dbgr == null) {
			dbgr = new DBGetResult();
			
			String dbName = Const.DBConnBeanID.DB_FIX_BIZ_BASE.toString();
			if(StringUtil.isNotEmpty(objId)){
				// Only when the connection is opened here can objId name a connection bean before
				// a dot: "BEAN.ORDER_SEQ" opens BEAN and draws ORDER_SEQ. With a caller's handle,
				// the dotted name goes into the SQL as is.
				String[] beans = objId.split("\\.");
				if(beans.length>1){
					dbName = beans[0];
					objId = beans[1];				
				}
			}
			dbgr.openConn(dbName);
		}
		
		String result = null;	
		
		try {
			
			//获取系统的索引值
			    StringBuffer sb = new StringBuffer();
			    sb.append("select ");
			    // An empty objId falls back to ELVISDICTTABLE_SEQ.
			    if(StringUtil.isEmpty(objId)){
			    	sb.append("ELVISDICTTABLE_SEQ");
			    }else{
			    	sb.append(objId);
			    }
			    sb.append(".NEXTVAL sindex from dual");
	            DataTable obj = dbgr.GetDataTable(sb.toString());
				result = StringUtil.getString(obj.Rows[0].ItemValue("SINDEX"));
			   
		}
		finally {
			if (isOwn) {
				dbgr.closeConn();
			}
		}
		return result;
	}
	
	
	public boolean checkSysIndex(DBGetResult dbgr, String objId, String index) throws Exception{
    	return true;
    }

	/**
	 * Returns the 1-based position of the first cursor output, or -1 when ResultNum is below 1.
	 */
	@Override
	public int procParamProcess(List<Parm_Struct> params, int ResultNum) {
		int OutIndex = -1;

		///首先移除游标参数
		String PaName;
		// Walks backwards so a removal doesn't shift entries not yet visited; repeated calls on
		// one list therefore don't stack cursor parameters.
		for (int i = params.size() - 1; i >= 0; i--) {
			if ((params.get(i).getDirection() == ParameterDirection.Output)
					|| (params.get(i).getDirection() == ParameterDirection.InputOutput)) {
				PaName = params.get(i).getPname();
				if (PaName != null && PaName.startsWith("p_cursor")) {
					params.remove(i);
				}
			}
		}
		if (ResultNum >= 1) {
			Parm_Struct cursorParam = new Parm_Struct("p_cursor",null);

			cursorParam.setDirection(ParameterDirection.Output,-10);
			params.add(cursorParam);
			// The list size after the add is p_cursor's JDBC position. With two inputs and
			// ResultNum 2, p_cursor sits at 3 and p_cursor2 at 4, and 3 is returned. No more than
			// three cursors are added.
			OutIndex = params.size();
		}

		if (ResultNum >= 2) {
			Parm_Struct cursorParam = new Parm_Struct("p_cursor2",null);

			cursorParam.setDirection(ParameterDirection.Output,-10);
			params.add(cursorParam);					

		}
		
		if (ResultNum >= 3) {
			Parm_Struct cursorParam = new Parm_Struct("p_cursor3",null);

			cursorParam.setDirection(ParameterDirection.Output,-10);
			params.add(cursorParam);					

		}

		return OutIndex;
	}

	@Override
	public ResultSet getProcResultObject(CallableStatement cs, int OutIndex) throws SQLException {
		ResultSet rs = cs.executeQuery();
		
		// OutIndex -1 (as procParamProcess returns for no cursor) leaves the call's own result.
		ResultSet tmprs = OutIndex > 0 ? (ResultSet) cs.getObject(OutIndex) : null;
		if(tmprs != null){
				rs = tmprs;					
		}
	
	
		return rs;
	}
	
	@Override
	public List<ResultSet> getProcResultObjects(CallableStatement cs, List<Parm_Struct> params, Connection conn, String sql, int OutIndex) throws SQLException {
		cs.execute();
		List<ResultSet> list = new ArrayList<ResultSet>();
		ResultSet rs;
		String PaName;
		// Starts at OutIndex-1, the zero-based index of p_cursor, or at 0 when OutIndex is -1.
		// Collects each output named p_cursor* in parameter order, using i + 1 as the JDBC
		// position.
		for (int i = Math.max(OutIndex -1, 0); i < params.size(); i++) {			
			if ((params.get(i).getDirection() == ParameterDirection.Output)
					|| (params.get(i).getDirection() == ParameterDirection.InputOutput)) {
				PaName = params.get(i).getPname();
				if (PaName != null && PaName.startsWith("p_cursor")) {
					rs = (ResultSet) cs.getObject(i + 1);
					list.add(rs);
				}
			}
		}
		
		return list;
	}
	
	/**
	 * 给查询参数付值
	 * 
	 * @param ps
	 * @param params
	 * @throws SQLException
	 */
	@Override
	public void setParamsValue(PreparedStatement ps, List<Parm_Struct> params) throws SQLException {

		if (params != null) {
			StringBuffer sb = new StringBuffer();
					
			for (int i = 0; i < params.size(); i++) {
				
				// Outputs are only registered and get no value; InputOutput parameters are
				// registered and then bound like inputs.
				if(ps instanceof CallableStatement){
					CallableStatement cs = (CallableStatement)ps;
					if (params.get(i).getDirection() == ParameterDirection.Output) {
						cs.registerOutParameter(i + 1, params.get(i).getSqlTypes());
						continue;
					}else if((params.get(i).getDirection() == ParameterDirection.InputOutput))
					{
						cs.registerOutParameter(i + 1, params.get(i).getSqlTypes());							
					}
				}
				
				
				Object ParamValue = params.get(i).getValue();
				int PStructType = params.get(i).getSqlTypes();
				
				sb.append(StringUtil.getString(ParamValue));
				sb.append(",");
				
				// A null is bound with the parameter's declared SQL type.
				if (ParamValue == null) {
					ps.setNull(i + 1, PStructType);
				} else {
					// ParamType is taken before a Clob becomes a String, so a converted Clob is
					// routed by instanceof, not by this name.
					String ParamType = ParamValue.getClass().getName();

					if (ParamValue instanceof Clob) {
						try {
							Clob sc = (Clob) ParamValue;
							long startIndex = 1;
							int lengthCount = (int) sc.length();
							if (lengthCount ==0) {
								ParamValue = "";
							}
							ParamValue = sc.getSubString(startIndex, lengthCount);
						} catch (Exception e) {
							
							e.printStackTrace();
						}
					}

					// "[B" is byte[]'s class name; available() on a fresh ByteArrayInputStream is
					// the array length, so the whole array is streamed.
					if (ParamType.equals("[B")) {
						InputStream in = new ByteArrayInputStream((byte[]) ParamValue);
						
						try {
							ps.setBinaryStream(i + 1, in, in.available());
						} catch (Exception e) {
							
							throw new SQLException(e);
						}
					} else if ((ParamValue instanceof String) 
							&& (ParamValue.toString().length() > 32766)) {
						try {
							// Strings over 32766 characters are bound as a character stream with
							// their length rather than through setObject.
							ps.setCharacterStream(i + 1,
									new StringReader(ParamValue.toString()),
									ParamValue.toString().length());
							
						} catch (Exception e) {
							
							e.printStackTrace();
						}
					} else if (ParamValue instanceof java.io.InputStream) {
						java.io.InputStream in = (java.io.InputStream) ParamValue;
						
						try {
							ps.setBinaryStream(i + 1, in);
						} catch (Exception e) {
							
							throw new SQLException(e);
						}
					} else if (((PStructType == Types.DATE) || (PStructType == Types.TIMESTAMP))) {

						// 如果是数据库的类型是date check接口传过来的值是任意类型
						Timestamp date = null;
						// With a DATE or TIMESTAMP declared type, a java.util.Date is reformatted
						// down to seconds, so 12:30:05.750 binds as 12:30:05. Other non-empty
						// values go through FormatDateTime as text; an empty string binds a null
						// timestamp.
						if (ParamValue instanceof java.util.Date && !(ParamValue instanceof Timestamp)) {
							date = Timestamp.valueOf(Utility.FormatDateTime((Date) ParamValue, "yyyy-MM-dd HH:mm:ss"));
						} else if (ParamValue instanceof java.sql.Timestamp) {
							date = (java.sql.Timestamp) ParamValue;
						} else if (ParamValue instanceof java.sql.Date) {
							date = new java.sql.Timestamp(((java.sql.Date) ParamValue).getTime());
						} else if (ParamValue != null && !ParamValue.equals("")) {
							date = Timestamp.valueOf(Utility.FormatDateTime(ParamValue.toString(), "yyyy-MM-dd HH:mm:ss"));
						}
						ps.setTimestamp(i + 1, date);

					} else {
						// A Date is still made a second-precision Timestamp when no date type is
						// declared; anything else is mapped by the driver through setObject.
						if (ParamValue instanceof Date && !(ParamValue instanceof Timestamp)) {
							ParamValue = java.sql.Timestamp.valueOf(Utility.FormatDateTime((Date) ParamValue, "yyyy-MM-dd HH:mm:ss"));
							ps.setObject(i + 1, ParamValue);
						} else {
							ps.setObject(i + 1, ParamValue);
						}
					}
				}
			}
			// Logs the bound values comma-joined; pure outputs are left out because they skip the
			// append.
			log.debug(sb.toString());
		}
	}
	
	@Override
	public CachedRowSet createCachedRowSet() throws SQLException{		
		return new OracleCachedRowSet();
	}
	
	@Override
	public String getDataSubset(String sql, String appendSql){
		
		// sql must already end in a WHERE condition: "select * from t where a=1" with "b=2" gives
		// "select * from t where a=1 and b=2". An empty appendSql returns sql unchanged.
		StringBuffer sb = new StringBuffer();
		sb.append(sql);
		if(StringUtil.isNotEmpty(appendSql)){
			
			sb.append(" and ");
			sb.append(appendSql);
		}
		
		return sb.toString();
		
	}

	@Override
	public String getAttachmentDBDDL(String tableName) throws SQLException {
				
		// tableName is spliced in as given; each row is keyed by a string of up to 50 characters.
		StringBuffer sb = new StringBuffer();
		sb.append("create table ");
		sb.append(tableName);
		sb.append("(");
		sb.append("system_seq VARCHAR2(50) not null primary key,");
		sb.append("file_data  BLOB");
		sb.append(")");
		
		return sb.toString();
		
	}
	
}
