/*
 * Stand-in for the memcached client API of alisoft-xplatform-asf-cache, which no registry serves:
 * only the members this project calls, handing on to com.whalin:Memcached-Java-Client.
 */
package com.alisoft.xplatform.asf.cache.memcached;

import com.alisoft.xplatform.asf.cache.ICacheManager;

/**
 * Creates cache managers by class name.
 */
public class CacheUtil {

    @SuppressWarnings("unchecked")
    public static <T> ICacheManager<T> getCacheManager(Class<T> cacheType, String managerClassName) {
        try {
            return (ICacheManager<T>) Class.forName(managerClassName).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create cache manager " + managerClassName, e);
        }
    }
}
