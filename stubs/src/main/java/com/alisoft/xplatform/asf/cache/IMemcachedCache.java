/*
 * Stand-in for the memcached client API of alisoft-xplatform-asf-cache, which no registry serves:
 * only the members this project calls, handing on to com.whalin:Memcached-Java-Client.
 */
package com.alisoft.xplatform.asf.cache;

import java.util.Date;

import com.alisoft.xplatform.asf.cache.memcached.MemcacheStats;

/**
 * One named memcached client. Values are stored Java-serialised; an expiry Date of 30 days or
 * less after the epoch is a relative time-out, as memcached reads it.
 */
public interface IMemcachedCache {

    Object put(String key, Object value);

    Object put(String key, Object value, Date expiry);

    Object get(String key);

    Object remove(String key);

    boolean replace(String key, Object value, Date expiry);

    boolean clear();

    /** One entry per server that answered; null when none did. */
    MemcacheStats[] stats();
}
