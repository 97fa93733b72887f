/*
 * Runs iBatis mapped statements through a Spring SqlMapClientTemplate bound to a client that is
 * fetched from Spring by bean id. openConn looks up the client, then initialize opens a session,
 * binds a JDBC connection to it, detects the dialect from that connection, installs an
 * ExecutorProxy as the client's SQL executor, and stores the connection in the inherited dbConn.
 * The query, update, insert and delete methods all delegate to the template. The pagination and
 * data-subset variants put executor class names on the proxy's list for a single call. openConn
 * must run before any statement method, because excutor and the template's client are set only
 * there.
 */
package com.galvovex.fix.dbcore;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.apputil.log.OnlineLog;
import com.galvovex.fix.apputil.util.ReflectUtil;
import com.galvovex.fix.apputil.util.SpringConfigLoadHelper;
import com.galvovex.fix.dbcore.dao.common.impl.DialectFactory;
import com.galvovex.fix.dbcore.ibatis.ExecutorProxy;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapSession;
import com.ibatis.sqlmap.engine.execution.SqlExecutor;
import com.ibatis.sqlmap.engine.impl.ExtendedSqlMapClient;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;
import javax.servlet.ServletContext;

import org.springframework.orm.ibatis.SqlMapClientTemplate;

public class IBatisDBGetResult extends DBGetResult {

	private static final OnlineLog log = LogFactory
			.getOnlineLog(IBatisDBGetResult.class);

	/**
	 * Created empty; it has no SqlMapClient until openConn(String) sets one.
	 */
	private SqlMapClientTemplate sqlMapClientTemplate = new SqlMapClientTemplate();
	private SqlMapSession session;
	private ExecutorProxy excutor;

	/**
	 * These class names are added to the proxy's executor list for the duration of one query and
	 * are then removed.
	 */
	private static String sqlLimit = "com.galvovex.fix.framework.iBatis.adapter.executor.LimitSqlExecutor";
	private static String sqlAuth = "com.galvovex.fix.framework.iBatis.adapter.executor.DataSubsetSqlExecutor";

	private static int defaultStart = -1;
	private static int defaultEnd = -1;

	// 连接到指定beanId类型的数据源
	@Override
	public void openConn(String BeanID) throws ClassNotFoundException,
			SQLException, NamingException {
		// 获取数据源
		SqlMapClientImpl sqlMapClient = (SqlMapClientImpl) getBean(BeanID,
				AppInfo.getApplication());
		// 设置数据源单例
		sqlMapClientTemplate.setSqlMapClient(sqlMapClient);

		// Must follow setSqlMapClient, because initialize reads the client back from the template.
		initialize();
	}

	@Override
	public void openConn() throws ClassNotFoundException, SQLException,
			NamingException {
		openConn(Const.SqlMapClientBeanID.FIX_BIZ_BASE_SQLMAPCLIENT);
	}

	@Override
	public void openConn(Connection conn) throws ClassNotFoundException,
			SQLException, NamingException {

	}
	
	@Override
	public void openConn(Const.DBConnBeanID beanId) throws ClassNotFoundException,
			SQLException, NamingException {
	}

	/**
	 * The enum's toString() value is used as the Spring bean name.
	 */
	public void openConn(Const.SqlMapClientBeanID beanId)
			throws ClassNotFoundException, SQLException, NamingException {
		this.openConn(beanId.toString());
	}

	@Override
	public void openConn4Biz() throws ClassNotFoundException, SQLException,
			NamingException {
		this.openConn(Const.SqlMapClientBeanID.FIX_BIZ_BASE_SQLMAPCLIENT);
	}

	// 初始化
	private void initialize() throws SQLException, ClassNotFoundException,
			NamingException {
		// 创建执行器代理
		this.excutor = new ExecutorProxy();
		// 获取sqlMapClient（封装大量ibatis接口）
		SqlMapClient sqlMapClient = sqlMapClientTemplate.getSqlMapClient();
		// If the session has no current connection, one is taken from the client's data source and
		// bound as the user connection. The session, the dialect detection and dbConn then share
		// that one connection.
		this.session = sqlMapClient.openSession();
		Connection ibatisCon = session.getCurrentConnection();
		if (ibatisCon == null) {
			ibatisCon = sqlMapClient.getDataSource().getConnection();
			session.setUserConnection(ibatisCon);
		}
		// 根据连接创建数据库方言
		dialect = DialectFactory.getDialet(ibatisCon);
		// The proxy needs the dialect before it runs any statement so that it can rewrite SQL for
		// this database.
		excutor.setDialect(dialect);
		// 增加IBATIS执行器
		if (sqlMapClient instanceof ExtendedSqlMapClient) {
			// Replaces the private "sqlExecutor" field of the client's delegate by reflection, so
			// statements run by this client pass through the proxy. A later initialize on the same
			// client object replaces this proxy with a new one. If the client is not an
			// ExtendedSqlMapClient, the proxy is never installed.
			ReflectUtil.setFieldValue(
					((ExtendedSqlMapClient) sqlMapClient).getDelegate(),
					"sqlExecutor", SqlExecutor.class, excutor);
		}
		// dbConn and dialect are fields inherited from DBGetResult; closeConn in the superclass
		// works on this dbConn.
		this.dbConn = new DBConn(ibatisCon, sqlMapClient.getDataSource());
		dbConn.setDialect(dialect);
	}

	// 关闭ibatis的sql会话
	@Override
	public void closeConn() throws SQLException {
		// 关闭连接
		super.closeConn();
		// 释放会话
		if (session != null)
			session.close();
	}

	// **********************************************************************
	// SqlMapClientTemplate操作
	// **********************************************************************
	private static Object getBean(String beanName, ServletContext context) {
		// The ServletContext argument is ignored, and the bean is resolved by its name alone.
		return SpringConfigLoadHelper.getBean(beanName); 
	}

	private SqlMapClientTemplate getSqlMapClientTemplate() {
		return sqlMapClientTemplate;
	}

	public List queryForList(String sqlKey) throws SQLException {
		return getSqlMapClientTemplate().queryForList(sqlKey);
	}

	public List queryForList(String sqlKey, Map map) throws SQLException {
		return getSqlMapClientTemplate().queryForList(sqlKey, map);
	}

	public List queryForList(String sqlKey, String param) throws SQLException {
		return getSqlMapClientTemplate().queryForList(sqlKey, param);
	}

	public List queryForList(String sqlKey, Long pk) throws SQLException {
		return getSqlMapClientTemplate().queryForList(sqlKey, pk);
	}

	public List queryForListLimit(String sqlKey, Object param, int limitCount)
			throws SQLException {
		// Returns at most the first limitCount rows.
		return getSqlMapClientTemplate().queryForList(sqlKey, param, 0,
				limitCount);
	}

	// 调用limit标签分页
	public List queryForListPagination(String sqlKey, Object param)
			throws SQLException {
		// 向执行器集合中添加sql限制
		excutor.getExecutorList().add(sqlLimit);
		// The limit executor stays on the list only for this call, also when the query throws.
		try {
			return getSqlMapClientTemplate().queryForList(sqlKey, param);
		} finally {
			// 从执行器集合中移除sql限制
			excutor.getExecutorList().remove(sqlLimit);
		}
	}

	// 调用iBatis数据库的分页
	public List queryForListPagination(String sqlKey, Object param,
			int startRow, int endRow) throws SQLException {
		// The template takes startRow as the number of rows to skip and endRow as the maximum
		// number of rows to return. For example, (10, 20) returns rows 11 to 30, not rows 11 to
		// 20.
		return getSqlMapClientTemplate().queryForList(sqlKey, param,
				startRow, endRow);
	}

	// 调用数据权限限制
	public List queryForListDataSubset(String sqlKey, Object param)
			throws SQLException {
		// 向执行器集合中添加数据权限限制
		excutor.getExecutorList().add(sqlAuth);
		try {
			return getSqlMapClientTemplate().queryForList(sqlKey, param);
		} finally {
			// 从执行器集合中移除数据权限限制
			excutor.getExecutorList().remove(sqlAuth);
		}
	}

	// 同时调用数据权限和limit分页
	public List queryForListDataSubsetAndPagination(String sqlKey, Object param)
			throws SQLException {
		// Order of adding: data subset first, then limit; the proxy applies them in list order.
		excutor.getExecutorList().add(sqlAuth);
		excutor.getExecutorList().add(sqlLimit);
		try {
			return getSqlMapClientTemplate().queryForList(sqlKey, param);
		} finally {
			// Both names are removed in finally, so neither stays on the proxy's list after a
			// thrown query.
			excutor.getExecutorList().remove(sqlAuth);
			excutor.getExecutorList().remove(sqlLimit);
		}

	}

	public int delete(String sqlKey) throws SQLException {
		// Returns the number of rows the statement deleted.
		return getSqlMapClientTemplate().delete(sqlKey);
	}

	public int delete(String sqlKey, Long pk) throws SQLException {
		return getSqlMapClientTemplate().delete(sqlKey, pk);
	}

	public int delete(String sqlKey, Object ids) throws SQLException {
		return getSqlMapClientTemplate().delete(sqlKey, ids);
	}

	public Object queryForObject(String sqlKey) throws SQLException {
		// Expects the statement to yield at most one row.
		return getSqlMapClientTemplate().queryForObject(sqlKey);
	}

	public Object queryForObject(String sqlKey, Object obj) throws SQLException {
		return getSqlMapClientTemplate().queryForObject(sqlKey, obj);
	}

	public int update(String sqlKey, Map map) throws SQLException {
		return getSqlMapClientTemplate().update(sqlKey, map);
	}

	public int update(String sqlKey, Object map) throws SQLException {
		return getSqlMapClientTemplate().update(sqlKey, map);
	}

	public int updateWithoutPopulate(String sqlKey) throws SQLException {
		// Runs the statement with no parameter object.
		return getSqlMapClientTemplate().update(sqlKey);
	}

	@Override
	public Connection getConnection() throws SQLException {
		// Asks the data source for a connection instead of returning the one held in dbConn and
		// the session.
		return getSqlMapClientTemplate().getDataSource().getConnection();
	}

	public Object create(String sqlKey, Map map) throws SQLException {
		// Returns what iBatis insert yields, which is the key value produced by the mapping's
		// selectKey, if it has one.
		return getSqlMapClientTemplate().insert(sqlKey, map);
	}

	public Object create(String sqlKey, Object map) throws SQLException {
		return getSqlMapClientTemplate().insert(sqlKey, map);
	}
	// *********************************************************************
}
