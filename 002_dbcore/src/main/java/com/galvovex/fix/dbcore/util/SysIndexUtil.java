/*
 * Produces and checks system index values: the literal GUID yields a random GUID, and any other
 * object id goes to the Dialect picked from an opened connection. Outside the GUID case, each call
 * opens its own DBGetResult connection and closes it in finally.
 */
package com.galvovex.fix.dbcore.util;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.util.GuidUtil;
import com.galvovex.fix.apputil.util.StringUtil;
import com.galvovex.fix.dbcore.DBGetResult;
import com.galvovex.fix.dbcore.dao.common.impl.Dialect;
import com.galvovex.fix.dbcore.dao.common.impl.DialectFactory;

public class SysIndexUtil {

	public static String getSysIndex(String objId) throws Exception {
		String result = null;
		if ("GUID".equalsIgnoreCase(objId))
			result = GuidUtil.getRandomGUID(true);
		else {
			DBGetResult dbgr = new DBGetResult();
			try {
				String dbName = Const.DBConnBeanID.DB_FIX_BIZ_BASE.toString();
				// objId may be qualified as "connBeanId.objId"
				if (StringUtil.isNotEmpty(objId)) {
					// For example, "DB_X.ORDER_ID" selects connection "DB_X" and id "ORDER_ID".
					// Parts after the second are dropped. An unqualified id keeps the default
					// connection.
					String[] beans = objId.split("\\.");
					if (beans.length > 1) {
						dbName = beans[0];
						objId = beans[1];
					}
				}

				dbgr.openConn(dbName);
				Dialect dialect = DialectFactory.getDialet(dbgr.getConnection());
				result = dialect.getSysIndex(dbgr, objId);
			} finally {
				dbgr.closeConn();
			}
		}
		return result;
	}

	public static boolean checkSysIndex(String objId, String index) throws Exception {
		boolean result = false;
		DBGetResult dbgr = new DBGetResult();
		try {
			// The no-argument openConn is used here, so a "bean.id" qualifier is not split off.
			dbgr.openConn();
			Dialect dialect = DialectFactory.getDialet(dbgr.getConnection());
			result = dialect.checkSysIndex(dbgr, objId, index);
		} finally {
			dbgr.closeConn();
		}
		return result;
	}
}
