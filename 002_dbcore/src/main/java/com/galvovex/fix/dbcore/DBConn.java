/*
 * Wraps one JDBC connection and runs SQL text or stored procedures on it, leaving parameter
 * binding, rowset creation and a procedure's cursor and output handling to the Dialect, which must
 * be set before any command runs. The query methods hand back live ResultSets, or CachedRowSet
 * copies that stay readable after the source is closed. Procedure output values land in OutParm
 * and in the caller's Parm_Struct objects. BeginTrans, CommitTrans and RollbackTrans switch
 * auto-commit on this connection, and closeConn releases it through Spring's DataSourceUtils and
 * clears every handle.
 */
package com.galvovex.fix.dbcore;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.apputil.log.OnlineLog;
import com.galvovex.fix.dbcore.dao.common.impl.Dialect;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.sql.DataSource;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.serial.SerialClob;

import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * 数据连接类
 */
public class DBConn {
	private static final OnlineLog log = LogFactory.getOnlineLog(DBConn.class);
	
	/**PreparedStatement对象*/
	PreparedStatement ps = null;
	
	/** CallableStatement对象*/
	CallableStatement cs = null;
	
	/**
	 * Null until a constructor or setConn supplies it, and again after closeConn; GetResultSet,
	 * GetResultSets and execSQLCmd then return null, an empty list and 0.
	 */
	private Connection conn = null;
	
	/** 数据源dataSource对象 */
	private DataSource dataSource = null;
	
	
	/**
	 * Used without a null check by the command methods, so it must be set before the first call.
	 */
	private Dialect dialect = null;


	public Dialect getDialect() {
		return dialect;
	}

	public void setDialect(Dialect dialect) {
		this.dialect = dialect;
	}

	
	/**
	 * 指明返回的结果集个数
	 */
	protected int ResultNum = 1;
	
	/**
	 * Const.DBInfo
	 */
	protected Const.DBInfo dbInfo = null;
    
	/**
	 * Output values of the last procedure call, keyed by parameter name; emptied at the start of
	 * each read.
	 */
	private HashMap OutParm  = new HashMap();
	
	public static void main(String[] args){
		
	}
	
	public DBConn(){
		this.conn = null;
	}
	
	/**
	 * 打开Db连接
	 * @throws SQLException
	 */
	public void openDBConn() throws SQLException{
		
	}
	
	public DBConn(Connection conn){
		this.conn = conn;
	}
	
	/**
	 * Only this constructor sets the data source that closeConn passes to DataSourceUtils when
	 * releasing the connection.
	 */
	public DBConn(Connection conn, DataSource ds){
		this.conn = conn;
		this.dataSource = ds;
	}
	
	
	/**
     * 按存储过程参数个数构造存储过程调用语句
     * @param Procname  存储过程名
     * @param ParmNum   参数个数
     * @return                      存储过程调用语句
     */
	protected String getProcCallName(String Procname, int ParmNum) {
		// 如果传递的是存储过程调用语句，则直接返回该语句
		if (Procname.indexOf("{call") > -1)
			return Procname;
		
		if (Procname == null || Procname.equals("")) return "";
		 StringBuilder rtn = new StringBuilder();
        // Builds the JDBC escape call with one placeholder per parameter: "p_x" with 3 gives
        // "{call p_x(?,?,?)}", and with 0 gives "{call p_x}".
        rtn.append("{call " + Procname);
        if (Integer.valueOf(ParmNum)== null || ParmNum == 0){
        	rtn.append("}");
        	return rtn.toString();
        }else{
        	rtn.append("(");
        }
        for (int i = 0; i < ParmNum; i++) {
            rtn.append("?,");
        }
        String returnStr = rtn.toString();
        // Drops the comma after the last placeholder before closing the list.
        returnStr = returnStr.substring(0, returnStr.length() - ",".length());
        returnStr += ")}";
        return returnStr;
	}
	
	
	/**
	 * 返回CachedRowSet结果集
	 * @param cmdText  cmdText
	 * @param cmdType  CommandType
	 * @param cmdParms 参数列表
	 * @return CachedRowSet 返回查询结果集
	 */
	public CachedRowSet GetCachedRowSet(String cmdText,CommandType cmdType,List<Parm_Struct> cmdParms) throws SQLException {
		boolean isCommit = false;
		// For procedures on an auto-commit connection, wraps the call in Begin/CommitTrans so
		// cursor results can be read.
		if (cmdType == CommandType.PROC && conn != null && conn.getAutoCommit()) {
			BeginTrans();
			isCommit = true;
		}
		
		// The rowset comes from the dialect, and populate copies every row, so the result stays
		// readable after rs and its statement are closed below.
		CachedRowSet crs = dialect.createCachedRowSet();
		ResultSet rs = null;
		try {
			// Fetched inside the try, so a transaction begun above is also committed when the
			// call throws.
			rs = GetResultSet(cmdText, cmdType, cmdParms);
			crs.populate(rs);
		} finally {
			// For SQL text, closing rs also closes the statement through closeOnCompletion.
			if (rs != null)
				rs.close();
			if (isCommit){
				CommitTrans();
			}
		}
		return crs;
	}
	
	/**
	 * 返回多个CachedRowSet结果集
	 * @param cmdText cmdText
	 * @param cmdType   CommandType
	 * @param cmdParms 参数列表
	 * @return List<CachedRowSet> 查询结果集集合
	 */
	public List<CachedRowSet> GetCachedRowSets(String cmdText,CommandType cmdType,List<Parm_Struct> cmdParms) throws SQLException {
		// Same auto-commit wrapping as GetCachedRowSet for procedures.
		boolean isCommit = false;
		if (cmdType == CommandType.PROC && conn != null && conn.getAutoCommit()) {
			BeginTrans();
			isCommit = true;
		}
		
		List<CachedRowSet> list = new ArrayList<CachedRowSet>();
		List<ResultSet> listRs = new ArrayList<ResultSet>();
		try {
			listRs = GetResultSets(cmdText, cmdType, cmdParms);
			for (int i = 0; i < listRs.size(); i++) {
				// A fresh rowset for each result, kept in the order GetResultSets returned them.
				CachedRowSet crs = dialect.createCachedRowSet();
				crs.populate(listRs.get(i));
				list.add(crs);
 			}
		} finally {
			for (int i = 0; i < listRs.size(); i++) {
				// Each result set is closed on its own; a failure is printed and the loop goes on,
				// so the rest still close and the commit still runs.
				try {
					listRs.get(i).close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			listRs = null;
			if (isCommit){
				CommitTrans();
			}
		}
		return list;
	}
	
	/**
	 * 返回结果集
	 * @param cmdText   cmdText
	 * @param cmdType   CommandType
	 * @param cmdParms  参数列表
	 * @return ResultSet
	 * @exception SQLException
	 */
	public ResultSet GetResultSet(String cmdText,
			CommandType cmdType,List<Parm_Struct> cmdParms) throws SQLException {
		
		log.info("Execute Sql:"+cmdText);
		ResultSet rs = null;
		
		// Position of the cursor parameter that the dialect reports; it stays -1 for SQL text.
		int OutIndex = -1;
		
		if (conn != null) {
			if (CommandType.SQL.toString().equals(cmdType.toString())) {
				// The statement is kept in the field so closeConn can close it; the ResultSet
				// returned depends on it staying open, and closing that ResultSet closes it.
				ps = conn.prepareStatement(cmdText);
				dialect.setParamsValue(ps, cmdParms);
				if (ps != null){
					rs =ps.executeQuery();
					ps.closeOnCompletion();
				}
			} else if (CommandType.PROC.toString().equals(cmdType.toString())) {
				
				
				// A null list is replaced so the dialect and size() below have a list to work on.
				if(cmdParms == null){
					cmdParms = new ArrayList<Parm_Struct>();
				}
				OutIndex = dialect.procParamProcess(cmdParms, ResultNum);
				
				// The size is read after procParamProcess, so the call gets one placeholder for
				// each parameter in the list as the dialect leaves it.
				cmdText = getProcCallName(cmdText, cmdParms.size());
				cs = conn.prepareCall(cmdText);
				dialect.setParamsValue(cs, cmdParms);
				if (cs != null) {
					// The cursor result is fetched first; output parameters are then read,
					// stopping at the cursor position.
					rs = dialect.getProcResultObject(cs, OutIndex);
					getParamsOutValue(cs, cmdParms, OutIndex);
				}
			}
		}
		return rs;
	}

	
	/**
	 * 返回多个结果集
	 * @param cmdText   cmdText
	 * @param cmdType   CommandType
	 * @param cmdParms  参数列表
	 * @return List<ResultSet>
	 * @exception SQLException
	 */
	public List<ResultSet> GetResultSets(String cmdText,CommandType cmdType,List<Parm_Struct> cmdParms) throws SQLException {
		List<ResultSet> list = new ArrayList<ResultSet>();
		CachedRowSet crs = null;
		ResultSet rs = null;
		crs = dialect.createCachedRowSet();
		log.info("Execute Sql:"+cmdText);
		
		if (conn != null) {
			if (CommandType.SQL.toString().equals(cmdType.toString())) {
				ps = conn.prepareStatement(cmdText);
				dialect.setParamsValue(ps, cmdParms);
				if (ps != null) {
	  				// execute returns true only when the first result is a ResultSet; an update
	  				// leaves the list empty, and only that first result is collected.
	  				if (ps.execute()) {
						rs = ps.getResultSet();
						list.add(rs);
						ps.closeOnCompletion();
					}
				}
			} else if (CommandType.PROC.toString().equals(cmdType.toString())) {
				
				if(cmdParms == null){
					cmdParms = new ArrayList<Parm_Struct>();
				}
								
				int OutIndex = dialect.procParamProcess(cmdParms, ResultNum);
				
				cmdText = getProcCallName(cmdText, cmdParms.size());
		
				cs = conn.prepareCall(cmdText);
				dialect.setParamsValue(cs, cmdParms);
				if(cs != null) {
					// For procedures the dialect's list replaces the empty one and carries every
					// result it extracts.
					list = dialect.getProcResultObjects(cs, cmdParms, conn, cmdText, OutIndex);
	 				getParamsOutValue(cs, cmdParms, OutIndex);
				}
				
			}
		}
		return list;
	}

	
	/**
	 * 执行无返回结果集的操作
	 * @param cmdText   cmdText
	 * @param cmdType   CommandType
	 * @param cmdParms  参数列表
	 * @return int      更新计数，语句为空或无连接时返回0
	 * @exception SQLException
	 */
	public int execSQLCmd(String cmdText,CommandType cmdType,List<Parm_Struct> cmdParms) throws SQLException {
		// Stays 0 when there is no connection; otherwise it takes getUpdateCount, which JDBC gives
		// as -1 when the statement produced a ResultSet.
		int updateCount = 0; //执行SQL返回的更新计数
		
		if (cmdText == null || "".equals(cmdText) )
			return updateCount; 
		
		log.info("Execute Sql:"+cmdText);

		// 声明一个PreparedStatement对象
		PreparedStatement ps = null;

		// 声明一个CallableStatement对象
		CallableStatement cs = null;

		// The local ps and cs hide the fields, so closeConn never sees these statements; they are
		// closed only in the finally below.
		if (conn != null) {
			try {
				// 执行SQL语句
				if (CommandType.SQL.toString().equals(cmdType.toString())) {
					ps = conn.prepareStatement(cmdText);
					
					dialect.setParamsValue(ps, cmdParms);
					if (ps != null) {
						ps.execute();
						updateCount = ps.getUpdateCount();
					}
				}
				// 执行存储过程
				else if (CommandType.PROC.toString().equals(cmdType.toString())) {
					// A null list builds a call with no placeholders, e.g. "{call p_x}".
					if (cmdParms == null)
						cmdText = getProcCallName(cmdText, 0);
					else
						cmdText = getProcCallName(cmdText, cmdParms.size());
					cs = getConn().prepareCall(cmdText);
					
					dialect.setParamsValue(cs, cmdParms);
					if (cs != null) {
						cs.execute();
						updateCount = cs.getUpdateCount();
						// The one-argument form passes -1, which matches no position, so every
						// output and in-out parameter is read.
						getParamsOutValue(cs, cmdParms);
					}
				}
			} finally {
				// The statements are closed also when binding or execute throws.
				if (ps != null)
					ps.close();
				if (cs != null)
					cs.close();
			}
		}
		return updateCount;
	}
	

	/**
	 * 获取查询返回的第一行第一列的值， 如果没有数据时返回null
	 * @param cmdText   cmdText
	 * @param cmdType   CommandType
	 * @param cmdParms  参数列表
	 * @return Object      第一行第一列的值
	 * @exception SQLException
	 */
	public Object GetFirstValue(String cmdText, CommandType cmdType, List<Parm_Struct> cmdParms) throws SQLException {

		// Goes through GetCachedRowSet, so procedures get the same transaction wrapping and the
		// value outlives the closed ResultSet.
		CachedRowSet crs = GetCachedRowSet(cmdText, cmdType, cmdParms);

		if (crs != null && crs.next()) {
			Object returnVal = crs.getObject(1);
			// A SQL NULL in the first column also returns null, the same as no row.
			if(returnVal==null) return returnVal;					
				// 如果是clob类型，转换为字符串返回
				if(returnVal instanceof SerialClob){
					try{
						SerialClob sc = (SerialClob)returnVal;
					    long startIndex = 1;
					    int  lengthCount = (int)sc.length();
					    if(lengthCount == 0)
					    	returnVal = "";
					    else
					    	returnVal = sc.getSubString(startIndex,  lengthCount);
					}catch(Exception e){
						// If the conversion fails, the SerialClob itself is returned.
						e.printStackTrace();
					}
				}
			return returnVal; 
		}
		return null;
	}
	
	/**
	 * 关闭连接，将连接释放回数据源
	 * @exception SQLException
	 */
	public void closeConn() throws SQLException{
			// Closes the statements kept in the fields by GetResultSet and GetResultSets before
			// releasing the connection.
			try{
				if (ps != null) {
					ps.close();
				}
				if (cs != null) {
					cs.close();
				}
				
				if(conn != null){
					// DataSourceUtils closes the connection unless it is bound to a Spring-managed
					// transaction, in which case it stays open for that transaction.
					DataSourceUtils.releaseConnection(conn, dataSource);
				}
			}catch(Exception e){
				// 不抛出异常
				
			}finally{
				// Cleared even when a close fails, so this DBConn then reports isClosed true and a
				// second closeConn does nothing.
				ps = null;
				cs = null;
				conn = null;
			}
		}
	
	/**
	 * 开始事务（关闭自动提交）
	 * @exception SQLException
	 */
	public void BeginTrans() throws SQLException {
		// No-op without a connection, as are the commit and rollback below.
		if (conn != null) conn.setAutoCommit(false);
	}
	
	/**
	 * 提交当前事务，并恢复自动提交
	 * @exception SQLException
	 */
	public void CommitTrans() throws SQLException {
		// Auto-commit is turned back on so isInTrans and the procedure wrapping in GetCachedRowSet
		// see the connection as outside a transaction.
		if (conn != null) { conn.commit(); conn.setAutoCommit(true); }
	}
	
	/**
	 * 回滚事务，并恢复自动提交
	 * @exception SQLException
	 */
	public void RollbackTrans() throws SQLException {
		if (conn != null) { conn.rollback(); conn.setAutoCommit(true); }
	}
	
	/**
	 * 是否处于事务中
	 * @return
	 * @throws SQLException
	 */
	public boolean isInTrans() throws SQLException {
		if(conn!=null){
			// Auto-commit off is taken to mean a transaction is open.
			return !conn.getAutoCommit();
		}else{
			return false;
		}
	}
	
	/**
	 * 设置连接
	 * @param conn Connection
	 */
	public void setConn(Connection conn){
		// Replaces the connection without closing the old one or changing the data source.
		this.conn = conn;
	}

	/**
	 * 数据连接是否已关闭，true 已关闭或不存在，false 可用
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean isClosed() throws SQLException {
		if (conn != null && !conn.isClosed()) {
			return false;
		}
		return true;
	}
	
	/**
	 * 取得数据连接
	 * @return Connection
	 * @throws SQLException 
	 */
	public Connection getConn() throws SQLException{
		return conn;
	}
	
	/**
	 * 取得数据命令参数值
	 * @param PName
	 * @return
	 */
	public Object GetCmdParmValue(String PName){
		// Holds values only from the latest procedure call; returns null both for an unknown name
		// and for a null output.
		if( OutParm.containsKey(PName))
			    return OutParm.get(PName) ;
		else
			return null;
	}
	
    private void getParamsOutValue(CallableStatement cs, List<Parm_Struct> cmdParms) throws SQLException {
    	getParamsOutValue(cs, cmdParms, -1);
	}
    
    public void getParamsOutValue(CallableStatement cs, List<Parm_Struct> cmdParms, int CursorIndex)
	throws SQLException {
		// Cleared first, so values from a previous call never linger.
		OutParm.clear();
		if (cmdParms != null) {
			for (int i = 0; i < cmdParms.size(); i++) {
				if (cmdParms.get(i).getDirection() == ParameterDirection.Output
						|| cmdParms.get(i).getDirection() == ParameterDirection.InputOutput) {
					// Reaching the cursor position ends the whole loop: with CursorIndex 2, an
					// output at position 1 is read and one at position 3 is not.
					if (CursorIndex == (i+1)) return;
					// JDBC parameter indexes start at 1, one above the list index.
					Object obj = cs.getObject(i + 1);
					OutParm.put(cmdParms.get(i).getPname(), obj);
                    // The value is also written into the caller's Parm_Struct, so it can be read
                    // from the list passed in.
                    cmdParms.get(i).setReturnValue(obj);
				}
			}
		} else
			return;
	}
}
