/*
 * Collects the framework's shared constants: configuration file names, request, session and
 * context key strings, cache key prefixes and per-server JSP naming values, plus enums for page,
 * grid, security, storage and SQL option sets and a few plain data holders. Most members carry no
 * behaviour; BtnScope, SecurityLevel, ObjType, PermissionType and SqlExpression add small helpers
 * that turn strings or ints into enum values or build lists of constants. The non-static inner
 * classes with instance fields, such as OrderData, DBInfo and PaginateInfo, can only be created
 * through a Const instance, while the constant-only holder classes are read straight through the
 * class name.
 */
package com.galvovex.fix.apputil;

import com.galvovex.fix.apputil.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统常量类
 */
public class Const {
	//版本
	public static String VERSION = "2.5";
	//配置文件
	public final static String THEMECONFIG = "theme.xml";
	public final static String JNDICONFIG = "context.xml";
	/**
	 * BasaltConfig.setBasalt joins this name to the WEB-INF path it builds from AppInfo, so
	 * renaming the file means changing this value.
	 */
	public static final String BASALTCONFIG = "Basalt.xml";
	/**
	 * Same text as PageEncoding.UTF8 further down.
	 */
	public static final String PAGEENCODING = "UTF-8";
	//项目默认包名
	public final static String DEFAULTNAMESPACES = "com.galvovex.fix.irondino";
	//项目不拦截包名
	public final static String DEFAULTFORMNAMESPACES = "com.galvovex.fix.irondino.Form";
	//工具栏路径
	public final static String DEFAULTTOOLBARNAMESPACES = "com.galvovex.fix.irondino.toolbar";
	
	//session报错信息key
	public final static String ERRORSESSIONKEY = "_this_server_error_session_name_for_xyb_";
	//html页面渲染上下文
	public final static String BREAKTAGTOLOAD = "_this_page_tag_to_load_by_break_";
	//html页面渲染上下文
	public final static String THISPAGEKEY = "_this_page_name_space_for_jsp";
	//html页面渲染上下文——容器集合
	public final static String THISPAGETAGSKEY = "_this_page_tags_collections_for_request";
	//编码格式是否被设置完毕
	public final static String THISPAGECHARENCODEKEY = "_this_page_is_setcharacter_encoding_for_fix";
	//页面加载时赋值的viewstate
	public final static String VIEWSTATEKEY = "_the_page_viewstate_name_for_tag";
	//FormBB方法字符串
	public final static String TRANSBBFORMPACKAGENAME = DEFAULTFORMNAMESPACES+".transBBForm";
	//Const类
	public final static String CONSTPACKAGENAME = "com.galvovex.fix.apputil.Const";
	//分页
	public static final String PAGER="pager";
	//不分页属性
	public static final String DONOT_PAGER="doNotPager";
	//判断需要级联的请求
	public static final String NEED_LINKAGE = "linkage";
	//判断做统计计算的请求
	public static final String DO_COUNT_OPERATION = "_do_Count_Operation_";
	//定义没有toolbar工具 sign
	public static final String NO_TOOLBAR="_no_toolbar_";
	//判断开启在线用户session
	public static final String NOW_ONLINE_USER = "_NOW_ONLINE_USER_";
	//页面传递状态为初始状态
	public static final String INIT_PROCESSING = "_INIT_PROCESSING_";
	// 下载Url 保存在Context 名字
	public static final String DOWNLOAD_URL = "DOWNLOAD_URL";
	//业务设置主路径（为了兼容页面，AbsPathChar和PathChar一致）
	public static final String AbsPathChar ="/";
	//导出金额类别的列标识
	public static final String COLUMN_MASK = "*****";
	//错误码前缀
	public static final String ERROR_CODE_PRX = "FIX-";
	/**
	 * <b>功能：</b>排序<br>
	 */
	public class OrderData{
		/**
		 * OrderData is a non-static inner class, so an instance needs an enclosing Const, as in
		 * new Const().new OrderData().
		 */
		private String field;
		private OrderType order;
		public String getField() {
			return field;
		}
		public void setField(String field) {
			this.field = field;
		}
		public OrderType getOrder() {
			return order;
		}
		public void setOrder(OrderType order) {
			this.order = order;
		}
	}
	
	/**
	 * <b>功能：</b>排序类型<br>
	 */
	public enum OrderType{asc,desc}
	/**
	 * <b>功能：</b>导出类型<br>
	 */
	public enum ExportType{
		excel//微软Excel
	}
	
	/**
	 * <b>功能：</b>导入类型<br>
	 */
	public enum ImportType{
		excel,//微软Excel
		txt
	}
	/**
	 * <b>功能：</b>上传文件类型<br>
	 */
	public enum UpLoadFileType{
		AllType,//所有类型
		img // 图片
	}
	/**
	 * <b>功能：</b>导入导出功能类型<br>
	 */
	public enum DataCenterType{
		Export,//导出
		Import,//导入
	}
	
	/**
	 * 定义VJS页面对象请求的事件
	 *
	 */
	public static enum Event{
		before,
		after
	}
	
	
	/**
	 * 定义页面事件的具体约定类型
	 *
	 */
	public static enum EventType{
		//单击菜单
		menuEvent,
		//uniform初始化
		uniformInitEvent,
		//按钮事件
		uniformToolbarEvent,
		//业务页面初始化
		formInitEvent,
		//业务页面保存
		formSubmitEvent
	}

	/**
	 * <b>功能：</b>菜单项显示样式<br>
	 */
	public enum MenuItemLooks {
		//一级
		TopMenuItem,
		//子级
		MenuItem,
		//分隔符
		MenuBreak;
	}
/**
 * 页面渲染类型
 *
 */
	public enum HtmlControls {
		//A标签
		HtmlAnchor,
		//IMG标签
		HtmlImage,
		//Input标签
		HtmlInput,
		//select标签
		HtmlSelect,
		//脚本标签
		HtmlScript,
		//下拉项标签
		HtmlOption,
		//表格标签
		HtmlTable,
		//行标签
		HtmlTableRow,
		//表格列标签
		HtmlTableCell,
		//文本标签
		HtmlTextArea,
		//label标签
		HtmlLabel,
		//div标签
		HtmlDiv,
		//通用HTML标签
		HtmlGenericControl,
		HtmlGenericControlHasBody,
		//hr标签
		HtmlLine,
		//纯文本
		HtmlLiteral,
		//占位控件没有HTML标签
		HtmlPlaceHolder
	}
	
	/**
	 * Form is a static nested class, so Const.Form.UseType is reachable without any Const
	 * instance.
	 */
	public static class Form{
		/**
		 * <B>功能：</B> 定义 form 页面能处理新增、修改、查看等...<br>
		 */
		public enum UseType{
			//新增
			Add,
			//查看
			View,
			//修改
			Modify,
			//打印
			Print,
			//查询
			Search,
			//报表
			Report,
			//自定义，例如：插件翻译页、测试新页面专用
			Custom
		}
	}
	public enum TabStripType{
		Tab,
		TabSeparator
	}
	
	public enum FormEventType{
		//页面初始化
		init,
		//页面提交，关联pageType
		submit
	}
	public enum SevType{
		//全局的Session
		global,
		//普通级别的Session
		normal
	}
	/**
	 * <b>功能：</b>列表类型<br>
	 */
	public enum DataGridType{
		//原基本行
		Normal,
		//组间风格合并行
		Advance
	}
	/**
	 * <b>功能：</b>列表行类型<br>
	 */
	public enum DataGridItemType{
		//列标题行
		Header,
		//列标脚行
		Footer,
		//正常行
		Item,
		//列标题复选框
		HeaderCheckBox,
		//列表内复选框
		ItemCheckBox
	}
	/**
	 * <b>功能：</b>状态类型<br>
	 */
	public enum OnlineUserStatus implements Serializable{
		//状态未初始化
		Init,
		//状态在线
		Online,
		//正常下线用户
		Offline,
		//被管理员强制下线
		ForceOffline,
		//超时下线
		OvertimeOffline
	}
	/**
	 * <b>功能：</b>页面功能-验证点类型<br>
	 */
	public enum VerifyDefType {
		/**
		 * VJS事件调用脚本
		 */
		js,
		/**
		 * 业务逻辑处理
		 */
		service,
		/**
		 * 常用基本类
		 */
		common;
	}
	/**
	 * Declaration order gives the ordinals all=0, single=1 and multi=2.
	 */
	public enum BtnScope{
		all,single,multi;
		
		public static BtnScope getValue(String curVal){
			// An empty value, as judged by StringUtil.isEmpty, falls back to multi.
			if(StringUtil.isEmpty(curVal)){
				return multi;
			}else{
				// valueOf is case-sensitive and throws IllegalArgumentException for any other
				// text, so "Single" or "ALL" fail instead of falling back to a default.
				return BtnScope.valueOf(curVal);
			}
		}
	}
	/**
	 * Four constants exist, but only EntityTable and Invoke get display names and appear in
	 * getAll.
	 */
	public enum ObjType{
		EntityTable,BusinessView,BusinessProc,Invoke;
		
		/**
		 * The static block below fills this map after every constant exists; BusinessView and
		 * BusinessProc are never put, so getName returns null for them.
		 */
		private final static Map<ObjType, String> map = new HashMap<ObjType, String>();
		static{
			map.put(ObjType.EntityTable, "实体对象");
			map.put(ObjType.Invoke, "非实体对象");
		}
		
		/**
		 * Builds a new two-element list on each call, EntityTable then Invoke, so callers can
		 * change it without affecting later calls.
		 */
		public static List<ObjType> getAll(){
			List<ObjType> list = new ArrayList<ObjType>();
			list.add(ObjType.EntityTable);
			list.add(ObjType.Invoke);
			return list;
		}
		public String getName(){
			return map.get(this);
		}
	}
	
	public enum BizType{
		objType,serviceType
	}
	
	/**
	 * Ten default operations; valueOf resolves them only from exact lower-camel names such as
	 * "selectOne".
	 */
	public enum BizDefaultService{
		insert,delete,update,selectMore,selectOne,selectCount,selectMath,selectAll,attachUpload,attachDelete;
	}
	
	/**
	 * <B>功能：</B>验证参数来源<br>
	 */
	public enum VerifyParameterSource {
		//1、列名
		controlId,
		//2、别名
		alias,
		//3、字段
		tableField,
		//4、上下文
		context,
		//5、字符串
		string
	}
	
	/**
	 * <B>功能：</B>验证消息参数来源<br>
	 */
	public enum VerifyMsgParamSource {
		//1、本控件值
		thisValue,
		//2、字段描述
		tableFieldDeclare,
		//3、字符串
		string
	}
	/**
	 * <b>功能：</b>页面权限类型<br>
	 * 取值1，表示菜单权限
	 * 取值2，表示功能权限，弹出框属于功能权限
	 */
	public enum PermissionType {
		//菜单权限
		menuPermission(1),
		//功能权限
		viewPermission(2);
		//权限类型值
		private final int value;
		//定义一个map，存储权限Enum键值
		private final static Map<Integer, PermissionType> map = new HashMap<Integer,PermissionType>();
		static{
			// Keys are the same codes passed to the constructors, so createPermisionType(1) gives
			// menuPermission and createPermisionType(2) gives viewPermission.
			map.put(1, menuPermission);
			map.put(2, viewPermission);
		}
		public int getValue(){
			return value;
		}
		//通过权限类型值，获取指定权限类型
		public  static PermissionType createPermisionType(int v){
			// The int is boxed for the lookup, and any code other than 1 or 2 returns null rather
			// than throwing.
			return map.get(v);
		}
		/**
		 * Stores the code from each constant's declaration, for example 2 for viewPermission,
		 * which getValue returns.
		 */
		private PermissionType(int value){
			this.value = value;
		}
	}
	/**
	 * <B>功能：</B>用于记录与谁相关<br>
	 */
	public enum ViewRelType {
		grid, form,url;
	}
	
	/**
	 * <B>功能：</B>定义Sql表达式 <br>
	 */
	public enum SqlExpression{
		//获取数据
		getsqldata,
		getsqlfirstvalue,
		//写database
		execsql,
		//执行存储过程，返回单一对象类型
		getprocdata,
		//执行存储过程，返回多个数据集
		getprocdatas,
		//执行存储过程，返回单一值
		getprocfirstvalue,
		//执行存储过程，执行--只做执行存储过程
		exeproc;
		
		
		/**
		 * Lists all seven constants in declaration order, the same order values() gives, but as a
		 * new modifiable List on each call; a constant added to the enum must also be added here
		 * to appear.
		 */
		public static List<SqlExpression> getAll(){ 
			List<SqlExpression> all = new ArrayList<SqlExpression>();
			all.add(getsqldata);
			all.add(getsqlfirstvalue);
			all.add(execsql);
			all.add(getprocdata);
			all.add(getprocdatas);
			all.add(getprocfirstvalue);
			all.add(exeproc);
			return all;
		}
	}
	
	/**
	 * <B>功能：</B>定义数据库连接ID <br>
	 */
	public enum DBConnBeanID{
		/**
		 * Each constant's name() is the connection ID text, so renaming a constant changes the ID.
		 */
		DB_FIX_BIZ_BASE,
		DB_FIX_BIZ,
		DB_FIX_ACC
	}
	/**
	 * <B>功能：</B>定义Sql数据库连接ID <br>
	 */
	public enum SqlMapClientBeanID{
		/**
		 * Paired by position with DBConnBeanID: each client ID repeats the middle of the matching
		 * connection ID, for example DB_FIX_BIZ and FIX_BIZ_SQLMAPCLIENT.
		 */
		FIX_BIZ_BASE_SQLMAPCLIENT,
		FIX_BIZ_SQLMAPCLIENT,
		FIX_ACC_SQLMAPCLIENT
	}
	/**
	 * Names mix cases, "Oracle" beside "MYSQL", so valueOf needs exactly these spellings.
	 */
	public enum DBMS{
		Oracle,
		MSQL,
		DB2,
		SYBASE,
		MYSQL
	}
	public enum SecurityLevel{
		none,//匿名
		online,//需要登录
		permission;//需要验证权限
		
		/**
		 * Empty input yields permission, the strictest of the three levels, so an unset level
		 * still requires a permission check.
		 */
		public static SecurityLevel getValue(String val){
			if(StringUtil.isEmpty(val)){
				return SecurityLevel.permission;
			}else{
				// Any text other than the exact names none, online and permission makes valueOf
				// throw IllegalArgumentException.
				return SecurityLevel.valueOf(val);
			}
		}
	}
	// 附件保存的方式
	public enum StorageTypes{
		InDataBase,//保存到数据库
		InDirectory//保存到指定文件夹
	}
	// 保存数据库还是文件夹
	public enum StoreType{
		/**
		 * StoreType is a separate enum from StorageTypes above and adds ftp next to file and bean,
		 * so a value of one type cannot be passed where the other is expected.
		 */
		file,//保存文件夹
		ftp,
		bean//保存在数据库
	}
	// 保存文件的文件名格式
	public enum StorageFileName{
		/**
		 * Declaration order gives FileNameAndTime ordinal 0, FileNameAndGUID 1 and GUID 2.
		 */
		FileNameAndTime,//文件名加时间戳
		FileNameAndGUID,//文件名加GUID
		GUID,//GUID格式
	}
	public enum CacheLevel{
		local,//,使用本地缓存
		localAndRemote,//本地缓存与remote都开启
		remote//使用远程缓存
	}
	public enum HtmlBlockType{
		NeedBody,
		OnlyBody,
		EmptyBody
	}
	/**
	 * <b>功能：</b>Web服务器信息<br>
	 */
	public class WebServerInfo{
		/**
		 * The class is non-static, but its members are compile-time constants, so they are read as
		 * Const.WebServerInfo.TOMCAT with no instance.
		 */
		public static final String TOMCAT = "tomcat";
		public static final String WEBLOGIC = "weblogic";
		public static final String WEBSPHERE = "websphere";
		public static final String APACHE = "apache";
		public static final String JBOSS = "jboss";
		public static final String GLASSFISH = "glassfish";
		public static final String APUSIC = "apusic";
		//JSP编译后的包名
		public static final String TOMCAT_JSP_PACKAGE_NAME = "org.apache.jsp.";
		/**
		 * Package prefix for classes compiled from JSPs, per server; Tomcat, Apache, JBoss and
		 * GlassFish share "org.apache.jsp.", and WebLogic, WebSphere and Apusic each differ.
		 */
		public static final String WEBLOGIC_JSP_PACKAGE_NAME = "jsp_servlet.";
		public static final String WEBSPHERE_JSP_PACKAGE_NAME = "com.ibm._jsp.";
		public static final String APACHE_JSP_PACKAGE_NAME = "org.apache.jsp.";
		public static final String JBOSS_JSP_PACKAGE_NAME = "org.apache.jsp.";
		public static final String GLASSFISH_JSP_PACKAGE_NAME = "org.apache.jsp.";
		public static final String APUSIC_JSP_PACKAGE_NAME = "_jspx.";
		//JSP处理的Servlet类
		public static final String TOMCAT_JSP_SERVLET = "org.apache.jasper.servlet.JspServlet";
		/**
		 * Servlet class that handles JSP requests on each server; Jasper's JspServlet serves four
		 * of the seven servers.
		 */
		public static final String WEBLOGIC_JSP_SERVLET = "weblogic.servlet.JSPServlet";
		public static final String WEBSPHERE_JSP_SERVLET = "com.ibm.ws.webcontainer.servlet.ServletWrapper";
		public static final String APACHE_JSP_SERVLET = "org.apache.jasper.servlet.JspServlet";
		public static final String JBOSS_JSP_SERVLET = "org.apache.jasper.servlet.JspServlet";
		public static final String GLASSFISH_JSP_SERVLET = "org.apache.jasper.servlet.JspServlet";
		public static final String APUSIC_JSP_SERVLET = "com.apusic.web.jsp.JspServlet";
		//JSP文件名中下划线的转义
		public static final String TOMCAT_JSP_UNDERLINE = "_005f";
		/**
		 * Text that stands in for an underscore in a compiled JSP class name on each server;
		 * WebLogic keeps the underscore unchanged.
		 */
		public static final String WEBLOGIC_JSP_UNDERLINE = "_";
		public static final String WEBSPHERE_JSP_UNDERLINE = "_5F_";
		public static final String APACHE_JSP_UNDERLINE = "_005f";
		public static final String JBOSS_JSP_UNDERLINE = "_005f";
		public static final String GLASSFISH_JSP_UNDERLINE = "_005f";
		public static final String APUSIC_JSP_UNDERLINE = "_5f";
		//JSP文件名中中划线的转义
		public static final String TOMCAT_JSP_MIDDLELINE = "_002d";
		/**
		 * Text that stands in for a hyphen in a compiled JSP class name; the four Jasper-based
		 * servers share one value, and WebLogic, WebSphere and Apusic each use their own.
		 */
		public static final String WEBLOGIC_JSP_MIDDLELINE = "_45_";
		public static final String WEBSPHERE_JSP_MIDDLELINE = "_2D_";
		public static final String APACHE_JSP_MIDDLELINE = "_002d";
		public static final String JBOSS_JSP_MIDDLELINE = "_002d";
		public static final String GLASSFISH_JSP_MIDDLELINE = "_002d";
		public static final String APUSIC_JSP_MIDDLELINE = "_2d";
	}
	/**
	 * <BR>
	 * 数据库连接信息
	 * 
	 */
	public class DBInfo{
		//库名
		public String Name;
		//数据库连接
		public String Url;
		//数据库类别
		public DBMS Dbms;
		//用户名
		public String UID;
		//密码
		public String PWD;
		//数据库驱动程序
		public String DriverName;
		//数据库驱动类
	    public String DriverClassName;
	}
	/**
	 * <BR>
	 * 外键关系信息
	 * 
	 */
	public class Fkey{
		//主键表名（1表，即TabName）
		public String PkTab;
		//主键列名
	    public String PkCol;
	    //外键表名（m方，即TabName）
	    public String FkTab;
	    //外键列名
	    public String FkCol;
	    //此关系外键属性当前值
	    public Object Value;
	    //此关系外键类型（即外键对应主键字段的类型）
	    public String DbType;
	    //此关系外键最大长度，仅对字符串型有效
	    public int MaxLength;
	}
	/**
	 * <BR>
	 * 分组信息
	 * 
	 */
	public class GroupElm{
		//组别
		public ArrayList Elm;
		//模型名，如T1
		public String TabName;
		//0表示新增行，无记录
	    public int Rows;
	    //主子表，主表
	    public boolean MasterTable;
	}
	/**
	 * <BR>
	 * 分页信息
	 * 
	 */
	public class PaginateInfo{
		//当前页码
		public int CurrentPageIndex = 1;
		//每页记录数
		public int PageSize = 25;
		//记录总数
		public int RecordCount = 0;
	}
	/**
	 * <b>功能：</b>页面编码<br>
	 */
	public class PageEncoding{
		/**
		 * UTF8 holds the same text as PAGEENCODING above.
		 */
		public static final String UTF8 = "UTF-8";
		public static final String GBK = "GBK";
		public static final String GB2312 = "GB2312";
		public static final String ISO88591 = "ISO8859-1";
	}
	/**
	 * <b>功能：</b>页面关键字 <br>
	 */
	public class BasePageKeyWord{
		//UniformModule.forward 或者 FormModule.forward 的参数名 
		public static final String ActionMethodName = "_action";
	}
	/**
	 * <b>功能：</b>操作敏感项 <br>
	 */
	public class OperationTo{
		//删除参数的KEY
		public static final String DELETE_TO = "_delete_operation_to";
		//更新参数的KEY
		public static final String UPDATE_TO = "_update_operation_to";
		//新增参数的KEY
		public static final String INSERT_TO = "_insert_operation_to";
		//查询参数的KEY
		public static final String SELECT_TO = "_select_operation_to";
	}
	/**
	 * <b>功能：</b>数据库操作事务 <br>
	 */
	public class Transaction{
		//当前事务
		public static final String CURRENT_TRANSACTION = "_current_transaction";
		//当前操作处于依赖事务中（事务由依赖的业务控件发起，完成操作后统一提交或者撤销）
		public static final String CURRENT_BIZ_TRANSACTION = "_current_biz_transaction";
	}
	/**
	 * <b>功能：</b>流程检测 <br>
	 */
	public class Flow{
		//判断业务是否开始流程
		public static final String START_FLOW="START_FLOW";
		//判断一个流程是否已经完成的key，键值对为true表示这次流程已经完成过了
		public static final String COMPLETE_FLOW="COMPLETE_FLOW";
		//保存流程执行后参数
		public static final String FLOW_RESULT_OBJ="_flow_result_obj";
	}
	/**
	 * <b>功能：</b>系统关键信息 <br>
	 */
	public class Permission{
		//超级管理员
		public static final String  ADMIN = "admin";
	}
	
	/**
	 * <b>功能：</b>默认页面执行策略<br>
	 */
	public class DefaultPageStrategy{
		//信息控制
		public static final String  WebControlManager = "com.galvovex.fix.webcore.WebControlManager";
	}
	
	
	/**
	 * <b>功能：</b>缓存key<br>
	 */
	public class CacheKeyPrefix{
		//业务配置流程缓存key
		public static final String  BIZ_FLOW = "_BIZ_FLOW_";
		//业务配置工作流缓存prex
		public static final String  WORK_FLOW = "_WORK_FLOW_";
		//权限信息Key
		public static final String  AUTHORITY = "_AUTHORITY_";
		//工具栏
		public static final String  TOOL_BAR = "_TOOL_BAR_";
		//code代码
		public static final String  CODE = "_CODE_";
		//用户信息Key
		public static final String  USER = "_ONLINE_USERS_";
		//所有在线用户
		public static final String  ALL_USER = "_ALL_ONLINE_USERS_";
		//System 缓存
		public static final String  SYSINDEX = "_SYSINDEX_";
		//OBJ_CODE 缓存
		public static final String  OBJ_CODE = "_OBJ_CODE_";
		//OBJ_SERVICE 缓存
		public static final String  OBJ_SERVICE = "_OBJ_SERVICE_";
		//角色前缀
		public static final String  ROLE_PERMISSION_KEY = "_ROLE_PERMISSION_KEY:_"; 
		/**
		 * Role and user keys end in ":_", while PERMISSION_KEY and the keys after it end in ":",
		 * so a key built from the wrong prefix will not match.
		 */
		public static final String  ROLE_DATA_KEY = "_ROLE_DATA_KEY:_"; 
		public static final String  ROLE_COLUMN_KEY = "_ROLE_COLUMN_KEY:_"; 
		public static final String  USER_PERMISSION_KEY = "_USER_PERMISSION_KEY:_";
		public static final String  USER_COLUMN_KEY = "_USER_COLUMN_KEY:_";
		//某一页面给予角色的权限 key_objectGroupCode-ObjectName
		public static final String  ROLE_PERMISSION_GIVE_KEY = "ROLE_PERMISSION_GIVE_KEY:_";
		public static final String  ROLE_COLUMN_GIVE_KEY = "ROLE_COLUMN_GIVE_KEY:_";
		//用户权限key
		public static final String PERMISSION_KEY = "_PERMISSION_KEY:";
		public static final String PERMISSION_GIVE_KEY = "_PERMISSION_KEY:";
		public static final String DATASUBSET_KEY = "_DATASUBSET_KEY:";
		public static final String DATASENSITIVE_KEY = "_DATASENSITIVE_KEY:";
		//实体视图
		public static final String  OBJECT_VIEW = "_OBJECT_VIEW_";
		//WINDOW视图
		public static final String  UNIFORM_VIEW = "_UNIFORM_VIEW_";
		//FORM视图
		public static final String  FORM_VIEW = "_FORM_VIEW_";
		//角色功能
		public static final String  ROLE_SERVICE = "_ROLE_SERVICE_";
		//用户功能KEY
		public static final String  USER_SERVICE= "_USER_SERVICE_";
		
	}
	public class dataModuleResult{
		//工具栏RCID
		public static final String  TOOL_BAR_RCID = "_TOOL_BAR_RCID_";
		//MATHFIELD字段
		public static final String  MATH_FIELDS = "_MATH_FIELDS_";
		//下拉缩放比例
		public static final String  SCALE = "_SCALE_";
		//树查询
		public static final String  TREE_SEARCH = "_TREE_SEARCH_";
		
	}
	/**
	 * <b>功能：</b>工具栏 <br>
	 */
	public class Toolbar{
		//工具栏对应SQL表名
		public static final String TABLENAME = "fix_base_toolbar";
		//一级树
		public static final String ELEMENT = "basel";
		//框架toolbar
		public static final String UNIFORM = "unitb";
		//FORMtoolbar
		public static final String FORM = "formtb";
		//拼toolbarId
		public static final String UNITOOLBAR_PERFIX = "fix_base_toolbar";
		
	}
	
	/**
	 * 关于初始化DataView的信息
	 *
	 */
	public class DataViewInfo {
		public final static String REQUEST_DATA = "requestData";
		//查询条件的别名
		public final static String QUERY_CONDITIONS = "queryConditions";
		//当前Page索引
		public final static String PAGE_INDEX = "pageIndex";
		//当前Page记录大小
		public final static String PAGE_SIZE = "pageSize";
		//记录总数
		public final static String RECORD_COUNT = "recordCount";
		//执行的是新增、删除、更新事件，还是查询事件的标志
		public final static String REQUEST_METHOD = "_method";
		//排序
		public final static String ORDER = "order";
		//参数
		public final static String REQUEST_METHOD_PARAMETER = "_param";
		//客户参数
		public final static String CUSTOMER_PARAMETER = "CustParam";
		//FormInfo
		public final static String FORM_INFO = "formInfo";
		//事件
		public final static String REQUEST_EVENT_DATA = "requestEventData";
	}
	
	/**
	 * 常用默认增改删操作
	 *
	 */
	public class BizDefaultIDU{
		//新增
		public final static String INSERT_OPERATION = 
			"DBOperationInterface.dbInsert";
		//删除
		public final static String DELETE_OPERATION = 
			"DBOperationInterface.dbDelete";
		//更新
		public final static String UPDATE_OPERATION = 
			"DBOperationInterface.dbUpdate";
		//上传附件
		public final static String ATTACHUPLOAD_OPERATION = 
			"attachmentInterface.completeAttachment";
		//删除附件
		public final static String ATTACHDELETE_OPERATION = 
			"attachmentInterface.deleteAttachment";
	}
}
