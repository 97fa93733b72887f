/*
 * Starts the test web application with both memcache and SSO switched on, but points MemcachedUtil
 * at a server that does not answer. It then checks how that is reported and how CacheUtil keeps
 * working. The class loader is swapped before MemcachedUtil.init so that init finds the redirected
 * file, and all tests share that one init.
 */
package com.galvovex.fix.apputil.util.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.TestWebRoot;
import com.galvovex.fix.apputil.util.CacheUtil;

/**
 * A memcached.xml whose server does not answer (memcached-down.xml, port 1 of this machine).
 */
public class MemcachedUtilTest {

    @BeforeClass
    public static void startApp() throws Exception {
        TestWebRoot.start();
        AppInfo.putCacheSetting("useMecache", "true");
        AppInfo.putCacheSetting("useSSO", "true");
        // memcached.xml is read from the class path: this loader gives the test's own file under that name
        ClassLoader parent = Thread.currentThread().getContextClassLoader();
        // Only the name memcached.xml is redirected; every other resource lookup goes to the
        // parent loader unchanged.
        Thread.currentThread().setContextClassLoader(new ClassLoader(parent) {
            @Override
            public URL getResource(String name) {
                return super.getResource("memcached.xml".equals(name) ? "memcached-down.xml" : name);
            }
        });
        MemcachedUtil.init();
    }

    @Test
    public void reportsAServerThatDoesNotAnswer() throws Exception {
        // Even with useMecache set true, a server that does not answer leaves memcache disabled
        // and flagged as crashed, and SSO disabled as well.
        assertFalse(MemcachedUtil.getMemcacheEnable());
        assertTrue(MemcachedUtil.getMemcacheCrashed());
        assertFalse(MemcachedUtil.getSSOEnable());
        try {
            MemcachedUtil.checkMemcached();
            fail("unreachable server passed the check");
        } catch (Exception e) {
            // The check names the failing client, cacheClient, in its message.
            assertEquals("集群内节点cacheClient无法连接！", e.getMessage());
        }
        try {
            MemcachedUtil.checkSSO();
            fail("unreachable server passed the check");
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("ssoClient"));
        }
    }

    @Test
    public void cacheFallsBackToTheJvmWhileTheServerIsDown() {
        // With the server down, put, get, the remote get, remove and clear all work on the JVM's
        // own cache, so the same value is read back.
        CacheUtil.putCacheData("k", "v");
        assertEquals("v", CacheUtil.getCacheData("k"));
        assertEquals("v", CacheUtil.getRemoteCacheData("k"));
        CacheUtil.removeCacheData("k");
        assertNull(CacheUtil.getCacheData("k"));

        CacheUtil.putCacheData("k", "v");
        CacheUtil.clearCache();
        assertNull(CacheUtil.getCacheData("k"));

        // Turning the cache off makes put have no effect, so get gives null; the finally block
        // turns it back on so later tests run with the cache enabled.
        AppInfo.setEnableCache(false);
        try {
            CacheUtil.putCacheData("k", "v");
            assertNull(CacheUtil.getCacheData("k"));
        } finally {
            AppInfo.setEnableCache(true);
        }
    }
}
