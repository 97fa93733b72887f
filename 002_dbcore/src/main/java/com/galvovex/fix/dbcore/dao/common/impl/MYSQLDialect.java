/*
 * Rewrites SQL into LIMIT-paged queries and binds JDBC parameters for this dialect. Both
 * getLimitString overloads trim a trailing semicolon and hand the SQL to appendOrderAndLimit. That
 * method nests the SQL in derived tables A and c and places the orders and LIMIT. setParamsValue
 * binds values before execution, turning Clob values into Strings first. procParamProcess yields
 * -1, so getProcResultObject and getProcResultObjects use the call's own result set and output
 * parameters named p_cursor.
 */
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

import java.io.InputStream;
import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.sql.rowset.CachedRowSet;

import oracle.jdbc.rowset.OracleCachedRowSet;

public class MYSQLDialect implements Dialect {
	
	/**
	 * trim strips this from the end of incoming SQL so the SQL can sit inside the wrapper's
	 * parentheses.
	 */
	protected static final String SQL_END_DELIMITER = ";";
	
	/**
	 * Appends the ORDER BY text right after sql. String.valueOf turns a null sql into "null";
	 * without orders, sql is returned unchanged.
	 */
	public String processOrder(String sql,List<Const.OrderData> orders){
		String result = sql;
		if (ListUtil.isNotEmpty(orders)) {
			String order = SqlUtil.buildSqlOrder(orders);
			result = new StringBuilder(String.valueOf(sql)).append(order).toString();
		}
		return result;
	}
	
	/**
	 * Example without orders: "select x from t;" with rows 11 to 20 gives SELECT * FROM (select
	 * A.* from(select x from t LIMIT 10,10 )A )c. The presized buffer still grows as needed.
	 */
	public String getLimitString(String sql, int startRow, int endRow, List<Const.OrderData> orders ) {
		sql = trim(sql);
		StringBuffer sb = new StringBuffer(sql.length() + 20);
		sb.append("SELECT * FROM (select A.* from(");
		appendOrderAndLimit(sb, sql, startRow, endRow, orders);
		return sb.toString();
	}

	public boolean supportsLimit() {
		return true;
	}
	
	/**
	 * Removes surrounding whitespace, then one trailing semicolon.
	 */
	private String trim(String sql){
		sql = sql.trim();
		if(sql.endsWith(SQL_END_DELIMITER)) {
			sql = sql.substring(0, sql.length()-SQL_END_DELIMITER.length());
		}
		return sql;
	}
	
	/**
	 * Like the overload above, but selects fields (default *). With orders and rows 1 to 5, the
	 * tail reads )A, the ORDER BY, LIMIT 0,5 )c.
	 */
	public String getLimitString(String sql, int startRow, int endRow, String fields, List<Const.OrderData> orders ){
		sql = trim(sql);
		if(StringUtil.isEmpty(fields)){
			fields = "*";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT " + fields + " FROM (select A.* from(");
		appendOrderAndLimit(sb, sql, startRow, endRow, orders);
		return sb.toString();
	}

	/**
	 * The LIMIT stands at the level of the ORDER BY it must follow (MariaDB drops an ORDER BY in a
	 * derived table without a LIMIT beside it): after the orders passed in, or, without them,
	 * after the caller's SQL and its own ORDER BY. Rows are 1-based and inclusive: startRow 11,
	 * endRow 20 gives LIMIT 10,10. startRow 0 gives a negative offset.
	 */
	private void appendOrderAndLimit(StringBuffer sb, String sql, int startRow, int endRow, List<Const.OrderData> orders) {
		// Relies on buildSqlOrder returning a non-null string even for null or empty orders; its
		// length alone decides where the LIMIT goes.
		String order = SqlUtil.buildSqlOrder(orders);
		// startRow-1 is the number of rows to skip, and endRow-(startRow-1) is the inclusive span
		// to return.
		String limit = " LIMIT " + (startRow-1) + "," + (endRow - (startRow-1));
		sb.append(sql);
		if (order.length() == 0) {
			sb.append(limit);
		}
		sb.append(" )A");
		if (order.length() > 0) {
			sb.append(order);
			sb.append(limit);
		}
		sb.append(" )c");
	}
	
	/**
	 * Ignores both arguments and returns a fresh random GUID.
	 */
	public String getSysIndex(DBGetResult dbgr, String objId)throws Exception{
		String result =GuidUtil.getRandomGUID(true);
		return result;
	}
	
	public boolean checkSysIndex(DBGetResult dbgr, String objId,
			String index)throws Exception{
		return true;
	}
	
	/**
	 * Always -1, which getProcResultObject and getProcResultObjects read as no cursor parameter.
	 */
	public int procParamProcess(List<Parm_Struct> params, int ResultNum) {
		int OutIndex = -1;
		return OutIndex;
	}
	
	public ResultSet getProcResultObject(CallableStatement cs, int OutIndex) throws SQLException{
		ResultSet rs = cs.executeQuery();  //Procedure 执行结果集
		// The result comes from out parameter OutIndex when it is non-null; otherwise it falls
		// back to the query's own result set. OutIndex -1 (as procParamProcess returns) means
		// there is no cursor parameter.
		ResultSet tmprs = OutIndex > 0 ? (ResultSet) cs.getObject(OutIndex) : null;
		if(tmprs != null){
			rs = tmprs;
		}
		return rs;
	}
	
	public List<ResultSet> getProcResultObjects(CallableStatement cs, List<Parm_Struct> params, Connection conn, String sql, int OutIndex) throws SQLException{
		// Runs the call once; both the result set and the out parameters read below come from this
		// execution.
		cs.execute();
        List<ResultSet> list = new ArrayList<ResultSet>();
		// Without a cursor parameter (OutIndex -1) the call's own result set comes first; then
		// scans from 1-based OutIndex onward and keeps only output params whose name starts with
		// "p_cursor", in parameter order.
		if (OutIndex < 1 && cs.getResultSet() != null) list.add(cs.getResultSet());
		// Math.max maps the 1-based OutIndex to a list index. OutIndex 3 starts at params.get(2),
		// read back as cs.getObject(3); -1 or 0 start at the first parameter.
		for (int i = Math.max(OutIndex-1, 0); i < params.size(); i++) {
			if ((params.get(i).getDirection() == ParameterDirection.Output || params.get(i).getDirection() == ParameterDirection.InputOutput)) {
				String PaName = params.get(i).getPname();
				if (PaName != null && PaName.startsWith("p_cursor")) {
					// i+1 restores the 1-based position that setParamsValue registered.
					ResultSet rs = (ResultSet) cs.getObject(i+1);
					list.add(rs);
				}
			}
		}
        return list;
	}
	
	/**
	 * Binds in list order to positions i+1. Output parameters are only registered; InputOutput
	 * ones are registered and bound. Null is always bound as VARCHAR whatever the declared type,
	 * and there is no NUMERIC case, so BigDecimal goes through setObject.
	 */
	public void setParamsValue(PreparedStatement ps, List<Parm_Struct> params)
			throws SQLException {
		 		if (params != null) {
					  StringBuffer sb = new StringBuffer();
					  for (int i = 0; i < params.size(); i++) {
						if (ps instanceof CallableStatement) {
							CallableStatement cs = (CallableStatement) ps;

							if (params.get(i).getDirection() == ParameterDirection.Output) {
								cs.registerOutParameter(i + 1, params.get(i).getSqlTypes());
								continue;
							} else if (params.get(i).getDirection() == ParameterDirection.InputOutput) {
								cs.registerOutParameter(i + 1, params.get(i).getSqlTypes());
							}
						}
						
						Object ParamValue = params.get(i).getValue();
						int PStructType = params.get(i).getSqlTypes();
						sb.append(StringUtil.getString(ParamValue));
						sb.append(",");
						if ((ParamValue == null)) {
							ps.setNull(i + 1, java.sql.Types.VARCHAR);
						}
						else {
							// ParamType is read before a Clob is converted, so the byte[] check
							// sees the original class.
							String ParamType = ParamValue.getClass().getName();
							
							// The Clob's whole text, from position 1 with its length cast to int,
							// replaces the value. The String branches below then bind it, as a
							// character stream when over 32766 characters. If reading fails, the
							// trace is printed and the Clob stays the value.
							if(ParamValue instanceof java.sql.Clob){
					   	 		try {
					   	 			java.sql.Clob sc = (java.sql.Clob)ParamValue;
									long startIndex = 1;
									int lengthCount = (int)sc.length();
									if (lengthCount==0)
										ParamValue = "";
									ParamValue = sc.getSubString(startIndex,lengthCount);
								} catch (Exception e) {
									e.printStackTrace();
								}
					   	 	}
							if (ParamType.equals("[B")) {
								InputStream in = new java.io.ByteArrayInputStream((byte[]) ParamValue);
								try {
									ps.setBinaryStream(i + 1, in, in.available());
								} catch (Exception e) {
									throw new SQLException(e);
								}
							} else if ((ParamValue instanceof String) && (ParamValue.toString().length() > 32766)) {
								try {
									ps.setCharacterStream(i + 1, new StringReader(ParamValue.toString()), ParamValue.toString().length());
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if(ParamValue instanceof InputStream){
								InputStream in =  (InputStream)ParamValue;
								try {
									ps.setBinaryStream(i + 1, in);
								} catch (Exception e) {
									throw new SQLException(e);
								}	
							} else if (PStructType == java.sql.Types.DATE ||PStructType == java.sql.Types.TIMESTAMP){
								java.sql.Timestamp date = null;
								if (ParamValue instanceof java.util.Date && !(ParamValue instanceof Timestamp))
								{
									date=(java.sql.Timestamp.valueOf(Utility.FormatDateTime((java.util.Date)ParamValue,"yyyy-MM-dd HH:mm:ss")));
								}
								else if (ParamValue instanceof Timestamp){
									date =  (java.sql.Timestamp)ParamValue ;
								}
								else if (ParamValue instanceof java.sql.Date){
									date =  new java.sql.Timestamp(((java.sql.Date)ParamValue).getTime()) ;
								}
								else if (ParamValue!=null && !ParamValue.equals(""))
					    	   	{
									date=java.sql.Timestamp.valueOf(Utility.FormatDateTime(ParamValue.toString(),"yyyy-MM-dd HH:mm:ss"));
					    	   	}
								ps.setTimestamp(i+1, date);
							} else if (ParamValue instanceof java.util.Date && !(ParamValue instanceof Timestamp))
				    	   	{
								ParamValue=java.sql.Timestamp.valueOf(Utility.FormatDateTime((java.util.Date)ParamValue,"yyyy-MM-dd HH:mm:ss"));
								ps.setObject(i+1, ParamValue);
				    	   	}
							else {
								ps.setObject(i + 1, ParamValue);
							}
						}
					  }	
					  log.debug(sb.toString());
		 		}
	}
	
	/**
	 * Returns a new, empty cached row set from the oracle.jdbc.rowset library.
	 */
	public CachedRowSet createCachedRowSet() throws SQLException {
		return new OracleCachedRowSet();
	}

	/**
	 * Joins appendSql with " and ", so sql must already end in a condition.
	 */
	public String getDataSubset(String sql, String appendSql) {
		StringBuffer sb = new StringBuffer();
		sb.append(sql);
		if (StringUtil.isNotEmpty(appendSql)) {
			sb.append(" and ");
			sb.append(appendSql);
		}
		return sb.toString();
	}
	
	/**
	 * Same layout as the SQL Server attachment table, but file_data is a BLOB.
	 */
	public String getAttachmentDBDDL(String tableName) throws SQLException{
		StringBuffer sb = new StringBuffer();
		sb.append("create table ");
		sb.append(tableName);
		sb.append("(");
		sb.append("system_seq VARCHAR(50) not null primary key,");
		sb.append("file_data  BLOB");
		sb.append(")");
		return sb.toString();
	}

}
