/*
 * Formats the current time with a new SimpleDateFormat per call, in the JVM's default time zone.
 */
package com.galvovex.fix.apputil.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * 当前时间, 格式为yyyy-MM-dd HH:mm:ss.SSS (23位)
     */
    public static String curDateTimeStr23() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }
}
