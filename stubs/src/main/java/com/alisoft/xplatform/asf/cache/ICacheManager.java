/*
 * Stand-in for the memcached client API of alisoft-xplatform-asf-cache, which no registry serves:
 * only the members this project calls, handing on to com.whalin:Memcached-Java-Client.
 */
package com.alisoft.xplatform.asf.cache;

/**
 * Manages the named caches defined in a configuration file.
 */
public interface ICacheManager<T> {

    void setConfigFile(String configFile);

    void start();

    void stop();

    T getCache(String name);
}
