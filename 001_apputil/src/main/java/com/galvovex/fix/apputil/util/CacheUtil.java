/*
 * Reads and writes cached objects in two stores: CacheManager inside this JVM and a memcached
 * client. On each call, AppInfo's enable flag, MemcachedUtil's enable flag and AppInfo.cacheLevel
 * choose the store. Every key gets the server context put in front of it, and every value is
 * wrapped in a Cache holder. In localAndRemote mode a write also stores a timestamp under a
 * uniquePrx_ key in both stores. getCacheFromMemcached compares the two stamps to decide whether
 * to serve the local copy, push it to memcached or pull the remote one. Puts, removes and
 * clearCache are synchronized on the class, but the reads are not.
 */
package com.galvovex.fix.apputil.util;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.util.mapCache.Cache;
import com.galvovex.fix.apputil.util.mapCache.CacheManager;
import com.galvovex.fix.apputil.util.sso.MemcachedUtil;

public class CacheUtil {

    /**
     * Prefix for the timestamp entry paired with each value key; inside this class it is always
     * applied after getCacheKey, so with a context ctx and key k the stamp key is uniquePrx_ctxk.
     */
    private static String cacheUniquePrx = "uniquePrx_";

    /**
     * get timeStamp Key
     * 
     * @param key
     * @return
     */
    public static String getUniquePrx(String key) {
        return cacheUniquePrx + key;
    }

    /**
     * Puts the server context in front of the key, so the same bare key under two contexts names
     * two different entries; each put, get and remove method here calls it once, so callers pass
     * the bare key.
     */
    public static String getCacheKey(String key) {
        return AppInfo.getServerContext() + key;
    }

    /**
     * Passes a null time, so in localAndRemote mode the stamp's timeout uses
     * MemcachedUtil.CACHE_CHECK.
     */
    public static void putCacheData(String cacheKey, Object obj) {
        putCacheData(cacheKey, obj, null);
    }

    /**
     * 往远程放缓存
     * @param cacheKey 缓存key
     * @param obj 缓存值
     */
    public synchronized static void putRemoteCacheData(String cacheKey, Object obj) {
        if (AppInfo.getEnableCache()) {
            cacheKey = getCacheKey(cacheKey);
            if (!MemcachedUtil.getMemcacheEnable()) {// memcache关闭,本机缓存
                CacheManager.putCache(cacheKey, createCacheObj(obj));
            } else {// memcahce打开,直接远程缓存
                // Ignores cacheLevel and writes no uniquePrx_ stamp, so in localAndRemote mode a
                // stamp comparison does not treat this write as newer than a local copy.
                Cache cache = createCacheObj(obj);
                MemcachedUtil.getMemCachedClient().put(cacheKey, cache);
            }
        }
    }
    
    /**
     * 取远程缓存
     * @param cacheKey 缓存key
     * @return 缓存值
     */
    public static Object getMemcachedData(String cacheKey){
    	// Returns null when caching is off, when the key is absent, or when the stored holder's
    	// value is null.
    	Object res=null;
    	if (AppInfo.getEnableCache()) {
            cacheKey = getCacheKey(cacheKey);
            if (!MemcachedUtil.getMemcacheEnable()) {// memcache关闭,本机缓存
                Cache remoteObj=CacheManager.getCacheInfo(cacheKey);
                res=getCacheObjValue(remoteObj);
            } else {// memcahce打开,直接远程缓存
                Cache remoteObj = (Cache) MemcachedUtil.getMemCachedClient().get(cacheKey);
                res=getCacheObjValue(remoteObj);
            }
        }
    	return res;
    }

    /**
     * 放缓存
     * 
     * @param cacheKey
     * @param obj
     */
    public synchronized static void putCacheData(String cacheKey, Object obj, Long time) {
        if (AppInfo.getEnableCache()) {
            cacheKey = getCacheKey(cacheKey);
            if (!MemcachedUtil.getMemcacheEnable()) {// memcache关闭,本机缓存
                CacheManager.putCache(cacheKey, createCacheObj(obj));
            } else {// memcahce打开,混合模式: 本地和远程
                if (AppInfo.cacheLevel.equals(Const.CacheLevel.localAndRemote)) {
                    // 同步缓存 本地+远程
                    Long currentTime = System.currentTimeMillis();
                    Cache keyCache = createCacheObj(currentTime);
                    Cache cache = createCacheObj(obj);
                    // The time argument only changes how long the local stamp is trusted; the
                    // stamp's value is always the current time.
                    Long check = null;
                    if (time == null) {
                        check = MemcachedUtil.CACHE_CHECK;
                    } else {
                        check = time;
                    }
                    // The local stamp entry expires after the check interval (cacheCheck), e.g. 5000 ms
                    // gives now+5000; until then reads trust the local copy.
                    keyCache.setTimeOut(currentTime + check);
                    // Both stores get the same value holder and the same stamp value, so the
                    // stamps compare equal afterwards and this node's later reads go to case 0 or
                    // the fast path until some other write changes the remote stamp.
                    MemcachedUtil.getMemCachedClient().put(cacheKey, cache);
                    MemcachedUtil.getMemCachedClient().put(getUniquePrx(cacheKey), keyCache);
                    CacheManager.putCache(cacheKey, cache);
                    CacheManager.putCache(getUniquePrx(cacheKey), keyCache);
                } else if (AppInfo.cacheLevel.equals(Const.CacheLevel.remote)) {
                    // 仅远程
                    Cache cache = createCacheObj(obj);
                    MemcachedUtil.getMemCachedClient().put(cacheKey, cache);
                } else {
                    // 仅本地
                    CacheManager.putCache(cacheKey, createCacheObj(obj));
                }

            }
        }
    }

    public synchronized static void removeCacheData(String cacheKey) {
        if (AppInfo.getEnableCache()) {
            cacheKey = getCacheKey(cacheKey);
            if (!MemcachedUtil.getMemcacheEnable()) {// memcache关闭,本机缓存
                CacheManager.clearOnly(cacheKey);
            } else {
                if (AppInfo.cacheLevel.equals(Const.CacheLevel.localAndRemote)) {
                    // 同步缓存 本地+远程 统一清除; a newer stamp on the server makes the other
                    // nodes drop their local copy once their check is due.
                    MemcachedUtil.getMemCachedClient().remove(cacheKey);
                    MemcachedUtil.getMemCachedClient().put(getUniquePrx(cacheKey), createCacheObj(System.currentTimeMillis()));
                    // Only this node's local value is cleared and its local stamp stays; because
                    // the value is gone, the next read misses the fast path, finds the remote
                    // stamp newer and takes case 2, which returns null for the removed key.
                    CacheManager.clearOnly(cacheKey);
                } else if (AppInfo.cacheLevel.equals(Const.CacheLevel.remote)) {
                    // 仅远程
                    MemcachedUtil.getMemCachedClient().remove(cacheKey);
                } else {
                    // 仅本地
                    CacheManager.clearOnly(cacheKey);
                }

            }
        }
    }

    /**
     * Returns null when caching is off or nothing is stored; in localAndRemote mode
     * getCacheFromMemcached does the work, with the local fast path switched on.
     */
    public static Object getCacheData(String cacheKey) {
        if (AppInfo.getEnableCache()) {
            cacheKey = getCacheKey(cacheKey);
            if (!MemcachedUtil.getMemcacheEnable()) {// memcache关闭,本机缓存
                Cache cache = CacheManager.getCacheInfo(cacheKey);
                return getCacheObjValue(cache);
            } else {
                if (AppInfo.cacheLevel.equals(Const.CacheLevel.localAndRemote)) {
                    return getCacheFromMemcached(cacheKey, true);
                } else if (AppInfo.cacheLevel.equals(Const.CacheLevel.remote)) {
                    // 仅远程
                    Cache cache = (Cache) MemcachedUtil.getMemCachedClient().get(cacheKey);
                    return getCacheObjValue(cache);
                } else {
                    // 仅本地
                    Cache cache = CacheManager.getCacheInfo(cacheKey);
                    return getCacheObjValue(cache);
                }
            }
        }
        return null;
    }
    
    /**
     * 删除远程缓存
     * @param cacheKey 缓存key
     */
    public synchronized static void removeRemoteCacheData(String cacheKey) {
        // Ignores cacheLevel: with memcached on it removes only the remote value, leaving any
        // local copy and both stamps in place.
        if (AppInfo.getEnableCache()) {
            cacheKey = getCacheKey(cacheKey);
            if (!MemcachedUtil.getMemcacheEnable()) {// memcache关闭,本机缓存
                CacheManager.clearOnly(cacheKey);
            } else {
                MemcachedUtil.getMemCachedClient().remove(cacheKey);
            }
        }
    }

    /**
     * 取远程缓存
     * 
     * @param cacheKey
     */
    public static Object getRemoteCacheData(String cacheKey) {
        // Looks the key up the same way getMemcachedData does: local store when memcached is off,
        // memcached otherwise.
        if (AppInfo.getEnableCache()) {
            cacheKey = getCacheKey(cacheKey);
            if (!MemcachedUtil.getMemcacheEnable()) {// memcache关闭,本机缓存
                Cache cache = CacheManager.getCacheInfo(cacheKey);
                return getCacheObjValue(cache);
            }
            Cache cache = (Cache) MemcachedUtil.getMemCachedClient().get(cacheKey);
            return getCacheObjValue(cache);
        } else {
            return null;
        }
    }

    /**
     * Clears memcached only when it is in use, and ignores the enable-cache flag.
     */
    public synchronized static void clearCache() {
        if (MemcachedUtil.getMemcacheEnable()) {
            MemcachedUtil.getMemCachedClient().clear();
        }
        // Reached whether memcached is on or off, and also when the cache is disabled.
        CacheManager.clearAll();
    }

    /**
     * Wraps a value with no timeout set; only stamp holders get setTimeOut, in putCacheData and
     * getCacheFromMemcached.
     */
    private static Cache createCacheObj(Object obj) {
        Cache cache = new Cache();
        cache.setValue(obj);
        return cache;
    }

    /**
     * Null-safe unwrap: a missing entry and a stored null value both come back as null, so callers
     * can't tell the two apart.
     */
    public static Object getCacheObjValue(Cache obj) {
        if (obj != null) {
            return obj.getValue();
        } else {
            return null;
        }
    }

    // 比较本地与远程的时间戳，决定以哪一方的缓存为准
    private static Object getCacheFromMemcached(String key, boolean useLogic) {
        Object result = null;
        Long remoteStamp = null;
        Long localStamp = null;

        String uniqueKey = getUniquePrx(key);
        // Stays at -1 when neither stamp exists; then no case matches and null is returned without
        // reading the value from either store.
        int switchOperation = -1;

        Cache localCache = CacheManager.getCacheInfo(uniqueKey);
        if (localCache != null) {
            Long currentTime = System.currentTimeMillis();
            // Fast path: while the local stamp's timeout lies in the future and a local value
            // exists, the value is returned without asking memcached; for example, a stamp written
            // at t=1000 with a time of 3000 is served locally until t=4000.
            if (useLogic) {
                if (currentTime < localCache.getTimeOut()) {
                    Cache cache = CacheManager.getCacheInfo(key);
                    if (cache != null) {
                        return getCacheObjValue(cache);
                    }
                }
            }
            // put back
            localCache.setTimeOut(currentTime + MemcachedUtil.CACHE_CHECK);
            CacheManager.putCache(uniqueKey, localCache);
            localStamp = (Long) localCache.getValue();
        }

        Cache remoteCache = (Cache) MemcachedUtil.getMemCachedClient().get(uniqueKey);
        if (remoteCache != null) {
            remoteStamp = (Long) remoteCache.getValue();
        }

        // Stamps are write times in milliseconds: equal stamps mean the local value is current
        // (case 0); a newer remote stamp, such as 1500 against a local 1000, means a later write
        // reached memcached (case 2, pull); an older or missing remote stamp means the local copy
        // wins and is pushed (case 1).
        if (localStamp != null && remoteStamp != null) {
            if (remoteStamp.equals(localStamp)) {// 如果相等
                switchOperation = 0;
            } else if (remoteStamp.compareTo(localStamp) > 0) {
                switchOperation = 2;
            } else {// 否则，独占
                switchOperation = 1;
            }
        } else if (localStamp != null && remoteStamp == null) {
            switchOperation = 1;
        } else if (localStamp == null && remoteStamp != null) {
            switchOperation = 2;
        }
        switch (switchOperation) {
            case 0:
                Cache cache = CacheManager.getCacheInfo(key);
                result = getCacheObjValue(cache);
                break;
            case 1:
                // Re-publishes the local value and stamp, so the remote stamp then equals this
                // node's and its next comparison is case 0; pushLock only orders pushes within
                // this JVM.
                synchronized (pushLock) {
                    Cache localValueCache = CacheManager.getCacheInfo(key);
                    MemcachedUtil.getMemCachedClient().put(key, localValueCache);
                    MemcachedUtil.getMemCachedClient().put(uniqueKey, createCacheObj(localStamp));
                    result = getCacheObjValue(localValueCache);
                }
                break;
            case 2:
                // Copies the remote value and stamp into the local store, so the local stamp
                // matches the remote one and the next comparison is case 0.
                synchronized (pullLock) {
                    cache = (Cache) MemcachedUtil.getMemCachedClient().get(key);
                    CacheManager.putCache(key, cache);
                    CacheManager.putCache(uniqueKey, createCacheObj(remoteStamp));
                    result = getCacheObjValue(cache);
                }
                break;
        }
        return result;
    }

    /**
     * Separate locks, so in this JVM a push and a pull can run at the same time, while two pushes
     * or two pulls run one after the other.
     */
    private static Object pushLock = new Object();
    private static Object pullLock = new Object();

}
