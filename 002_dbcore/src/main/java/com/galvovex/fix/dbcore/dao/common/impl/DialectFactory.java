/*
 * Chooses a Dialect implementation for the database type, which can come from an explicit DBMS
 * value, from a connection's product name or from a DBGetResult connection opened by name. Every
 * overload ends in getDialet(DBMS). When the type is null, that method opens a default DBGetResult
 * connection, reads its Dbms and closes it in finally. A type that matches none of the four
 * branches yields null.
 */
package com.galvovex.fix.dbcore.dao.common.impl;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.Utility;
import com.galvovex.fix.dbcore.DBGetResult;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;

public class DialectFactory {
	/**
	 * 根据数据库类型实例化 Dialect对象
	 * @param dbms 数据库类型
	 * @return Dialect对象
	 * @throws SQLException 
	 * @throws ClassNotFoundException 
	 * @throws NamingException 
	 */
	public static Dialect getDialet(Const.DBMS dbms) throws ClassNotFoundException, SQLException, NamingException{
			Dialect dialect = null;
			DBGetResult dbgr = null;
			try
			{
				// When no type is known, a default connection is opened just to read its Dbms.
				if(dbms == null){
					dbgr = new DBGetResult();
		            dbgr.openConn();
		            dbms = dbgr.getDBInfo().Dbms;
				}
				if(dbms.equals(Const.DBMS.Oracle)){
					dialect = new OracleDialect();
				}else
				if(dbms.equals(Const.DBMS.DB2)){
					dialect = new DB2Dialect();
				}else
				if(dbms.equals(Const.DBMS.MSQL)){
					dialect = new MSQLDialect();
				}else
				if(dbms.equals(Const.DBMS.MYSQL)){
					dialect = new MYSQLDialect();
				}
			}
			finally
			{
				if(dbgr!=null)
				{
					dbgr.closeConn();
				}
			}
			return dialect;
	}
	
	/**
	 * If Utility.DbmsInfo returns null for the product name, the call falls through to the
	 * default-connection lookup in getDialet(DBMS).
	 */
	public static Dialect getDialet(Connection conn) throws SQLException, ClassNotFoundException, NamingException{
		String db = conn.getMetaData().getDatabaseProductName();
		Const.DBMS dbms = Utility.DbmsInfo(db);
		return getDialet(dbms);
	}
	
	/***
	 * 通过连接池名称获取数据库方言
	 * @param dbname 连接池名称
	 * @return
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 * @throws NamingException
	 */
	public static Dialect getDialet(String dbname) throws ClassNotFoundException, SQLException, NamingException {
		DBGetResult dbgr = null;
		try
		{
			Const.DBMS dbms = null;
			dbgr = new DBGetResult();
			// A null name uses the default openConn, while any other name is passed on as the
			// connection pool name.
			if (dbname == null) {
				dbgr.openConn();
			}
			else {
				dbgr.openConn(dbname);
			}
			dbms = dbgr.getDBInfo().Dbms;
			// dbms is normally non-null here, so the nested call opens no second connection. The
			// finally block closes dbgr after the dialect has been built.
			return getDialet(dbms);
		}
		finally
		{
			if(dbgr != null)
			{
				dbgr.closeConn();
			}
		}
	}
}
