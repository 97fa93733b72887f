package com.galvovex.fix.dbcore;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.apputil.log.OperationLog;
import com.galvovex.fix.apputil.util.CacheUtil;

import java.sql.SQLException;

import javax.naming.NamingException;

/**
 * 公共功能扩展类
 */
public class  CommonUtil {
	private static final OperationLog log = LogFactory.getOperationLog(CommonUtil.class);
	
	/**
	 * 取系统自动编号
	 * @param dataObj 序列ID
	 * @return int
	 */
	public static int getSysIndex(String dataObj) throws SQLException, ClassNotFoundException, NamingException
	{
		int curIndex = 0;
		// Cache and table share the key suffix; the cached value is the last number handed out.
		// Each number is taken in the table, never from the cache, so no two callers get the same
		// one.
		String cacheKey = Const.CacheKeyPrefix.SYSINDEX + dataObj;
		Object objVal = null;
		
		DBGetResult dbgr = new DBGetResult();
		dbgr.openConn(Const.DBConnBeanID.DB_FIX_BIZ_BASE);

		// Quotes in the sequence ID are doubled so the ID stays one literal.
		String sqlStr = "select count from fix_run_count where tcode='" + escapeSql(dataObj) + "'";
		
		try
		{
			// One transaction: the update raises the count and holds the row lock until the commit,
			// so a concurrent caller waits and then reads its own, higher count.
			dbgr.BeginTrans();
			dbgr.execSQLCmd("update fix_run_count set count=count+1 where tcode=?", CommandType.SQL,
					new Parm_Struct[] {new Parm_Struct(dataObj)});
			objVal = dbgr.GetScalarValue(sqlStr);
			
			// No row yet: the sequence starts at 0, so the first number returned is 1 and is stored.
			if (null == objVal)
			{
				curIndex = 0;
				
				sqlStr = "insert into fix_run_count(tcode, count) values('" + escapeSql(dataObj) + "'," + "1)";
				dbgr.execSQLCmd(sqlStr);
			}
			else
			{
				// The count read already holds the number taken here.
				curIndex = Integer.parseInt(objVal.toString()) - 1;
			}
			dbgr.CommitTrans();
		}
		catch (SQLException e)
		{
			dbgr.RollbackTrans();
			throw e;
		}
		finally
		{
			dbgr.closeConn();
		}
		
		int newIndex = curIndex + 1;
		log.info(dataObj + " 的自动编号值: " + newIndex);
		
		// Caches the number handed out, which is now the stored count.
		CacheUtil.putCacheData(cacheKey, newIndex);
		return newIndex;
	}

	/**
	 * 更新系统自动编号
	 * @param dataObj             序列ID
	 * @param newIndex               新元素值
	 */
	public static void updateSysIndex(String dataObj, int newIndex) throws SQLException, ClassNotFoundException, NamingException
	{
		String cacheKey = Const.CacheKeyPrefix.SYSINDEX + dataObj;
		// newIndex is an int and goes in unquoted; only the ID needs escaping. The count only rises,
		// so a number another caller has taken since is not handed out again.
		String sqlStr = "update fix_run_count set count=" + newIndex + " where tcode='" + escapeSql(dataObj) + "' and count<" + newIndex;
		
		DBGetResult dbgr = new DBGetResult();
		dbgr.openConn(Const.DBConnBeanID.DB_FIX_BIZ_BASE);
		
		try
		{
			dbgr.execSQLCmd(sqlStr);
		}
		finally
		{
			dbgr.closeConn();
		}
		
		log.info("更新" + dataObj + " 的自动编号值: " + newIndex);
		// The cache is updated only after the UPDATE succeeds; a failed update leaves the cache as
		// it was.
		CacheUtil.putCacheData(cacheKey, newIndex);
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value)
	{
		// Null is returned as-is, so the concatenated SQL then holds the text null inside quotes.
		if (value == null)
		{
			return null;
		}
		return value.replace("'", "''");
	}
}
