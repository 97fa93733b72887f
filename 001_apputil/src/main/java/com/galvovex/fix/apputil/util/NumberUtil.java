/*
 * Parses trimmed text to int or long, returning 0 instead of throwing.
 */
package com.galvovex.fix.apputil.util;

/**
 * 数字转换工具类, 空值或非数字返回0
 */
public class NumberUtil {

    public static int convertToInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static long convertToLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
