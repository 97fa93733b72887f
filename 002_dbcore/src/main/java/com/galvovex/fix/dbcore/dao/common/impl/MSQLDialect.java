/*
 * Rewrites SQL into SQL Server paged queries and binds JDBC parameters for this dialect.
 * getLimitString trims a trailing semicolon and wraps the query with a constant tt_ column. It
 * lets processOrder put TOP 100000 and the orders inside the derived table, then filters on the
 * ROW_NUMBER column RN_. setParamsValue binds values before execution and, for callable
 * statements, registers out parameters. getProcResultObjects executes the call and copies the
 * result sets it walks into cached row sets.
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
import com.sun.rowset.CachedRowSetImpl;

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

/**
 * SQL Server dialect: builds paged SQL with ROW_NUMBER over the given orders (else a constant
 * column), binds statement parameters and collects stored-procedure result sets.
 */
public class MSQLDialect implements Dialect {
	
	/**
	 * trim strips this from the end of incoming SQL, because a semicolon inside the parenthesized
	 * subquery would break the wrapper.
	 */
	protected static final String SQL_END_DELIMITER = ";";
	
	/**
	 * Prints a sample of processOrder's rewrite: "Select * from str" gives "select top 100000 *
	 * from str". Unlike processOrder, it also lowercases the kept text.
	 */
	public static void main(String[] args) {
		StringBuffer result = new StringBuffer();
		String sql = "Select * from str";
		String point = "select ";
		result.append("select top 100000 ");
		int p = sql.toLowerCase().indexOf(point);
		result.append(sql.toLowerCase().substring(p+7));
		System.out.println(result.toString());
			
	}
	
	/**
	 * With orders, the first "select " (found case-insensitively; 7 is its length) becomes "select
	 * top 100000 ", and the ORDER BY is appended. SQL Server accepts ORDER BY in a derived table
	 * only beside TOP, so only the first 100000 rows in that order reach the numbering. Without
	 * orders, sql is returned unchanged.
	 */
	public String processOrder(String sql,List<Const.OrderData> orders){
		StringBuffer result = new StringBuffer();
		if (ListUtil.isNotEmpty(orders)) {
			String point = "select ";
			result.append("select top 100000 ");
			int p = sql.toLowerCase().indexOf(point);
			result.append(sql.substring(p+7));
			
			
			String order = SqlUtil.buildSqlOrder(orders);
			result.append(order);
		}else{
			result.append(sql);
		}
		return result.toString();
	}
	
	/**
	 * Example: "select x from t;" with rows 11 to 20 and no orders gives ...FROM (select ts.*,'1'
	 * as tt_ from (select x from t ) ts )A )b)c WHERE c.RN_ <=20 and c.RN_ >=11. Both bounds are
	 * inclusive, RN_ starts at 1, and RN_ and tt_ come back as extra columns.
	 */
	public String getLimitString(String sql, int startRow, int endRow, List<Const.OrderData> orders ) {
		sql = trim(sql);
		StringBuffer sb = new StringBuffer();
		StringBuffer sb2= new StringBuffer();
		// Rows are numbered in the given orders; without them over tt_, which is the constant '1'
		// added below, so RN_ follows whatever order the inner query produced.
		sb.append("SELECT * FROM (SELECT b.*, ROW_NUMBER() OVER(" + (ListUtil.isNotEmpty(orders) ? SqlUtil.buildSqlOrder(orders) : "order by tt_") + ") as RN_ FROM ( select A.* from(");
		sb2.append("select ts.*,'1' as tt_ from (");
		sb2.append(sql);
		sb2.append(" ) ts ");
		// processOrder finds this wrapper's "select " at index 0, so TOP lands on the ts wrapper
		// and not inside the caller's SQL.
		sb.append(processOrder(sb2.toString(), orders));
		sb.append(")A )b)c WHERE c.RN_ <=");
		sb.append(endRow);
		sb.append(" and c.RN_ >=");
		if(startRow>=0){
			sb.append(startRow);
		}
		return sb.toString();
	}
    
	/**
	 * Same as the overload above, except that the outer SELECT lists fields (default *).
	 */
	public String getLimitString(String sql, int startRow, int endRow, String fields, List<Const.OrderData> orders){
		sql = trim(sql);
		if(StringUtil.isEmpty(fields)){
			fields = "*";
		}
		StringBuffer sb = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		sb.append("SELECT " + fields + " FROM (SELECT b.*, ROW_NUMBER() OVER(" + (ListUtil.isNotEmpty(orders) ? SqlUtil.buildSqlOrder(orders) : "order by tt_") + ") as RN_ FROM ( select A.* from(");
		sb2.append("select ts.*,'1' as tt_ from (");
		sb2.append(sql);
		sb2.append(" ) ts");
		sb.append(processOrder(sb2.toString(), orders));
		sb.append(")A )b)c WHERE c.RN_ <=");
		sb.append(endRow);
		sb.append(" and c.RN_ >=");
		if(startRow>=0){
			sb.append(startRow);
		}
		return sb.toString();
	}
	
	public boolean supportsLimit() {
		return true;
	}
	
	/**
	 * Example: " select 1; " becomes "select 1". Only one trailing semicolon is removed.
	 */
	private String trim(String sql){
		sql = sql.trim();
		if(sql.endsWith(SQL_END_DELIMITER)) {
			sql = sql.substring(0, sql.length()-SQL_END_DELIMITER.length());
		}
		return sql;
	}
	
	/**
	 * Ignores both arguments and returns a fresh random GUID without touching the database.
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
	 * Always -1; getProcResultObject here does not read the index.
	 */
	public int procParamProcess(List<Parm_Struct> params, int ResultNum) {
			
		return -1;

	}
	
	public ResultSet getProcResultObject(CallableStatement cs, int OutIndex) throws SQLException{
		ResultSet rs = cs.executeQuery();  //Procedure 执行结果集
		return rs;
	}

	/**
	 * Collects every result set of the call, which runs once. Each newly seen set is copied into a
	 * cached row set, then the statement is advanced past the sets already held (rsi counts them),
	 * so moving on to the next one does not lose the earlier ones.
	 */
	public List<ResultSet> getProcResultObjects(CallableStatement cs, List<Parm_Struct> params, Connection conn, String sql, int OutIndex) throws SQLException{

        cs.execute();
        List<ResultSet> list = new ArrayList<ResultSet>();
        int updateCount = 0;
        int rsi = 0;
        ResultSet rs = null;
           do {
        	   	// -1 means the current result is a result set or nothing is left; any other value
        	   	// is an update count, which getMoreResults skips.
        	   	updateCount = cs.getUpdateCount();
                if (updateCount == -1) {
                	rs = cs.getResultSet();
                    if (rs != null) {
                        // Each set is met twice: first list.size() equals rsi and it is copied,
                        // then the next pass advances. Example: count, set A, set B gives copy A,
                        // advance, copy B, advance returning false, so [A, B].
                        if(list.size() > rsi) {
                        	rsi++;
                        	boolean isMore = cs.getMoreResults();
                        	if(!isMore && updateCount==-1) {
                                return list;
                            }
                        } else {
                        	// copy this result set, as moving to the next one closes it
                        	CachedRowSet crs = createCachedRowSet();
                        	crs.populate(rs);
                        	list.add(crs);
                        }
                    }
                } else
                	cs.getMoreResults();

        	} while(updateCount!=-1 || rs!=null);
        // Reached once the current result is neither an update count nor a result set.
        return list;
 	}
	
	/**
	 * Binds params in list order to 1-based positions i+1. The first matching case wins: null,
	 * byte array, String over 32766 chars, InputStream, declared DATE or TIMESTAMP, other
	 * java.util.Date, BigDecimal or NUMERIC, else setObject.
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
							// A null value is bound with the declared type (VARCHAR unless set).
							ps.setNull(i + 1,PStructType);
						}
						else {
							String ParamType = ParamValue.getClass().getName();
							
							// "[B" is the JVM class name of byte[]; available() of a
							// ByteArrayInputStream gives the full array length.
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
							else if ((ParamValue instanceof java.math.BigDecimal) || (PStructType == java.sql.Types.NUMERIC)) {
								if (ParamValue instanceof String) {
									if (StringUtil.isEmpty(StringUtil.getString(ParamValue))) {
										ParamValue = null;
									}
								}
								ps.setObject(i + 1, ParamValue);
							} else {
								ps.setObject(i + 1, ParamValue);
							}
						}
					  }	
					 log.debug(sb.toString());
		 		}
	}
	
	public CachedRowSet createCachedRowSet() throws SQLException {
		return new CachedRowSetImpl();
	}

	/**
	 * sql must already end in a condition: "select * from t where a=1" plus "b=2" gives "... where
	 * a=1 and b=2".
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
	 * tableName is inserted as given; file contents go in the IMAGE column.
	 */
	public String getAttachmentDBDDL(String tableName) throws SQLException{
		StringBuffer sb = new StringBuffer();
		sb.append("create table ");
		sb.append(tableName);
		sb.append("(");
		sb.append("system_seq VARCHAR(50) not null primary key,");
		sb.append("file_data  IMAGE");
		sb.append(")");
		return sb.toString();
	}

}
