/*
 * Serializable cache entry that pairs a value with an expiry stamp; nothing here compares that
 * stamp with the clock, so readers must check it themselves.
 */
package com.galvovex.fix.apputil.util.mapCache;

import java.io.Serializable;

/**
 * 缓存项: 值与过期时间(毫秒时间戳)
 */
public class Cache implements Serializable {

    private static final long serialVersionUID = 1L;

    private Object value;

    private long timeOut;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }
}
