package com.galvovex.fix.dbcore;

import java.sql.SQLException;

/**
 * Supplies DBConn instances; callers must call closeConn on each one.
 */
public interface DBConnFactoryInterface {
	
	
	/**
	 * 创建DBconn.
	 * @return DBConn
	 * @throws SQLException
	 */
	public DBConn createDBConn() throws SQLException;

}
