/*
 * Process-wide static table from key to Cache entry, held in a ConcurrentHashMap so threads can
 * read and write entries without extra locking.
 */
package com.galvovex.fix.apputil.util.mapCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * JVM内的缓存表; 过期由调用方比较
 */
public class CacheManager {

    private static final Map<String, Cache> CACHE = new ConcurrentHashMap<String, Cache>();

    public static void putCache(String key, Cache cache) {
        // ConcurrentHashMap rejects null values, so a null entry removes the key instead; a null
        // key still throws NullPointerException.
        if (cache == null) {
            CACHE.remove(key);
        } else {
            CACHE.put(key, cache);
        }
    }

    public static Cache getCacheInfo(String key) {
        return CACHE.get(key);
    }

    public static void clearOnly(String key) {
        CACHE.remove(key);
    }

    public static void clearAll() {
        CACHE.clear();
    }
}
