package com.galvovex.fix.dbcore.dao.common.impl;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.log.AccessLog;
import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.dbcore.DBGetResult;
import com.galvovex.fix.dbcore.Parm_Struct;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.sql.rowset.CachedRowSet;

/**
 * 不同数据库差异化方言处理接口。
 * 
 */
public interface Dialect {
	/**
	 * A shared access log, used by implementations such as DB2Dialect to record bound parameter
	 * values.
	 */
	final public static AccessLog log = LogFactory.getAccessLog(Dialect.class);

	/**
	 * 数据库是否支持绝对定位。
	 * 
	 * @return true：支持绝对定位，false：不支持绝对定位
	 */
	boolean supportsLimit();

	/**
	 * 将SQL语句处理为只取出指定行范围的分页语句。
	 * 
	 * @param sql
	 *            SQL语句
	 * @param startRow
	 *            开始行号，以0基开始
	 * @param endRow
	 *            结束行号
	 * @param orders
	 *            排序字段
	 * @return 经过处理后的SQL语句。
	 */
	String getLimitString(String sql, int startRow, int endRow, List<Const.OrderData> orders);

	/**
	 * 对SQL语句追加数据权限
	 * 
	 * @param sql
	 *            SQL语句
	 * @param appendSql
	 *            数据权限
	 * @return 经过处理后的SQL语句。
	 */
	String getDataSubset(String sql, String appendSql);

	/**
	 * 对SQL语句追加排序字段
	 * 
	 * @param sql
	 *            SQL语句
	 * @param orders
	 *            排序字段
	 */
	String processOrder(String sql, List<Const.OrderData> orders);

	/**
	 * 按指定字段列表生成分页SQL语句
	 * 
	 * @param sql
	 * @param startRow
	 * @param endRow
	 * @param fileds
	 *            字段列表
	 * @return
	 */
	String getLimitString(String sql, int startRow, int endRow,
			String fileds, List<Const.OrderData> orders);

	/**
	 * 获取系统自生成SYS_INDEX
	 * 
	 * @param dbgr
	 * @param objId
	 * @return
	 * @throws Exception
	 */
	String getSysIndex(DBGetResult dbgr, String objId) throws Exception;

	/**
	 * 判断系统自生成SYS_INDEX是否已经存在
	 * 
	 * @param dbgr
	 * @param objId
	 * @param index
	 * @return
	 * @throws Exception
	 */
	boolean checkSysIndex(DBGetResult dbgr, String objId, String index)
			throws Exception;

	/**
	 * 存储过程参数进行替换
	 * 
	 * @param paramsArray
	 * @param ParamsArraylength
	 *            传入的params长度
	 * @return
	 */
	int procParamProcess(List<Parm_Struct> paramsArray, int ParamsArraylength);

	/**
	 * 获取存储过程单个结果数据集
	 * @param cs 存储过程执行对象
	 * @param OutIndex 结果数据集出现在参数集的位置
	 */
	ResultSet getProcResultObject(CallableStatement cs, int OutIndex)
			throws SQLException;

	/**
	 * 获取存储过程结果数据集
	 * 
	 * @param cs
	 * @param params
	 * @param conn
	 * @param sql
	 * @param OutIndex
	 * @return
	 * @throws SQLException
	 */
	List<ResultSet> getProcResultObjects(CallableStatement cs,
			List<Parm_Struct> params, Connection conn, String sql, int OutIndex)
			throws SQLException;

	/**
	 * 将参数集设置给PreparedStatement
	 * 
	 * @param ps
	 * @param params
	 */
	void setParamsValue(PreparedStatement ps, List<Parm_Struct> params)
			throws SQLException;

	/**
	 * 创建CachedRowSet
	 */
	CachedRowSet createCachedRowSet() throws SQLException;

	/**
	 * 获得文档库附件入库DDL
	 * 
	 * @param tableName
	 * @return
	 * @throws SQLException
	 */
	String getAttachmentDBDDL(String tableName) throws SQLException;
}
