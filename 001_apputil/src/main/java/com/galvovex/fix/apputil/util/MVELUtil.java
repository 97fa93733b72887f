/*
 * Declares only an empty main method, so running it does nothing.
 */
package com.galvovex.fix.apputil.util;

/**
 * Function: 基于MVEL的脚本处理类
 */
public class MVELUtil {

    public static void main(String[] args) {
    }

}
