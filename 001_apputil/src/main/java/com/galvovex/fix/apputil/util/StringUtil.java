/*
 * Null-tolerant string helpers for emptiness tests, object-to-text conversion and splitting; the
 * one-argument split hands off to the two-argument one with a comma.
 */
package com.galvovex.fix.apputil.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 是否为null或空串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 对象转字符串, null返回空串
     */
    public static String getString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * 以","分隔字符串
     */
    public static String[] str2Array(String str) {
        return str2Array(str, ",");
    }

    /**
     * 以指定分隔符分隔字符串, 空的部分略过
     */
    public static String[] str2Array(String str, String separator) {
        // Null yields an empty array rather than null, so callers can loop without a check.
        if (str == null) {
            return new String[0];
        }
        List<String> parts = new ArrayList<String>();
        // StringTokenizer treats each character of separator as its own delimiter and drops empty
        // tokens: "a,,b" gives [a, b], and ",," gives an empty array.
        StringTokenizer tokenizer = new StringTokenizer(str, separator);
        while (tokenizer.hasMoreTokens()) {
            parts.add(tokenizer.nextToken());
        }
        return parts.toArray(new String[parts.size()]);
    }
}
