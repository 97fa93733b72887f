/*
 * Static factory for DBGetResult and IBatisDBGetResult handles. Most create methods build a new
 * instance and open its connection before returning it, using the default data source, a named
 * Spring bean or a connection the caller supplies. Enum bean IDs are turned into their string
 * names and routed through the string overloads. Release goes through closeDBGetResult or
 * closeIBatisDBGetResult, which close unpooled connections and leave thread-pooled ones open.
 */
package com.galvovex.fix.dbcore;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.apputil.log.OnlineLog;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;

import org.hsqldb.lib.StringUtil;

/**
 * 获取DBGetResult对象
 */
public class DBGetResultHandle {
	
	private static final OnlineLog log = LogFactory.getOnlineLog(DBGetResultHandle.class); 

	/**
	 * 防止客户new这个类对象
	 */
	private DBGetResultHandle() {}
	
	/**
	 * 根据传入的数据库连接池对，生成相应的数据库连接对象
	 * 1.如果beanID不传入值，使用默认的配置创建DataSource对象
	 * 2.根据Spring中的配置文件配置，注入相应的属性来获得DataSource对象。
	 * @param beanID
	 * @return
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 * @throws NamingException
	 */
	public static DBGetResult createDBGetResult(String beanID) throws ClassNotFoundException, SQLException, NamingException {
		DBGetResult dbgr=new DBGetResult();
		// When StringUtil.isEmpty accepts beanID, the default data source is opened instead of a
		// named bean.
		if (StringUtil.isEmpty(beanID)) {
	          dbgr.openConn();
		}else{
		  dbgr.openConn(beanID);
		}
		return dbgr;
	}
	
	public static DBGetResult createDBGetResult() throws ClassNotFoundException, SQLException, NamingException{
		DBGetResult dbgr=new DBGetResult();
	    dbgr.openConn();
		return dbgr;
	}
	
	public static DBGetResult createDBGetResult(Const.DBConnBeanID BeanID) throws ClassNotFoundException, SQLException, NamingException{
		// The enum's toString becomes the bean name, so the (local) redirect and the pooling rules
		// of openConn apply.
		return createDBGetResult(BeanID.toString());
	}
	
	public static DBGetResult createDBGetResult(Connection conn) throws SQLException, ClassNotFoundException, NamingException{
		DBGetResult dbgr=new DBGetResult();
		// Wraps an existing connection; no bean lookup or thread pooling takes part.
		dbgr.openConn(conn);
		return dbgr;
	}
	
	/**
	 * 创建使用主数据源的DBGetResult对象。
	 * @return
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 * @throws NamingException
	 */
	public static DBGetResult createDBGetResult4Biz() throws ClassNotFoundException, SQLException, NamingException{
		DBGetResult dbgr=new DBGetResult();
	    // Opens the same DB_FIX_BIZ_BASE bean as createDBGetResult().
	    dbgr.openConn4Biz();
		return dbgr;
	}
	
	/**
	 * 关闭DBGetResult对象，注意针对一次对数据库操作内容完成后，一定要关闭。
	 * @param dbgr 要关闭的对象
	 * @throws SQLException
	 */
	public static void closeDBGetResult(DBGetResult dbgr) throws SQLException{
		// A null handle is ignored; for a pooled handle, closeConn leaves the connection open in
		// the thread's map.
		if (dbgr!=null) {
			dbgr.closeConn();
		} 
	}
	
	public static IBatisDBGetResult createIBatisDBGetResult() throws ClassNotFoundException, SQLException, NamingException {
		IBatisDBGetResult dbgr=new IBatisDBGetResult();
		dbgr.openConn();
		return dbgr;
	}
	
	public static IBatisDBGetResult createIBatisDBGetResult(Const.SqlMapClientBeanID BeanID) throws ClassNotFoundException, SQLException, NamingException{
		// Turns the enum into its string name before opening.
		return createIBatisDBGetResult(BeanID.toString());
	}
	/**
	 * 根据传入的beanID，生成相应的IBatisDBGetResult对象
	 * @param beanID
	 * @return
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 * @throws NamingException
	 */
	public static IBatisDBGetResult createIBatisDBGetResult(String beanID) throws ClassNotFoundException, SQLException, NamingException {
		IBatisDBGetResult dbgr=new IBatisDBGetResult();
		dbgr.openConn(beanID);
		return dbgr;
	}
	
	/**
	 * 使用主数据源的IBatis对象
	 * @return
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 * @throws NamingException
	 */

	public static IBatisDBGetResult createIBatisDBGetResult4Biz() throws ClassNotFoundException, SQLException, NamingException{
		IBatisDBGetResult dbgr=new IBatisDBGetResult();
	    dbgr.openConn4Biz();
		return dbgr;
	}

	public static IBatisDBGetResult createIBatisDBGetResult(Connection conn) throws ClassNotFoundException, SQLException, NamingException {
		return null;
	}

	public static IBatisDBGetResult createIBatisDBGetResult(Const.DBConnBeanID BeanID) throws ClassNotFoundException, SQLException, NamingException {
		return null;
	}
	
	public static void closeIBatisDBGetResult(IBatisDBGetResult dbgr) throws SQLException{
		// The IBatisDBGetResult is passed on as a DBGetResult, so the same close rules apply.
		closeDBGetResult(dbgr);
	}
	
}
