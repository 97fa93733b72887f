/*
 * Gives the application one static entry point to internationalized message text, handing lookup,
 * language state, loading and saving to FixResourceCore. Every getter narrows to
 * getResourceByArray with a fixed domain name such as errorResource or webResource, and passes a
 * null argument array when no placeholders are given. As an ISystemInit, systemInit points the
 * core at the resource directory under WEB-INF/classes. The two load methods do nothing unless
 * AppInfo.isNeedGlobal() is true.
 */
package com.galvovex.fix.apputil.util;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.OnlineUser;
import com.galvovex.fix.apputil.interfaces.ISystemInit;
import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.apputil.log.OperationLog;
import com.galvovex.fix.fl.core.FixResourceCore;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class FixResourceUtil implements ISystemInit {
    private static OperationLog log = LogFactory
            .getOperationLog(FixResourceUtil.class);

    public final static String DOT_PROPERTIES = ".properties";

    public final static String GLOBAL = "_global";

    public final static String LOCALLANGUAGE = "localLanguage";

    /**
     * Pattern for a brace-delimited token with no brace inside: it matches the whole of {0} or
     * {name}, while in {a{b}} only the inner {b} matches.
     */
    private static String __REGEX_SIGNS = "\\{[^}{]+\\}";

    // 错误信息
    private static final String ERROR_RESOURCE = "errorResource";

    // 日志信息
    private static final String LOG_RESOURCE = "logResource";

    // WEB信息
    private static final String WEB_RESOURCE = "webResource";

    // 异常信息
    private static final String EXP_RESOURCE = "expResource";

    // 元数据对象资源域
    public final static String BIZOBJECT_DOMAIN = "bizObject_";

    // 表单子表资源域
    public final static String UNIFORM_DOMAIN = "uniform_";

    // 表单资源域
    public final static String FORM_DOMAIN = "form_";

    // 菜单资源域
    public final static String MENU_DOMAIN = "MENU_";

    /**
     * 把元数据对象id转成对应的资源域
     * 
     * @param bizId
     *            元数据对象id
     * @return 对应的资源域
     */
    public static String getBizObjResourceDomain(String bizId) {
        // Builds a domain by prefixing the id, so bizId order gives bizObject_order.
        return BIZOBJECT_DOMAIN + bizId;
    }

    /**
     * 设置当前语言
     * 
     * @param local
     *            语言
     */
    public static void setNowLanguage(String local) {
        FixResourceCore.setNowLanguage(local);
    }

    /**
     * 获取当前语言
     * 
     * @return 当前语言
     */
    public static String getNowLanguage() {
        return FixResourceCore.getNowLanguage();
    }

    public static String getExpResource(String key) {
        return getResourceByArray(EXP_RESOURCE, key, null);
    }

    /**
     * A call with only a key binds to this fixed-arity overload rather than the varargs one, so
     * args reaches the core as null instead of an empty array.
     */
    public static String getErrorResource(String key) {
        return getResourceByArray(ERROR_RESOURCE, key, null);
    }

    public static String getErrorResourceByArray(String key, Object[] args) {
        return getResourceByArray(ERROR_RESOURCE, key, args);
    }

    public static String getErrorResource(String key, Object... args) {
        return getResourceByArray(ERROR_RESOURCE, key, args);
    }

    public static String getLogResource(String key) {
        return getResourceByArray(LOG_RESOURCE, key, null);
    }

    public static String getLogResourceByArray(String key, Object[] args) {
        return getResourceByArray(LOG_RESOURCE, key, args);
    }

    public static String getLogResource(String key, Object... args) {
        return getResourceByArray(LOG_RESOURCE, key, args);
    }

    public static String getWebResource(String key) {
        return getResourceByArray(WEB_RESOURCE, key, null);
    }

    public static String getWebResourceByArray(String key, Object[] args) {
        return getResourceByArray(WEB_RESOURCE, key, args);
    }

    /**
     * Unlike the error and log variants, this overload takes a plain array, not varargs, so
     * callers must build the Object[] themselves.
     */
    public static String getWebResource(String key, Object[] args) {
        return getResourceByArray(WEB_RESOURCE, key, args);
    }

    public static String getResource(String domain, String key) {
        return getResourceByArray(domain, key, null);
    }

    public static String getResource(String domain, String key, Object... args) {
        return getResourceByArray(domain, key, args);
    }

    /**
     * 根据资源key找到相近的资源值
     * 
     * @param domain
     *            资源所属domain
     * @param key
     *            资源key
     * @param args
     *            args信息
     * @return 对应的资源信息
     */
    public static String getResourceByArray(String domain, String key,
            Object[] args) {
        // All the domain getters above end here; any substitution of args into the text is left to
        // FixResourceCore.
        return FixResourceCore.getResourceByArray(domain, key, args);
    }

    /**
     * 加载制定域所有语言类型配置<br>
     * 
     * @param path
     *            资源文件路径
     * @param domain
     *            资源所属domain
     */
    public static void loadAllLanguage(String path, String domain)
            throws IOException {
        if (AppInfo.isNeedGlobal()) {// 只有需要加载global文件时才加载此配置文件
            FixResourceCore.loadAllLanguage(path, domain);
        }
    }

    public static void loadAllLanguageResource(String path, String domain)
            throws IOException {
        if (AppInfo.isNeedGlobal()) {// 只有需要加载global文件时才加载此配置文件
            FixResourceCore.loadAllLanguageResource(path, domain);
        }
    }

    public static Properties load(String path) throws IOException {
        return FixResourceCore.load(path);
    }

    public static void write(Properties props, String path) throws IOException {
        // The current date-time string from DateUtil.curDateTimeStr23 is passed along with the
        // properties and the target path.
        FixResourceCore.write(props, path, DateUtil.curDateTimeStr23());
    }


    /**
     * 根据当前用户的local信息获取language信息
     * 
     * @param request
     *            request
     * @return language信息
     */
    public static String processLocalFromInfo(HttpServletRequest request) {
        // Reads the local item of the session's current user, normalised through
        // StringUtil.getString, and lets FixResourceCore turn it into a language. getItem is
        // called directly on the returned user, so the session must have a current user.
        OnlineUser user = AppInfo.CurrentUser(request.getSession());
        String local = StringUtil.getString(user.getItem("local"));
        return FixResourceCore.processLocalFromInfo(local);
    }

    /**
     * 以WEB-INF/classes下的resource目录初始化国际化资源
     */
    public void systemInit() throws Exception {
        // The directory is built from the WEB-INF/classes path, the separator from
        // AppInfo.getPathChar, then resource.
        FixResourceCore.systemInit(AppInfo.getWebInfClasses()
                + AppInfo.getPathChar() + "resource");
    }

    public void systemInitSpecial(String args) throws Exception {
        // The argument reaches the core unchanged.
        FixResourceCore.systemInitSpecial(args);
    }

    public void systemDestroy() throws Exception {
    }

}
