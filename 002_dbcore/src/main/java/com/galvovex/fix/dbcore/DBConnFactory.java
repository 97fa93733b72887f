/*
 * Hands out DBConn objects on a connection taken from the configured DataSource through Spring's
 * DataSourceUtils, which returns the connection bound to the current Spring transaction when there
 * is one.
 */
package com.galvovex.fix.dbcore;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * 数据连接工厂类 用于取得dbconn实例
 */
public class DBConnFactory implements DBConnFactoryInterface {

	/**
	 * 数据源
	 */
	private DataSource dataSource;
	
	/**
	 * 事务名
	 */
	private String transactionName ;

	
	public DBConn createDBConn() throws SQLException {
		// The data source must be set first; the DBConn gets the same one so closeConn releases
		// the connection through it, and it comes without a dialect.
		Connection connection = DataSourceUtils.getConnection(dataSource);
		return new DBConn(connection, dataSource);
	}

	public DataSource getDataSource() {
		return dataSource;
	}


	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public String getTransactionName() {
		return transactionName;
	}

	public void setTransactionName(String transactionName) {
		this.transactionName = transactionName;
	}

}
