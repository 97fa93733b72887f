/*
 * Stand-in for the memcached client API of alisoft-xplatform-asf-cache, which no registry serves:
 * only the members this project calls, handing on to com.whalin:Memcached-Java-Client.
 */
package com.alisoft.xplatform.asf.cache.memcached;

import java.util.Map;

/**
 * The statistics one memcached server reported.
 */
public class MemcacheStats {

    private final String server;

    private final Map<String, String> statistics;

    public MemcacheStats(String server, Map<String, String> statistics) {
        this.server = server;
        this.statistics = statistics;
    }

    public String getServer() {
        return server;
    }

    public Map<String, String> getStatistics() {
        return statistics;
    }
}
