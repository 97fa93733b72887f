/*
 * Static store for the application root path, the path separator, the OS type, a class name and a
 * table of named system settings, all set by startup code and read from anywhere. A non-null
 * appPath ends with the separator in force when it was set, so callers append relative names
 * directly; changing pathChar later does not rewrite a stored appPath.
 */
package com.galvovex.fix.fl.core;

import java.util.Hashtable;

/**
 * 系统路径、系统配置与许可信息的存放处。
 * 许可部分: 这里没有许可的校验, 未经校验的许可不给任何用户数(0), 所以许可检查一直有效。
 */
public class LicenseUtil {

    private static String appPath;

    private static String pathChar = "/";

    private static LicenseConst.OSType osName;

    private static String infoClassName;

    /**
     * Hashtable rejects null keys and values, so setSystemConfig throws NullPointerException for
     * either.
     */
    private static final Hashtable<String, Object> SYSTEM_CONFIG = new Hashtable<String, Object>();

    public static String getAppPath() {
        return appPath;
    }

    /**
     * 应用根目录; 末尾没有分隔符时补上, 其下的路径直接接在后面
     */
    public static void setAppPath(String path) {
        // The separator is added only when it is missing: /srv/app becomes /srv/app/, /srv/app/
        // stays as it is, and null stays null.
        appPath = path == null || path.endsWith(pathChar) ? path : path + pathChar;
    }

    /**
     * 应用路径下的WEB-INF目录, 末尾不带分隔符
     */
    public static String getWebInf() {
        // For appPath /srv/app/ this gives /srv/app/WEB-INF.
        return appPath + "WEB-INF";
    }

    public static String getPathChar() {
        return pathChar;
    }

    public static void setPathChar(String path) {
        pathChar = path;
    }

    public static LicenseConst.OSType getOSName() {
        return osName;
    }

    public static void setOSName(LicenseConst.OSType os) {
        osName = os;
    }

    public static String getInfoClassName() {
        return infoClassName;
    }

    public static void setInfoClassName(String name) {
        infoClassName = name;
    }

    public static void setSystemConfig(String key, Object value) throws Exception {
        SYSTEM_CONFIG.put(key, value);
    }

    public static Object getSystemConfig(String key) {
        return SYSTEM_CONFIG.get(key);
    }

    public static Boolean delSystemConfig(String key) {
        // True only when the key was present and removed.
        return SYSTEM_CONFIG.remove(key) != null;
    }

    /**
     * Returns the live table itself, so a caller's change affects every later lookup.
     */
    public static Hashtable<String, Object> SystemConfigInfo() {
        return SYSTEM_CONFIG;
    }

    /**
     * 许可的在线用户数: 没有经过校验的许可, 为0
     */
    public static int getLicenseUserCount() {
        return 0;
    }
}
