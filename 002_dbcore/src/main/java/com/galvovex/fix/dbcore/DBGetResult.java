/*
 * Wraps one database handle, DBConn, and offers query, update and transaction calls that mostly
 * pass straight through to it. A caller must open a connection first through an openConn overload.
 * That overload picks or creates the DBConn, records database information from the connection
 * metadata, and then picks a paging Dialect from that information; every query method assumes this
 * has happened. When the current thread carries a pool map, handles are cached there by bean ID,
 * and closeConn leaves them open for reuse. Most query methods come as overload chains that
 * default the command type to SQL and the parameters to null, or turn a parameter array into a
 * list.
 */
package com.galvovex.fix.dbcore;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.Utility;
import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.apputil.log.OnlineLog;
import com.galvovex.fix.apputil.to.operation.SqlDataTo;
import com.galvovex.fix.apputil.util.CurrentThread;
import com.galvovex.fix.apputil.util.ListUtil;
import com.galvovex.fix.apputil.util.SpringConfigLoadHelper;
import com.galvovex.fix.dbcore.dao.common.impl.Dialect;
import com.galvovex.fix.dbcore.dao.common.impl.DialectFactory;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.sql.rowset.CachedRowSet;

public class DBGetResult {

	/**
	 * Used only for the warning that pageDialectProcess logs when paging bounds are missing.
	 */
	private static final OnlineLog log = LogFactory.getOnlineLog(DBGetResult.class);
	
	
	/**
	 * 数据库句柄
	 */
	protected DBConn dbConn = null;
	
	/**
	 * 方言处理
	 */	
	protected Dialect dialect = null;
	
	public Dialect getDialect() {
		return dialect;
	}

	/**
	 * Replaces only the dialect that pageDialectProcess uses; the DBConn keeps the one set in
	 * initDialect.
	 */
	public void setDialect(Dialect dialect) {
		this.dialect = dialect;
	}

	public static void main(String[] args) {
	  
	}

		
	/**
	 * 获取带参数的存储过程名
	 * @param Procname
	 * @param ParmNum
	 * @return
	 */
	private String getProcCallName(String Procname, int ParmNum)
	{ 
		return dbConn.getProcCallName(Procname, ParmNum);
		
	}
	/**
	 * CachedRowSet crs转换成List<List>
	 * @param crs
	 * @return 
	 * @throws SQLException 
	 */
	public List getListFromCRS(CachedRowSet crs) throws SQLException{
		// Each row becomes a list of strings, one per column in order, and a null value becomes an
		// empty string, so a row (5, null, A) yields ["5", "", "A"]. A null crs or missing
		// metadata gives an empty list.
		List result=new ArrayList();
		if(crs==null) return result;
		List temp=null;
		ResultSetMetaData rsmd=crs.getMetaData();
    	if(rsmd==null) return result;
    	// Reading moves the cursor, so crs is left past its last row.
    	while(crs.next()){
    		temp=new ArrayList();
    		for (int i = 1; i <= rsmd.getColumnCount(); i++) {
    			try {
    				if(crs.getObject(i)!=null){
    			    		temp.add(crs.getObject(i).toString());
    				}
    		    	else
    			    	temp.add("");
    				} catch (SQLException e) {
    				// A column whose read throws is printed and skipped, so that row ends up
    				// shorter than the column count.
    				e.printStackTrace();
    			}
    		}
    		result.add(temp);
    	}
    	return result;
	}
	
	public CachedRowSet GetCachedRowSet(String sql) throws SQLException{
		return GetCachedRowSet(sql, CommandType.SQL);
	}
	
	public CachedRowSet GetCachedRowSet(String sql, CommandType cmdType) throws SQLException{
		return GetCachedRowSet(sql, cmdType, (List<Parm_Struct>) null);
	}
	
	/**
	 * All GetCachedRowSet overloads end here and hand the work to dbConn.
	 */
	public CachedRowSet GetCachedRowSet(String sql, CommandType cmdType, List<Parm_Struct> params) throws SQLException{
		return dbConn.GetCachedRowSet(sql, cmdType, params);
	}
	
	public CachedRowSet GetCachedRowSet(String sql, CommandType cmdType, Parm_Struct[] params) throws SQLException{
		// ArrayToList turns a null array into null, so this acts like passing no parameters.
		return GetCachedRowSet(sql, cmdType, this.ArrayToList(params));
	}

	
	/**
	 * sql或者存储过程以DataTable列表形式返回数据
	 * @param sql
	 * @return
	 * @throws SQLException 
	 */
	public List<DataTable> GetDataTables(String sql) throws SQLException{
		return GetDataTables(sql, CommandType.SQL);
	}
	
	public List<DataTable> GetDataTables(String sql, CommandType cmdType) throws SQLException{
		return GetDataTables(sql, cmdType, (List<Parm_Struct>) null);
	}
	
	public List<DataTable> GetDataTables(String sql, CommandType cmdType, List<Parm_Struct> params) throws SQLException{
		List<DataTable> list = new ArrayList<DataTable>();
		boolean isCommit = false;
		// For a stored procedure on an auto-commit connection, a transaction is begun here.
		// isCommit marks that this call owns it, so the call commits only what it began and leaves
		// a transaction the caller already opened alone.
		if (cmdType == CommandType.PROC && dbConn.getConn()!=null && dbConn.getConn().getAutoCommit()) {
		    dbConn.BeginTrans();
		    isCommit = true;
		}
		// Result sets are fetched inside the try, so a transaction begun above is also committed
		// when this call throws.
		List<ResultSet> listRs = new ArrayList<ResultSet>();
		try {
			// If this throws, listRs stays the empty list, so the loop in finally closes nothing.
			listRs = this.GetResultSets(sql,  cmdType,  params);
			for (int i = 0; i < listRs.size(); i++) { 
			    DataTable dt = new DataTable(listRs.get(i));
			    list.add(dt);
			}	
		} finally {
			for (int i = 0; i < listRs.size(); i++) {
			    // Each result set is closed after its DataTable has been built from it.
			    listRs.get(i).close();
			}
			listRs = null;
			if (isCommit) {
				dbConn.CommitTrans();
		    }
		}	 		
		return list;
    }
	
	public List<DataTable> GetDataTables(String sql, CommandType cmdType, Parm_Struct[] params) throws SQLException{
		return GetDataTables(sql, cmdType, this.ArrayToList(params));
	}
	
	/**
	 * 对SQL语句进行处理，获得分页的SQL语句
	 * 获得分页结果
	 * @param sql
	 * @param params
	 * @param start
	 * @param end
	 * @return
	 * @throws SQLException
	 */
	public DataTable GetDataTablePage(String sql,List<Parm_Struct> params,Integer start,Integer end) throws SQLException{
		    // start and end go to the dialect's limit string; if either is null the SQL runs
		    // unpaged and a warning is logged.
		    sql = this.pageDialectProcess(sql,start,end);
		    return GetDataTable(sql,CommandType.SQL,params);
	}
	
	public DataTable GetDataTablePage(String sql) throws SQLException{
		    // Because nulls are passed, pageDialectProcess always logs its warning here and
		    // returns sql unchanged.
		    sql = this.pageDialectProcess(sql,null,null);
		    return GetDataTable(sql,CommandType.SQL);
	}
	
	public DataTable GetDataTable(String sql) throws SQLException{
		return GetDataTable(sql, CommandType.SQL);
	}
	
	public DataTable GetDataTable(String sql, CommandType cmdType) throws SQLException{
		return GetDataTable(sql, cmdType, (List<Parm_Struct>) null);
	}
	
	/**
	 * Returns one DataTable through GetDataTable with CommandType.SQL.
	 */
	public DataTable GetDataTables(String sql, List<Parm_Struct> params) throws SQLException{
		return GetDataTable(sql, CommandType.SQL, params);
	}
	
	public DataTable GetDataTable2Obj(String sql, CommandType cmdType, List<Object> paramList) throws SQLException{
		// Builds Parm_Struct entries from loose values; a null or empty paramList gives an empty
		// list, not null.
		List<Parm_Struct> params = new ArrayList<Parm_Struct>();
		
		if(ListUtil.isNotEmpty(paramList)){
			for(Object obj : paramList){
				Parm_Struct ps = null;
				// Parm_Struct items pass through as they are, and SqlDataTo items bring their own
				// value and SQL type. Other values are typed by class: [new Date(), 5, "x"]
				// becomes a DATE entry, a NUMERIC entry and an untyped entry.
				if(obj instanceof Parm_Struct){
					ps = (Parm_Struct) obj;
				}else if(obj instanceof SqlDataTo){
					SqlDataTo tmp = (SqlDataTo) obj;
					ps = new Parm_Struct(tmp.getValue());
					ps.setSqlTypes(tmp.getDType());
				}else{
					ps = new Parm_Struct(obj);
					// Timestamp and java.sql.Date also map to Types.DATE. Long, Short and other
					// classes get no SQL type here, and neither does a null element.
					if(obj instanceof Date || obj instanceof java.sql.Date || obj instanceof Timestamp){
						ps.setSqlTypes(Types.DATE);
					}else if(obj instanceof BigDecimal || obj instanceof Integer || obj instanceof Float || obj instanceof Double){
						ps.setSqlTypes(Types.NUMERIC);
					}
				}
				
				params.add(ps);
			}
		}
		return GetDataTable(sql, cmdType, params);
	}
	public DataTable GetDataTable(String sql, CommandType cmdType, List<Parm_Struct> params) throws SQLException{
		boolean isCommit = false;
		// Same ownership rule as GetDataTables: a procedure on an auto-commit connection runs in a
		// transaction that this call begins, and the finally block commits it even when reading
		// throws.
		if (cmdType == CommandType.PROC && dbConn.getConn()!=null && dbConn.getConn().getAutoCommit()) {
		    dbConn.BeginTrans();
		    isCommit = true;
		}
		DataTable dt = null;
		try {
			dt = new DataTable(this.GetResultSet(sql, cmdType, params));
		} finally {
			if (isCommit) {
				dbConn.CommitTrans();
		    }
		}
		return dt;
    }
	
	public DataTable GetDataTable(String sql, CommandType cmdType, Parm_Struct[] params) throws SQLException{
		return GetDataTable(sql, cmdType, this.ArrayToList(params));
	}

	
	public List<CachedRowSet> GetCachedRowSets(String sql) throws SQLException{
		return GetCachedRowSets(sql, CommandType.SQL);
	}
	
	public List<CachedRowSet> GetCachedRowSets(String sql, CommandType cmdType) throws SQLException{
		return GetCachedRowSets(sql, cmdType, (List<Parm_Struct>) null);
	}
	
	public List<CachedRowSet> GetCachedRowSets(String sql, CommandType cmdType, List<Parm_Struct> params) throws SQLException{
		// All GetCachedRowSets overloads end here, at dbConn.
		return dbConn.GetCachedRowSets(sql, cmdType, params);
	}
	
	public List<CachedRowSet> GetCachedRowSets(String sql, CommandType cmdType, Parm_Struct[] params) throws SQLException{
		return GetCachedRowSets(sql, cmdType, this.ArrayToList(params));
	}
	
	public ResultSet GetResultSet(String sql) throws SQLException{
		return GetResultSet(sql, CommandType.SQL);
	}
	
	public ResultSet GetResultSet(String sql, CommandType cmdType) throws SQLException{
		return GetResultSet(sql, cmdType, (List<Parm_Struct>) null);
	}
	
	public ResultSet GetResultSet(String sql, CommandType cmdType, List<Parm_Struct> params) throws SQLException{
		return dbConn.GetResultSet(sql, cmdType, params);
	}
	public ResultSet GetResultSet(String sql, CommandType cmdType, Parm_Struct[] params) throws SQLException{
		return GetResultSet(sql, cmdType, this.ArrayToList(params));
	}

	public List<ResultSet> GetResultSets(String sql) throws SQLException{
		return GetResultSets(sql, CommandType.SQL);
	}
	
	public List<ResultSet> GetResultSets(String sql, CommandType cmdType) throws SQLException{
		return GetResultSets(sql, cmdType, (List<Parm_Struct>) null);
	}
	
	public List<ResultSet> GetResultSets(String sql, CommandType cmdType, List<Parm_Struct> params) throws SQLException{
		// Returns the result sets from dbConn still open; GetDataTables closes each one it gets
		// from here.
		return dbConn.GetResultSets(sql, cmdType, params);
	}
	public List<ResultSet> GetResultSets(String sql, CommandType cmdType, Parm_Struct[] params) throws SQLException{
		return GetResultSets(sql, cmdType, this.ArrayToList(params));
	}
	
	/**
	 * 得到结果中的第一行的第一列
	 * @param sql
	 * @return
	 * @throws SQLException 
	 */
	public Object GetFirstValue(String sql) throws SQLException{
		return GetFirstValue(sql, CommandType.SQL);
	}
	
	public Object GetFirstValue(String sql, CommandType cmdType) throws SQLException{
		return GetFirstValue(sql, cmdType, (List<Parm_Struct>) null);
	}
	
	public Object GetFirstValue(String sql, CommandType cmdType, List<Parm_Struct> params) throws SQLException{
		// Delegates to dbConn for the value in the first row and first column.
		return dbConn.GetFirstValue(sql, cmdType, params);
	}
	
	public Object GetFirstValue(String sql, CommandType cmdType, Parm_Struct[] params) throws SQLException{
		return GetFirstValue(sql, cmdType, this.ArrayToList(params));
	}
	/**
	 * 得到结果中的第一行的第一列
	 * @param sql
	 * @return
	 * @throws SQLException 
	 */
	public Object GetScalarValue(String sql) throws SQLException{
		return GetScalarValue(sql, CommandType.SQL);
	}
	
	public Object GetScalarValue(String sql, CommandType cmdType) throws SQLException{
		return GetScalarValue(sql, cmdType, (List<Parm_Struct>) null);
	}
	
	public Object GetScalarValue(String sql, CommandType cmdType, List<Parm_Struct> params) throws SQLException{
		// Makes the same dbConn.GetFirstValue call as GetFirstValue, so both method families
		// return the same value.
		return dbConn.GetFirstValue(sql, cmdType, params);
	}
	
	public Object GetScalarValue(String sql, CommandType cmdType, Parm_Struct[] params) throws SQLException{
		return GetScalarValue(sql, cmdType, this.ArrayToList(params));
	}
	
	public int execSQLCmd(String sql) throws SQLException{
		return execSQLCmd(sql, CommandType.SQL);
	}
	
	public int execSQLCmd(String sql, CommandType cmdType) throws SQLException{
		return execSQLCmd(sql, cmdType, (List<Parm_Struct>) null);
	}
	
	public int execSQLCmd(String sql, CommandType cmdType, Parm_Struct[] params) throws SQLException{
		return execSQLCmd(sql, cmdType, this.ArrayToList(params));
	}

	public int execSQLCmd(String sql, CommandType cmdType, List<Parm_Struct> params) throws SQLException{
		// All execSQLCmd overloads end here; the int comes straight from dbConn.execSQLCmd.
		return dbConn.execSQLCmd(sql, cmdType, params);
	}
	
	String TMPGUID1 = UUID.randomUUID().toString();
	


  /**
   * 使用默认数据源打开连接
   * @throws ClassNotFoundException
   * @throws SQLException
   * @throws NamingException
   */
  public void openConn() throws ClassNotFoundException, SQLException, NamingException
  {
	  // Opens the DB_FIX_BIZ_BASE bean, the same one openConn4Biz opens.
	  openConn(Const.DBConnBeanID.DB_FIX_BIZ_BASE);
  }
  /**
   * 使用主数据源。
   * @throws ClassNotFoundException
   * @throws SQLException
   * @throws NamingException
   */
  public void openConn4Biz() throws ClassNotFoundException, SQLException, NamingException
  {
	  openConn(Const.DBConnBeanID.DB_FIX_BIZ_BASE);
  }
  
  /**
   * 传值Const.DBConnBeanID，参考openConn(String BeanID)的注释。
   * @param BeanID
   * @throws ClassNotFoundException
   * @throws SQLException
   * @throws NamingException
   */
  public void openConn(Const.DBConnBeanID BeanID) throws ClassNotFoundException, SQLException, NamingException
  {
	  // The enum's toString is used as the Spring bean name.
	  openConn(BeanID.toString());
  }
  
  /*
   * BeanID是Spring配置中的bean名称，
   * 需要在配置文件中配有对应的DBConnFactoryInterface接口的实现类。
   * */
  public void openConn(String BeanID) throws ClassNotFoundException, SQLException, NamingException
  {
	    // A handle that is already open is kept as it is, so a second openConn neither replaces
	    // the connection nor opens another.
	    if(!this.isClosed())  
	    {
	      return;  //重复创建了
	    }
	    // The bean name (local) is redirected to the DB_FIX_BIZ_BASE bean.
	    if(BeanID.equals("(local)"))
	    {
	    	//本地调试模式
	    	BeanID = Const.DBConnBeanID.DB_FIX_BIZ_BASE.toString();
	    }
        // Once dbConn is chosen below, setDBInfo must run before initDialect, because the dialect
        // is picked from dbConn.dbInfo.Dbms.
        dbConn = null;
        // With a thread pool map, a cached DBConn is reused only while its connection is still
        // open. Otherwise a new one is made from the factory bean and cached under BeanID,
        // replacing the stale entry.
        if(isPoolConn()){
        	DBConn cache = getDBConn(BeanID);
        	if(cache!=null && cache.getConn()!=null && !cache.getConn().isClosed()){
        		dbConn = cache;
        	} else {
        		DBConnFactoryInterface dbconnFactory = (DBConnFactoryInterface)getBean(BeanID,AppInfo.getApplication());
        		dbConn = dbconnFactory.createDBConn();
        		setDBConn(BeanID, dbConn);
        	}
        } else {
	        // Without a pool, each call creates its own DBConn, and closeConn later closes it.
	        DBConnFactoryInterface dbconnFactory = (DBConnFactoryInterface)getBean(BeanID,AppInfo.getApplication());
	        dbConn = dbconnFactory.createDBConn();
        }
        
        /*
		 * 设置数据库信息
		 */
		setDBInfo(BeanID);
		
		/*
		 * 初始化方言
		 */
		initDialect();
  }
  
  
  //从当前线程的连接池中获取连接
  public static DBConn getDBConn(String key){
	  // The thread's pool map is keyed by bean ID; callers check isPoolConn first, because the map
	  // is null when pooling is off.
	  return ((Map<String,DBConn>)CurrentThread.getThreadDBPool().get()).get(key);
  }
  public static void setDBConn(String key,DBConn dbconn){
	  ((Map<String,DBConn>)CurrentThread.getThreadDBPool().get()).put(key,dbconn);
  }
  
  //是否使用连接池
  public static boolean isPoolConn(){
	  // Pooling is on exactly when the current thread holds a pool map; this class never creates
	  // that map.
	  if(CurrentThread.getThreadDBPool().get()!=null){
		  return true;
	  }
	  return false;
  }
  
  /**
   * 用已有数据库连接句柄创建一个连接
   * */
  public void openConn(Connection conn) throws SQLException, ClassNotFoundException, NamingException
  {
	    // Same early return as openConn(String) when a handle is already open.
	    if(!this.isClosed())  
	    {
	      return;  
	    }
        dbConn = null;
        // Wraps the caller's connection without pooling; database information comes from its
        // metadata alone, with no bean ID.
        dbConn = new DBConn(conn);
        setDBInfo();
        initDialect();
  }

  /**
   * 将已有连接关闭，释放该句柄的资源
   * */
  public void closeConn() throws SQLException
  { 
	  // A pooled handle stays open in the thread's map for the next openConn on that bean; only an
	  // unpooled handle is closed and cleared.
	  if(dbConn != null && !isPoolConn()){
			dbConn.closeConn();
			dbConn = null;			
	  }
  }
  
  /**
   * 返回数据库连接句柄是否关闭
   * */
  public boolean isClosed() throws SQLException
  {
	  // A handle never opened, or cleared by closeConn, counts as closed, which lets openConn go
	  // ahead.
	  if(dbConn == null)
		  return true;
	  return dbConn.isClosed();
  }
	
  //开始事务
  public void BeginTrans() throws SQLException
  {
	    // The transaction calls do nothing when no handle is open.
	    if(dbConn!=null)
	    	dbConn.BeginTrans();
  }
  
  //提交事务
  public void CommitTrans() throws SQLException
  {
	    if(dbConn!=null)
	    	dbConn.CommitTrans();
  }
  
  //回滚事务
  public void RollbackTrans() throws SQLException
  {
	    if(dbConn!=null)
	    	dbConn.RollbackTrans();
  }
  
  //是否在事务中
  public boolean isInTrans() throws SQLException
  {
	  if(dbConn!=null)
		  return dbConn.isInTrans();
	  return false;
  }
  
  public Connection getConnection() throws SQLException, ClassNotFoundException, NamingException
  {
	 // Opens the default data source on demand, so this can be the first call on a new instance.
	 if(this.isClosed())
		 this.openConn();
	 return this.dbConn.getConn(); 
  }
  
  
  public Object GetCmdParmValue(String PName)
  {
	  // Needs an open handle, since dbConn is null before openConn and after closeConn on an
	  // unpooled handle.
	  return dbConn.GetCmdParmValue(PName);
  }
  public List ArrayToList(Object[] os){
		// A null array maps to null so the array overloads act like passing no parameters; element
		// order is kept.
		if(os==null)return null;
		List ls =new ArrayList();
		for (int i = 0; i < os.length; i++) {
			ls.add(os[i]);
		}
		return ls;
  }
  public int getResultNum() 
  {
	    // Reads the counter kept on dbConn, so an open handle is required.
	    return dbConn.ResultNum;
  }
	
  public void setResultNum(int resultNum)
  {
	    dbConn.ResultNum = resultNum;
  }
  
  public Const.DBInfo getDBInfo()
  {
	  return dbConn.dbInfo;
  }
 
  
  public void setDBInfo(String BeanID) throws SQLException
  {
      // Combines the bean ID with the connection metadata into dbConn.dbInfo.
      DatabaseMetaData metaData = dbConn.getConn().getMetaData();      
	  dbConn.dbInfo = Utility.GetDBInfo(BeanID, metaData);
  }
  /**
   * 根据连接的元数据设置数据库信息
   * */
  public void setDBInfo() throws SQLException
  {
	  // Metadata-only variant, used by openConn(Connection), where there is no bean ID.
	  DatabaseMetaData metaData = dbConn.getConn().getMetaData();
	  dbConn.dbInfo = Utility.GetDBInfo(metaData);
  }
  
  private static Object getBean(String beanName,ServletContext context){
	   // Looks the bean up by name alone through SpringConfigLoadHelper.
	   return SpringConfigLoadHelper.getBean(beanName);
  }
  /**
   * 初始化方言
   * @throws SQLException 
   * @throws NamingException 
   * @throws ClassNotFoundException 
   */
	private void initDialect() throws ClassNotFoundException, SQLException, NamingException {		
		dbConn.getConn().getMetaData().getDatabaseProductName();
		// The dialect chosen from the DBMS that setDBInfo recorded is stored both here and on
		// dbConn.
		dialect=DialectFactory.getDialet(dbConn.dbInfo.Dbms);
		dbConn.setDialect(dialect);
	}  
	
	/**
	 * 分页语句的处理
	 * @return
	 */
	public String pageDialectProcess(String sql,Integer start,Integer end){
		String resultSql = sql;
		// Example: start 0 and end 10 pass (sql, 0, 10, null) to the dialect's getLimitString;
		// either bound being null leaves sql as given.
		if(start != null && end != null){
			resultSql = dialect.getLimitString(sql, start, end, null);
		}else{
			log.warn("分页参数缺失，本次操作将会无分页操作！");
		}
		return resultSql;
	}
}
