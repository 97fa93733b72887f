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
		// Cache and table share the key suffix; the cached value is the last stored count, not the
		// next number handed out.
		String cacheKey = "_SYSINDEX_" + dataObj;
		Object objVal = CacheUtil.getCacheData(cacheKey);
		
		if(null == objVal) 
		{
			log.warn("缓存中无 " + dataObj + " 的自动编号, 从数据库取");
			
			DBGetResult dbgr = new DBGetResult();
			dbgr.openConn(Const.DBConnBeanID.DB_FIX_BIZ_BASE);

			// Quotes in the sequence ID are doubled so the ID stays one literal.
			String sqlStr = "select count from fix_run_count where tcode='" + escapeSql(dataObj) + "'";
			
			try
			{
				objVal = dbgr.GetScalarValue(sqlStr);
				
				// No row yet: the sequence starts at 0, so the first number returned is 1.
				if (null == objVal)
				{
					curIndex = 0;
					
					sqlStr = "insert into fix_run_count(tcode, count) values('" + escapeSql(dataObj) + "'," + "0)";
					dbgr.execSQLCmd(sqlStr);
				}
				else
				{
					curIndex = Integer.parseInt(objVal.toString());
				}
			}
			finally
			{
				dbgr.closeConn();
			}
		}
		else
		{
			curIndex = Integer.parseInt(objVal.toString());
			log.info("从缓存中取出 " + dataObj + " 的自动编号值: " + curIndex);
		}
		
		// Nothing is written back here; callers must call updateSysIndex with the number they
		// used, or the same number is handed out again.
		int newIndex = curIndex + 1;
		log.info(dataObj + " 的自动编号值: " + newIndex);
		
		// Caches the old count (e.g. 5 while returning 6), so repeated calls without an update
		// keep returning 6.
		CacheUtil.putCacheData(cacheKey, curIndex);
		return newIndex;
	}

	/**
	 * 更新系统自动编号
	 * @param dataObj             序列ID
	 * @param newIndex               新元素值
	 */
	public static void updateSysIndex(String dataObj, int newIndex) throws SQLException, ClassNotFoundException, NamingException
	{
		String cacheKey = "_SYSINDEX_" + dataObj;
		// newIndex is an int and goes in unquoted; only the ID needs escaping.
		String sqlStr = "update fix_run_count set count=" + newIndex + " where tcode='" + escapeSql(dataObj) + "'";
		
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
