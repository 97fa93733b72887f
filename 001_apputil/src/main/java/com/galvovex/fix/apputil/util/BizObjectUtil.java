/*
 * Loads business object (.biz) and business service (.sev) definitions from XML files listed in
 * four static path lists, keeps them in CacheUtil, and writes these transfer objects back to XML.
 * Lookups such as getBizObject and getBizService check the cache first and otherwise call
 * readAllDataObj or readAllServcesObj. Those two methods parse each matching file, attach the
 * service definitions (.svz) found in a sibling "<id>_SVZ" folder, cache each result under a
 * prefixed key, and add "id,name" entries to shared key lists. For entity tables,
 * initAbstractService then fills in the missing default services. The getBizObjDocument,
 * getServiceXml and save methods rebuild dom4j documents from the objects, using the same element
 * and attribute names the readers expect.
 */
package com.galvovex.fix.apputil.util;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.Const.BizDefaultService;
import com.galvovex.fix.apputil.Const.BizType;
import com.galvovex.fix.apputil.Const.ObjType;
import com.galvovex.fix.apputil.interfaces.ISystemInit;
import com.galvovex.fix.apputil.to.bizobj.BizObjTo;
import com.galvovex.fix.apputil.to.bizobj.ObjColumnTo;
import com.galvovex.fix.apputil.to.bizobj.ObjColumnVerifyTo;
import com.galvovex.fix.apputil.to.bizobj.ObjDataAuctrlTo;
import com.galvovex.fix.apputil.to.bizobj.ObjDataRelationTo;
import com.galvovex.fix.apputil.to.bizobj.ObjFlow;
import com.galvovex.fix.apputil.to.bizobj.ObjServiceOutColumnTo;
import com.galvovex.fix.apputil.to.bizobj.ObjServiceOutTo;
import com.galvovex.fix.apputil.to.bizobj.ObjServiceParameterTo;
import com.galvovex.fix.apputil.to.bizobj.ObjServiceTo;
import com.galvovex.fix.apputil.to.bizobj.ObjServiceVerifyTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyMsgParamTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyParameterTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyTo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * 业务对象与业务服务的读取、缓存及XML序列化工具
 */
public class BizObjectUtil implements ISystemInit {

	/**
	 * Element and attribute names used by both the readers and the XML writers below, so a change
	 * to one of them changes what is both parsed and written.
	 */
	private static final String PROCESS_BUSINESS_FIELD = "processBusinessField";
	private static final String PROCESS_DEFINITION_KEY = "processDefinitionKey";
	private static final String RELFIXFLOW = "relfixflow";
	private static final String XML_ROOT_BIZOBJ = "bizobject";
	private static final String XML_ROOT_BIZSERVICE = "bizservices";
	/**
	 * The string form of every public field of Const.BizDefaultService, filled once by the static
	 * block. initAbstractService and isDefaultService compare service ids and invoke types against
	 * it.
	 */
	private static List<String> defaultServiceList;
	/**
	 * Path entries scanned by readAllDataObj (DO_*) and readAllServcesObj (SEV_*). Entries
	 * containing "*" are folders to scan under WEB-INF/classes; any other entry is a single
	 * resource path. These lists must be filled before the first load, because an empty list makes
	 * every lookup miss and return null.
	 */
	public static List<String> DO_CONF = new ArrayList<String>();
	public static List<String> DO_PLUSIN_CONF = new ArrayList<String>();
	public static List<String> SEV_CONF = new ArrayList<String>();
	public static List<String> SEV_PLUSIN_CONF = new ArrayList<String>();
	public static final String ID = "id";
	public static final String TABLENAME = "tableName";
	public static final String C_CASCADE = "cascadeOperation";
	public static final String NAME = "name";
	public static final String DESCRIPTION = "description";
	public static final String O_OBJTYPE = "objtype";
	public static final String O_DBSOURCE = "dbsource";
	public static final String PORPERTY = "property";
	public static final String P_ISPRIMARY = "isprimary";
	public static final String LENGTH = "length";
	public static final String P_DATATYPE = "dataType";
	public static final String P_DESCRIPTIOIN = "description";
	public static final String P_ISSENSITIVE = "issensitive";
	public static final String P_CODETABLE = "codetable";
	public static final String P_CATEGORYVALUE = "categoryvalue";
	public static final String VERIFY = "verify";
	public static final String PV_VERIFYTYPE = "verifytype";
	public static final String PV_VERIFYEXPRESSION = "verifyexpression";
	public static final String PV_WHENFALSEALERT = "whenfalsealert";
	public static final String SERVICE = "service";
	public static final String M_SECURITYLEVEL = "securityLevel";
	public static final String M_DODATASUBSET = "doDataSubset";
	public static final String M_IMPLEMENT = "implement";
	public static final String M_INVOKETYPE = "invokeType";
	public static final String M_TRANSACTION = "transaction";
	public static final String M_RELEASE = "release";
	public static final String PARAMETER = "parameter";
	public static final String MPO_TYPE = "type";
	public static final String MP_DEFAULT = "default";
	public static final String MPO_NAME = "name";
	public static final String MVERIFY = "verify";
	public static final String MV_TYPE = "type";
	public static final String MV_EXP = "exp";
	public static final String MV_EXPECT = "expectValue";
	public static final String MV_MSG = "errorMsg";
	public static final String OUT = "out";
	public static final String IMPLEMENT_OUT = "implementOut";
	public static final String dataAUctrl = "data-auctrl";
	public static final String ISCTRL = "isctrl";
	public static final String DATASUBSET = "datasubset";
	public static final String D_PARAMLIST = "paramlist";
	public static final String D_NEEDAUTHORIZE = "needauthorize";
	public static final String RELATIONOBJECT = "relationobject";
	public static final String R_RELTYPE = "relType";
	public static final String R_RELATIONEXP = "relationexp";
	public static final String C_RELATIONCOL = "relationColumn";
	public static final String C_ISJOINDELETE = "isjoindelete";
	public static final String C_ISJOINUPDATE = "isjoinupdate";
	public static final String C_MASTER = "master";
	public static final String C_DETAIL = "detail";
	/**
	 * Markers stored in ObjServiceOutTo.outType. addOut uses them to choose between an
	 * implementOut element and an out element.
	 */
	public static final String IMPLEMENT_SERVICE = "implementOUT";
	public static final String NORMAL_SERVICE = "normalOUT";
	public static final String FLOW_ENABLE = "enable";
	public static final String INSERT_DEFAULT = "insertDefault";
	public static final String UPDATE_DEFAULT = "updateDefault";
	public static final String OUT_COLUMNS = "outColumns";
	public static final String COLUMN = "column";
	public static final String verify = "verify";
	public static final String target = "target";
	public static final String rule = "rule";
	public static final String MPARAMETER = "mparameter";
	public static final String ENTRYFUNC = "entryFunc";
	public static final String TRIGGER = "trigger";
	public static final String SOURCE = "source";
	public static final String MESSAGE = "message";
	public static final String EXP = "exp";
	public static final String baseverifies = "baseverifies";
	public static final String JS = "js";
	public static final String JSREF = "jsRef";
	public static final String displayMode = "displayMode";
	public static final String customHtmlID = "customHtmlID";
	public static final String VALUE = "value";
	public static final String BT_TYPE = "type";
	public static final String ITEMS = "items";
	public static final String errTip = "errTip";
	public static final String READONLY = "readOnly";
	/**
	 * Maps a relfixflow processDefinitionKey to the id of the business object that declared it. It
	 * is filled while .biz files are parsed. A later object with the same key overwrites the
	 * earlier entry, and nothing in this class removes entries.
	 */
	public static final Map<String, String> flowBizObj = new HashMap<String, String>();

	static {
		// If reflection fails, the stack trace is printed and the list keeps whatever was added
		// before the failure. Later default-service checks then match fewer ids.
		try {
			defaultServiceList = new ArrayList<String>();
			// getFields returns only public fields, so each public constant adds its string form
			// through StringUtil.getString. field.get(null) works because those fields are static.
			Field[] fields = Const.BizDefaultService.class.getFields();
			for (Field field : fields) {
				defaultServiceList.add(StringUtil.getString(field.get(null)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the properties path for an object's language resources: the path separator,
	 * bizobjects, the key, the key again, then FixResourceUtil.DOT_PROPERTIES. For key "order"
	 * with "/" as separator this gives "/bizobjects/order/order" followed by that suffix.
	 * readDataObj passes it to FixResourceUtil.loadAllLanguage.
	 */
	public static String getBizObjectResource(String bizKey) {
		StringBuilder str = new StringBuilder();
		str.append(AppInfo.getPathChar());
		str.append("bizobjects").append(AppInfo.getPathChar());
		str.append(bizKey).append(AppInfo.getPathChar());
		str.append(bizKey).append(FixResourceUtil.DOT_PROPERTIES);
		return str.toString();
	}

	/**
	 * Each getDefault*Name method joins the business name, a dot and the constant's string form.
	 * For example, bizName "order" with the selectAll constant gives "order.selectAll" when that
	 * constant prints its own name.
	 */
	public static String getDefaultSelectAllName(String bizName) {
		StringBuilder serviceName = new StringBuilder();
		serviceName.append(bizName).append(DOT);
		serviceName.append(Const.BizDefaultService.selectAll);
		return serviceName.toString();
	}

	public static String getDefaultSelectMoreName(String bizName) {
		StringBuilder serviceName = new StringBuilder();
		serviceName.append(bizName).append(DOT);
		serviceName.append(Const.BizDefaultService.selectMore);
		return serviceName.toString();
	}
	
	public static String getDefaultSelectOneName(String bizName) {
		StringBuilder serviceName = new StringBuilder();
		serviceName.append(bizName).append(DOT);
		serviceName.append(Const.BizDefaultService.selectOne);
		return serviceName.toString();
	}

	public static String getDefaultSelectCountName(String bizName) {
		StringBuilder serviceName = new StringBuilder();
		serviceName.append(bizName).append(DOT);
		serviceName.append(Const.BizDefaultService.selectCount);
		return serviceName.toString();
	}

	public static String getDefaultSelectMathName(String bizName) {
		StringBuilder serviceName = new StringBuilder();
		serviceName.append(bizName).append(DOT);
		serviceName.append(Const.BizDefaultService.selectMath);
		return serviceName.toString();
	}

	public static String getDefaultInsertName(String bizName) {
		StringBuilder serviceName = new StringBuilder();
		serviceName.append(bizName).append(DOT);
		serviceName.append(Const.BizDefaultService.insert);
		return serviceName.toString();
	}

	public static String getDefaultDeleteName(String bizName) {
		StringBuilder serviceName = new StringBuilder();
		serviceName.append(bizName).append(DOT);
		serviceName.append(Const.BizDefaultService.delete);
		return serviceName.toString();
	}

	public static String getDefaultUpdateName(String bizName) {
		StringBuilder serviceName = new StringBuilder();
		serviceName.append(bizName).append(DOT);
		serviceName.append(Const.BizDefaultService.update);
		return serviceName.toString();
	}

	/**
	 * Cache-key prefixes keep objects and service packages that share an id apart. Object "order"
	 * is stored under "_OBJ_CODE_order", while service package "order" is stored under
	 * "_OBJ_SERVICE_order".
	 */
	public static String getObjCodePrx(String obj) {
		return new StringBuilder("_OBJ_CODE_").append(obj)
				.toString();
	}

	public static String getObjServicesPrx(String obj) {
		return new StringBuilder("_OBJ_SERVICE_").append(obj)
				.toString();
	}

	/**
	 * Returns the object from the cache, or loads it on a miss; the loaded object is also cached
	 * under its _OBJ_CODE_ key.
	 */
	public static BizObjTo getBizObject(String id) throws Exception {
		// A null or empty id returns null without reading the cache or any file.
		if (StringUtil.isEmpty(id)) {
			return null;
		}
		BizObjTo result = (BizObjTo) CacheUtil.getCacheData(getObjCodePrx(id));
		if (result == null) {
			// readAllDataObj caches what it finds, so the next call for this id is served from the
			// cache. When no configured file matches, nothing is cached and every later miss scans
			// the files again.
			result = readAllDataObj(id);
		}
		return result;
	}

	/**
	 * Same pattern for the service cache under the _OBJ_SERVICE_ key.
	 */
	public static BizObjTo getServices(String id) throws Exception {
		if (StringUtil.isEmpty(id)) {
			return null;
		}
		BizObjTo result = (BizObjTo) CacheUtil
				.getCacheData(getObjServicesPrx(id));
		if (result == null) {
			result = readAllServcesObj(id);
		}
		return result;
	}

	/**
	 * Looks in the object cache, then the service cache, then reads .biz files, then .sev files.
	 * The .sev files are read only when no .biz file has the id.
	 */
	public static BizObjTo getBizService(String id) throws Exception {
		// The object cache is checked first. An id found as a business object is therefore
		// returned as that object, with its default services filled in, even if a service package
		// with the same id exists.
		if (StringUtil.isEmpty(id)) {
			return null;
		}
		BizObjTo result = null;
		result = (BizObjTo) CacheUtil.getCacheData(getObjCodePrx(id));
		if (result == null) {
			result = (BizObjTo) CacheUtil.getCacheData(getObjServicesPrx(id));
		}
		if (result == null) {
			result = readAllDataObj(id);
		}
		if (result == null) {
			result = readAllServcesObj(id);
		}
		return result;
	}
	
	
	/**
	 * Passing null makes both readers parse every configured file and rebuild the id-name key
	 * lists. Objects are loaded before service packages.
	 */
	public static void initAllBusiness() throws Exception {
		readAllDataObj(null); 
		readAllServcesObj(null);
		return ;
	}
	

	/**
	 * The result is true only when the service has an invoke type whose string form is in
	 * defaultServiceList. A null service or a null invoke type returns false.
	 */
	public static boolean isDefaultService(ObjServiceTo service)
			throws IllegalArgumentException, IllegalAccessException {
		boolean res = false;
		if (service != null && service.getInvokeType() != null) {
			BizDefaultService type = service.getInvokeType();
			if (defaultServiceList.contains(type.toString())) {
				res = true;
			}
		}
		return res;
	}

	/**
	 * 为实体表补齐默认的虚服务，并为默认服务设置调用类型
	 * @param dataObj
	 * @return
	 */
	public static BizObjTo initAbstractService(BizObjTo dataObj)
			throws IllegalArgumentException, IllegalAccessException {
		// Each block below follows the same rule. A service already defined under the default id
		// (from a .svz file) is kept. A missing one is created only when the object is an
		// EntityTable. Whatever is present is then put back into the methods map under the default
		// id.
		ObjServiceTo selectMore = dataObj.getMethods().get(
				BizDefaultService.selectMore.toString());
		// selectMore is built first because selectOne, selectMath and selectCount are cloned from
		// it. For an EntityTable, selectMore is never null by the time those clones are made.
		if (selectMore == null
				&& dataObj.getObjtype().equals(ObjType.EntityTable)) {
			selectMore = new ObjServiceTo();
			selectMore.setId(BizDefaultService.selectMore.toString()); 
			selectMore.setName("\u53d6\u5217\u8868\u6570\u636e\uff0c\u865a\u670d\u52a1");
			selectMore.setParent(dataObj);
			selectMore.setAbstractService(true);

			// The implement expression combines AppInfo.SQL_OPERATION, the object's dbsource and
			// the getsqldata expression in parentheses, followed by "select * from <tableName>".
			// The table name falls back to the object id when the .biz file leaves it empty.
			String exp = new StringBuilder(AppInfo.SQL_OPERATION).append(" (")
					.append(dataObj.getDbsource()).append(",")
					.append(Const.SqlExpression.getsqldata.toString())
					.append(")").append("select * from ")
					.append(dataObj.getTableName()).toString();
			selectMore.setImplement(exp);
		}
		if (selectMore != null) {
			dataObj.getMethods().put(BizDefaultService.selectMore.toString(),
					selectMore);
		}

		// When selectMore came from a .svz file, selectOne starts from a clone of that definition
		// and inherits its implement text, not the generated select.
		ObjServiceTo selectOne = dataObj.getMethods().get(
				BizDefaultService.selectOne.toString());
		//添加selectOne虚服务
		if (selectOne == null
				&& dataObj.getObjtype().equals(ObjType.EntityTable)) {
			// After cloning, the out list is cleared and the id, name and abstract flag are
			// replaced, so the copy no longer presents itself as selectMore.
			selectOne = selectMore.clone();
			selectOne.setId(Const.BizDefaultService.selectOne.toString()); 
			selectOne.setOut(null);
			selectOne.setName("\u53d6\u5355\u6761\u6570\u636e\uff0c\u4ec5\u751f\u6210\u4e00\u534a\uff0c\u53e6\u4e00\u534a\u5728\u8fd0\u884c\u65f6\u6dfb\u52a0\uff0c\u865a\u670d\u52a1");
			selectOne.setAbstractService(true);

			// A primary-key filter is appended. " where 1=1 " is added only when the lowercase
			// text has no " where ", so that each key can be added with " and ". For example,
			// "select * from T" with primary column ID becomes "select * from T where 1=1  and
			// ID={ID}". The {ID} placeholder is left for the caller to fill.
			StringBuffer sb = new StringBuffer(selectOne.getImplement());
			if (sb.toString().toLowerCase().lastIndexOf(" where ") == -1) {
				sb.append(" where 1=1 ");
			}
			// Only columns whose isprimary value is exactly "1" are added. An object with no such
			// column gets no key condition, so selectOne keeps only the where 1=1 part.
			List<ObjColumnTo> objColumns = dataObj.getColumns();
			for (ObjColumnTo column : objColumns) {
				if ("1".equals(column.getIsprimary())) {
					sb.append(" and ");
					sb.append(column.getId()).append("=");
					sb.append("{").append(column.getId()).append("}");
				}
			}

			selectOne.setImplement(sb.toString());
		}
		if (selectOne != null) {
			dataObj.getMethods().put(BizDefaultService.selectOne.toString(),
					selectOne);
		}

		// selectMath and selectCount are unchanged clones of selectMore apart from id, name,
		// cleared out list and abstract flag. Their implement text stays the plain select, and no
		// filter is added here.
		ObjServiceTo selectMath = dataObj.getMethods().get(
				BizDefaultService.selectMath.toString());
		//添加selectMath虚服务
		if (selectMath == null
				&& dataObj.getObjtype().equals(ObjType.EntityTable)) {
			selectMath = selectMore.clone();
			selectMath.setId(BizDefaultService.selectMath.toString()); 
			selectMath.setOut(null);
			selectMath.setName("\u53d6\u7edf\u8ba1\u6570\u636e\uff0c\u4ec5\u751f\u6210\u4e00\u534a\uff0c\u53e6\u4e00\u534a\u5728\u8fd0\u884c\u65f6\u6dfb\u52a0\uff0c\u865a\u670d\u52a1");
			selectMath.setAbstractService(true);

		}
		if (selectMath != null) {
			dataObj.getMethods().put(BizDefaultService.selectMath.toString(),
					selectMath);
		}

		ObjServiceTo selectCount = dataObj.getMethods().get(
				BizDefaultService.selectCount.toString());
		if (selectCount == null
				&& dataObj.getObjtype().equals(ObjType.EntityTable)) {
			selectCount = selectMore.clone();
			selectCount.setId(BizDefaultService.selectCount.toString());
			selectCount.setOut(null);
			selectCount.setName("\u53d6\u5217\u8868\u603b\u6570\u91cf\uff0c\u865a\u670d\u52a1");
			selectCount.setAbstractService(true);
		}
		if (selectCount != null) {
			dataObj.getMethods().put(BizDefaultService.selectCount.toString(),
					selectCount);
		}

		ObjServiceTo insert = dataObj.getMethods().get(
				BizDefaultService.insert.toString());
		// The write services come from the createDefault* factories. The parent is set again here
		// even though those factories set it themselves.
		if (insert == null && dataObj.getObjtype().equals(ObjType.EntityTable)) {
			insert = createDefaultInsertService(dataObj);
			insert.setParent(dataObj);
		}
		if (insert != null) {
			dataObj.getMethods().put(BizDefaultService.insert.toString(),
					insert);
		}

		ObjServiceTo update = dataObj.getMethods().get(
				BizDefaultService.update.toString());
		if (update == null && dataObj.getObjtype().equals(ObjType.EntityTable)) {
			update = createDefaultUpdateService(dataObj);
			update.setParent(dataObj);
		}
		if (update != null) {
			dataObj.getMethods().put(BizDefaultService.update.toString(),
					update);
		}

		ObjServiceTo delete = dataObj.getMethods().get(
				BizDefaultService.delete.toString());
		if (delete == null && dataObj.getObjtype().equals(ObjType.EntityTable)) {
			delete = createDefaultDeleteService(dataObj);
			delete.setParent(dataObj);
		}
		if (delete != null) {
			dataObj.getMethods().put(BizDefaultService.delete.toString(),
					delete);
		}

		//增加附件虚服务
		ObjServiceTo upload = dataObj.getMethods().get(
				BizDefaultService.attachUpload.toString());
		// The attachment services follow the same rule. attachDelete receives its parent only from
		// the setParent call here, because its factory does not set one.
		if (upload == null && dataObj.getObjtype().equals(ObjType.EntityTable)) {
			upload = createDefaultUploadService(dataObj);
			upload.setParent(dataObj);
		}
		if (upload != null) {
			dataObj.getMethods().put(BizDefaultService.attachUpload.toString(),
					upload);
		}

		ObjServiceTo attachDelete = dataObj.getMethods()
				.get(BizDefaultService.attachDelete.toString());
		if (attachDelete == null
				&& dataObj.getObjtype().equals(ObjType.EntityTable)) {
			attachDelete = createDefaultAttachmentDeleteService(dataObj);
			attachDelete.setParent(dataObj);
		}
		if (attachDelete != null) {
			dataObj.getMethods().put(
					BizDefaultService.attachDelete.toString(), attachDelete);
		}

		// This final pass covers both generated and file-defined services. Any method whose id
		// equals a default-service name gets the matching BizDefaultService as its invoke type,
		// which overrides an invokeType attribute read from the .svz file.
		for (String name : dataObj.getMethods().keySet()) {
			ObjServiceTo service = dataObj.getMethods().get(
					name);
			if (defaultServiceList.contains(service.getId())) {
				service.setInvokeType(BizDefaultService.valueOf(
						service.getId()));
			}
		}

		return dataObj;
	}

	/**
	 * The insert, delete and update factories differ only in id, display name and the
	 * DBOperationInterface method named after AppInfo.INTERFACE_OPERATION.
	 */
	public static ObjServiceTo createDefaultInsertService(BizObjTo dataObj) {
		ObjServiceTo insert = new ObjServiceTo();
		insert.setId(Const.BizDefaultService.insert.toString());
		insert.setName("\u63d2\u5165\u6570\u636e\uff0c\u865a\u670d\u52a1");
		insert.setAbstractService(true);
		insert.setParent(dataObj);
		String exp = new StringBuilder(AppInfo.INTERFACE_OPERATION).append(" ")
				.append("DBOperationInterface.dbInsert").toString();
		insert.setImplement(exp);
		// The transaction list holds the id that TransactionUtil.getTbyD returns for the object's
		// dbsource. It is empty when that id is empty, and it is left unset when dataObj is null.
		if (dataObj != null) {
			List<String> trans = new ArrayList<String>();
			String tran = TransactionUtil.getTbyD(dataObj.getDbsource());
			if (StringUtil.isNotEmpty(tran)) {
				trans.add(tran);
			}
			insert.setTransaction(trans);
		}
		return insert;

	}

	public static ObjServiceTo createDefaultDeleteService(BizObjTo dataObj) {
		ObjServiceTo delete = new ObjServiceTo();
		delete.setId(Const.BizDefaultService.delete.toString()); 
		delete.setName("\u5220\u9664\u6570\u636e\uff0c\u865a\u670d\u52a1");
		delete.setAbstractService(true);
		delete.setParent(dataObj);
		String exp = new StringBuilder(AppInfo.INTERFACE_OPERATION).append(" ")
				.append("DBOperationInterface.dbDelete").toString();
		delete.setImplement(exp);
		if (dataObj != null) {
			List<String> trans = new ArrayList<String>();
			String tran = TransactionUtil.getTbyD(dataObj.getDbsource());
			if (StringUtil.isNotEmpty(tran)) {
				trans.add(tran);
			}
			delete.setTransaction(trans);
		}
		return delete;

	}

	public static ObjServiceTo createDefaultUpdateService(BizObjTo dataObj) {
		ObjServiceTo update = new ObjServiceTo();
		update.setId(BizDefaultService.update.toString()); 
		update.setName("\u4fee\u6539\u6570\u636e\uff0c\u865a\u670d\u52a1");
		update.setAbstractService(true);
		update.setParent(dataObj);
		String exp = new StringBuilder(AppInfo.INTERFACE_OPERATION).append(" ")
				.append("DBOperationInterface.dbUpdate").toString();
		update.setImplement(exp);
		if (dataObj != null) {
			List<String> trans = new ArrayList<String>();
			String tran = TransactionUtil.getTbyD(dataObj.getDbsource());
			if (StringUtil.isNotEmpty(tran)) {
				trans.add(tran);
			}
			update.setTransaction(trans);
		}
		return update;

	}

	/**
	 * 默认的attachUpload虚服务
	 * @param dataObj
	 * @return
	 */
	public static ObjServiceTo createDefaultUploadService(BizObjTo dataObj) {
		ObjServiceTo upload = new ObjServiceTo();
		upload.setId(BizDefaultService.attachUpload.toString());
		upload.setName("\u4e0a\u4f20\u9644\u4ef6\uff0c\u865a\u670d\u52a1");
		upload.setAbstractService(true);
		upload.setParent(dataObj);
		String exp = new StringBuilder(AppInfo.INTERFACE_OPERATION).append(" ")
				.append("attachmentInterface.completeAttachment").toString();
		upload.setImplement(exp);
		if (dataObj != null) {
			List<String> trans = new ArrayList<String>();
			// Attachment services always take the transaction for Const.DBConnBeanID.DB_FIX_ACC,
			// whatever dbsource the object itself uses.
			String tran = TransactionUtil.getTbyD(Const.DBConnBeanID.DB_FIX_ACC
					.toString());
			if (StringUtil.isNotEmpty(tran)) {
				trans.add(tran);
			}
			upload.setTransaction(trans);
		}
		return upload;
	}

	/**
	 * 默认的attachDelete虚服务
	 * @param dataObj
	 * @return
	 */
	public static ObjServiceTo createDefaultAttachmentDeleteService(
			BizObjTo dataObj) {
		// Unlike the other factories, this one leaves the parent unset. initAbstractService sets
		// it after the call.
		ObjServiceTo delete = new ObjServiceTo();
		delete.setId(BizDefaultService.attachDelete.toString());
		delete.setName("\u4e0a\u4f20\u9644\u4ef6\u5220\u9664\uff0c\u865a\u670d\u52a1");
		delete.setAbstractService(true);

		String exp = new StringBuilder(AppInfo.INTERFACE_OPERATION).append(" ")
				.append("attachmentInterface.deleteAttachment").toString();
		delete.setImplement(exp);
		if (dataObj != null) {
			List<String> trans = new ArrayList<String>();
			String tran = TransactionUtil.getTbyD(Const.DBConnBeanID.DB_FIX_ACC
					.toString());
			if (StringUtil.isNotEmpty(tran)) {
				trans.add(tran);
			}
			delete.setTransaction(trans);
		}
		return delete;
	}

	/**
	 * Returns a bare abstract service with only a generic display name. Id, parent, implement and
	 * transaction are left for the caller to fill.
	 */
	public static ObjServiceTo createCommonService() {
		ObjServiceTo service = new ObjServiceTo();
		service.setAbstractService(true);
		service.setName("\u865a\u670d\u52a1");
		return service;
	}

	/**
	 * Cache keys for the two "id,name" sets, one for business objects and one for service
	 * packages. They are read by getObjIdList and the getBiz*IdNameList accessors.
	 */
	private static final String BIZ_KEY_LIST = "_BIZ_KEY_LIST_";
	private static final String SEV_KEY_LIST = "_SEV_KEY_LIST_";
	private static final String DOT = ".";

	/**
	 * 读取业务服务(.sev)的信息到缓存
	 * 
	 * @return
	 * @throws Exception
	 */
	public static synchronized BizObjTo readAllServcesObj(String id)
			throws Exception {
		// The method is synchronized on the class, like readAllDataObj, so two loads cannot
		// interleave their file reads and cache writes. Main entries are scanned before plug-in
		// entries, so when both hold the same id the plug-in file is cached last.
		List<String> allObjFile = new ArrayList<String>();
		allObjFile.addAll(SEV_CONF);
		allObjFile.addAll(SEV_PLUSIN_CONF);

		// Collects "id,name" strings for this call. They are merged into the cached key list only
		// after all entries are scanned.
		Set<String> objIdNameList = new HashSet<String>();
		BizObjTo result = null;
		// With a non-null id, result stays null unless some entry's file name matches. The method
		// then returns null and caches nothing.
		for (String path : allObjFile) {
			if (path.indexOf("*") != -1) {
				path = AppInfo.getWebInfClasses()
						+ AppInfo.getPathChar()
						+ path.substring(0, path.lastIndexOf("/"));

				File file = new File(path);
				List<File> allfile = new ArrayList<File>();
				XmlUtil.getAllFileFromPath(file, allfile, ".sev");
				for (File tmpfile : allfile) {
					// File.getName holds no "/", so the id is the name before ".sev". For example,
					// "order.sev" gives "order".
					String fileName = tmpfile.getName();
					String eid = fileName.substring(
							fileName.lastIndexOf("/") + 1,
							fileName.lastIndexOf(".sev"));
					BizObjTo dataObj = null;
					// In this branch a matched id is cached but not added to objIdNameList, so a
					// single-id load never extends the key list from a wildcard folder.
					if (id != null) {
						if (id.equals(eid)) {
							dataObj = readServices(tmpfile.getCanonicalPath(),
									false);
							readDataObjServicesInfo(path, dataObj);
							putBizService2Cache(dataObj);
							result = dataObj;
							// The break leaves only this folder's loop. Later path entries are
							// still checked and can replace result if they hold the same id.
							break;
						}
					} else {
						dataObj = readServices(tmpfile.getCanonicalPath(),
								false);
						readDataObjServicesInfo(path, dataObj);
						putBizService2Cache(dataObj);
						if (dataObj != null) {
							objIdNameList.add(dataObj.getId() + ","
									+ dataObj.getName());
						}
					}
				}
			} else {
				// A single entry must contain ".sev" and is read as a class-path resource
				// (readServices with isJar true). For example, "conf/biz/order.sev" yields id
				// "order".
				String eid = path.substring(path.lastIndexOf("/") + 1,
						path.lastIndexOf(".sev"));
				// The _SVZ folder sits beside the file under WEB-INF/classes.
				String dir = new File(AppInfo.getWebInfClasses(), path).getParent();
				BizObjTo dataObj = null;
				if (id != null) {
					if (id.equals(eid)) {
						dataObj = readServices(path, true);
						readDataObjServicesInfo(dir, dataObj);
						putBizService2Cache(dataObj);
						result = dataObj;
					}
				} else {
					dataObj = readServices(path, true);
					readDataObjServicesInfo(dir, dataObj);
					putBizService2Cache(dataObj);
				}
				// Single entries add their "id,name" in both modes, including a matched id load.
				if (dataObj != null) {
					objIdNameList.add(dataObj.getId() + ","
							+ dataObj.getName());
				}
			}
		}

		// The cached set is reused and added to in place, then put back. Entries are only ever
		// added, so a removed file's entry stays until the cache is replaced.
		if (ListUtil.isNotEmpty(objIdNameList)) {
			Object idNameList = getBizServiceIdNameList();
			Set<String> idNameDatas = null;
			if (idNameList != null && idNameList instanceof Set<?>) {
				idNameDatas = (Set<String>) idNameList;
			} else {
				idNameDatas = new HashSet<String>();
			}

			for (String tmp : objIdNameList) {
				idNameDatas.add(tmp);
			}
			putBizServiceIdNameList(idNameDatas);

		}
		// Non-null only when an id was requested and found. A full load (id null) always returns
		// null.
		return result;
	}

	/**
	 * Caches the object under its _OBJ_CODE_ key, replacing any earlier entry with the same id.
	 */
	public static void putBizObject2Cache(BizObjTo obj) {
		String objPrx = getObjCodePrx(obj.getId());
		CacheUtil.putCacheData(objPrx, obj);
	}

	/**
	 * 加载虚服务到缓存
	 */
	public static void putBizService2Cache(BizObjTo obj) {
		String objPrx = getObjServicesPrx(obj.getId());
		CacheUtil.putCacheData(objPrx, obj);
	}

	public static Set<String> getBizObjectIdNameList() {
		return (Set<String>) CacheUtil.getCacheData(BIZ_KEY_LIST);
	}

	public static void putBizObjectIdNameList(Set<String> list) {
		CacheUtil.putCacheData(BIZ_KEY_LIST, list);
	}

	public static Set<String> getBizServiceIdNameList() {
		return (Set<String>) CacheUtil.getCacheData(SEV_KEY_LIST);
	}

	public static void putBizServiceIdNameList(Set<String> list) {
		CacheUtil.putCacheData(SEV_KEY_LIST, list);
	}

	/**
	 * 读取业务对象的信息到缓存保证所有内存信息是一致的
	 */
	public static synchronized BizObjTo readAllDataObj(String id)
			throws Exception {
		// Same scanning rules as readAllServcesObj for .biz files, with two additions. Each parsed
		// object also gets its language resources loaded in readDataObj, and it passes through
		// initAbstractService before it is cached.
		List<String> allObjFile = new ArrayList<String>();
		allObjFile.addAll(DO_CONF);
		allObjFile.addAll(DO_PLUSIN_CONF);

		Set<String> objIdNameList = new HashSet<String>();
		BizObjTo result = null;
		for (String path : allObjFile) {
			// Wildcard entries drop everything after the last "/" and search that folder under
			// WEB-INF/classes for .biz files.
			if (path.indexOf("*") != -1) {
				path = AppInfo.getWebInfClasses()
						+ AppInfo.getPathChar()
						+ path.substring(0, path
								.lastIndexOf("/"));

				File file = new File(path);
				List<File> allfile = new ArrayList<File>();
				XmlUtil.getAllFileFromPath(file, allfile, ".biz");
				for (File tmpfile : allfile) {
					String fileName = tmpfile.getName();
					String eid = fileName.substring(
							fileName.lastIndexOf("/") + 1,
							fileName.lastIndexOf(".biz"));

					BizObjTo dataObj = null;
					if (id != null) {
						if (id.equals(eid)) {
							dataObj = readDataObj(tmpfile.getCanonicalPath(),
									false);
							readDataObjServicesInfo(path, dataObj);
							// The .svz services must be attached before initAbstractService runs.
							// readDataObjServicesInfo replaces the methods map, which would
							// discard any defaults added earlier.
							dataObj = initAbstractService(dataObj);
							putBizObject2Cache(dataObj);
							result = dataObj;
							break;
						}
					} else {
						dataObj = readDataObj(tmpfile.getCanonicalPath(),
								false);
						readDataObjServicesInfo(path, dataObj);
						dataObj = initAbstractService(dataObj);
						putBizObject2Cache(dataObj);
						if (dataObj != null) {
							objIdNameList.add(dataObj.getId() + ","
									+ dataObj.getName());
						}
					}
				}
			} else {
				// A single entry must contain ".biz". For example, "conf/biz/customer.biz" gives
				// id "customer".
				String eid = path.substring(
						path.lastIndexOf("/") + 1,
						path.lastIndexOf(".biz"));
				// The _SVZ folder sits beside the file under WEB-INF/classes.
				String dir = new File(AppInfo.getWebInfClasses(), path).getParent();
				BizObjTo dataObj = null;
				if (id != null) {
					if (id.equals(eid)) {
						dataObj = readDataObj(path, true);
						readDataObjServicesInfo(dir, dataObj);
						dataObj = initAbstractService(dataObj);
						putBizObject2Cache(dataObj);
						result = dataObj;
					}
				} else {
					dataObj = readDataObj(path, true);
					readDataObjServicesInfo(dir, dataObj);
					dataObj = initAbstractService(dataObj);
					putBizObject2Cache(dataObj);
				}
				if (dataObj != null) {
					objIdNameList.add(dataObj.getId() + ","
							+ dataObj.getName());
				}
			}
		}

		// Merges this call's entries into the cached business-object key list, as
		// readAllServcesObj does for services.
		if (ListUtil.isNotEmpty(objIdNameList)) {
			Object idNameList = getBizObjectIdNameList();
			Set<String> idNameDatas = null;
			if (idNameList != null && idNameList instanceof Set<?>) {
				idNameDatas = (Set<String>) idNameList;
			} else {
				idNameDatas = new HashSet<String>();
			}

			for (String tmp : objIdNameList) {
				idNameDatas.add(tmp);
			}
			putBizObjectIdNameList(idNameDatas);

		}

		return result;

	}

	/**
	 * Returns the ids of all known service packages. A full service load is triggered only when
	 * the key list is not cached yet.
	 */
	public static Set<String> getAllBizSevList() throws Exception {
		return getObjIdList(SEV_KEY_LIST);
	}

	/**
	 * Returns the ids from the cached "id,name" list under the given key. Each entry is split by
	 * StringUtil.str2Array and only the first part is kept. On a miss it reloads the service
	 * packages for the service list key, and the business objects otherwise.
	 */
	private static Set<String> getObjIdList(String str) throws Exception {
		// After at most one reload, a key list that is still missing gives an empty set, not null.
		Set<String> result = new HashSet<String>();
		Set<String> tmpResult = null;
		Object obj = CacheUtil.getCacheData(str);

		// The reload is a full load (id null), because only full loads from wildcard folders add
		// entries to the key list.
		if (obj != null && obj instanceof Set<?>) {
			tmpResult = (Set<String>) obj;
		} else {
			if (SEV_KEY_LIST.equals(str))
				readAllServcesObj(null);
			else
				readAllDataObj(null);
			obj = CacheUtil.getCacheData(str);
			if (obj != null && obj instanceof Set<?>) {
				tmpResult = (Set<String>) obj;
			} else {
				tmpResult = new HashSet<String>();
			}
		}

		// Only element 0 of each split entry is kept as the id. The name part is discarded and
		// duplicate ids collapse in the set.
		for (String tmp : tmpResult) {
			String[] ids = StringUtil.str2Array(tmp);
			result.add(ids[0]);
		}
		return result;
	}

	/**
	 * Business-object counterpart of getAllBizSevList. It reads the _BIZ_KEY_LIST_ set and reloads
	 * all objects when that set is missing.
	 */
	public static Set<String> getAllBizObjList() throws Exception {
		return getObjIdList(BIZ_KEY_LIST);
	}

	/**
	 * 获取虚服务
	 * 
	 * @param path
	 * @param parent
	 */
	private static void readDataObjServicesInfo(String path, BizObjTo parent)
			throws DocumentException, IOException {
		// The .svz folder is made by adding "<id>_SVZ" to the folder passed in: the scanned folder
		// for wildcard entries, the file's folder under WEB-INF/classes for single entries.
		String truePath = path + AppInfo.getPathChar() + parent.getId() + "_SVZ";
		// When the folder has no .svz files, both collections stay empty and the parent ends up
		// with no services at all.
		List<File> allfile = new ArrayList<File>();
		File file = new File(truePath);
		XmlUtil.getAllFileFromPath(file, allfile, ".svz");

		List<ObjServiceTo> ojbServiceTos = new ArrayList<ObjServiceTo>();
		Map<String, ObjServiceTo> methodTos = new HashMap<String, ObjServiceTo>();
		// Each .svz file holds one service element as its root, parsed with the parent object
		// attached.
		for (File tmpfile : allfile) {
			Document document = XmlUtil.read(tmpfile);
			ObjServiceTo service = readDataObjServiceInfo(
					document.getRootElement(), parent);
			ojbServiceTos.add(service);
			methodTos.put(service.getId(), service);
		}
		// Any previous methods are replaced. The map keeps only the last service for a repeated
		// id, while the list keeps every service in the order the files were found.
		parent.setMethods(methodTos);
		parent.setcMethods(ojbServiceTos);
	}

	/**
	 * Reads only the root attributes of a .sev package: no columns, relations, flows or verifies.
	 * The table name falls back to the id, and the biz type is set to objType.
	 */
	private static BizObjTo readSevPackageInfo(Element root) {
		BizObjTo bizObj = new BizObjTo();
		Attribute id = root.attribute(ID);
		bizObj.setId(XmlUtil.getAttributeValue(id));
		Attribute tableName = root.attribute(TABLENAME);
		String tn = XmlUtil.getAttributeValue(tableName);
		// An empty tableName attribute falls back to the id. For example, <bizobject id="order">
		// gets table name "order".
		bizObj.setTableName(StringUtil.isEmpty(tn) ? bizObj.getId() : tn);
		Attribute name = root.attribute(NAME);
		bizObj.setName(XmlUtil.getAttributeValue(name));
		Attribute objtype = root.attribute(O_OBJTYPE);
		// ObjType.valueOf throws IllegalArgumentException when the objtype attribute does not
		// exactly match a constant name. A missing attribute leaves objtype unset.
		if (objtype != null) {
			bizObj.setObjtype(ObjType.valueOf(XmlUtil.getAttributeValue(objtype)));
		}
		Attribute dbsource = root.attribute(O_DBSOURCE);
		bizObj.setDbsource(XmlUtil.getAttributeValue(dbsource));
		Attribute secutyLevel = root.attribute(M_SECURITYLEVEL);
		bizObj.setSecurityLevel(XmlUtil.getAttributeValue(secutyLevel));
		bizObj.setBizType(BizType.objType);
		return bizObj;
	}

	/**
	 * Builds the full business object from a .biz root element: the header attributes, then
	 * property columns, the data-auctrl section, relation objects, relfixflow links and
	 * baseverifies. Each child reader receives the new object as its parent, and primary keys are
	 * collected while the columns are read.
	 */
	@SuppressWarnings("unchecked")
	private static BizObjTo readDataObjInfo(Element root) {
		BizObjTo bizObj = new BizObjTo();
		Attribute id = root.attribute(ID);
		bizObj.setId(XmlUtil.getAttributeValue(id));
		Attribute tableName = root.attribute(TABLENAME);
		String tn = XmlUtil.getAttributeValue(tableName);
		bizObj.setTableName(StringUtil.isEmpty(tn) ? bizObj.getId() : tn);
		Attribute name = root.attribute(NAME);
		bizObj.setName(XmlUtil.getAttributeValue(name));
		Attribute objtype = root.attribute(O_OBJTYPE);
		if (objtype != null) {
			bizObj.setObjtype(ObjType.valueOf(XmlUtil.getAttributeValue(objtype)));
		}
		Attribute dbsource = root.attribute(O_DBSOURCE);
		bizObj.setDbsource(XmlUtil.getAttributeValue(dbsource));
		Attribute secutyLevel = root.attribute(M_SECURITYLEVEL);
		bizObj.setSecurityLevel(XmlUtil.getAttributeValue(secutyLevel));
		bizObj.setBizType(BizType.objType);
		List<ObjColumnTo> columns = new ArrayList<ObjColumnTo>();
		// dom4j returns an empty list when no child matches, so an object without property
		// elements gets an empty column list.
		List<Element> properties = root.elements(PORPERTY);
		if (properties != null) {
			for (Element tmp : properties) {
				ObjColumnTo column = readDataObjPropertyInfo(tmp, bizObj);
				columns.add(column);
			}
		}
		bizObj.setColumns(columns);
		// Without a data-auctrl element, isCtrl and the auctrl list stay unset (not an empty
		// list), unlike columns and relations.
		Element dataCtrl = root.element(dataAUctrl);
		if (dataCtrl != null) {
			Attribute ctrl = dataCtrl.attribute(ISCTRL);
			if (ctrl != null) {
				bizObj.setIsCtrl(XmlUtil.getAttributeValue(ctrl));
			}
			List<ObjDataAuctrlTo> auctrls = new ArrayList<ObjDataAuctrlTo>();
			List<Element> dataSet = dataCtrl.elements(DATASUBSET);
			if (dataSet != null) {
				for (Element data : dataSet) {
					ObjDataAuctrlTo auctrl = readDataObjAuCtrlInfo(data, bizObj);
					auctrls.add(auctrl);
				}
			}
			bizObj.setDataAuctrls(auctrls);
		}

		// Relations and flows always end up as lists, empty when the file has none.
		List<ObjDataRelationTo> datarels = new ArrayList<ObjDataRelationTo>();
		List<Element> relations = root.elements(RELATIONOBJECT);
		if (relations != null) {
			for (Element rel : relations) {
				ObjDataRelationTo relation = readDataObjDataRelInfo(rel, bizObj);
				datarels.add(relation);
			}
		}
		bizObj.setDataRelations(datarels);
		List<ObjFlow> objFlowList = new ArrayList<ObjFlow>();
		List<Element> objFlowEls = root.elements(RELFIXFLOW);
		if (ListUtil.isNotEmpty(objFlowEls)) {
			for (Element element : objFlowEls) {
				ObjFlow objFlow = readDataObjObjFlowInfo(element, bizObj);
				objFlowList.add(objFlow);
				// Registers the flow key in the static flowBizObj map only when it is non-empty.
				// Flows without a key are still kept on the object.
				if (StringUtil.isNotEmpty(objFlow.getProcessDefinitionKey())) {
					flowBizObj.put(objFlow.getProcessDefinitionKey(),
							bizObj.getId());
				}
			}
		}
		bizObj.setRelFlows(objFlowList);
		// Without a baseverifies element the object gets an empty list. readVerifies itself would
		// return null for a missing element.
		Element baseVerifies = root.element(baseverifies);
		List<VerifyTo> verifies = new ArrayList<VerifyTo>();
		if (baseVerifies != null) {
			verifies = readVerifies(baseVerifies);
		}
		bizObj.setVerifies(verifies);
		return bizObj;
	}

	/**
	 * Copies the four relfixflow attributes. The parent argument is not stored on the flow.
	 */
	private static ObjFlow readDataObjObjFlowInfo(Element flow,
			BizObjTo parent) {
		ObjFlow objFlow = new ObjFlow();
		objFlow.setProcessDefinitionKey(XmlUtil.getElementAttributeValue(flow,
				PROCESS_DEFINITION_KEY));
		objFlow.setProcessBusinessField(XmlUtil.getElementAttributeValue(flow,
				PROCESS_BUSINESS_FIELD));
		objFlow.setName(XmlUtil.getElementAttributeValue(flow, NAME));
		objFlow.setEnable(XmlUtil.getElementAttributeValue(flow, FLOW_ENABLE));
		return objFlow;
	}

	/**
	 * Reads one relationobject: id, type, name and join flags from attributes, and the relationexp
	 * child's text. Each relationColumn child becomes one master-to-detail column pair.
	 */
	@SuppressWarnings("unchecked")
	private static ObjDataRelationTo readDataObjDataRelInfo(Element rel,
			BizObjTo parent) {
		ObjDataRelationTo relation = new ObjDataRelationTo();
		Attribute rid = rel.attribute(ID);
		relation.setId(XmlUtil.getAttributeValue(rid));
		Attribute rtype = rel.attribute(R_RELTYPE);
		relation.setRelType(XmlUtil.getAttributeValue(rtype));
		Attribute rname = rel.attribute(NAME);
		relation.setName(XmlUtil.getAttributeValue(rname));
		Element relText = rel.element(R_RELATIONEXP);
		relation.setRelationexp(XmlUtil.getElementText(relText));
		Attribute cjoindelete = rel.attribute(C_ISJOINDELETE);
		relation.setIsjoindelete(XmlUtil.getAttributeValue(cjoindelete));
		Attribute cjoinupdate = rel.attribute(C_ISJOINUPDATE);
		relation.setIsjoinupdate(XmlUtil.getAttributeValue(cjoinupdate));
		List<Element> relColumns = rel.elements(C_RELATIONCOL);
		if (relColumns != null) {
			// LinkedHashMap keeps the relationColumn order from the file, which addDataRelation
			// writes back. A repeated master keeps its first position and the last detail value.
			Map<String, String> rels = new LinkedHashMap<String, String>();
			for (Element tmprel : relColumns) {
				Attribute master = tmprel.attribute(C_MASTER);
				Attribute detail = tmprel.attribute(C_DETAIL);

				rels.put(XmlUtil.getAttributeValue(master),
						XmlUtil.getAttributeValue(detail));
			}
			relation.setColumnMap(rels);
		}

		relation.setParent(parent);
		return relation;
	}

	/**
	 * Reads one datasubset element: id, name, parameter list and authorize flag, all as raw
	 * strings.
	 */
	private static ObjDataAuctrlTo readDataObjAuCtrlInfo(Element ctrl,
			BizObjTo parent) {
		ObjDataAuctrlTo auctrl = new ObjDataAuctrlTo();
		Attribute did = ctrl.attribute(ID);
		auctrl.setId(XmlUtil.getAttributeValue(did));
		Attribute dname = ctrl.attribute(NAME);
		auctrl.setName(XmlUtil.getAttributeValue(dname));
		Attribute dparamList = ctrl.attribute(D_PARAMLIST);
		auctrl.setParamlist(XmlUtil.getAttributeValue(dparamList));
		Attribute dAuth = ctrl.attribute(D_NEEDAUTHORIZE);
		auctrl.setNeedauthorize(XmlUtil.getAttributeValue(dAuth));
		auctrl.setParent(parent);
		return auctrl;
	}

	/**
	 * Reads one property element into a column. A column whose isprimary is "1" also has its id
	 * appended to the parent's primary-key list, which is created on the first key found.
	 */
	@SuppressWarnings("unchecked")
	private static ObjColumnTo readDataObjPropertyInfo(Element property,
			BizObjTo parent) {
		ObjColumnTo column = new ObjColumnTo();
		Attribute pid = property.attribute(ID);
		column.setId(XmlUtil.getAttributeValue(pid));
		Attribute pname = property.attribute(NAME);
		column.setName(XmlUtil.getAttributeValue(pname));
		Attribute isPermary = property.attribute(P_ISPRIMARY);
		column.setIsprimary(XmlUtil.getAttributeValue(isPermary));
		// The first primary key found replaces an empty pks list with a new one. Keys are appended
		// in document order, so an object with ID then CODE marked "1" gets pks [ID, CODE].
		if ("1".equals(XmlUtil.getAttributeValue(isPermary))) {
			if (ListUtil.isEmpty(parent.getPks())) {
				parent.setPks(new ArrayList<String>());
			}
			parent.getPks().add(XmlUtil.getAttributeValue(pid));
		}
		Attribute datatype = property.attribute(P_DATATYPE);
		column.setDataType(XmlUtil.getAttributeValue(datatype));

		Attribute length = property.attribute(LENGTH);
		column.setLength(XmlUtil.getAttributeValue(length));

		Attribute description = property.attribute(P_DESCRIPTIOIN);
		column.setDescription(XmlUtil.getAttributeValue(description));
		Attribute issensitive = property.attribute(P_ISSENSITIVE);
		column.setIssensitive(XmlUtil.getAttributeValue(issensitive));
		Attribute codetable = property.attribute(P_CODETABLE);
		column.setCodetable(XmlUtil.getAttributeValue(codetable));
		Attribute categoryvalue = property.attribute(P_CATEGORYVALUE);
		column.setCategoryvalue(XmlUtil.getAttributeValue(categoryvalue));
		// The two default attributes are read through getElementAttributeValue, while every other
		// property attribute goes through attribute() and getAttributeValue.
		column.setInsertDefault(XmlUtil.getElementAttributeValue(property,
				INSERT_DEFAULT));
		column.setUpdateDefault(XmlUtil.getElementAttributeValue(property,
				UPDATE_DEFAULT));
		List<ObjColumnVerifyTo> vers = new ArrayList<ObjColumnVerifyTo>();
		List<Element> verifies = property.elements(VERIFY);
		// Each nested verify element becomes one column check with type, expression and alert
		// text, linked back to the column.
		for (Element verify : verifies) {
			ObjColumnVerifyTo ver = new ObjColumnVerifyTo();
			Attribute verifytype = verify.attribute(PV_VERIFYTYPE);
			ver.setVerifyType(XmlUtil.getAttributeValue(verifytype));
			Attribute verifyexpression = verify.attribute(PV_VERIFYEXPRESSION);
			ver.setVerifytxpression(XmlUtil.getAttributeValue(verifyexpression));
			Attribute whenfalsealert = verify.attribute(PV_WHENFALSEALERT);
			ver.setWhenfalsealert(XmlUtil.getAttributeValue(whenfalsealert));
			ver.setParent(column);
			vers.add(ver);
		}
		column.setVerifies(vers);
		column.setParentObj(parent);
		return column;
	}

	/**
	 * Reads a parameter element. The "default" attribute is stored through setDefauld and the
	 * "name" attribute through setName.
	 */
	private static ObjServiceParameterTo readDataObjSevParameter(
			Element element, ObjServiceTo method) {
		ObjServiceParameterTo opt = new ObjServiceParameterTo();
		Attribute mpid = element.attribute(ID);
		opt.setId(XmlUtil.getAttributeValue(mpid));
		Attribute mptype = element.attribute(MPO_TYPE);
		opt.setType(XmlUtil.getAttributeValue(mptype));
		Attribute mpdefalut = element.attribute(MP_DEFAULT);
		opt.setDefauld(XmlUtil.getAttributeValue(mpdefalut));
		Attribute mpdesc = element.attribute(MPO_NAME);
		opt.setName(XmlUtil.getAttributeValue(mpdesc));
		opt.setParent(method);
		return opt;
	}

	/**
	 * Used for both implementOut and out elements. The type argument is stored as outType so that
	 * addOut can later write the element back under the right name.
	 */
	private static ObjServiceOutTo readDataObjSevImpOut(Element element,
			ObjServiceTo method, String type) {
		ObjServiceOutTo miout = new ObjServiceOutTo();
		Attribute mioid = element.attribute(ID);
		miout.setId(XmlUtil.getAttributeValue(mioid));
		Attribute miotype = element.attribute(MPO_TYPE);
		miout.setType(XmlUtil.getAttributeValue(miotype));
		Attribute miodesc = element.attribute(MPO_NAME);
		miout.setName(XmlUtil.getAttributeValue(miodesc));
		// The value comes from XmlUtil.getDefaultAttributeValue, not from a named attribute, and
		// addOut writes it back as the "value" attribute.
		miout.setValue(XmlUtil.getDefaultAttributeValue(element));
		miout.setParent(method);
		miout.setOutType(type);
		return miout;
	}

	/**
	 * Reads an outColumns/column entry: id, name and type only. The method argument is not stored
	 * on the column.
	 */
	private static ObjServiceOutColumnTo readDataObjSevOutCol(Element element,
			ObjServiceTo method) {
		ObjServiceOutColumnTo mout = new ObjServiceOutColumnTo();
		Attribute moid = element.attribute(ID);
		mout.setId(XmlUtil.getAttributeValue(moid));
		Attribute moname = element.attribute(MPO_NAME);
		mout.setName(XmlUtil.getAttributeValue(moname));
		Attribute moType = element.attribute(MPO_TYPE);
		mout.setType(XmlUtil.getAttributeValue(moType));
		return mout;
	}

	/**
	 * Reads a service-level verify element: id, type, name, exp, expectValue and errorMsg
	 * attributes, plus nested parameter children parsed the same way as readDataObjSevParameter.
	 */
	@SuppressWarnings("unchecked")
	private static ObjServiceVerifyTo readDataObjSevVerify(Element element,
			ObjServiceTo method) {
		ObjServiceVerifyTo verify = new ObjServiceVerifyTo();
		Attribute mvid = element.attribute(ID);
		verify.setId(XmlUtil.getAttributeValue(mvid));

		Attribute mvtype = element.attribute(MPO_TYPE);
		verify.setType(XmlUtil.getAttributeValue(mvtype));

		Attribute mvdesc = element.attribute(MPO_NAME);
		verify.setName(XmlUtil.getAttributeValue(mvdesc));

		Attribute nvexp = element.attribute(MV_EXP);
		verify.setExp(XmlUtil.getAttributeValue(nvexp));

		Attribute nvexpect = element.attribute(MV_EXPECT);
		verify.setExpectValue(XmlUtil.getAttributeValue(nvexpect));

		// The errorMsg attribute is fetched here but only applied after the parameters are read,
		// so the field order does not affect the result.
		Attribute mvmsg = element.attribute(MV_MSG);

		List<ObjServiceParameterTo> serparameter = new ArrayList<ObjServiceParameterTo>();
		List<Element> serparams = element.elements(PARAMETER);
		if (serparams != null) {
			for (Element param : serparams) {
				ObjServiceParameterTo opt = new ObjServiceParameterTo();
				Attribute mpid = param.attribute(ID);
				opt.setId(XmlUtil.getAttributeValue(mpid));
				Attribute mptype = param.attribute(MPO_TYPE);
				opt.setType(XmlUtil.getAttributeValue(mptype));
				Attribute mpdefalut = param.attribute(MP_DEFAULT);
				opt.setDefauld(XmlUtil.getAttributeValue(mpdefalut));
				Attribute mpdesc = param.attribute(MPO_NAME);
				opt.setName(XmlUtil.getAttributeValue(mpdesc));
				opt.setParent(method);
				serparameter.add(opt);
			}
		}
		// Always sets a list, empty when the verify has no parameter children.
		verify.setParams(serparameter);
		verify.setErrorMsg(XmlUtil.getAttributeValue(mvmsg));
		verify.setParent(method);
		return verify;
	}

	/**
	 * Parses a standalone service document read as UTF-8. The result has no parent object.
	 */
	public static ObjServiceTo readDataObjServiceInfo(InputStream is)
			throws DocumentException {
		Document document = XmlUtil.read(is, "UTF-8");
		return readDataObjServiceInfo(document.getRootElement(), null);
	}

	/**
	 * Builds one service from its element. Flags and ids come from attributes; implement and
	 * description come from child text; parameters, outputs, output columns and pre-verifies come
	 * from repeated children.
	 */
	@SuppressWarnings("unchecked")
	private static ObjServiceTo readDataObjServiceInfo(Element element,
			BizObjTo parent) {
		ObjServiceTo method = new ObjServiceTo();
		Attribute mid = element.attribute(ID);
		method.setId(XmlUtil.getAttributeValue(mid));

		Attribute mname = element.attribute(NAME);
		method.setName(XmlUtil.getAttributeValue(mname));
		// doDataSubset defaults to true when the attribute is absent or empty. Otherwise
		// Boolean.parseBoolean applies, so only "true" in any case gives true; "yes" or "1" give
		// false.
		String datasubset = XmlUtil.getElementAttributeValue(element,
				M_DODATASUBSET);
		boolean bdatasubset = true;
		if (StringUtil.isNotEmpty(datasubset)) {
			bdatasubset = Boolean.parseBoolean(datasubset);
		}
		method.setDoDataSubset(bdatasubset);
		method.setReadOnly(XmlUtil.getElementAttributeValue(element, READONLY));
		Attribute security = element.attribute(M_SECURITYLEVEL);
		method.setSecurityLevel(XmlUtil.getAttributeValue(security));

		Element expression = element.element(M_IMPLEMENT);
		method.setImplement(XmlUtil.getElementText(expression));

		// BizDefaultService.valueOf throws for an unknown invokeType. A missing or empty attribute
		// leaves the invoke type null until initAbstractService assigns it by id.
		Attribute invokeType = element.attribute(M_INVOKETYPE);
		String type = XmlUtil.getAttributeValue(invokeType);
		method.setInvokeType(StringUtil.isEmpty(type) ? null
				: BizDefaultService.valueOf(type));

		// The transaction value is split on commas without trimming. "t1,t2" gives [t1, t2], "t1,
		// t2" gives [t1, " t2"], and a missing value gives null. Arrays.asList returns a
		// fixed-size list, so callers cannot add to it.
		Element transaction = element.element(M_TRANSACTION);
		String trans = XmlUtil.getDefaultAttributeValue(transaction);
		List<String> transactions = StringUtil.isNotEmpty(trans) ? Arrays
				.asList(trans.split(",")) : null;
		method.setTransaction(transactions);

		Element desc = element.element(DESCRIPTION);
		method.setDescription(XmlUtil.getElementText(desc));

		List<ObjServiceParameterTo> parameters = new ArrayList<ObjServiceParameterTo>();
		List<Element> params = element.elements(PARAMETER);
		if (params != null) {
			for (Element param : params) {
				ObjServiceParameterTo opt = readDataObjSevParameter(param,
						method);
				parameters.add(opt);
			}
		}
		method.setParameters(parameters);
		// The implementOut output, if present, is placed first in the out list, followed by each
		// out element in document order.
		List<ObjServiceOutTo> mouts = new ArrayList<ObjServiceOutTo>();
		Element impleOut = element.element(IMPLEMENT_OUT);
		if (impleOut != null) {
			ObjServiceOutTo miout = readDataObjSevImpOut(impleOut, method,
					IMPLEMENT_SERVICE);
			mouts.add(miout);
		}
		// The output-column list is set only when an outColumns element exists. Otherwise it stays
		// unset rather than empty.
		Element outCols = element.element(OUT_COLUMNS);
		if (outCols != null) {
			List<Element> outcol = outCols.elements(COLUMN);
			List<ObjServiceOutColumnTo> osocts = new ArrayList<ObjServiceOutColumnTo>();
			for (Element out : outcol) {
				ObjServiceOutColumnTo mout = readDataObjSevOutCol(out, method);
				osocts.add(mout);
			}
			method.setOutColumn(osocts);
		}
		List<Element> outs = element.elements(OUT);
		if (outs != null) {
			for (Element out : outs) {
				ObjServiceOutTo miout = readDataObjSevImpOut(out, method,
						NORMAL_SERVICE);
				mouts.add(miout);
			}
		}

		List<ObjServiceVerifyTo> befverifies = new ArrayList<ObjServiceVerifyTo>();
		List<Element> verifyEles = element.elements(verify);
		if (verifyEles != null) {
			for (Element verEle : verifyEles) {
				ObjServiceVerifyTo verify = readDataObjSevVerify(verEle, method);
				befverifies.add(verify);
			}
		}
		// Pre-verifies and outputs are always lists, possibly empty. The parent may be null when
		// called from the InputStream overload.
		method.setBefVerifies(befverifies);
		method.setOut(mouts);
		method.setParent(parent);
		return method;
	}

	/**
	 * Parses the .biz file at a fixed local path a thousand times and prints each result. A
	 * failure prints its stack trace and the loop continues.
	 */
	public static void main(String[] args) {
		for (int i = 0; i < 1000; i++) {
			try {

				String path = "D:\\work\\eclipseWorkSpace\\ego4c\\fixweb\\webapp\\modules\\system\\business\\bizobj\\customer.biz";
				InputStream in = ConfFileLoader.getInputStreamForFullPath(path);

				BizObjTo biz = BizObjectUtil.readDataObjInfo(in);

				System.out.println("ss:" + biz.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * isJar selects the source. True reads a class-path resource through ConfFileLoader and closes
	 * the stream in finally, even if parsing throws; false reads the given file-system path
	 * directly.
	 */
	private static BizObjTo readServices(String path, boolean isJar)
			throws Exception {
		Document document = null;
		if (isJar) {
			InputStream doFile = ConfFileLoader.getResourceFile(path);
			try {
				document = XmlUtil.read(doFile);
			} finally {
				if (doFile != null)
					doFile.close();
			}

		} else {
			document = XmlUtil.read(path);
		}

		return readSevPackageInfo(document.getRootElement());
	}

	/**
	 * Parses a service package header from a UTF-8 stream. Unlike the path-based loaders, it does
	 * not read .svz services or touch the cache.
	 */
	public static BizObjTo readServices(InputStream is) throws Exception {
		Document document = XmlUtil.read(is, "UTF-8");
		return readSevPackageInfo(document.getRootElement());
	}

	/**
	 * Same source choice as readServices, but it parses the full object and then loads its
	 * language resources, keyed by the id just read.
	 */
	private static BizObjTo readDataObj(String path, boolean isJar)
			throws Exception {
		Document document = null;
		if (isJar) {
			InputStream doFile = ConfFileLoader.getResourceFile(path);
			try {
				document = XmlUtil.read(doFile);
			} finally {
				if (doFile != null)
					doFile.close();
			}

		} else {
			document = XmlUtil.read(path);
		}
		BizObjTo res = readDataObjInfo(document.getRootElement());
		// The resource path and domain are derived from the parsed id, so the id attribute must be
		// present before the resources can be found.
		String proPath = getBizObjectResource(res.getId());
		FixResourceUtil.loadAllLanguage(proPath,
				FixResourceUtil.getBizObjResourceDomain(res.getId()));
		return res;
	}

	/**
	 * 读取业务对象
	 */
	public static BizObjTo readDataObjInfo(InputStream is) throws Exception {
		Document document = XmlUtil.read(is, "UTF-8");
		return readDataObjInfo(document.getRootElement());
	}

	/**
	 * Rebuilds a document that readDataObjInfo can parse again. Elements are written in this
	 * order: root attributes, properties, data-auctrl, relation objects, relfixflow links and
	 * baseverifies. Services are not included.
	 */
	public static Document getBizObjDocument(BizObjTo bizObj) {

		Document doc = XmlUtil.createDocument();

		Element rootElement = null;
		// objType objects get a bizobject root; every other biz type gets bizservices.
		if (bizObj.getBizType().equals(Const.BizType.objType)) {
			rootElement = doc.addElement(XML_ROOT_BIZOBJ);
		} else {
			rootElement = doc.addElement(XML_ROOT_BIZSERVICE);
		}
		String id = bizObj.getId();
		String name = bizObj.getName();
		String tableName = bizObj.getTableName();
		String dbSource = bizObj.getDbsource();
		Const.ObjType objType = bizObj.getObjtype();
		String securityLevel = bizObj.getSecurityLevel();
		if (id != null) {
			rootElement.addAttribute(ID, id);
		}
		if (name != null) {
			rootElement.addAttribute(NAME, name);
		}
		// tableName is always written, falling back to the id, which mirrors the fallback the
		// readers apply.
		if (StringUtil.isEmpty(tableName)) {
			tableName = id;
		}
		rootElement.addAttribute(TABLENAME, tableName);
		if (dbSource != null) {
			rootElement.addAttribute(O_DBSOURCE, dbSource);
		}
		if (objType != null) {
			rootElement.addAttribute(O_OBJTYPE, objType.name());
		}
		if (securityLevel != null) {
			rootElement.addAttribute(M_SECURITYLEVEL, securityLevel);
		}

		List<ObjColumnTo> columns = bizObj.getColumns();
		if (ListUtil.isNotEmpty(columns)) {
			for (ObjColumnTo column : columns) {
				addColumn(column, rootElement);
			}
		}

		// data-auctrl is written even when the object has no subsets, with isctrl "0" when unset.
		// A file without that element therefore gains one after a read and save.
		String isCtrl = bizObj.getIsCtrl();
		if (isCtrl == null) {
			isCtrl = "0";
		}
		List<ObjDataAuctrlTo> dataAuctrls = bizObj.getDataAuctrls();
		Element dataAuCtrlEle = rootElement.addElement(dataAUctrl);
		dataAuCtrlEle.addAttribute(ISCTRL, isCtrl);
		if (ListUtil.isNotEmpty(dataAuctrls)) {
			for (ObjDataAuctrlTo dataAuCtrl : dataAuctrls) {
				addDataAuCtrl(dataAuCtrl, dataAuCtrlEle);
			}
		}

		List<ObjDataRelationTo> dataRelations = bizObj.getDataRelations();
		if (ListUtil.isNotEmpty(dataRelations)) {
			for (ObjDataRelationTo dataRelation : dataRelations) {
				addDataRelation(dataRelation, rootElement);
			}
		}

		List<ObjFlow> flowRels = bizObj.getRelFlows();
		if (ListUtil.isNotEmpty(flowRels)) {
			for (ObjFlow flow : flowRels) {
				addFlowRelation(flow, rootElement);
			}
		}

		// baseverifies is written only when the verify list is non-empty, so an object read
		// without verifies round-trips without the element.
		List<VerifyTo> verifies = bizObj.getVerifies();
		if (ListUtil.isNotEmpty(verifies)) {
			Element verRoot = rootElement.addElement(baseverifies);
			for (VerifyTo tmp : verifies) {
				addVerifyElement(verRoot, tmp);
			}
		}

		return doc;

	}

	/**
	 * Returns null for a null object; otherwise the pretty-printed XML of getBizObjDocument.
	 */
	public static String getBizObjXml(BizObjTo bizObj) {
		if (bizObj == null) {
			return null;
		} else {
			Document doc = getBizObjDocument(bizObj);

			return format(doc);
		}
	}

	/**
	 * Wraps one service in a service root element, the same shape that
	 * readDataObjServiceInfo(InputStream) parses.
	 */
	public static String getServiceXml(ObjServiceTo service) {
		Document doc = XmlUtil.createDocument();
		Element rootElement = doc.addElement(SERVICE);
		addMethod(service, rootElement);
		return format(doc);
	}

	private static void addFlowRelation(ObjFlow flow, Element rootElement) {
		String processDefinitionKey = flow.getProcessDefinitionKey();
		String businessField = flow.getProcessBusinessField();
		String name = flow.getName();
		String enable = flow.getEnable();
		// A flow with neither a process key nor a business field is dropped. Otherwise each
		// non-null attribute is written.
		if (StringUtil.isNotEmpty(processDefinitionKey)
				|| StringUtil.isNotEmpty(businessField)) {
			Element relationEle = rootElement.addElement(RELFIXFLOW);
			if (processDefinitionKey != null) {
				relationEle.addAttribute(PROCESS_DEFINITION_KEY,
						processDefinitionKey);
			}
			if (businessField != null) {
				relationEle.addAttribute(PROCESS_BUSINESS_FIELD, businessField);
			}
			if (name != null) {
				relationEle.addAttribute(NAME, name);
			}
			if (enable != null) {
				relationEle.addAttribute(FLOW_ENABLE, enable);
			}

		}
	}

	/**
	 * Pretty-prints the document to a string. On IOException it prints a message and the stack
	 * trace, then returns whatever was written so far.
	 */
	private static String format(Document doc) {
		OutputFormat format = OutputFormat.createPrettyPrint();
		StringWriter sw = new StringWriter();
		XMLWriter xw = new XMLWriter(sw, format);
		try {
			xw.write(doc);
			xw.flush();
			xw.close();
		} catch (IOException e) {
			System.out.println("\u683c\u5f0f\u5316XML\u6587\u6863\u53d1\u751f\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\uff01");
			e.printStackTrace();
		}
		return sw.toString();
	}

	/**
	 * 将对象信息放入xml文档中
	 * 
	 * @param column
	 * @param rootElement
	 */
	private static void addColumn(ObjColumnTo column, Element rootElement) {
		String id = column.getId();
		String name = column.getName();
		String isPrimary = column.getIsprimary();
		String dataType = column.getDataType();
		String categoryValue = column.getCategoryvalue();
		String isSensitive = column.getIssensitive();
		String description = column.getDescription();
		String codeTable = column.getCodetable();
		String insertDefault = column.getInsertDefault();
		String updateDefault = column.getUpdateDefault();
		String length = column.getLength();

		// One property element per column. A string attribute is written only when it is non-null
		// and non-empty, so empty values vanish on save.
		Element columnEle = rootElement.addElement(PORPERTY);
		if (id != null && !id.equals("")) {
			columnEle.addAttribute(ID, id);
		}
		if (name != null && !name.equals("")) {
			columnEle.addAttribute(NAME, name);
		}
		if (isPrimary != null && !isPrimary.equals("")) {
			columnEle.addAttribute(P_ISPRIMARY, isPrimary);
		}
		if (dataType != null && (!dataType.equals(""))) {
			columnEle.addAttribute(P_DATATYPE, dataType);
		}
		if (categoryValue != null && !categoryValue.equals("")) {
			columnEle.addAttribute(P_CATEGORYVALUE, categoryValue);
		}
		if (isSensitive != null && !isSensitive.equals("")) {
			columnEle.addAttribute(P_ISSENSITIVE, isSensitive);
		}
		if (description != null && !description.equals("")) {
			columnEle.addAttribute(P_DESCRIPTIOIN, description);
		}
		if (codeTable != null && !codeTable.equals("")) {
			columnEle.addAttribute(P_CODETABLE, codeTable);
		}

		if (insertDefault != null && !insertDefault.equals("")) {
			columnEle.addAttribute(INSERT_DEFAULT, insertDefault);
		}

		if (updateDefault != null && !updateDefault.equals("")) {
			columnEle.addAttribute(UPDATE_DEFAULT, updateDefault);
		}
		if (StringUtil.isNotEmpty(length)) {
			columnEle.addAttribute(LENGTH, length);
		}
		// Column checks are written as nested verify elements, in list order.
		List<ObjColumnVerifyTo> verifies = column.getVerifies();
		if (verifies != null) {
			for (ObjColumnVerifyTo verify : verifies) {
				addVerify(verify, columnEle);
			}
		}
	}

	/**
	 * 新增校验信息
	 * 
	 * @param verify
	 * @param columnEle
	 */
	private static void addVerify(ObjColumnVerifyTo verify, Element columnEle) {
		// Unlike addColumn, these checks skip only null values, so an empty string is written as
		// an empty attribute.
		Element verifyEle = columnEle.addElement(VERIFY);
		String verifyType = verify.getVerifyType();
		String verifyExpress = verify.getVerifyexpression();
		String alert = verify.getWhenfalsealert();
		if (verifyType != null) {
			verifyEle.addAttribute(PV_VERIFYTYPE, verifyType);
		}
		if (verifyExpress != null) {
			verifyEle.addAttribute(PV_VERIFYEXPRESSION, verifyExpress);
		}
		if (alert != null) {
			verifyEle.addAttribute(PV_WHENFALSEALERT, alert);
		}
	}

	/**
	 * 新增方法信息
	 * 
	 * @param method
	 * @param serviceEle
	 */
	private static void addMethod(ObjServiceTo method, Element serviceEle) {
		// Writes a service's attributes onto the given element, then the child elements in this
		// order: description, parameters, transaction, implement, outputs, outColumns and
		// verifies.
		String id = method.getId();
		String name = method.getName();
		Const.BizDefaultService invokeType = method.getInvokeType();
		String securityLevel = method.getSecurityLevel();

		if (id != null) {
			serviceEle.addAttribute(ID, id);
		}

		if (name != null) {
			serviceEle.addAttribute(NAME, name);
		}

		if (invokeType != null) {
			serviceEle.addAttribute(M_INVOKETYPE, invokeType.name());
		}

		if (securityLevel != null) {
			serviceEle.addAttribute(M_SECURITYLEVEL, securityLevel);
		}
		if (method.getReadOnly() != null) {
			serviceEle.addAttribute(READONLY, method.getReadOnly());
		}
		// doDataSubset is always written, as the string form of the boolean, so reading it back
		// restores the same value.
		serviceEle.addAttribute(M_DODATASUBSET,
				StringUtil.getString(method.isDoDataSubset()));

		// The description goes into a CDATA section and the implement text into plain text. The
		// readers take both back with getElementText.
		String desc = method.getDescription();
		if (StringUtil.isNotEmpty(desc)) {
			Element implEle = serviceEle.addElement(DESCRIPTION);
			implEle.addCDATA(desc);
		}

		List<ObjServiceParameterTo> parameters = method.getParameters();
		if (parameters != null) {
			for (ObjServiceParameterTo parameter : parameters) {
				addParameter(parameter, serviceEle);
			}
		}
		// A non-null but empty transaction list writes nothing, which readDataObjServiceInfo then
		// reads back as null.
		List<String> transaction = method.getTransaction();
		if (transaction != null) {
			addTransaction(transaction, serviceEle);
		}
		String impl = method.getImplement();
		if (impl != null) {
			Element implEle = serviceEle.addElement(M_IMPLEMENT);
			implEle.addText(impl);
		}
		List<ObjServiceOutTo> outs = method.getOut();
		if (outs != null) {
			for (ObjServiceOutTo out : outs) {
				addOut(out, serviceEle);
			}
		}
		// outColumns is written whenever the list is non-null, even when it is empty.
		List<ObjServiceOutColumnTo> outCols = method.getOutColumn();
		if (outCols != null) {
			Element outeles = serviceEle.addElement(OUT_COLUMNS);
			for (ObjServiceOutColumnTo oute : outCols) {
				addOutColumn(oute, outeles);
			}
		}
		List<ObjServiceVerifyTo> verifies = method.getBefVerifies();
		if (verifies != null) {
			for (ObjServiceVerifyTo verify : verifies) {
				addServiceVerify(verify, serviceEle);
			}
		}
	}

	/**
	 * 将方法级的校验信息放入xml中
	 * 
	 * @param verify
	 * @param serviceEle
	 */
	private static void addServiceVerify(ObjServiceVerifyTo verify,
			Element serviceEle) {
		String id = verify.getId();
		String name = verify.getName();
		String exp = verify.getExp();
		String expectValue = verify.getExpectValue();
		String errorMsg = verify.getErrorMsg();
		String type = verify.getType();
		Element verifyElement = serviceEle.addElement(MVERIFY);
		if (id != null) {
			verifyElement.addAttribute(ID, id);
		}
		if (name != null) {
			verifyElement.addAttribute(NAME, name);
		}
		if (exp != null) {
			verifyElement.addAttribute(MV_EXP, exp);
		}

		if (expectValue != null) {
			verifyElement.addAttribute(MV_EXPECT, expectValue);
		}

		if (errorMsg != null) {
			verifyElement.addAttribute(MV_MSG, errorMsg);
		}
		if (type != null) {
			verifyElement.addAttribute(MV_TYPE, type);
		}

		List<ObjServiceParameterTo> parameters = verify.getParams();
		if (parameters != null) {
			for (ObjServiceParameterTo parameter : parameters) {
				addParameter(parameter, verifyElement);
			}
		}
	}

	/**
	 * 新增参数
	 * 
	 * @param parameter
	 * @param serviceEle
	 */
	private static void addParameter(ObjServiceParameterTo parameter,
			Element serviceEle) {
		String id = parameter.getId();
		String name = parameter.getName();
		String type = parameter.getType();
		String defaultValue = parameter.getDefauld();
		Element parameterEle = serviceEle.addElement(PARAMETER);
		if (id != null) {
			parameterEle.addAttribute(ID, id);
		}
		if (name != null) {
			parameterEle.addAttribute(NAME, name);
		}
		if (type != null) {
			parameterEle.addAttribute(MPO_TYPE, type);
		}
		if (defaultValue != null) {
			parameterEle.addAttribute(MP_DEFAULT, defaultValue);
		}
	}

	/**
	 * 新增事务信息
	 * 
	 * @param trans
	 * @param serviceEle
	 */
	private static void addTransaction(List<String> trans, Element serviceEle) {
		// Joins the ids with commas, which is the separator readDataObjServiceInfo splits on. For
		// example, [t1, t2] gives value="t1,t2".
		StringBuffer sb = new StringBuffer();
		for (String tran : trans) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(tran);
		}
		if (sb.length() > 0) {
			Element transEle = serviceEle.addElement(M_TRANSACTION);
			transEle.addAttribute(VALUE, sb.toString());
		}
	}

	/**
	 * 新增返回对象
	 * 
	 * @param out
	 * @param serviceEle
	 */
	private static void addOut(ObjServiceOutTo out, Element serviceEle) {
		String outType = out.getOutType();
		String id = out.getId();
		String name = out.getName();
		String type = out.getType();
		Element outEle = null;
		// outType must be set: IMPLEMENT_SERVICE maps to implementOut, and every other value maps
		// to out.
		if (outType.equals(IMPLEMENT_SERVICE)) {
			outEle = serviceEle.addElement(IMPLEMENT_OUT);
		} else {
			outEle = serviceEle.addElement(OUT);
		}
		if (id != null) {
			outEle.addAttribute(ID, id);
		}
		if (name != null) {
			outEle.addAttribute(NAME, name);
		}
		if (type != null) {
			outEle.addAttribute(MPO_TYPE, type);
		}
		outEle.addAttribute(VALUE, out.getValue());
	}

	/**
	 * Writes one column under outColumns with id, name and type when non-null.
	 */
	private static void addOutColumn(ObjServiceOutColumnTo outCol,
			Element parentEle) {
		String id = outCol.getId();
		String name = outCol.getName();
		String type = outCol.getType();

		Element outEle = parentEle.addElement(COLUMN);

		if (id != null) {
			outEle.addAttribute(ID, id);
		}
		if (name != null) {
			outEle.addAttribute(NAME, name);
		}
		if (type != null) {
			outEle.addAttribute(MPO_TYPE, type);
		}
	}

	/**
	 * 将权限数据集放入xml文档中
	 * 
	 * @param dataAuCtrl
	 * @param dataAuCtrlEle
	 */
	private static void addDataAuCtrl(ObjDataAuctrlTo dataAuCtrl,
			Element dataAuCtrlEle) {
		String id = dataAuCtrl.getId();
		String name = dataAuCtrl.getName();
		String paraList = dataAuCtrl.getParamlist();
		String needAu = dataAuCtrl.getNeedauthorize();

		// One datasubset element per entry under the shared data-auctrl element, skipping only
		// null attributes.
		Element dataSubsetEle = dataAuCtrlEle.addElement(DATASUBSET);
		if (id != null) {
			dataSubsetEle.addAttribute(ID, id);
		}
		if (name != null) {
			dataSubsetEle.addAttribute(NAME, name);
		}
		if (paraList != null) {
			dataSubsetEle.addAttribute(D_PARAMLIST, paraList);
		}
		if (needAu != null) {
			dataSubsetEle.addAttribute(D_NEEDAUTHORIZE, needAu);
		}
	}

	/**
	 * 将对象关联关系放入xml文档中
	 * 
	 * @param dataRelation
	 * @param rootElement
	 */
	@SuppressWarnings("unchecked")
	private static void addDataRelation(ObjDataRelationTo dataRelation,
			Element rootElement) {
		String id = dataRelation.getId();
		String name = dataRelation.getName();
		String relType = dataRelation.getRelType();
		String isJoinDel = dataRelation.getIsjoindelete();
		String isJoinUpdate = dataRelation.getIsjoinupdate();
		Element relationEle = rootElement.addElement(RELATIONOBJECT);
		if (id != null) {
			relationEle.addAttribute(ID, id);
		}
		if (name != null) {
			relationEle.addAttribute(NAME, name);
		}
		if (relType != null) {
			relationEle.addAttribute(R_RELTYPE, relType);
		}
		if (isJoinDel != null) {
			relationEle.addAttribute(C_ISJOINDELETE, isJoinDel);
		}
		if (isJoinUpdate != null) {
			relationEle.addAttribute(C_ISJOINUPDATE, isJoinUpdate);
		}
		// relationColumn elements follow the map's iteration order, which is document order when
		// the map came from readDataObjDataRelInfo.
		Map<String, String> columnMap = dataRelation.getColumnMap();
		if (columnMap != null) {
			Iterator<String> iter = columnMap.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				String value = columnMap.get(key);
				Element relationCol = relationEle
						.addElement(C_RELATIONCOL);
				if (key != null) {
					relationCol.addAttribute(C_MASTER, key);
				}
				if (value != null) {
					relationCol.addAttribute(C_DETAIL, value);
				}
			}
		}
		// The relation expression goes in as the element text of relationexp, where the reader
		// picks it up again.
		String expression = dataRelation.getRelationexp();
		if (expression != null) {
			Element relExpressionEle = relationEle
					.addElement(R_RELATIONEXP);
			relExpressionEle.addText(expression);
		}
	}

	/**
	 * Startup hook: loads every configured object and service package.
	 */
	@Override
	public void systemInit() throws Exception {
		initAllBusiness();
	}

	/**
	 * 执行该方法会同时加入业务对象和业务服务，但是其它对象并不在加载范围
	 */
	@Override
	public void systemInitSpecial(String args) throws Exception {
		// Loads one id from both kinds of configuration. Only the id's own files and .svz folders
		// are read, and nothing else is refreshed.
		readAllDataObj(args);
		readAllServcesObj(args);
	}

	/**
	 * Shutdown hook that does nothing, so cached objects stay in CacheUtil.
	 */
	@Override
	public void systemDestroy() throws Exception {

	}

	/**
	 * 获取所有属性集中指定属性
	 * 
	 * @param to
	 *            业务对象
	 * @param key
	 *            所需属性ID
	 * @return
	 */
	public static ObjColumnTo getSpecialProperty(BizObjTo to, String key) {
		// Returns the first column whose id equals key. A null object or no match gives null.
		ObjColumnTo result = null;
		if (to != null) {
			for (ObjColumnTo col : to.getColumns()) {
				if (col.getId().equals(key)) {
					result = col;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 以xml的格式保存业务对象TO
	 * 
	 * @param bizObjTo
	 * @param fileFullName
	 * @throws Exception
	 */
	public static void saveBizObjTo(BizObjTo bizObjTo, String fileFullName)
			throws Exception {
		// A null object is ignored. Otherwise the document from getBizObjDocument is saved as
		// UTF-8.
		if (bizObjTo == null) {
			return;
		} else {
			Document doc = getBizObjDocument(bizObjTo);
			XmlUtil.save(doc, fileFullName, "UTF-8");
		}
	}

	/**
	 * 以xml的格式保存业务方法TO
	 * 
	 * @param serviceTo
	 * @param fileFullName
	 * @throws Exception
	 */
	public static void saveServiceTo(ObjServiceTo serviceTo, String fileFullName)
			throws Exception {
		// Writes the same service-rooted document as getServiceXml to a UTF-8 file. A null service
		// is ignored.
		if (serviceTo == null) {
			return;
		} else {
			Document doc = XmlUtil.createDocument();
			Element rootElement = doc.addElement(SERVICE);
			addMethod(serviceTo, rootElement);
			XmlUtil.save(doc, fileFullName, "UTF-8");
		}
	}

	/**
	 * Reads each verify child of the given element. A null element gives null, while an element
	 * with no verify children gives an empty list.
	 */
	@SuppressWarnings("unchecked")
	public static List<VerifyTo> readVerifies(Element ele) {
		List<VerifyTo> varifyList = null;
		if (ele != null) {

			varifyList = new ArrayList<VerifyTo>();
			List<Element> vers = ele.elements(VERIFY);

			for (Element tmp : vers) {
				VerifyTo verifyTo = new VerifyTo();
				// VerifyUtil.readVerify fills the common fields on the new object, and target and
				// rule are then read from the element here.
				verifyTo = (VerifyTo) VerifyUtil.readVerify(verifyTo, tmp);
				String targetValue = XmlUtil.getElementAttributeValue(tmp, target);
				verifyTo.setTarget(targetValue);
				String srule = XmlUtil.getElementAttributeValue(tmp, rule);
				verifyTo.setRule(srule);
				varifyList.add(verifyTo);
			}

		}
		return varifyList;
	}

	/**
	 * Id, type, target and rule are always written, with an empty string for null values; desc and
	 * group only when set. The js, service, parameter and message children are added only when
	 * present.
	 */
	public static void addVerifyElement(Element verifiesElement, VerifyTo vt) {
		Element verifyEle = verifiesElement.addElement(verify);

		String id = vt.getId();
		if (id == null)
			id = "";
		verifyEle.addAttribute(ID, id);

		String type = StringUtil.getString(vt.getType());
		if (type == null)
			type = "";
		verifyEle.addAttribute(BT_TYPE, type);
		verifyEle.addAttribute("desc", vt.getDesc());
		verifyEle.addAttribute("group", vt.getGroup());

		String target = vt.getTarget();
		if (target == null)
			target = "";
		// The local variables target and rule hide the static constants of the same names, so the
		// class name is needed to reach the attribute names.
		verifyEle.addAttribute(BizObjectUtil.target, target);

		String rule = vt.getRule();
		if (rule == null)
			rule = "";
		verifyEle.addAttribute(BizObjectUtil.rule, rule);

		// Each optional child is written only when its part of the VerifyTo is non-null, in this
		// order: js, service, parameters, message.
		if (vt.getJsVerify() != null) {
			addJsElement(verifyEle, vt);
		}
		if (vt.getServiceVerify() != null) {
			addServiceElement(verifyEle, vt);
		}
		if (vt.getParameters() != null) {
			addParameterElement(verifyEle, vt);
		}
		if (vt.getMessage() != null) {
			addMessageElement(verifyEle, vt);
		}
	}

	/**
	 * Writes a service child whose value attribute is the service verify's value, or empty when
	 * that value is null.
	 */
	private static void addServiceElement(Element verifyEle, VerifyTo vt) {
		Element serviceEle = verifyEle.addElement(SERVICE);
		String value = vt.getServiceVerify().getValue();
		if (value == null)
			value = "";
		serviceEle.addAttribute(VALUE, value);

	}

	/**
	 * Writes one parameter element per entry, with id, source and value always present and null
	 * replaced by an empty string.
	 */
	private static void addParameterElement(Element verifyEle, VerifyTo vt) {
		List<VerifyParameterTo> paralist = vt.getParameters();
		if (paralist != null) {
			for (VerifyParameterTo vpt : paralist) {
				Element parameterEle = verifyEle.addElement(PARAMETER);
				String id = vpt.getId();
				if (id == null)
					id = "";
				parameterEle.addAttribute(ID, id);

				String source = StringUtil.getString(vpt.getSource());
				if (source == null)
					source = "";
				parameterEle.addAttribute(SOURCE, source);

				String value = vpt.getValue();
				if (value == null)
					value = "";
				parameterEle.addAttribute(VALUE, value);
			}
		}
	}

	/**
	 * Writes the message child with its exp and code attributes, then one mparameter child per
	 * message parameter.
	 */
	private static void addMessageElement(Element verifyEle, VerifyTo vt) {
		Element messageEle = verifyEle.addElement(MESSAGE);
		String exp = vt.getMessage().getExp();
		if (exp == null)
			exp = "";
		messageEle.addAttribute(EXP, exp);
		// The code is converted with StringUtil.getString and has no empty-string fallback, unlike
		// exp.
		messageEle.addAttribute("code", StringUtil.getString(vt.getMessage().getCode()));
		addMparameterElement(messageEle, vt);

	}

	/**
	 * Writes one mparameter element per message parameter. The id is written through
	 * StringUtil.getString with no fallback, while source and value fall back to empty strings.
	 */
	private static void addMparameterElement(Element messageEle, VerifyTo vt) {
		List<VerifyMsgParamTo> mparalist = vt.getMessage().getParams();
		if (mparalist != null) {
			for (VerifyMsgParamTo vmpt : mparalist) {
				Element mparameterEle = messageEle.addElement(MPARAMETER);
				mparameterEle.addAttribute(ID, StringUtil.getString(vmpt.getId()));

				String source = StringUtil.getString(vmpt.getSource());
				if (source == null)
					source = "";
				mparameterEle.addAttribute(SOURCE, source);

				String value = vmpt.getValue();
				if (value == null)
					value = "";
				mparameterEle.addAttribute(VALUE, value);
			}
		}
	}

	/**
	 * Writes the js child with its entryFunc, empty when null, then its jsRef, trigger and errTip
	 * children in that order.
	 */
	private static void addJsElement(Element verifyEle, VerifyTo vt) {
		Element jsEle = verifyEle.addElement(JS);
		String entryfunc = vt.getJsVerify().getEntryFunc();
		if (entryfunc == null)
			entryfunc = "";
		jsEle.addAttribute(ENTRYFUNC, entryfunc);
		addJsRefElement(jsEle, vt);
		addTriggerElement(jsEle, vt);
		addErrorTips(jsEle, vt);
	}

	/**
	 * errTip is written only when error tips exist, with type, display mode and custom HTML id
	 * each converted through StringUtil.getString.
	 */
	private static void addErrorTips(Element jsEle, VerifyTo vt) {
		if (vt.getJsVerify().getErrorTips() != null) {
			Element errTipEle = jsEle.addElement(errTip);
			errTipEle.addAttribute(BT_TYPE, StringUtil.getString(vt
					.getJsVerify().getErrorTips().getType()));
			errTipEle.addAttribute(displayMode,
					StringUtil.getString(vt.getJsVerify().getErrorTips()
							.getDisplayMode()));
			errTipEle.addAttribute(customHtmlID,
					StringUtil.getString(vt.getJsVerify().getErrorTips()
							.getCustomHtmlID()));
		}
	}

	/**
	 * jsRef is added only for a non-empty ref list, so a js verify without refs has no jsRef
	 * element.
	 */
	private static void addJsRefElement(Element jsEle, VerifyTo vt) {
		List<String> valuelist = vt.getJsVerify().getRefs();
		if (ListUtil.isNotEmpty(valuelist)) {
			Element jsRefEle = jsEle.addElement(JSREF);
			addItemsElement(jsRefEle, vt);
		}
	}

	/**
	 * The trigger element is written only when a trigger is set, and its value goes in the value
	 * attribute.
	 */
	private static void addTriggerElement(Element jsEle, VerifyTo vt) {
		String trigger = vt.getJsVerify().getTrigger();
		if (trigger != null) {
			Element triggerEle = jsEle.addElement(TRIGGER);
			triggerEle.addAttribute(VALUE, trigger);
		}
	}

	/**
	 * One items element per ref, in list order. A null ref is written as an empty value.
	 */
	private static void addItemsElement(Element jsRefEle, VerifyTo vt) {
		List<String> valuelist = vt.getJsVerify().getRefs();
		if (valuelist != null) {
			for (String value : valuelist) {
				if (value == null)
					value = "";
				Element itemsEle = jsRefEle.addElement(ITEMS);
				itemsEle.addAttribute(VALUE, value);
			}
		}
	}

}
