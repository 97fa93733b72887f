/*
 * Stand-in for the memcached client API of alisoft-xplatform-asf-cache, which no registry serves:
 * only the members this project calls, handing on to com.whalin:Memcached-Java-Client.
 */
package com.alisoft.xplatform.asf.cache.memcached;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.alisoft.xplatform.asf.cache.IMemcachedCache;
import com.whalin.MemCached.MemCachedClient;

/**
 * A named client on one socket pool.
 */
public class MemcachedCache implements IMemcachedCache {

    private final MemcachedCacheHelper helper;

    private final MemCachedClient client;

    public MemcachedCache(String name, String poolName) {
        this.helper = new MemcachedCacheHelper(name);
        this.client = new MemCachedClient(poolName);
    }

    public MemcachedCacheHelper getHelper() {
        return helper;
    }

    public Object put(String key, Object value) {
        if (!client.set(key, value)) {
            throw new RuntimeException("memcached put failed: " + key);
        }
        return value;
    }

    public Object put(String key, Object value, Date expiry) {
        if (!client.set(key, value, expiry)) {
            throw new RuntimeException("memcached put failed: " + key);
        }
        return value;
    }

    public Object get(String key) {
        return client.get(key);
    }

    public Object remove(String key) {
        Object old = client.get(key);
        client.delete(key);
        return old;
    }

    public boolean replace(String key, Object value, Date expiry) {
        return client.replace(key, value, expiry);
    }

    public boolean clear() {
        return client.flushAll();
    }

    public MemcacheStats[] stats() {
        Map<String, Map<String, String>> all = client.stats();
        if (all == null || all.isEmpty()) {
            return null;
        }
        List<MemcacheStats> stats = new ArrayList<MemcacheStats>();
        for (Map.Entry<String, Map<String, String>> server : all.entrySet()) {
            stats.add(new MemcacheStats(server.getKey(), server.getValue()));
        }
        return stats.toArray(new MemcacheStats[stats.size()]);
    }
}
