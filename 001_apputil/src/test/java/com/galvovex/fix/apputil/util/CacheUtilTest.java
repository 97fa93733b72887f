/*
 * Tests CacheUtil against a live memcached server, set up once for the class with memcache on, SSO
 * off and cacheCheck set to 300. The tests change static settings such as AppInfo.cacheLevel and
 * MemcachedUtil.useMemcache, so each one sets or restores what it needs. Every key gets a random
 * suffix, so entries left on the server by earlier runs cannot collide. Server contents are
 * checked directly through the client, by unwrapping the Cache holder that CacheUtil stores under
 * its prefixed key.
 */
package com.galvovex.fix.apputil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import com.alisoft.xplatform.asf.cache.IMemcachedCache;
import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.TestWebRoot;
import com.galvovex.fix.apputil.util.mapCache.Cache;
import com.galvovex.fix.apputil.util.mapCache.CacheManager;
import com.galvovex.fix.apputil.util.sso.MemcachedUtil;

/**
 * CacheUtil on the memcached server at 127.0.0.1:11211 (memcached.xml of the main code).
 */
public class CacheUtilTest {

    /**
     * Direct client to the same server, used to inspect or overwrite entries behind CacheUtil's
     * back.
     */
    private static IMemcachedCache server;

    @BeforeClass
    public static void startApp() throws Exception {
        TestWebRoot.start();
        AppInfo.putCacheSetting("useMecache", "true");
        AppInfo.putCacheSetting("useSSO", "false");
        // The local check interval is 300; the 400 ms sleeps below are chosen to outlast it.
        AppInfo.putCacheSetting("cacheCheck", "300");
        MemcachedUtil.init();
        server = MemcachedUtil.getMemCachedClient();
    }

    private static String key(String name) {
        // Gives each call a unique key such as "remote_<uuid>".
        return name + "_" + UUID.randomUUID();
    }

    private static Object onServer(String key) {
        // The server holds values wrapped in Cache objects under the "fix"-prefixed key; this
        // returns null when the entry is absent.
        Cache cache = (Cache) server.get(CacheUtil.getCacheKey(key));
        return cache == null ? null : cache.getValue();
    }

    @Test
    public void remoteLevelPutsOnTheServer() {
        AppInfo.cacheLevel = Const.CacheLevel.remote;
        String key = key("remote");
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("a", 1);

        CacheUtil.putCacheData(key, value);
        assertEquals("fix" + key, CacheUtil.getCacheKey(key));
        assertEquals(value, onServer(key));
        // At the remote level nothing is kept in the local CacheManager.
        assertNull(CacheManager.getCacheInfo(CacheUtil.getCacheKey(key)));
        assertEquals(value, CacheUtil.getCacheData(key));
        assertEquals(value, CacheUtil.getRemoteCacheData(key));

        CacheUtil.removeCacheData(key);
        assertNull(onServer(key));
        assertNull(CacheUtil.getCacheData(key));

        // This pair bypasses the Cache holder and the level setting; the key is removed at the end
        // because the random keys are not cleaned up otherwise.
        CacheUtil.putRemoteCacheData(key, "direct");
        assertEquals("direct", CacheUtil.getMemcachedData(key));
        CacheUtil.removeCacheData(key);
    }

    @Test
    public void localAndRemoteTrustsTheLocalCopyUntilItsTimeOut() throws Exception {
        AppInfo.cacheLevel = Const.CacheLevel.localAndRemote;
        String key = key("both");
        // The 3000 ms timeout is how long the local copy is trusted without asking the server.
        CacheUtil.putCacheData(key, "v1", 3000L);
        assertEquals("v1", onServer(key));
        assertEquals("v1", CacheManager.getCacheInfo(CacheUtil.getCacheKey(key)).getValue());

        // another node writes a newer value and stamp to the server
        String cacheKey = CacheUtil.getCacheKey(key);
        Cache newer = new Cache();
        newer.setValue("v2");
        Cache stamp = new Cache();
        // A stamp one second in the future marks the server copy as newer than the local one.
        stamp.setValue(System.currentTimeMillis() + 1000);
        server.put(cacheKey, newer);
        // The stamp lives under a second key derived by getUniquePrx, next to the value.
        server.put(CacheUtil.getUniquePrx(cacheKey), stamp);

        // Within the 3000 ms the local copy still answers, even though the server holds v2.
        assertEquals("v1", CacheUtil.getCacheData(key));
        // 3300 ms passes the 3000 ms timeout, so the next read consults the server, sees the newer
        // stamp, and replaces the local copy.
        Thread.sleep(3300);
        assertEquals("v2", CacheUtil.getCacheData(key));
        assertEquals("v2", CacheManager.getCacheInfo(cacheKey).getValue());

        // a server that lost the entry gets the local copy back once the local check (cacheCheck) is due
        Thread.sleep(400);
        server.remove(cacheKey);
        server.remove(CacheUtil.getUniquePrx(cacheKey));
        // The read still returns the local v2 and writes it back to the server, as the following
        // check shows.
        assertEquals("v2", CacheUtil.getCacheData(key));
        assertEquals("v2", onServer(key));

        // a remove also reaches another node that holds the entry locally, once its check is due
        Cache local = CacheManager.getCacheInfo(cacheKey);
        Cache localStamp = CacheManager.getCacheInfo(CacheUtil.getUniquePrx(cacheKey));
        CacheUtil.removeCacheData(key);
        assertNull(onServer(key));
        assertNull(CacheUtil.getCacheData(key));
        CacheManager.putCache(cacheKey, local);
        CacheManager.putCache(CacheUtil.getUniquePrx(cacheKey), localStamp);
        Thread.sleep(400);
        // Once the check is due, the node's restored local copy is not returned, so the removal
        // has reached it.
        assertNull(CacheUtil.getCacheData(key));
    }

    @Test
    public void clearCacheWithMemcacheOffClearsTheJvmAndLeavesTheServer() {
        String key = key("jvm");
        String onTheServer = key("server");
        server.put(onTheServer, "kept");
        // useMecache and useSSO off: the JVM is the cache
        MemcachedUtil.useMemcache = false;
        try {
            CacheUtil.putCacheData(key, "v");
            assertEquals("v", CacheUtil.getCacheData(key));
            CacheUtil.clearCache();
            assertNull(CacheUtil.getCacheData(key));
        } finally {
            // Restored in finally so the other tests still use the server, even if an assertion
            // fails.
            MemcachedUtil.useMemcache = true;
        }
        // clearCache left the server entry written before it alone; the entry is then removed to
        // leave the server as it was.
        assertEquals("kept", server.get(onTheServer));
        server.remove(onTheServer);
    }
}
