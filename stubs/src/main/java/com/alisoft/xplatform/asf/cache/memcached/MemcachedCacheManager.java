/*
 * Stand-in for the memcached client API of alisoft-xplatform-asf-cache, which no registry serves:
 * only the members this project calls, handing on to com.whalin:Memcached-Java-Client.
 */
package com.alisoft.xplatform.asf.cache.memcached;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.alisoft.xplatform.asf.cache.ICacheManager;
import com.alisoft.xplatform.asf.cache.IMemcachedCache;
import com.whalin.MemCached.SockIOPool;

/**
 * Reads the configuration file from the class path and opens its pools and clients:
 * <pre>
 * &lt;memcached&gt;
 *   &lt;client name="cacheClient" socketpool="pool0"/&gt;
 *   &lt;socketpool name="pool0" initConn="5" minConn="5" maxConn="50" socketTO="3000"
 *       failover="true" aliveCheck="true"&gt;&lt;servers&gt;127.0.0.1:11211&lt;/servers&gt;&lt;/socketpool&gt;
 *   &lt;cluster name="c0"&gt;&lt;memCachedClients&gt;cacheClient,other&lt;/memCachedClients&gt;&lt;/cluster&gt;
 * &lt;/memcached&gt;
 * </pre>
 */
public class MemcachedCacheManager implements ICacheManager<IMemcachedCache> {

    private String configFile = "memcached.xml";

    private final Map<String, IMemcachedCache> caches = new HashMap<String, IMemcachedCache>();

    private final Map<IMemcachedCache, MemcachedClientCluster> cache2cluster = new HashMap<IMemcachedCache, MemcachedClientCluster>();

    private final List<SockIOPool> pools = new ArrayList<SockIOPool>();

    public void setConfigFile(String configFile) {
        this.configFile = configFile;
    }

    public void start() {
        Element root = readConfig().getDocumentElement();
        NodeList poolEls = root.getElementsByTagName("socketpool");
        for (int i = 0; i < poolEls.getLength(); i++) {
            Element el = (Element) poolEls.item(i);
            SockIOPool pool = SockIOPool.getInstance(el.getAttribute("name"));
            pool.setServers(text(el, "servers").split("\\s*,\\s*"));
            pool.setInitConn(number(el, "initConn", 1));
            pool.setMinConn(number(el, "minConn", 1));
            pool.setMaxConn(number(el, "maxConn", 10));
            pool.setSocketTO(number(el, "socketTO", 3000));
            pool.setSocketConnectTO(number(el, "socketTO", 3000));
            pool.setFailover(!"false".equals(el.getAttribute("failover")));
            pool.setAliveCheck("true".equals(el.getAttribute("aliveCheck")));
            pool.initialize();
            pools.add(pool);
        }
        NodeList clientEls = root.getElementsByTagName("client");
        for (int i = 0; i < clientEls.getLength(); i++) {
            Element el = (Element) clientEls.item(i);
            String name = el.getAttribute("name");
            caches.put(name, new MemcachedCache(name, el.getAttribute("socketpool")));
        }
        NodeList clusterEls = root.getElementsByTagName("cluster");
        for (int i = 0; i < clusterEls.getLength(); i++) {
            MemcachedClientCluster cluster = new MemcachedClientCluster();
            for (String name : text((Element) clusterEls.item(i), "memCachedClients").split("\\s*,\\s*")) {
                IMemcachedCache cache = caches.get(name);
                if (cache != null) {
                    cluster.getCaches().add(cache);
                    cache2cluster.put(cache, cluster);
                }
            }
        }
    }

    public void stop() {
        for (SockIOPool pool : pools) {
            pool.shutDown();
        }
        pools.clear();
        caches.clear();
        cache2cluster.clear();
    }

    public IMemcachedCache getCache(String name) {
        return caches.get(name);
    }

    public Map<IMemcachedCache, MemcachedClientCluster> getCache2cluster() {
        return cache2cluster;
    }

    private Document readConfig() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = MemcachedCacheManager.class.getClassLoader();
        }
        InputStream in = loader.getResourceAsStream(configFile);
        if (in == null) {
            throw new IllegalStateException(configFile + " not found on the class path");
        }
        try {
            try {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + configFile, e);
        }
    }

    private static String text(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }

    private static int number(Element el, String attribute, int defaultValue) {
        String value = el.getAttribute(attribute);
        return value.length() == 0 ? defaultValue : Integer.parseInt(value);
    }
}
