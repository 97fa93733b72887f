/*
 * Holds the application-wide configuration in static fields, filled once at startup by
 * setApplication and then read through static getters anywhere in the JVM. setApplication works
 * out the operating system from the os.name property and picks the path separator. It then records
 * the servlet context and application path, opens FIX.xml under WEB-INF/classes, and passes each
 * property to its matching setter, some of which normalise the value. Several getters hold no
 * state here and delegate to LicenseUtil, JNDIInfo, theme or OnlineUserUtil. Path-building getters
 * such as getWebInfClasses, and getErrorPage, depend on setApplication having run first.
 */
package com.galvovex.fix.apputil;

import com.galvovex.fix.apputil.exception.ExceptionLevel;
import com.galvovex.fix.apputil.to.ldap.LdapTo;
import com.galvovex.fix.apputil.util.NumberUtil;
import com.galvovex.fix.apputil.util.OnlineUserUtil;
import com.galvovex.fix.fl.core.LicenseConst;
import com.galvovex.fix.fl.core.LicenseUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppInfo {
	/**
	 * Set only by setApplication, so getApplication returns null until that has run.
	 */
	private static ServletContext Application; // Servlet上下文
	/**
	 * Built from the context path with every "/" removed: "/fix" becomes "fix", "/a/b" becomes
	 * "ab", and a root context "" stays "".
	 */
	private static String ServerContext;// 不包含"/"的上下文地址
	private static String Company;// 公司名称
	private static boolean Debug = true; // 调试状态
	private static boolean Log = true; // 是否写日志
	/**
	 * Held in milliseconds: 1000 * 60 = 60000, one minute.
	 */
	private static int MonitorTimer = 1000 * 60;// 监控定时器间隔时间
	private static boolean ToMonitor = true;// 是否开启监控定时器服务
	private static int ScriptTimeOut = 300;// 脚本超时时间
	private static int CommandTimeOut = 30;// 命令超时时间
	private static int MinPoolConnNum = 10; // 数据库连接池最小可用连接数量
	private static int MaxPoolConnNum = 1000; // 数据库连接池最大可用连接数量
	private static int PoolManageType = 1;// 数据库连接池管理方式
	private static boolean EnableAdtionDB = false; // 是否启用附件库
	private static int AdtionDBExist = -1; // 附件库是否已存在
	/**
	 * Defaults to 2 * 1024 * 1024 = 2097152. setApplication replaces it with the UploadFileSize
	 * property.
	 */
	private static long UploadFileSize = 2097152;// 上传文件的可用长度
	/**
	 * setUploadFileStorageTypes can only move this default to InDirectory, never back.
	 */
	private static Const.StorageTypes UploadFileStorageTypes = Const.StorageTypes.InDataBase;// 上传文件存放方式，默认为存放在数据表内
	private static Const.StorageFileName StorageFileName = com.galvovex.fix.apputil.Const.StorageFileName.FileNameAndTime;
	private static String UploadFileDirectory;// 上传文件存放目录
	private static String DirectoryType;// 上传文件存放目录结构类型
	private static String WebSite;// 网站地址
	private static String WebServerName;// Web服务器名称
	private static String WebServerVersion;// Web服务器版本
	private static int Port = 80;// 系统设置的端口号
	/**
	 * Empty means no virtual directory. getErrorPage prepends Host only when it is non-empty.
	 */
	private static String Host = "";// 系统设置的虚拟目录
	private static String ErrorPage = "";// 错误页面
	/**
	 * Maps page names, lower-cased, to class names as written in the config. Entries are only ever
	 * added or overwritten, never cleared.
	 */
	private static Hashtable<String, String> _InheritsPageClass = new Hashtable<String, String>();// 存放页与类的对应关系
	/**
	 * Boxed Boolean, so setEnableCache can store null, and getEnableCache then returns null.
	 */
	private static Boolean EnableCache = false;// 是否启用缓存

	// 调度文件配置参数
	private static String SchedulingType = "";
	private static String SchedulingParam1 = "";
	private static String SchedulingParam2 = "";

	/**
	 * The three folder fields below are stored by their setters with exactly one trailing path
	 * separator.
	 */
	private static String FileFolder = "";
	private static String BakFolder = "";
	private static boolean ZipFile = false;
	private static String FileExct = "";
	private static String FileFlag = "";

	private static String ExportFileFolder = "";
	private static String ExportFileExct = "";

	public static String SQL_OPERATION = "";
	public static String INTERFACE_OPERATION = "";

	/**
	 * 错误级别
	 */
	public static ExceptionLevel exceptionLevel;

	/**
	 * 堆栈打印级别
	 */
	public static ExceptionLevel printStackTraceLevel;

	/**
	 * 默认分隔符
	 */
	public static final String ABS_PATHCHAR = "/";

	/**
	 * Free-form string settings. getCacheSetting returns null for a key that was never put.
	 */
	private static final Map<String, String> cacheSetting = new HashMap<String, String>();

	/**
	 * The default of 1000 is replaced in setApplication by the converted AttachmentDBMaxSize
	 * property.
	 */
	private static int attachmentDBMaxSize = 1000;

	/**
	 * 缓存级别
	 */
	public static Const.CacheLevel cacheLevel;

	/**
	 * 是否启用权限过滤
	 */
	private static boolean isEnablePermissionFilter = false;

	/**
	 * 是否启用权限校验
	 */
	private static boolean isEnablePermissionVerify = false;

	/**
	 * 是否记录访问日志
	 */
	private static boolean doAccessLog = false;

	/**
	 * 访问日志队列数量
	 */
	private static int accessLogQueueNumber = 5;

	/**
	 * 在线用户类
	 */
	private static Class<OnlineUser> userClass;

	/**
	 * Stays false until setApplication reads NeedGlobal from the config.
	 */
	private static boolean NeedGlobal;

	private static String logFolder;

	private static Date startTime;

	private static boolean EnableLDAPVerify = false;

	private static LdapTo ldapInfo;

	private static String userIdentity;

	/**
	 * Generic settings bag. setApplication stores the PreViewFileType property here under the same
	 * key.
	 */
	private static Map<String, Object> APPSETTING = new HashMap<String, Object>();

	/**
	 * Replaces any earlier value for the key. HashMap also accepts null keys and values.
	 */
	public static void setAppSetting(String key, Object value) {
		APPSETTING.put(key, value);
	}

	/**
	 * Returns null both for an absent key and for a key stored with a null value.
	 */
	public static Object getAppSetting(String key) {
		return APPSETTING.get(key);
	}

	public static String getUserIdentity() {
		return userIdentity;
	}

	public static void setUserIdentity(String userIdentity) {
		AppInfo.userIdentity = userIdentity;
	}

	public static LdapTo getLdapInfo() {
		return ldapInfo;
	}

	public static void setLdapInfo(LdapTo ldapInfo) {
		AppInfo.ldapInfo = ldapInfo;
	}

	public static boolean isEnableLDAPVerify() {
		return EnableLDAPVerify;
	}

	public static void setEnableLDAPVerify(boolean enableLDAPVerify) {
		EnableLDAPVerify = enableLDAPVerify;
	}

	public static Date getStartTime() {
		return startTime;
	}

	public static void setStartTime(Date startTime) {
		AppInfo.startTime = startTime;
	}

	public static String getLogFolder() {
		return logFolder;
	}

	public static void setLogFolder(String logFolder) {
		AppInfo.logFolder = logFolder;
	}

	public static boolean isDoAccessLog() {
		return doAccessLog;
	}

	public static void setDoAccessLog(boolean doAccessLog) {
		AppInfo.doAccessLog = doAccessLog;
	}

	public static int getAccessLogQueueNumber() {
		return accessLogQueueNumber;
	}

	public static void setAccessLogQueueNumber(int accessLogQueueNumber) {
		AppInfo.accessLogQueueNumber = accessLogQueueNumber;
	}

	public static boolean isNeedGlobal() {
		return NeedGlobal;
	}

	public static void setNeedGlobal(boolean needGlobal) {
		NeedGlobal = needGlobal;
	}

	public static boolean isEnablePermissionVerify() {
		return isEnablePermissionVerify;
	}

	public static void setEnablePermissionVerify(boolean isEnablePermissionVerify) {
		AppInfo.isEnablePermissionVerify = isEnablePermissionVerify;
	}

	public static Class<OnlineUser> getUserClass() {
		return userClass;
	}

	public static void setUserClass(Class<OnlineUser> userClass) {
		AppInfo.userClass = userClass;
	}

	public static boolean isEnablePermissionFilter() {
		return isEnablePermissionFilter;
	}

	public static void setEnablePermissionFilter(boolean isEnablePermissionFilter) {
		AppInfo.isEnablePermissionFilter = isEnablePermissionFilter;
	}

	public static int getAttachmentDBMaxSize() {
		return attachmentDBMaxSize;
	}

	public static void setAttachmentDBMaxSize(int attachmentDBMaxSize) {
		AppInfo.attachmentDBMaxSize = attachmentDBMaxSize;
	}

	public static String getCacheSetting(String key) {
		return cacheSetting.get(key);
	}

	public static void putCacheSetting(String key, String value) {
		cacheSetting.put(key, value);
	}

	/**
	 * 获取JNDI数据源信息
	 * 
	 * @param DBSelection
	 */
	public static JNDIInfo getJNDIInfo(String DBSelection) {
		return JNDIInfo.getJNDIInfo(DBSelection);
	}

	/**
	 * 获取JNDI数据源列表
	 */
	public static Hashtable<String, JNDIInfo> getJNDIInfoList() {
		return JNDIInfo.getJNDIInfoLists();
	}

	/**
	 * Loads the themes lazily on first access. Theme(), DefaultTheme() and Themes() each check a
	 * different field, so any of them can trigger InitTheme.
	 */
	public static theme Theme() {
		if (theme.SeletedTheme == null) {
			theme.InitTheme();
		}
		return theme.SeletedTheme;
	}

	public static theme DefaultTheme() {
		if (theme.DefaultTheme == null) {
			theme.InitTheme();
		}
		return theme.DefaultTheme;
	}

	/**
	 * The load is re-attempted on every call for as long as InitTheme leaves ThemeLists empty.
	 */
	public static Hashtable Themes() {
		if (theme.ThemeLists.size() == 0) {
			theme.InitTheme();
		}
		return theme.ThemeLists;
	}

	/**
	 * 设置新主题
	 * 
	 * @param name
	 */
	public static boolean ChangeTheme(String name) {
		return theme.ChangeTheme(name);
	}

	/**
	 * 重新设置版本
	 * 
	 * @param version
	 */
	protected static void setVersion(String version) {
		// A null or empty version leaves Const.VERSION unchanged. Because the value is written
		// into Const, getVersion reads it back from there.
		if (version != null && !version.equals("")) {
			Const.VERSION = version;
		}
	}

	/**
	 * 获得目前在线用户的总数量
	 */
	public static int OnlineUserCount() {
		return OnlineUserUtil.getAllOnlineUsersCount();
	}

	/**
	 * 获得当前在线用户对象
	 * 
	 * @param session
	 */
	public static OnlineUser CurrentUser(HttpSession session) {
		return OnlineUserUtil.getCurrentUserFromMemcached(session);
	}

	public static int getCommandTimeOut() {
		return CommandTimeOut;
	}

	protected static void setCommandTimeOut(int commandTimeOut) {
		CommandTimeOut = commandTimeOut;
	}

	protected static void setProductKey(String productKey) {
		// As with setVersion, null or empty input keeps the existing LicenseConst.PRODUCTKEY.
		if (productKey != null && !productKey.equals("")) {
			LicenseConst.PRODUCTKEY = productKey;
		}
	}

	public static String getCompany() {
		return Company;
	}

	protected static void setCompany(String company) {
		AppInfo.Company = company;
	}

	public static int getAdtionDBExist() {
		return AdtionDBExist;
	}

	public static void setAdtionDBExist(int adtionDBExist) {
		AppInfo.AdtionDBExist = adtionDBExist;
	}

	public static boolean getEnableAdtionDB() {
		return EnableAdtionDB;
	}

	protected static void setEnableAdtionDB(boolean enableAdtionDB) {
		AppInfo.EnableAdtionDB = enableAdtionDB;
	}

	public static boolean isDebug() {
		return Debug;
	}

	protected static void setDebug(boolean debug) {
		Debug = debug;
	}

	public static boolean isLog() {
		return Log;
	}

	protected static void setLog(boolean log) {
		Log = log;
	}

	public static String getWebSite() {
		return WebSite;
	}

	protected static void setWebSite(String webSite) {
		WebSite = webSite;
	}

	public static String getHost() {
		return Host;
	}

	/**
	 * 设置虚拟目录
	 * 
	 * @param host
	 */
	public static void setHost(String host) {
		// The comparison only skips a redundant write; the resulting Host is the same as a plain
		// assignment.
		if (!Host.equals(host)) {
			Host = host;
		}
	}

	public static int getPort() {
		return Port;
	}

	public static void setPort(int port) {
		if (Port != port) {
			Port = port;
		}
	}

	public static int getScriptTimeOut() {
		return ScriptTimeOut;
	}

	protected static void setScriptTimeOut(int scriptTimeOut) {
		ScriptTimeOut = scriptTimeOut;
	}

	/**
	 * The path is stored in LicenseUtil, not in this class, so both accessors go through it.
	 */
	public static String getAppPath() {
		return LicenseUtil.getAppPath();
	}

	protected static void setAppPath(String appPath) {
		LicenseUtil.setAppPath(appPath);
	}

	public static String getWebServerName() {
		// setWebServerName must have stored a value first, because the result is lower-cased on
		// every call.
		return WebServerName.toLowerCase();
	}

	protected static void setWebServerName(String webServerName) {
		WebServerName = webServerName;
	}

	public static String getWebServerVersion() {
		return WebServerVersion;
	}

	protected static void setWebServerVersion(String webServerVersion) {
		WebServerVersion = webServerVersion;
	}

	public static ServletContext getApplication() {
		return Application;
	}

	public static int getMinPoolConnNum() {
		return MinPoolConnNum;
	}

	public static void setMinPoolConnNum(int minPoolConnNum) {
		MinPoolConnNum = minPoolConnNum;
	}

	public static int getMaxPoolConnNum() {
		return MaxPoolConnNum;
	}

	public static void setMaxPoolConnNum(int maxPoolConnNum) {
		MaxPoolConnNum = maxPoolConnNum;
	}

	public static int getPoolManageType() {
		return PoolManageType;
	}

	public static void setPoolManageType(int poolManageType) {
		PoolManageType = poolManageType;
	}

	public static String getServerContext() {
		return ServerContext;
	}

	public static void setServerContext(String serverContext) {
		ServerContext = serverContext;
	}

	public static String getWebInf() {
		return LicenseUtil.getWebInf();
	}

	public static String getWebInfLib() {
		// Joined with the separator chosen in setApplication, so on Windows this is the WEB-INF
		// path + "\\lib", and elsewhere + "/lib".
		return getWebInf() + LicenseUtil.getPathChar() + "lib";
	}

	public static String getWebInfClasses() {
		return getWebInf() + LicenseUtil.getPathChar() + "classes";
	}

	public static String getErrorPage() {
		// Rewrites the ErrorPage field itself, so each fix-up is stored and later calls see the
		// adjusted value. An empty page is first replaced by the theme's message page.
		if (ErrorPage == null || ErrorPage.equals("")) {
			ErrorPage = Theme().Message();
		}
		// Example: "error.jsp" becomes "/error.jsp"; with Host "/app" the next step makes it
		// "/app/error.jsp".
		if (!ErrorPage.startsWith("/")) {
			ErrorPage = "/" + ErrorPage;
		}
		// indexOf tests for the host text anywhere in the path. After the first prefixing the
		// check fails, so the host is never added twice.
		if (!Host.equals("") && ErrorPage.indexOf(Host) == -1) {
			ErrorPage = Host + ErrorPage;
		}
		return ErrorPage;
	}

	public static void setErrorPage(String errorPage) {
		ErrorPage = errorPage;
	}

	public static String getVersion() {
		return Const.VERSION;
	}

	public static int getMonitorTimer() {
		return MonitorTimer;
	}

	private static void setMonitorTimer(int monitorTimer) {
		MonitorTimer = monitorTimer;
	}

	public static boolean isToMonitor() {
		return ToMonitor;
	}

	private static void setToMonitor(boolean toMonitor) {
		ToMonitor = toMonitor;
	}

	public static String getInfoClassName() {
		return LicenseUtil.getInfoClassName();
	}

	/**
	 * 设置系统信息类名称
	 * 
	 * @param infoClassName
	 */
	public static void setInfoClassName(String infoClassName) {
		LicenseUtil.setInfoClassName(infoClassName);
	}

	public static String getBakFolder() {
		return BakFolder;
	}

	private static void setBakFolder(String bakFolder) {
		BakFolder = bakFolder;
		// Removes at most one trailing separator, then adds one. With "/", "/bak" and "/bak/" both
		// give "/bak/", while "/bak//" gives "/bak//". The input must be non-null.
		if (BakFolder.endsWith(LicenseUtil.getPathChar()))
			BakFolder = BakFolder.substring(0, BakFolder.length() - 1);
		BakFolder += LicenseUtil.getPathChar();
	}

	public static String getExportFileExct() {
		return ExportFileExct;
	}

	private static void setExportFileExct(String exportfileExct) {
		ExportFileExct = exportfileExct;
	}

	public static String getExportFileFolder() {
		return ExportFileFolder;
	}

	private static void setExportFileFolder(String exportfileFolder) {
		ExportFileFolder = exportfileFolder;
		// Same normalisation as setBakFolder, using the separator current at call time.
		if (ExportFileFolder.endsWith(LicenseUtil.getPathChar()))
			ExportFileFolder = ExportFileFolder.substring(0, ExportFileFolder.length() - 1);
		ExportFileFolder += LicenseUtil.getPathChar();
	}

	public static String getFileExct() {
		return FileExct;
	}

	private static void setFileExct(String fileExct) {
		FileExct = fileExct;
	}

	public static String getFileFlag() {
		return FileFlag;
	}

	private static void setFileFlag(String fileFlag) {
		FileFlag = fileFlag;
	}

	public static String getFileFolder() {
		return FileFolder;
	}

	private static void setFileFolder(String fileFolder) {
		FileFolder = fileFolder;
		// Same trailing-separator handling as setBakFolder and setExportFileFolder.
		if (FileFolder.endsWith(LicenseUtil.getPathChar()))
			FileFolder = FileFolder.substring(0, FileFolder.length() - 1);
		FileFolder += LicenseUtil.getPathChar();
	}

	public static String getSchedulingParam1() {
		return SchedulingParam1;
	}

	private static void setSchedulingParam1(String schedulingParam1) {
		SchedulingParam1 = schedulingParam1;
	}

	public static String getSchedulingParam2() {
		return SchedulingParam2;
	}

	private static void setSchedulingParam2(String schedulingParam2) {
		SchedulingParam2 = schedulingParam2;
	}

	public static String getSchedulingType() {
		return SchedulingType;
	}

	private static void setSchedulingType(String schedulingType) {
		SchedulingType = schedulingType;
	}

	public static boolean isZipFile() {
		return ZipFile;
	}

	private static void setZipFile(boolean zipFile) {
		ZipFile = zipFile;
	}

	public static long getUploadFileSize() {
		return UploadFileSize;
	}

	public static Const.StorageTypes getUploadFileStorageTypes() {
		return UploadFileStorageTypes;
	}

	public static com.galvovex.fix.apputil.Const.StorageFileName getStorageFileName() {
		return StorageFileName;
	}

	public static String getUploadFileDirectory() {
		return UploadFileDirectory;
	}

	public static String getDirectoryType() {
		return DirectoryType;
	}

	private static void setUploadFileSize(long uploadFileSize) {
		UploadFileSize = uploadFileSize;
	}

	/**
	 * A null value keeps the current setting.
	 */
	private static void setUploadFileStorageTypes(String uploadFileStorageTypes) {
		if (uploadFileStorageTypes == null)
			return;
		// The comparison ignores case, so "indirectory" selects InDirectory. Any other text,
		// including "InDataBase", leaves the current value as it is.
		if (Const.StorageTypes.InDirectory.name().toLowerCase().equals(uploadFileStorageTypes.toLowerCase())) {
			UploadFileStorageTypes = Const.StorageTypes.InDirectory;
		}
	}

	/**
	 * A null value keeps the current choice.
	 */
	private static void setStorageFileName(String storageFileName) {
		if (storageFileName == null)
			return;
		// Matches one of three names ignoring case, for example "guid" selects GUID. An
		// unrecognised name leaves the previous value in place.
		if (Const.StorageFileName.FileNameAndTime.name().toLowerCase().equals(storageFileName.toLowerCase())) {
			StorageFileName = com.galvovex.fix.apputil.Const.StorageFileName.FileNameAndTime;
		} else if (Const.StorageFileName.FileNameAndGUID.name().toLowerCase().equals(storageFileName.toLowerCase())) {
			StorageFileName = com.galvovex.fix.apputil.Const.StorageFileName.FileNameAndGUID;
		} else if (Const.StorageFileName.GUID.name().toLowerCase().equals(storageFileName.toLowerCase())) {
			StorageFileName = com.galvovex.fix.apputil.Const.StorageFileName.GUID;
		}
	}

	protected static void setUploadFileDirectory(String uploadFileDirectory) {
		UploadFileDirectory = uploadFileDirectory;
	}

	private static void setDirectoryType(String directoryType) {
		DirectoryType = directoryType;
	}


	public static LicenseConst.OSType getOSNAME() {
		return LicenseUtil.getOSName();
	}

	private static void setOSNAME(LicenseConst.OSType osname) {
		LicenseUtil.setOSName(osname);
	}

	public static String getPathChar() {
		return LicenseUtil.getPathChar();
	}

	private static void setPathChar(String pathChar) {
		LicenseUtil.setPathChar(pathChar);
	}

	/**
	 * Reads the children of the Inherits node. A config without that node leaves the table
	 * untouched.
	 */
	private static void setInheritsPageClass(WebConfig WC) {
		NodeList nodes;
		Node node;
		Element element;
		String PageName, ClassName;
		nodes = WC.GetSubNodes("Inherits");
		if (nodes == null) {
			return;
		}
		for (int i = 0; i < nodes.getLength(); i++) {
			node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// Only element nodes named Item are used, so text and comment nodes between items
				// are skipped.
				element = (Element) nodes.item(i);
				if (element.getNodeName().equals("Item")) {
					PageName = element.getAttribute("PageName");
					ClassName = element.getAttribute("ClassName");
					// DOM getAttribute returns "" for an absent attribute. These checks therefore
					// drop any Item that lacks either attribute. A later Item with the same
					// lower-cased page name overwrites an earlier one.
					if (PageName != null && !PageName.equals("")) {
						if (ClassName != null && !ClassName.equals("")) {
							_InheritsPageClass.put(PageName.toLowerCase(), ClassName);
						}
					}

				}
			}
		}
	}

	/**
	 * Returns the live table rather than a copy, so changes made by callers are seen by every
	 * other reader.
	 */
	public static Hashtable<String, String> getInheritsPageClass() {
		return _InheritsPageClass;
	}

	/**
	 * Uses the servlet's real path as the application path.
	 */
	public static void setApplication(ServletContext application) {
		setApplication(application, false, null);
	}

	/**
	 * 将主要信息设置到AppInfo对象中
	 * 
	 * @param application
	 *            ：ServletContext
	 * @param abs
	 *            ：是否是绝对路径
	 * @param path
	 *            ：绝对路径
	 */
	public static void setApplication(ServletContext application, boolean abs, String path) {
		// The tests run in order on the lower-cased name: "Windows 10" gives Windows, "Mac OS X"
		// gives Mac, and anything unmatched falls back to Unix. If os.name is null or empty, no OS
		// is set here.
		String OsNameStr = System.getProperty("os.name");
		if (OsNameStr != null && !OsNameStr.equals("")) {
			OsNameStr = OsNameStr.toLowerCase();
			if (OsNameStr.indexOf("windows") > -1) {
				setOSNAME(LicenseConst.OSType.Windows);
			} else if (OsNameStr.indexOf("linux") > -1) {
				setOSNAME(LicenseConst.OSType.Linux);
			} else if (OsNameStr.indexOf("unix") > -1) {
				setOSNAME(LicenseConst.OSType.Unix);
			} else if (OsNameStr.indexOf("mac") > -1) {
				setOSNAME(LicenseConst.OSType.Mac);
			} else {
				setOSNAME(LicenseConst.OSType.Unix);
			}
		}
		// This must come before any path is built below, since every path joins its parts with
		// this separator. Only Windows gets "\\".
		if (getOSNAME() == LicenseConst.OSType.Windows) {
			setPathChar("\\");
		} else {
			setPathChar("/");
		}

		AppInfo.Application = application;
		// The real path is always fetched. It is only used as the application path when abs is
		// false; otherwise the caller's path is used.
		String tmpStr = application.getRealPath("/");
		if (!abs) {
			setAppPath(tmpStr);
		} else {
			setAppPath(path);
		}
		String contextPath = application.getContextPath();
		setServerContext(contextPath.replaceAll("/", ""));
		// The config path depends on the application path and separator set above, so these steps
		// cannot be moved after this line.
		WebConfig wc = new WebConfig(getWebInfClasses() + LicenseUtil.getPathChar() + "FIX.xml");
		wc.SetSystemConfig();

		tmpStr = wc.GetProperty("ProductKey");
		setProductKey(tmpStr);
		tmpStr = wc.GetProperty("Version");
		setVersion(tmpStr);
		tmpStr = wc.GetProperty("UploadFileSize");
		// UploadFileSize must be present and numeric. Otherwise Long.parseLong throws
		// NumberFormatException, setApplication stops here, and every setting read below keeps its
		// earlier value.
		setUploadFileSize(Long.parseLong(tmpStr));
		tmpStr = wc.GetProperty("UpLoadFileDirectory");
		setUploadFileDirectory(tmpStr);
		tmpStr = wc.GetProperty("UploadFileStorageTypes");
		setUploadFileStorageTypes(tmpStr);
		tmpStr = wc.GetProperty("StorageFileName");
		setStorageFileName(tmpStr);
		tmpStr = wc.GetProperty("DirectoryType");
		setDirectoryType(tmpStr);
		tmpStr = wc.GetProperty("Company");
		setCompany(tmpStr);
		tmpStr = wc.GetProperty("Debug");
		// Every flag uses "true".equals(...), which treats a missing key as false. Only the exact
		// lower-case string "true" turns a flag on.
		setDebug("true".equals(tmpStr));
		tmpStr = wc.GetProperty("ErrorPage");
		// A missing ErrorPage stores null. getErrorPage then substitutes the theme's message page.
		setErrorPage(tmpStr);
		tmpStr = wc.GetProperty("InfoClassName");
		setInfoClassName(tmpStr);
		tmpStr = wc.GetProperty("EnableCache");
		setEnableCache("true".equals(tmpStr));
		tmpStr = wc.GetProperty("AttachmentDBMaxSize");
		// The value converted by NumberUtil replaces the default of 1000 whether or not the key is
		// present.
		setAttachmentDBMaxSize(NumberUtil.convertToInt(tmpStr));
		tmpStr = wc.GetProperty("EnablePermissionFilter");
		setEnablePermissionFilter("true".equals(tmpStr));
		tmpStr = wc.GetProperty("EnablePermissionVerify");
		setEnablePermissionVerify("true".equals(tmpStr));

		tmpStr = wc.GetProperty("NeedGlobal");
		setNeedGlobal("true".equals(tmpStr));

		tmpStr = wc.GetProperty("DoAccessLog");
		setDoAccessLog("true".equals(tmpStr));

		tmpStr = wc.GetProperty("AccessLogQueueNumber");
		// Like AttachmentDBMaxSize, the converted value replaces the default of 5 whether or not
		// the key is present.
		setAccessLogQueueNumber(NumberUtil.convertToInt(tmpStr));

		tmpStr = wc.GetProperty("UserIdentity");
		setUserIdentity(tmpStr);

		tmpStr = wc.GetProperty("UserClass");
		// If UserClass is missing or names no loadable class, userClass is set to null rather than
		// left unchanged (with the stack trace printed for a class that does not load). Setup
		// carries on with the remaining settings.
		Class<OnlineUser> clazz = null;
		try {
			if (tmpStr != null)
				clazz = (Class<OnlineUser>) Class.forName(tmpStr);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		setUserClass(clazz);

		tmpStr = wc.GetProperty("LogFolder");
		setLogFolder(tmpStr);

		tmpStr = wc.GetProperty("PreViewFileType");
		// Kept in the generic settings map rather than a dedicated field; read it back with
		// getAppSetting("PreViewFileType").
		setAppSetting("PreViewFileType", tmpStr);

		// The page-to-class table is filled after all the simple properties, and the start time is
		// recorded last. A non-null getStartTime therefore means setup got through every step.
		setInheritsPageClass(wc);
		setStartTime(new Date());

	}

	public static void setExceptionLevel(String level) {
		// Enum.valueOf needs the exact, case-sensitive constant name. An unknown name throws
		// IllegalArgumentException and a null name throws NullPointerException, leaving the field
		// unchanged.
		exceptionLevel = ExceptionLevel.valueOf(level);
	}

	public static void setPrintStackTraceLevel(String level) {
		// Follows the same name rules as setExceptionLevel, but sets the stack-trace level.
		printStackTraceLevel = ExceptionLevel.valueOf(level);
	}

	/**
	 * 设置指定SystemConfig里的key的value
	 * 
	 * @param key
	 * @param value
	 */
	public static void setSystemConfig(String key, Object value) throws Exception {
		// Delegates to LicenseUtil and passes on any exception it throws to the caller.
		LicenseUtil.setSystemConfig(key, value);
	}

	/**
	 * 获取指定SystemConfig里的key的value
	 * 
	 * @param key
	 */
	public static Object getSystemConfig(String key) {
		return LicenseUtil.getSystemConfig(key);
	}

	/**
	 * 删除指定SystemConfig里的key的value
	 * 
	 * @param key
	 */
	public static Boolean delSystemConfig(String key) {
		return LicenseUtil.delSystemConfig(key);
	}
	
	/**
	 * 获取所有SystemConfig里的key的value
	 */
	public static Hashtable<String ,Object> SystemConfigInfo() {
		return LicenseUtil.SystemConfigInfo();
	}

	/**
	 * 是否启用缓存
	 */
	public static Boolean getEnableCache() {
		// Returns the boxed flag, which is false by default and null if setEnableCache was given
		// null.
		return EnableCache;
	}

	public static void setEnableCache(Boolean enable) {
		AppInfo.EnableCache = enable;
	}
}
