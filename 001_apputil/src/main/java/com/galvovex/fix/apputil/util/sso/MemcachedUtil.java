/*
 * Manages a shared memcached connection pool that serves both as a general cache and as the SSO
 * store. init reads the useMecache and useSSO settings, and only when at least one is on does it
 * create and start the cache manager from memcached.xml; the static getters then hand out named
 * clients from that manager. The health checks probe nodes through stats: checkServer fails if any
 * node of a cluster is down, while getMemcacheEnable succeeds if any node answers. The ISystemInit
 * hooks call init at startup and stop the manager at shutdown.
 */
package com.galvovex.fix.apputil.util.sso;

import com.alisoft.xplatform.asf.cache.ICacheManager;
import com.alisoft.xplatform.asf.cache.IMemcachedCache;
import com.alisoft.xplatform.asf.cache.memcached.CacheUtil;
import com.alisoft.xplatform.asf.cache.memcached.MemcacheStats;
import com.alisoft.xplatform.asf.cache.memcached.MemcachedCache;
import com.alisoft.xplatform.asf.cache.memcached.MemcachedCacheManager;
import com.alisoft.xplatform.asf.cache.memcached.MemcachedClientCluster;
import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.interfaces.ISystemInit;
import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.apputil.log.OnlineLog;
import com.galvovex.fix.apputil.util.NumberUtil;
import com.galvovex.fix.apputil.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * memcached连接池
 */
public class MemcachedUtil implements ISystemInit {
    /** 日志类 */
	private static OnlineLog log = LogFactory.getOnlineLog(MemcachedUtil.class);
	/** 配置项cacheCheck的值 */
	public static long    CACHE_CHECK	= 0;
	/** 配置文件里配置的cacheClient对象 */
	public static String  cacheClient	= "cacheClient";
	/** 配置文件里配置的ssoClient对象 */
	public static String  ssoClient		= "ssoClient";
	/** 是否使用memcache */
	public static boolean useMemcache	= false;
	/** 是否使用SSO */
	public static boolean useSSO		= false;

	/** memcache连接池管理类 */
	private static ICacheManager<IMemcachedCache> manager = null;

	private MemcachedUtil() {
	}

	/**
	 * 初始化memcache连接池
	 */
	public synchronized static void init() {
		// 1.判断是useMemcache还是useSSO,是哪个打开连接池
		if (AppInfo.getCacheSetting("useMecache").equals("true"))
			useMemcache = true;
		// The flags are only ever set to true here, so calling init again cannot switch a feature
		// off.
		if (AppInfo.getCacheSetting("useSSO").equals("true"))
			useSSO = true;
		// With both features off, manager stays null, so the client getters below must not be used
		// in that mode.
		if (!useMemcache && !useSSO) {
			log.info("memcached与SSO均未开启，正在使用JVM作为缓存!");
			return;
		}
		
		// 2.xmemcache连接池，管理
		log.info("---尝试打开远程存储---");
		// return an instance of the CacheManager
		manager = CacheUtil.getCacheManager(IMemcachedCache.class,
				MemcachedCacheManager.class.getName());
		// 配置文件
		manager.setConfigFile("memcached.xml");
		// 这步初始化manager对象
		manager.start();
		// 3.取memcache、sso配置项的设置
		CACHE_CHECK = NumberUtil
				.convertToLong(AppInfo.getCacheSetting("cacheCheck"));
		// The probes below only log their result, so an unreachable server does not stop startup.
		if (useMemcache) {
			if (getMemcacheEnable())
				log.info("---已打开memcached---");
			else
				log.info("---memcached无法连接---");
		}
		if (useSSO) {
			if (getSSOEnable())
				log.info("---已打开SSO---");
			else
				log.info("---SSO无法连接---");
		}
	}

	/**
	 * 得到memcached客户端对象,默认为主服务器
	 * 
	 * @return IMemcachedCache.memcached客户端对象
	 */
	public static IMemcachedCache getMemCachedClient() {

		return getMemCachedClient(cacheClient);
	}

	/**
	 * 获取对应名字的memcached客户端对象
	 * 
	 * @param host 对应的memcached服务器名称
	 * @return 指定的对应memcached客户端对象
	 */
	public static IMemcachedCache getMemCachedClient(String host) {
		// host is the name of a client from the manager's configuration, e.g. cacheClient; the
		// manager must already have been started by init.
		return manager.getCache(host);
	}

	public static IMemcachedCache getSSOClient() {
		return getMemCachedClient(ssoClient);
	}

	public static MemcachedClientCluster getClubter(IMemcachedCache cache) {
		// Assumes manager is a MemcachedCacheManager; the result is null when the cache belongs to
		// no cluster.
		Map<IMemcachedCache, MemcachedClientCluster> map = ((MemcachedCacheManager) MemcachedUtil.manager)
				.getCache2cluster();
		return map.get(cache);
	}

	/**
	 * 检测服务器是否可访问
	 * 
	 * @throws Exception
	 */
	public static void checkMemcached() throws Exception {

		checkServer(MemcachedUtil.getMemCachedClient());

	}

	/**
	 * 检测服务器是否可访问
	 * 
	 * @param mc
	 * @throws Exception
	 */
	public static void checkServer(IMemcachedCache mc) throws Exception {
		// If init never created a manager, this instanceof test is false and the check passes
		// without probing anything.
		if (MemcachedUtil.manager instanceof MemcachedCacheManager) {
			Map<IMemcachedCache, MemcachedClientCluster> map = ((MemcachedCacheManager) MemcachedUtil.manager)
					.getCache2cluster();
			List<IMemcachedCache> mlist = null;
			MemcachedClientCluster mcc = map.get(mc);
			if (mcc == null) {
				mlist = new ArrayList<IMemcachedCache>();
				mlist.add(mc);
			} else {
				mlist = mcc.getCaches();
			}

			for (Iterator iterator = mlist.iterator(); iterator.hasNext();) {
				IMemcachedCache tmp = (IMemcachedCache) iterator.next();
				boolean enable = getServerEnable(tmp);
				// The first unreachable node aborts the check; e.g. in a cluster of three where
				// the second node is down, the third is never probed.
				if (!enable) {
					String name = ((MemcachedCache) tmp).getHelper()
							.getCacheName();
					throw new Exception("集群内节点" + name + "无法连接！");

				}

			}
		}
	}

	/**
	 * 检测SSO服务器是否可访问
	 * 
	 * @throws Exception
	 */
	public static void checkSSO() throws Exception {
		MemcachedUtil.checkServer(getSSOClient());
	}

	/**
	 * 测试集群是否能同步
	 * 
	 * @return
	 */
	public static boolean testClubter(String[] hosts, String key, String value) {
		boolean result = false;
		// Writes the pair through the first host and reads it back through every other one, and
		// the result is true when at least one later host returns value. With hosts {a, b, c}, a
		// put on a and a match only on c still give true; one host or none gives false.
		for (int i = 0; i < hosts.length; i++) {
			if (i == 0) {
				IMemcachedCache cache = MemcachedUtil.manager
						.getCache(hosts[i]);
				cache.put(key, value);
			} else {
				IMemcachedCache cache = MemcachedUtil.manager
						.getCache(hosts[i]);
				String str = StringUtil.getString(cache.get(key));
				if (str.equals(value))
					result = true;
			}
		}
		return result;
	}

	/**
	 * 获取单个服务器的连接状态
	 * 
	 * @param cm
	 * @return
	 */
	public static boolean getServerEnable(IMemcachedCache cm) {
		boolean enable = false;
		try {
			MemcacheStats[] stats = cm.stats();
			if (stats != null) {
				// Any non-null stats entry counts as reachable: [null, s] gives true, while [null]
				// or an empty array gives false.
				for (int i = 0; stats != null && i < stats.length; i++) {
					MemcacheStats tmp = stats[i];
					if (tmp != null) {
						enable = true;
						break;
					} else {
						enable = false;
					}
				}
			} else {
				enable = false;
			}

		} catch (Exception e) {
			// Errors from the stats call are reported as unreachable rather than thrown.
			enable = false;
			MemcachedUtil.log.warn("对memcached进行访问时发生错误！");
			e.printStackTrace();
		}

		return enable;
	}

	/**
	 * memcached connection state
	 * 
	 * @return 对应的集群是否崩溃
	 */
	public static boolean getMemcacheCrashed() {
		// Also true when useMemcache is off, because getMemcacheEnable then returns false without
		// probing.
		return !getMemcacheEnable();
	}

	/**
	 * 判断集群内，连接状态
	 * 
	 * @param cm
	 * @return
	 */
	public static boolean getMemcacheEnable(IMemcachedCache cm) {
		boolean enable = false;

		MemcachedClientCluster cluster = getClubter(cm);
		List<IMemcachedCache> mlist = null;
		if (cluster == null) {
			mlist = new ArrayList<IMemcachedCache>();
			mlist.add(cm);
		} else {
			mlist = cluster.getCaches();
		}

		for (Iterator<IMemcachedCache> iterator = mlist.iterator(); iterator
				.hasNext();) {
			IMemcachedCache mc = iterator.next();
			// One responding node is enough: the loop stops at the first node whose stats answer.
			enable = enable || getServerEnable(mc);
			if (enable)
				break;
		}

		return enable;
	}

	/**
	 * memcached connection state
	 * 
	 * @return 对应的集群是否可连接
	 */
	public static boolean getMemcacheEnable() {

		// The flag guard makes a disabled feature report false without touching manager.
		if (!useMemcache)
			return false;
		return getMemcacheEnable(manager.getCache(cacheClient));
	}

	/**
	 * sso connection state
	 * 
	 * @return
	 */
	public static boolean getSSOEnable() {
		// Same guard as getMemcacheEnable, applied to the SSO client.
		if (!useSSO)
			return false;
		return getMemcacheEnable(manager.getCache(ssoClient));
	}

	/*
	 * @see com.galvovex.fix.apputil.interfaces.ISystemInit#systemInit()
	 */
	public void systemInit() throws Exception {
		// Both startup hooks end in init, and the argument is ignored.
		this.systemInitSpecial(null);
	}

	/*
	 * @see com.galvovex.fix.apputil.interfaces.ISystemInit#systemInitSpecial(java.lang.String)
	 */
	public void systemInitSpecial(String args) throws Exception {
		MemcachedUtil.init();
	}

	/*
	 * @see com.galvovex.fix.apputil.interfaces.ISystemInit#systemDestroy()
	 */
	public void systemDestroy() throws Exception {
		// manager is null when init returned early, so there is then nothing to stop.
		if (manager != null)
			manager.stop();
	}
}
