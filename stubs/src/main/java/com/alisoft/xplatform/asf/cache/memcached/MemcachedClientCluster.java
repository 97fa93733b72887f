/*
 * Stand-in for the memcached client API of alisoft-xplatform-asf-cache, which no registry serves:
 * only the members this project calls, handing on to com.whalin:Memcached-Java-Client.
 */
package com.alisoft.xplatform.asf.cache.memcached;

import java.util.ArrayList;
import java.util.List;

import com.alisoft.xplatform.asf.cache.IMemcachedCache;

/**
 * The clients named together in a cluster element of the configuration.
 */
public class MemcachedClientCluster {

    private final List<IMemcachedCache> caches = new ArrayList<IMemcachedCache>();

    public List<IMemcachedCache> getCaches() {
        return caches;
    }
}
