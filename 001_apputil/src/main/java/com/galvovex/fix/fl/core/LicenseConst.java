package com.galvovex.fix.fl.core;

/**
 * 许可相关常量
 */
public class LicenseConst {

    /** 产品序列号, 由FIX.xml的ProductKey设置, 只作保存 */
    public static String PRODUCTKEY;

    /** 操作系统类型 */
    public enum OSType {
        /**
         * Set through LicenseUtil.setOSName. Nothing here derives it from the running system.
         */
        Windows, Linux, Unix, Mac
    }
}
