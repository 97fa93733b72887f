/*
 * Emptiness checks that accept null: a null collection counts as empty, and a null array counts as
 * not non-empty.
 */
package com.galvovex.fix.apputil.util;

import java.util.Collection;

/**
 * 集合工具类
 */
public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }
}
