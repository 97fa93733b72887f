/*
 * Loads object view definitions from XML configuration into a shared cache and writes view objects
 * back out as XML. readAllobjView walks the configured path lists. For each entry it either scans
 * a directory for .viw files or reads an index file of objview/source entries. Each view file
 * yields an ObjViewTo that carries only its id; readFormViewInfo then fills it from the .ufm and
 * .fom files in a sibling "<id>_VIW" folder, and initVerify merges verification rules into it.
 * Finished views are cached under getObjViewPrx keys, and getObjView and the getters built on it
 * fall back to reading from disk on a cache miss. The save and add*Element methods mirror the read
 * methods, using the same element and attribute names so that a saved file can be read back.
 */
package com.galvovex.fix.apputil.util;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.interfaces.ISystemInit;
import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.apputil.log.OperationLog;
import com.galvovex.fix.apputil.to.bizobj.BizObjTo;
import com.galvovex.fix.apputil.to.view.BaseViewTo;
import com.galvovex.fix.apputil.to.view.ColumnViewTo;
import com.galvovex.fix.apputil.to.view.CustomerAttributeTo;
import com.galvovex.fix.apputil.to.view.FormViewTo;
import com.galvovex.fix.apputil.to.view.LogicQueryTo;
import com.galvovex.fix.apputil.to.view.ObjViewTo;
import com.galvovex.fix.apputil.to.view.QuickQueryTo;
import com.galvovex.fix.apputil.to.view.RelationViewTo;
import com.galvovex.fix.apputil.to.view.RequestEventTo;
import com.galvovex.fix.apputil.to.view.TBButtonTo;
import com.galvovex.fix.apputil.to.view.TreeQueryTo;
import com.galvovex.fix.apputil.to.view.UniformPageSettingTo;
import com.galvovex.fix.apputil.to.view.UniformViewTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyDefinationTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyTo;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * Every member is static. The instance exists only so the system init lifecycle can start loading.
 * OV_CONF and OV_PLUSIN_CONF must be filled before systemInit runs, because loading reads nothing
 * else.
 */
public class ObjViewUtil implements ISystemInit
{
    /**
     * Attribute names of a columnView element. readColumnViewTo reads them and
     * addColumnViewsElement writes them, so both directions must keep using these constants for
     * saved files to read back.
     */
    private static final String   CV_STYLE_ENABLE  = "styleEnable";

    private static final String   CV_STYLE_TYPE    = "styleType";

    private static final String   CV_WIDTH         = "width";

    private static final String   BT_TITLE         = "title";

    /**
     * Button window size attribute. When it is absent or empty, readTBButtonTo stores the default
     * "800;600".
     */
    private static final String   BT_OPEN_SIZE     = "openSize";

    /**
     * Selection attributes of the uniform element. Both the reader and addUniformElement default
     * an empty selMode to "MULTI" and an empty selType to "checkbox".
     */
    private static final String   SEL_MODE         = "selMode";

    private static final String   SEL_TYPE         = "selType";

    private static final String   HEIGHT           = "height";

    /**
     * Same text as CV_DISPLAY, but used on the quickQuery element rather than on columns.
     */
    private static final String   QQ_DISPLAY       = "display";

    /**
     * Root element written by saveObjView. readObjView does not check the root element's name; it
     * only takes its id attribute.
     */
    private static final String   XML_ROOT         = "objview-define";
    /**
     * 用于文本节点的属性值，如button的text,选择列表下拉选项的text
     */
    private static final String   BT_TEXT          = "text";
    /**
     * 用户指定树控件显示的信息的字段名称
     */
    private static final String   DISPLAY_PROPERTY = "displayProperty";

    /**
     * 用户指定树控件的子节点关系字段名称
     */
    private static final String   CHILD_PROPERTY   = "childProperty";

    /**
     * 用户指定树控件的父节点名称关系字段
     */
    private static final String   PARENT_PROPERTY  = "parentProperty";

    /**
     * 指定当前视图里面是否要显示树表示区域
     */
    private static final String   TREE_DISPLAY     = "treeDisplay";

    /**
     * Used only by initVerify, to warn when a view has no matching business object.
     */
    private static final OperationLog   log               = LogFactory.getOperationLog(ObjViewUtil.class);

    /**
     * Filters directory scans, and marks where the view id ends when it is cut out of a file name
     * or source value.
     */
    public static final String          FILE_EXT          = ".viw";
    
    /**
     * Attribute on relationView elements. REF_VIEW has the same text but belongs to button
     * elements.
     */
    private static final String   VIEW = "view";

    private static final String CV_SUMMARY = "summary";
    
    //统计方式
    private static final String SUMMARY_TYPE = "summaryType";

    /**
     * An empty or missing summaryEnable is stored as "0" by readColumnViewTo.
     */
    private static final String SUMMARY_ENABLE = "summaryEnable";
    
    private static final String CV_DISPLAY      = "display";

    /**
     * Read as true only when the attribute is exactly "true". Any other value, including "TRUE",
     * gives false.
     */
    private static final String BAR_DISPLAY = "barDisplay";
    
    private static final String CV_FORMAT = "format";

    /**
     * Shared attribute name: a column's value, an options element's value and a customer
     * attribute's value.
     */
    private static final String VALUE = "value";

    private static final String CV_CAPTION = "caption";
    
    /**
     * Child element of a button. Its text is trimmed on read and written back as CDATA.
     */
    private static final String BT_SCRIPT = "script";
    /**
     * 指定是否属于同一组按钮
     */
    private static final String GROUP             = "group";

    /**
     * button的快捷键属性
     */
    private static final String ACCESSKEY         = "accesskey";

    /**
     * A missing or empty defaultButton attribute counts as "true" in readFormView.
     */
    private static final String DEFAULTBUTTON = "defaultButton";

    /**
     * A button may have several method children. Each one contributes its id attribute to the
     * button's method list.
     */
    private static final String BT_METHOD = "method";

    private static final String BT_ICON = "icon";

    private static final String BT_PAGE = "page";

    private static final String BT_SCOPE = "scope";

    private static final String BT_TYPE = "type";

    private static final String UF_UISCRIPT = "uiscript";

    private static final String UF_RELATION_VIEW = "relationView";

    private static final String UF_RELATION_VIEWS = "relationViews";

    private static final String UF_COLUMN_VIEW = "columnView";

    private static final String UF_COLUMN_VIEWS = "columnViews";
    
    private static final String UF_PAGESETTING = "pageSetting";

    private static final String BUTTON = "button";

    /**
     * Toolbar and button elements appear under both uniform and form roots and are read and
     * written by the same helpers.
     */
    private static final String TOOLBAR = "toolbar";

    /**
     * Tree query attributes (dataObjId, relaParam and the tree property names) are written back as
     * empty strings when null, so they are always present after a save.
     */
    private static final String UF_RELA_PARAM = "relaParam";

    private static final String DATA_OBJ_ID = "dataObjId";

    private static final String UF_TREE_QUERY = "treeQuery";
    
    private static final String UF_TREE_QUERYS = "treeQuerys";
    
    private static final String QQ_SRC             = "src";  
    
    /**
     * Method ids on the uniform element. When null, addUniformElement writes each of them as an
     * empty attribute.
     */
    private static final String UF_METHOD_ID = "methodId";

    private static final String UF_COUNTMETHOD_ID = "countMethodId";

    private static final String UF_ALLMETHOD_ID = "allMethodId";
    
    private static final String UF_MATHMETHOD_ID = "mathMethodId";
    
    private static final String DATA_OBJECT = "dataObject";
    
    private static final String QUICK_QUERY         = "quickQuery";

    private static final String NAME    = "name";

    private static final String ID      = "id";
    
    /**
     * Missing or empty relType falls back to the name of Const.ViewRelType.grid.
     */
    private static final String RELTYPE = "relType";
    
    // 视图索引文件: <objviews><objview source="sub/Order.viw"/></objviews>
    private static final String SOURCE_ELEMENT           = "objview";
    
    /**
     * Relative path of a .viw file. It is resolved against the directory of the index file that
     * lists it.
     */
    private static final String SOURCE_ATTRIBUTE         = "source";
    /**
     *bar按钮的权限控制
     */
    private static final String BT_securityLevel = "securityLevel";
    
    //校验部分
    private static final String verifies = "verifies";
    
    /**
     * Shared by treeQuery and event elements. On a tree query, an empty value is replaced by the
     * data object's default query name.
     */
    private static final String SERVICE         = "service";
    
    /**
     * Attribute of the verifies element. Only the exact value "true" makes initVerify inherit the
     * business object's rules.
     */
    private static final String extend     = "extend";
    
    /**
     * Page setting attributes. The booleans default to false when missing; the two numbers go
     * through NumberUtil.convertToInt.
     */
    private static final String DOPAGE = "doPage";
    
    private static final String ASYN = "asyn";
    
    private static final String PAGENUMBER = "pageNumber";
    
    private static final String ROWNUMBER = "rowNumber";
    
    /**
     * An events container with event children, each having an id, a type and a service. It can sit
     * under uniform, form and button elements.
     */
    private static final String EVENTS = "events";

    private static final String EVENT = "event";
    /**
     * biz的ID
     */
    private static final String REF_BIZ_OBJECT = "bizobj";
    /**
     * view的ID
     */
    private static final String REF_VIEW         = "view";

    /**
     * Each options child of a button adds one key/value pair through TBButtonTo.addOption.
     */
    private static final String OPTIONS          = "options";
    
    private static final String KEY              = "key";
    
    
    public static final String CUSTOMERATTRIBUTE = "customerAttribute";
    
    /**
     * Child element name under customerAttribute, used exactly as spelled by both the reader and
     * the writer.
     */
    public static final String ATTRIBUTE         = "attaribute";
    
    /**
     * The container element for logic queries; LOGICQUERYSUB names each child.
     */
    public static final String LOGICQUERY        = "logicQuerys";
    
    public static final String LOGICQUERYSUB        = "logicQuery";
    
    public static final String CONTROLDISPLAY     = "controlDisplay";
    
    public static final String PARAMLIST         = "paramlist";
    
    public static final String COLUMNID          = "columnId";
    
    public static final String ENABLE            = "enable";
    
    public static final String ORDERBY           = "orderBy";
    
    /**
     * Attribute of the logicQuerys container itself. It is copied onto the UniformViewTo, not onto
     * any single query.
     */
    public static final String DEFAULTQUERY           = "logicQueryDefaultQuery";
    /**
     * 常驻逻辑查询
     * */
    public static final String RESIDENT           = "resident";
    

    /**
     * 对象视图配置文件
     */
    public static List<String>             OV_CONF          = new ArrayList<String>();
    /**
     * 插件中的对象视图配置文件
     */
    public static List<String>             OV_PLUSIN_CONF          = new ArrayList<String>();
    

	/**
	 * 获得UniformViewTo的缓存前缀
	 * @param bizObj BizObjTo ID
	 * @param viewId ViewId
	 * @return UniformViewTo的缓存前缀
	 */
	public static String getUniformViewPrx(String bizObj, String viewId)	{
		// Builds a cache key by concatenation; for example, bizObj "Order" and viewId "list" give
		// "_UNIFORM_VIEW_Order_list".
		return "_UNIFORM_VIEW_" + bizObj + "_" + viewId;
	}

	/**
	 * 获得FormViewTo的缓存前缀
	 * @param bizObj BizObjTo ID
	 * @param viewId ViewId
	 * @return FormViewTo的缓存前缀
	 */
	public static String getFormViewPrx(String bizObj, String viewId)	{
		// Same scheme as the uniform key; for example, "Order" and "edit" give
		// "_FORM_VIEW_Order_edit".
		return "_FORM_VIEW_" + bizObj + "_" + viewId;
	}
	
    /**
     * 获取ObjView缓存字符串前缀
     * @param bizObj 业务对象
     * @return ObjView前缀
     */
    public static String getObjViewPrx(String bizObj)	{
		// The key under which readAllobjView stores a loaded view and getObjView looks it up; for
		// example, "Order" gives "_OBJECT_VIEW_Order".
		return "_OBJECT_VIEW_" + bizObj;
	}	
	
	/**
	 * Loads and caches every configured view. The null returned by the full load is discarded.
	 */
	public static void initAllObjView() throws Exception	
	{
		readAllobjView(null);
	}

	
    /**
     * 读取所有object view 文件
     * @param id 表单id，如果为null,就是读取所有的
     * @return 返回取的指定id
     * @throws Exception 读取错误
     */
	public synchronized static ObjViewTo readAllobjView(String id) throws Exception
	{
	    // Reused across configuration entries. They are reassigned before each use, so nothing
	    // carries over from one entry to the next.
	    List<File> allfile;
	    String path;
		// Main entries are processed before plugin entries. When an id is requested, the first
		// match in this order is the one parsed, cached and returned.
		List<String> allObjFile = new ArrayList<String>();
		allObjFile.addAll(OV_CONF);
		allObjFile.addAll(OV_PLUSIN_CONF);
		for (String tmpPath : allObjFile)
        {
            path = tmpPath;
            if (path.indexOf("*") != -1)
            {
    		    path = getPath(tmpPath);
    		    File file = new File(path);
    		    allfile = new ArrayList<File>();
    		    // Collects only files ending in .viw into allfile. A fresh list per entry keeps
    		    // files from earlier entries out.
    		    XmlUtil.getAllFileFromPath(file, allfile, FILE_EXT);
    		    for (File tmpfile : allfile)
                {
                    ObjViewTo objView = null;
                    String fileName = tmpfile.getName();
                    // File.getName holds no "/", so lastIndexOf gives -1 and the id starts at
                    // index 0. For example, "Order.viw" gives "Order".
                    String eid = fileName.substring(fileName.lastIndexOf("/")+1,fileName.lastIndexOf(FILE_EXT));
                    // With an id, only the matching file is parsed. The method returns at once, so
                    // later files and entries are never read.
                    if (id != null)
                    {
                        if (id.equals(eid))
                        {
                            // False selects the file system read, because the scan produced real
                            // files rather than classpath resources.
                            objView = readObjView(tmpfile.getCanonicalPath(),false);
                            // The _VIW folder is looked up under the scanned directory, which is
                            // the same for every file this entry found.
                            readFormViewInfo(path, objView);
                            // The cache key comes from the id attribute inside the .viw file, not
                            // from the file name. A file whose root id differs from its name is
                            // cached under the root id.
                            CacheUtil.putCacheData(ObjViewUtil.getObjViewPrx(objView.getId()), objView);
                            return objView;
                        }
                    }
                    else
                    {
                        objView = readObjView(tmpfile.getCanonicalPath(),false);
                        readFormViewInfo(path, objView);
                        CacheUtil.putCacheData(ObjViewUtil.getObjViewPrx(objView.getId()), objView);
                    }
                }
            }            
            else
            {
        		// Non-wildcard entries are index files loaded as resources through ConfFileLoader,
        		// not from the file system.
        		InputStream doFile = ConfFileLoader.getResourceFile(path);
                // Keeps everything up to and including the last "/"; for example,
                // "conf/objview.xml" gives "conf/". A non-wildcard entry therefore needs at least
                // one "/".
                String subPath = path.substring(0,path.lastIndexOf("/")) + "/";     
                Document document;
                try
                {
                    // The try/finally closes the resource stream even when parsing throws.
                    document = XmlUtil.read(doFile);
                }
                finally
                {
                    if (doFile != null)
                        doFile.close();
                }
                Element root = document.getRootElement();
                // Only direct objview children of the index root are listed. Each one names one
                // .viw file through its source attribute.
                List<Element> elements=root.elements(SOURCE_ELEMENT);
                for(Element ele:elements){
                    Attribute sou = ele.attribute(SOURCE_ATTRIBUTE);
                    // The id is the file name between the last "/" and ".viw". For example,
                    // "sub/Order.viw" gives "Order". Each source value is expected to contain
                    // ".viw".
                    String eid = sou.getValue().substring(sou.getValue().lastIndexOf("/")+1,sou.getValue().lastIndexOf(FILE_EXT));
                    if (id != null)
                    {
                        if (id.equals(eid))
                        {
                            // The resource path is the index directory plus the relative source
                            // value, for example "conf/" + "sub/Order.viw". The _VIW folder sits
                            // beside that file under WEB-INF/classes.
                            String filePath = subPath + sou.getValue();
                            // True makes readObjView open the path as a classpath resource, like
                            // the index file itself.
                            ObjViewTo objView = readObjView(filePath,true);
                            readFormViewInfo(getPath(filePath), objView);
                            CacheUtil.putCacheData(ObjViewUtil.getObjViewPrx(objView.getId()), objView);
                            return objView;
                        }
                    }
                    else
                    {                
                        String filePath = subPath + sou.getValue();
                        ObjViewTo objView = readObjView(filePath,true);
                        readFormViewInfo(getPath(filePath), objView);
                        CacheUtil.putCacheData(ObjViewUtil.getObjViewPrx(objView.getId()), objView);
                    }
                }
            }
        }
	    // Reached when no file matched the requested id, and always after a full load, because the
	    // full load returns nothing.
	    return null;
	}

    /**
     * Fills a freshly read view with its list and form definitions and then merges verification
     * rules. Any file that fails to parse aborts the whole view.
     */
    private static void readFormViewInfo(String path, ObjViewTo parent) throws Exception
    {
		List<File> allfile;
        // For example, path "<classes>/conf/sub" and id "Order" give
        // "<classes>/conf/sub/Order_VIW", joined with the platform separator from AppInfo.
        String truePath = path +AppInfo.getPathChar() + parent.getId() + "_VIW";
        allfile = new ArrayList<File>();
	    File file = new File(truePath);
        XmlUtil.getAllFileFromPath(file, allfile, ".ufm");
        List<UniformViewTo> uformViews = new ArrayList<UniformViewTo>();
        // The map is keyed by the id inside each .ufm file. If two files share an id, both stay in
        // the list but the map keeps the one parsed later.
        Map<String,UniformViewTo> uformViewMap = new HashMap<String,UniformViewTo>();
        for (File tmpfile : allfile)
        {
            Document document = XmlUtil.read(tmpfile);
            UniformViewTo unformTo = readUniformView(document.getRootElement(),parent);
            uformViews.add(unformTo);
            uformViewMap.put(unformTo.getId(), unformTo);
        }
        // Both the list and the id map are set on the view, so lookups by id and iteration in scan
        // order both work.
        parent.setUniformViews(uformViews);
        parent.setUniformViewMap(uformViewMap);
        
        // The same list is cleared and reused, so the .fom scan does not carry the .ufm files
        // along.
        allfile.clear();
        List<FormViewTo> formViews = new ArrayList<FormViewTo>();
        Map<String,FormViewTo> formViewMap = new HashMap<String,FormViewTo>();
        XmlUtil.getAllFileFromPath(file, allfile, ".fom");
        for (File tmpfile : allfile)
        {

            Document document = XmlUtil.read(tmpfile);
            FormViewTo formTo = readFormView(document.getRootElement(),parent);
            formViews.add(formTo);
            formViewMap.put(formTo.getId(), formTo);
        }      
        parent.setFormViews(formViews);
        // Form views must be set before the verification merge below, because initVerify reads
        // them from the view.
        parent.setFormViewMap(formViewMap);
        //解析校验信息
        initVerify(parent);
    }
       
    private static String getPath(String path)
    {
        // Drops the last path segment and prefixes WEB-INF/classes. For example,
        // "conf/sub/Order.viw" becomes "<classes><sep>conf/sub", where only the first joint uses
        // the platform separator.
        return AppInfo.getWebInfClasses() + AppInfo.getPathChar() + path.substring(0,path.lastIndexOf("/"));
    }
    
    /**
     * 读取ObjView组件
     * @param path 配置文件文件名称
     * @param isJar 是否从资源中读取
     * @return ObjView视图对象
     * @throws Exception 读取数据错误
     */
    private static ObjViewTo readObjView(String path,boolean isJar) throws Exception
    {
        Document document = null;
        // isJar chooses the source: true opens a classpath resource, false reads the path as a
        // file.
        if(isJar)
        {
        	InputStream doFile = ConfFileLoader.getResourceFile(path);
        	try
            {        	
	            document = XmlUtil.read(doFile);
            }
            finally
            {
                // The resource stream is closed even when parsing fails; a missing resource gives
                // no stream to close.
                if (doFile != null)
                    doFile.close();
            }
        }
        else
        {
        	document = XmlUtil.read(path);
        }
        // Both branches end in the Document overload, so a view's content is the same whichever
        // way it was opened.
        return readObjView(document);
    }
    /** 读取ObjView组件
     * @param document Document对象
     * @return ObjViewTo对象
     * @throws MalformedURLException URL不合法错误
     * @throws DocumentException 文件错误
     */
    public static ObjViewTo readObjView(Document document) throws MalformedURLException, DocumentException
    {
        // Only the root id is taken from a .viw file. Everything else a view holds is filled in
        // later from its _VIW folder.
        ObjViewTo objViewTo = new ObjViewTo();
        Attribute id = document.getRootElement().attribute(ID);
        objViewTo.setId(XmlUtil.getAttributeValue(id));
        return objViewTo;
    }
    /**
     * Parses with XmlUtil's default read. The stream is not closed here; the caller keeps
     * ownership of it.
     */
    public static ObjViewTo readObjView(InputStream is) throws Exception
    {
        Document document = XmlUtil.read(is);
        return readObjView(document);  
    }
    /**
     * Same as the overload above, but the caller names the encoding passed to XmlUtil.read.
     */
    public static ObjViewTo readObjView(InputStream is, String encoding) throws Exception
    {
        Document document = XmlUtil.read(is,encoding);
        return readObjView(document);  
    }
    /**
     * 构造校验列表,两件事情:
     * 1.如果是继承校验(extend=true),加入已定义的biz校验;
     * 2.如果校验声明是从校验定义库来的(rule),构建最从校验定义的集合数据.
     * @param objView 对象的view信息
     * @throws Exception 初始化校验的抛出的异常
     */
    public static void initVerify(ObjViewTo objView) throws Exception
    {
    	// Works on every form view of the object. Uniform views carry no verification rules and
    	// are not touched.
    	List<FormViewTo> viewList = objView.getFormViews();
    	// baseVers is fetched lazily, once per call, when the first extending form is met. If no
    	// business object is found it stays null, and each later extending form repeats the
    	// lookup.
    	List<VerifyTo> baseVers = null;
    	for (FormViewTo formView : viewList)
    	{
    		List<VerifyTo> verifies = formView.getVerifies();
    		//如果是继承上级的
    		if ("true".equals(formView.getExtend()))
    		{
    			if (baseVers == null)
    			{
    				// The business object is looked up with the view's own id, so a view inherits
    				// rules only from the business object whose id matches it.
    				BizObjTo bizObject = BizObjectUtil.getBizObject(objView.getId());
    				if(bizObject == null)
    				{
    				    log.warn("view id " + objView.getId() + " has no bizObj");
    				}
    				else
    				{
    				    baseVers = bizObject.getVerifies();
    				}
    			}
    			// Inherited rules are appended only when no form rule has the same id, so form
    			// definitions override inherited ones. For example, a form with "required" and a
    			// business object with "required" and "length" gains only "length".
    			if (ListUtil.isNotEmpty(baseVers))
    			{
    				for (VerifyTo base : baseVers)
    				{
    					boolean exist = false;
    					for (VerifyTo vf : verifies)
    					{
    						if (vf.getId().equals(base.getId()))
    						{
    							exist = true;
    							break;
    						}
    					}
    					if (!exist)
    					{
    						verifies.add(base);
    					}
    				}
    			}
    		}
    		//重定义
    		if (verifies != null)
    		{
		    	// Each rule that names a library rule has its missing parts filled from that
		    	// definition. Explicit values on the rule are kept.
		    	for (VerifyTo to : verifies)
		    	{
		    	    //处理rule属性，把值填入js和service对象中
		    		if (StringUtil.isNotEmpty(to.getRule()))
		    		{
		    			VerifyDefinationTo vdo = VerifyUtil.getVerifyDefination(to.getRule());
		    			if (vdo != null)
		    			{
		    				// With no JS verification of its own, the rule takes the definition's
		    				// whole JS verification object. Otherwise only an empty trigger and an
		    				// empty refs list are filled in.
		    				if (to.getJsVerify() == null)
		    				{
		    					to.setJsVerify(vdo.getJsVerify()); 
		    				}
		    				else
		    				{
		    					if (StringUtil.isEmpty(to.getJsVerify().getTrigger()))
		    					{
		    						to.getJsVerify().setTrigger(vdo.getJsVerify().getTrigger());
		    					}
		    					if (ListUtil.isEmpty(to.getJsVerify().getRefs()))
		    					{
		    						to.getJsVerify().setRefs(vdo.getJsVerify().getRefs());
		    					}
		    				}
		    				// The service verification and the message are each taken from the
		    				// definition only when the rule has none; an empty message string
		    				// counts as present.
		    				if (to.getServiceVerify() == null)
		    				{
		                        to.setServiceVerify(vdo.getServiceVerify());
		    				}
		    				if (to.getMessage() == null)
		    				{
		    					to.setMessage(vdo.getMessage());
		    				}
		    			}
		    		}
		    	}
    		}
    	}
    }

    /**
     * Builds a UniformViewTo from a uniform element, linking the parent view and every child
     * object back to it. Used for each .ufm file and by the stream overload below.
     */
    public static UniformViewTo readUniformView(Element element, ObjViewTo view)
    {
        UniformViewTo uniformView = new UniformViewTo();
        uniformView.setView(view);
        uniformView.setId(XmlUtil.getElementAttributeValue(element, ID));
        uniformView.setName(XmlUtil.getElementAttributeValue(element, NAME));
        uniformView.setDataobj(XmlUtil.getElementAttributeValue(element, DATA_OBJECT));
        uniformView.setMethodId(XmlUtil.getElementAttributeValue(element, UF_METHOD_ID));
        uniformView.setCountMethodId(XmlUtil.getElementAttributeValue(element, UF_COUNTMETHOD_ID));
        uniformView.setMathMethodId(XmlUtil.getElementAttributeValue(element, UF_MATHMETHOD_ID));
        uniformView.setAllMethodId(XmlUtil.getElementAttributeValue(element, UF_ALLMETHOD_ID));    
        uniformView.setTreeDisplay(XmlUtil.getElementAttributeValue(element, TREE_DISPLAY));
        // Empty or missing selection settings get the same defaults that addUniformElement writes,
        // so a load followed by a save keeps them stable.
        String selType = XmlUtil.getElementAttributeValue(element, SEL_TYPE);
        if(StringUtil.isEmpty(selType))
        {
            selType = "checkbox";
        }
        uniformView.setSelType(selType);
        String selMode =  XmlUtil.getElementAttributeValue(element, SEL_MODE);
        if(StringUtil.isEmpty(selMode))
        {
            selMode = "MULTI";
        }
        uniformView.setSelMode(selMode);

        // A QuickQueryTo is always attached, even when the element is absent, so views read here
        // never have a null quick query.
        Element quickQueryEl = element.element(QUICK_QUERY);
        QuickQueryTo quickQuery = new QuickQueryTo();
        uniformView.setQuickQuery(quickQuery);
        quickQuery.setSrc(XmlUtil.getElementAttributeValue(quickQueryEl, QQ_SRC));
        quickQuery.setDisplay(XmlUtil.getElementAttributeValue(quickQueryEl, QQ_DISPLAY));
        quickQuery.setHeight(XmlUtil.getElementAttributeValue(quickQueryEl, HEIGHT));
        
        // Missing container elements give empty lists rather than null for tree queries, the
        // toolbar, columns and relations.
        Element treeQuerysEl = element.element(UF_TREE_QUERYS);        
        List<TreeQueryTo> treeQueryList = readTreeQuerys(treeQuerysEl, uniformView);
        uniformView.setTreeQueryList(treeQueryList);
        
        Element toolbarEl = element.element(TOOLBAR);
        List<TBButtonTo> tbButtonList = readToolbar(toolbarEl, uniformView);
        uniformView.setTBButtonList(tbButtonList);
        
        Element logicQueriesEl = element.element(LOGICQUERY);
        
        // Case-sensitive comparison: only "true" turns the bar on.
        if(XmlUtil.getElementAttributeValue(element, BAR_DISPLAY).equals("true"))
        {
        	uniformView.setBarDisplay(true);
        } else{
        	uniformView.setBarDisplay(false);
        }
        if(XmlUtil.getElementAttributeValue(element, CONTROLDISPLAY).equals("true"))
        {
        	uniformView.setControlDisplay(true);
        } else{
        	uniformView.setControlDisplay(false);
        }
        
        // Besides returning the list, this call sets the view's default query and logic caption.
        // It returns null rather than an empty list when no queries are configured.
        List<LogicQueryTo> logicQueryList = readLogicQueries(logicQueriesEl,uniformView);
        uniformView.setLogicQuery(logicQueryList);
        
        Element columnViewsEl = element.element(UF_COLUMN_VIEWS);
        List<ColumnViewTo> columnViewList = readColumnViews(columnViewsEl, uniformView);
        uniformView.setColumnViewList(columnViewList);
        Element relationViewsEl = element.element(UF_RELATION_VIEWS);
        // Relation views get no back reference to the uniform view, unlike tree queries, buttons
        // and columns.
        List<RelationViewTo> relationViewList = readRelationViews(relationViewsEl);
        uniformView.setRelationViewList(relationViewList);
        Element uiscriptEl = element.element(UF_UISCRIPT);
        // Stores the raw text of the uiscript element, which addUniformElement writes back as
        // CDATA.
        uniformView.setUiscript(XmlUtil.getElementText(uiscriptEl));
        Element pageSetting = element.element(UF_PAGESETTING);
        // Null when the pageSetting element is absent, and addPageSettingElement then writes none,
        // so the absence round-trips.
        uniformView.setPageSetting(readPageSetting(pageSetting));
        Element eventEle = element.element(EVENTS);
        // Null when there is no events element or it has no event children.
        uniformView.setRequestEvent(readRequestEvents(eventEle));
        return uniformView;
    }
    
    /**
     * Returns null without a pageSetting element. Otherwise each flag is true only when
     * Boolean.valueOf accepts it, which ignores case: "TRUE" gives true and "yes" or a missing
     * value gives false.
     */
    private static UniformPageSettingTo readPageSetting(Element pageSettingEl)
	{
		UniformPageSettingTo pageSetting = null;
		if (pageSettingEl != null)
		{
			pageSetting = new UniformPageSettingTo();
			String hasPage = XmlUtil.getElementAttributeValue(pageSettingEl, "hasPage");
			if (StringUtil.isNotEmpty(hasPage))
			{
				pageSetting.setHasPage(Boolean.valueOf(hasPage));
			} else
			{
				pageSetting.setHasPage(false);
			}
			String dopage = XmlUtil.getElementAttributeValue(pageSettingEl, DOPAGE);
			if (StringUtil.isNotEmpty(dopage))
			{
				pageSetting.setDoPage(Boolean.valueOf(dopage));
			} else
			{
				pageSetting.setDoPage(false);
			}

			String asyn = XmlUtil.getElementAttributeValue(pageSettingEl, ASYN);
			if (StringUtil.isNotEmpty(asyn))
			{
				pageSetting.setAsyn(Boolean.valueOf(asyn));
			} else
			{
				pageSetting.setAsyn(false);
			}
			String pagenumber = XmlUtil.getElementAttributeValue(pageSettingEl, PAGENUMBER);
			pageSetting.setPageNumber(NumberUtil.convertToInt(pagenumber));

			String rownumber = XmlUtil.getElementAttributeValue(pageSettingEl, ROWNUMBER);
			pageSetting.setRowNumber(NumberUtil.convertToInt(rownumber));
		}
		return pageSetting;
	}

    /**
     * Returns a new list in document order, empty when the container is missing. Each relationView
     * child goes through readRelationViewTo.
     */
    private static List<RelationViewTo> readRelationViews(Element relationViewsEl)
    {
        List<RelationViewTo> relationViewList = new ArrayList<RelationViewTo>();
        List<Element> relationViewEls = null;
        RelationViewTo relationViewTo = null;
        if(relationViewsEl != null)
        {
            relationViewEls = relationViewsEl.elements(UF_RELATION_VIEW);
            for(Element tmpElement : relationViewEls)
            {
                relationViewTo = readRelationViewTo(tmpElement);                
                relationViewList.add(relationViewTo);
            }
            return relationViewList;
        }
        else
        {
            return relationViewList;
        }
    }

    /**
     * Same shape as readRelationViews, but each column is linked to the owning view through the
     * form argument.
     */
    private static List<ColumnViewTo> readColumnViews(Element columnViewsEl, BaseViewTo form)
    {
        List<ColumnViewTo> columnViewList = new ArrayList<ColumnViewTo>();
        List<Element> columnViewEl = null;
        ColumnViewTo columnViewTo = null;
        if(columnViewsEl != null)
        {
            columnViewEl = columnViewsEl.elements(UF_COLUMN_VIEW);
            for(Element tmpEl : columnViewEl)
            {
               columnViewTo = readColumnViewTo(tmpEl, form);
               columnViewList.add(columnViewTo);                
            }
            return columnViewList;
        }
        else
        {
            return columnViewList;
        }        
    }

    /**
     * Reads each treeQuery child in document order, linking it to the uniform view. The dataObjId
     * must be set before the service fallback, which uses it.
     */
    private static List<TreeQueryTo> readTreeQuerys(Element treeQuerysEl, UniformViewTo form)
    {
        List<TreeQueryTo> treeQueryList = new ArrayList<TreeQueryTo>();
        List<Element> treeQueryEls = null;
        if(treeQuerysEl != null)
        {
            treeQueryEls = treeQuerysEl.elements(UF_TREE_QUERY);
            for(Element tmpEl : treeQueryEls)
            {
                TreeQueryTo treeQuery = new TreeQueryTo();
                treeQuery.setForm(form);
                treeQuery.setDataObjId(XmlUtil.getElementAttributeValue(tmpEl, DATA_OBJ_ID));
                treeQuery.setParentProperty(XmlUtil.getElementAttributeValue(tmpEl, PARENT_PROPERTY));
                treeQuery.setChildProperty(XmlUtil.getElementAttributeValue(tmpEl, CHILD_PROPERTY));
                treeQuery.setDisplayProperty(XmlUtil.getElementAttributeValue(tmpEl, DISPLAY_PROPERTY));
                treeQuery.setRelaParam(XmlUtil.getElementAttributeValue(tmpEl, UF_RELA_PARAM));
                treeQuery.setCaption(XmlUtil.getElementAttributeValue(tmpEl, CV_CAPTION));
                
                treeQuery.setTreeFilter(XmlUtil.getElementAttributeValue(tmpEl, "treeFilter"));
                
                // 未配置service时使用数据对象的默认查询
                String str = XmlUtil.getElementAttributeValue(tmpEl, SERVICE);
                if (StringUtil.isEmpty(str))
                {
                    // Only an empty service triggers the fallback. The resulting name is stored on
                    // the tree query and is written out by a later save.
                    str = BizObjectUtil.getDefaultSelectMoreName(treeQuery.getDataObjId());
                }                    
                treeQuery.setService(str);
                
                // topElement and attachFields are stored as read, with no default.
                treeQuery.setTopElement(XmlUtil.getElementAttributeValue(tmpEl, "topElement"));
                treeQuery.setAttachFields(XmlUtil.getElementAttributeValue(tmpEl, "attachFields"));
                treeQueryList.add(treeQuery);                
            }
            return treeQueryList;
        }
        else
        {
            return treeQueryList;
        }
    }

    /**
     * 读取FormView组件
     * @param is 配置文件输入流
     * @param view 所属的ObjView
     * @return FormView组件
     * @throws MalformedURLException URL不合法错误
     * @throws DocumentException 文件错误
     */
    public static FormViewTo readFormView(InputStream is , ObjViewTo view) throws MalformedURLException, DocumentException
    {
        // Reads as UTF-8, the same encoding saveForm writes with.
        Document document = XmlUtil.read(is,"UTF-8");
        return readFormView(document.getRootElement(),view);
    }
    
    /**
     * Reads as UTF-8, the same encoding saveUniform writes with, then parses the root as a uniform
     * element.
     */
    public static UniformViewTo readUniformView(InputStream is , ObjViewTo view)
            throws MalformedURLException, DocumentException
    {
        Document document = XmlUtil.read(is, "UTF-8");
        return readUniformView(document.getRootElement(), view);
    }
    
    /**
     * Builds a FormViewTo from a form element. Unlike the uniform reader, it has no columns,
     * queries or relations, only a toolbar, verification rules and events.
     */
    private static FormViewTo readFormView(Element element, ObjViewTo view) throws MalformedURLException, DocumentException
    {
        FormViewTo formView = new FormViewTo();
        formView.setView(view);
        formView.setId(XmlUtil.getElementAttributeValue(element, ID));
        formView.setName(XmlUtil.getElementAttributeValue(element, NAME));
        String defBtn = XmlUtil.getElementAttributeValue(element, DEFAULTBUTTON);
        if (StringUtil.isEmpty(defBtn))
        {
            defBtn = "true";
        }
        // new Boolean(String) is true only for "true" ignoring case. So the empty default becomes
        // true, while any other text such as "yes" becomes false.
        formView.setDefaultButton(new Boolean(defBtn));        
        Element toolbarEl = element.element(TOOLBAR);
        List<TBButtonTo> tbButtonList = readToolbar(toolbarEl, formView);
        Element verifiesEl = element.element(verifies);
        
        // Without a verifies element, extend, popup type and rules are left unset on the form.
        // initVerify then treats the form as not inheriting.
        if (verifiesEl != null)
        {
        	String extendinfo = XmlUtil.getElementAttributeValue(verifiesEl, extend);
        	// An empty extend attribute is stored as "false", so initVerify inherits only for an
        	// explicit "true".
        	formView.setExtend(StringUtil.isEmpty(extendinfo)?"false":extendinfo);
            formView.setPopupType(XmlUtil.getElementAttributeValue(verifiesEl,"PopupType"));            
            // Rule parsing is delegated to BizObjectUtil, so form rules use the same format as
            // business object rules.
            List<VerifyTo> vtlist = BizObjectUtil.readVerifies(verifiesEl);
            formView.setVerifies(vtlist);
        }
        
        formView.setTBButtonList(tbButtonList);
        
        Element eventEle = element.element(EVENTS);
        formView.setRequestEvent(readRequestEvents(eventEle));
        return formView;
    }

    /**
     * Returns the parsed buttons in document order, or an empty list when the toolbar element is
     * missing.
     */
    private static List<TBButtonTo> readToolbar(Element toolbarEl, BaseViewTo fom)
    {
        List<TBButtonTo> tbButtonList = new ArrayList<TBButtonTo>();
        List<Element> tbButtonEls = null;
        TBButtonTo tbButton = null;
        if(toolbarEl != null)
        {
            tbButtonEls = toolbarEl.elements(BUTTON);
            for(Element tmpEl : tbButtonEls)
            {
                tbButton = readTBButtonTo(tmpEl, fom); 
                tbButtonList.add(tbButton);                
            }
            return tbButtonList;
        }
        else
        {
            return tbButtonList;
        }
    }
    
    /**
     * 读取逻辑查询配置
     * @param element logicQuerys节点
     * @param view 所属的UniformView
     * @return 逻辑查询列表，没有配置时为null
     */
    public static List<LogicQueryTo> readLogicQueries(Element element, UniformViewTo view){
    	// The default query and caption are attributes of the logicQuerys container and are copied
    	// onto the view, not onto any one query.
    	view.setDefaultQuery(XmlUtil.getElementAttributeValue(element, DEFAULTQUERY));
    	view.setLogicCaption(XmlUtil.getElementAttributeValue(element, "logicCaption"));
    	// Unlike the other list readers, this one returns null, not an empty list, when the
    	// container is missing or has no logicQuery children.
    	List<LogicQueryTo> result = null;
    	if(element != null){
    		List<Element> querys = element.elements(LOGICQUERYSUB);
    		if(ListUtil.isNotEmpty(querys)){
    			result = new ArrayList<LogicQueryTo>();
    			for (Element tmp : querys) {
    				result.add(readLogicQueryTo(tmp,view));
    			}
    			return result;
    		}
    		
    	}
    	
    	return result;
    }
    
    
    public static LogicQueryTo readLogicQueryTo(Element element,UniformViewTo fom){
    	LogicQueryTo lqt = new LogicQueryTo();
    	lqt.setId(XmlUtil.getElementAttributeValue(element, ID));
    	lqt.setName(XmlUtil.getElementAttributeValue(element, NAME));
    	lqt.setParamList(XmlUtil.getElementAttributeValue(element, PARAMLIST));
    	lqt.setColumnId(XmlUtil.getElementAttributeValue(element, COLUMNID));
    	String security = XmlUtil.getElementAttributeValue(element, BT_securityLevel);
    	// An empty securityLevel means permission. Any other value must exactly match an enum
    	// constant name, or Enum.valueOf throws IllegalArgumentException.
    	lqt.setSecurityLevel(StringUtil.isEmpty(security)?Const.SecurityLevel.permission:Const.SecurityLevel.valueOf(security));
    	String enable = XmlUtil.getElementAttributeValue(element, ENABLE);
    	// A query with no enable attribute counts as enabled ("1").
    	lqt.setEnable(StringUtil.isEmpty(enable)?"1":enable);
    	lqt.setOrderBy(XmlUtil.getElementAttributeValue(element, ORDERBY));
    	String resident = XmlUtil.getElementAttributeValue(element, RESIDENT);
    	lqt.setResident(resident);
    	lqt.setForm(fom);
    	return lqt;
    }
    
   
    /**
     * Builds one toolbar button, filling defaults for window size and title and reading its nested
     * methods, script, events, options and custom attributes.
     */
    public static TBButtonTo readTBButtonTo(Element element, BaseViewTo form)
    {
        TBButtonTo tbButton = new TBButtonTo();
        tbButton.setId(XmlUtil.getElementAttributeValue(element, ID));
        tbButton.setText(XmlUtil.getElementAttributeValue(element, BT_TEXT));
        tbButton.setType(XmlUtil.getElementAttributeValue(element, BT_TYPE));
        tbButton.setScope(XmlUtil.getElementAttributeValue(element, BT_SCOPE));
        tbButton.setPage(XmlUtil.getElementAttributeValue(element, BT_PAGE));
        String openSize = XmlUtil.getElementAttributeValue(element, BT_OPEN_SIZE);
        if(StringUtil.isEmpty(openSize))
        {
            openSize = "800;600";
        }
        tbButton.setOpenSize(openSize);
        String title = XmlUtil.getElementAttributeValue(element, BT_TITLE);
        if(StringUtil.isEmpty(title))
        {
            // A missing title is stored as an empty string, so a button read here always has a
            // non-null title and addButtonElement always writes one.
            title = "";
        }
        tbButton.setTitle(title);
        String group = XmlUtil.getElementAttributeValue(element, GROUP);
        tbButton.setGroup(group);
        String accessKey = XmlUtil.getElementAttributeValue(element, ACCESSKEY);
        tbButton.setAccesskey(accessKey);

        tbButton.setIcon(XmlUtil.getElementAttributeValue(element, BT_ICON));
        // Conversion goes through Const.SecurityLevel.getValue, unlike logic queries, which use
        // valueOf with a permission default.
        tbButton.setSecurityLevel(Const.SecurityLevel.getValue(XmlUtil.getElementAttributeValue(element, BT_securityLevel)));
        
        //引用BIZOBJ和VIEW对应的属性
        tbButton.setRefBizObject(XmlUtil.getElementAttributeValue(element, REF_BIZ_OBJECT));
        tbButton.setRefView(XmlUtil.getElementAttributeValue(element, REF_VIEW));

        tbButton.setForm(form);
        
        List<Element> methodIdEl = null;
        methodIdEl = element.elements(BT_METHOD);
        List<String> methodList = new ArrayList<String>();
        // The list is attached to the button before it is filled. The button holds the same list
        // the loop adds to, in document order.
        tbButton.setMethodList(methodList);
        for(Element tmpEle : methodIdEl)
        {
            methodList.add(XmlUtil.getElementAttributeValue(tmpEle, ID));
        }        
        Element scriptEl = element.element(BT_SCRIPT);
        if (scriptEl != null)
        {
        	// Leading and trailing whitespace is trimmed away; the writer stores the script as
        	// CDATA.
        	tbButton.setScript(XmlUtil.getElementText(scriptEl).trim());
        }
        
        Element eventEle = element.element(EVENTS);
        tbButton.setRequestEvent(readRequestEvents(eventEle));
        
        // Each options element adds one key/value pair. What happens to a repeated key is up to
        // TBButtonTo.addOption.
        List<Element> opts = element.elements(OPTIONS);
        for(Element tmpEle : opts)
        {
            String key = XmlUtil.getElementAttributeValue(tmpEle, KEY);
            String value = XmlUtil.getElementAttributeValue(tmpEle, VALUE);
            tbButton.addOption(key, value);
        }
        
        Element cAttribute = element.element(CUSTOMERATTRIBUTE);
        
        // Null when there is no customerAttribute element or it has no attaribute children.
        CustomerAttributeTo ca = readCustomerAttribute(cAttribute);
        
        tbButton.setCustomerAttribute(ca);
        
        return tbButton;
    }
    
    /**
     * Returns null when nothing is configured. A LinkedHashMap keeps document order for the
     * writer. With a repeated key, the later value replaces the earlier one but keeps the first
     * position: a=1, b=2, a=3 gives {a=3, b=2}.
     */
    public static CustomerAttributeTo readCustomerAttribute(Element element){
    	CustomerAttributeTo customer = null;
    	if(element != null){
    		List<Element> attributes = element.elements(ATTRIBUTE);
    		if(ListUtil.isNotEmpty(attributes)){
    			customer = new CustomerAttributeTo();
    			Map<String,String> attributeMap = new LinkedHashMap<String,String>();
    			for (Element ele : attributes) {
    				String key = XmlUtil.getElementAttributeValue(ele, KEY);
    				String value = XmlUtil.getElementAttributeValue(ele, VALUE);
					attributeMap.put(key, value);
				}
    			customer.setAttributes(attributeMap);
    			return customer;
    		}
    		
    	}
    	return customer;
    }

	/**
	 * Parses event children in document order. An empty type gives a null event, while any other
	 * type must match a Const.Event constant name exactly, or valueOf throws.
	 */
	public static List<RequestEventTo> readRequestEvents(Element element) {
		List<RequestEventTo> tes = null;
		if (element != null) {
			List<Element> events = element.elements(EVENT);
			if (ListUtil.isNotEmpty(events)) {
				tes = new ArrayList<RequestEventTo>();
				for (Element ele : events) {
					RequestEventTo te = new RequestEventTo();
					String id = XmlUtil.getElementAttributeValue(ele, ID);
					te.setId(id);
					String type = XmlUtil.getElementAttributeValue(ele, BT_TYPE);
					te.setEvent((StringUtil.isNotEmpty(type) ? Const.Event
							.valueOf(type) : null));
					String service = XmlUtil.getElementAttributeValue(ele,
							SERVICE);
					te.setService(service);
					tes.add(te);
				}
				return tes;
			}
		}
		return tes;
    }

    public static ColumnViewTo readColumnViewTo(Element element, BaseViewTo form)
    {
        ColumnViewTo columnView = new ColumnViewTo();
        columnView.setForm(form);
        columnView.setCaption(XmlUtil.getElementAttributeValue(element, CV_CAPTION));
        columnView.setValue(XmlUtil.getElementAttributeValue(element, VALUE));
        columnView.setFormat(XmlUtil.getElementAttributeValue(element, CV_FORMAT));
        columnView.setWidth(XmlUtil.getElementAttributeValue(element, CV_WIDTH));
        // The column's style is the element's own text content, which addColumnViewsElement writes
        // back as CDATA.
        columnView.setStyle(XmlUtil.getElementText(element));
        String styleTypeVal = XmlUtil.getElementAttributeValue(element, CV_STYLE_TYPE);
        if(StringUtil.isEmpty(styleTypeVal))
        {
            // A missing style type defaults to "html". styleEnable and summaryEnable default to
            // "0" the same way.
            styleTypeVal = "html";
        }
        columnView.setStyleType(styleTypeVal);
        String styleEnable = XmlUtil.getElementAttributeValue(element, CV_STYLE_ENABLE);
        if(StringUtil.isEmpty(styleEnable))
        {
            styleEnable = "0";
        }
        columnView.setStyleEnable(styleEnable);
        columnView.setDisplay(XmlUtil.getElementAttributeValue(element, CV_DISPLAY));
        columnView.setSummary(XmlUtil.getElementAttributeValue(element, CV_SUMMARY));
        columnView.setOrderEnable(XmlUtil.getElementAttributeValue(element, "orderEnable"));
        columnView.setSummaryType(XmlUtil.getElementAttributeValue(element, SUMMARY_TYPE));
        String summary_enable = XmlUtil.getElementAttributeValue(element, SUMMARY_ENABLE);
        if(StringUtil.isEmpty(summary_enable))
        {
        	summary_enable = "0";
        }
        columnView.setSummaryEnable(summary_enable);
        return columnView;
    }

    public static RelationViewTo readRelationViewTo(Element element)
    {
        RelationViewTo relationView = new RelationViewTo();
        String type = XmlUtil.getElementAttributeValue(element, RELTYPE);
        // The default is stored as the enum's string form, so relType is always a non-empty string
        // after reading.
        relationView.setRelType(StringUtil.isEmpty(type) ? Const.ViewRelType.grid
                .toString() : type);
        relationView.setId(XmlUtil.getElementAttributeValue(element, ID));
        relationView.setName(XmlUtil.getElementAttributeValue(element, NAME));
        relationView.setView(XmlUtil.getElementAttributeValue(element, VIEW));
        return relationView;
    }
    
	/**
	 * Cache first. On a miss, loads only the requested view, which readAllobjView also caches.
	 * Returns null when no file matches or the load throws; the exception is printed and not
	 * rethrown.
	 */
	public static ObjViewTo getObjView(String objName)	{
		Object obj = CacheUtil.getCacheData(ObjViewUtil.getObjViewPrx(objName));
		ObjViewTo objView = null;
		
		if(obj != null)	{
			objView = (ObjViewTo) obj;
		} else	{
			try {
				objView = readAllobjView(objName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return objView;
	}
	
	/**
	 * 直接取出来的对像，不进行防篡改处理
	 * @param objName 业务对像ID
	 * @param uniformId UniformViewTo ID
	 * @return UniformViewTo实例
	 */		
	public static UniformViewTo getUniformView(String objName, String uniformId)	{
		// Goes through getObjView, so asking for a view of an object that is not cached triggers a
		// disk read.
		ObjViewTo objViewTo = getObjView(objName);
		
		UniformViewTo uniformViewTo = null;
		if(objViewTo != null)	{
            Map<String,UniformViewTo> uniformViewMap = objViewTo.getUniformViewMap();
            // With no id, the first key of the uniform view map is used. It is a HashMap, so the
            // choice is not file order unless the object has a single uniform view.
            if(StringUtil.isEmpty(uniformId))
            {
                Iterator iterator = uniformViewMap.keySet().iterator();
                if(iterator.hasNext())
                {
                    String key = (String)iterator.next();
                    uniformViewTo = uniformViewMap.get(key);
                }
            }
            else
            {
                uniformViewTo = objViewTo.getUniformViewMap().get(uniformId);
            }
		}
		return uniformViewTo;
	}
	
	/**
	 * 直接取出来的对像，不进行防篡改处理
	 * @param objName 业务对像ID
	 * @param formId FormViewTo ID
	 * @return FormViewTo实例
	 */	
	public static FormViewTo getFormView(String objName, String formId)	{
	    // The form id must match exactly. There is no fallback to a default form as in
	    // getUniformView.
	    ObjViewTo objViewTo = getObjView(objName);
		FormViewTo formViewTo = null;
		if(objViewTo != null)	{
			formViewTo = objViewTo.getFormViewMap().get(formId);
		}
		return formViewTo;
	}
	
	/**
	 * 获取TBButtonTo对像
	 * @param objName 业务对像ID
	 * @param uniformId UniformViewTo ID
	 * @return 按钮列表，找不到视图时为null
	 */
	public static List<TBButtonTo> getTBButtons(String objName, String uniformId)	{
		// Uniform views are tried first. With an empty uniformId any uniform view matches, so the
		// form lookup below is reached only when no uniform view matched.
		UniformViewTo uniformViewTo = getUniformView(objName, uniformId);
		if(uniformViewTo != null)	{
			return uniformViewTo.getTBButtonList();
		}
		
		// The same id is then tried as a form id. This second call reuses the cache entry if the
		// first one loaded the view.
		FormViewTo formView = getFormView(objName, uniformId);
	    if(formView != null)    {
	        return formView.getTBButtonList();
	    }
		return null;
	}
	
	/**
	 * 获取LogicQueryTo
	 * @param objName 业务对像ID
	 * @param uniformId UniformViewTo ID
	 * @return 逻辑查询列表，找不到视图时为null
	 */
	public static List<LogicQueryTo> getLogicQueryList(String objName, String uniformId){
		// Null either when the view is not found or when its uniform view has no logic queries
		// configured.
		List<LogicQueryTo> result = null;
		UniformViewTo uniformViewTo = getUniformView(objName, uniformId);
		if(uniformViewTo != null)	{
			result = uniformViewTo.getLogicQuery();
		}
		return result;
	}
    /**
     * Parses a non-empty value with Boolean.parseBoolean, which ignores case, and returns the
     * default otherwise. For example, ("yes", true) gives false and (null, true) gives true.
     */
    private static boolean isNullBoolean(String val, boolean defalut)
    {
        if(StringUtil.isNotEmpty(val))
        {
            return Boolean.parseBoolean(val);
        }
        return defalut;
    }
    
    /**
     * Writes only a root element carrying the id, matching readObjView, which reads nothing else.
     * A null view writes no file.
     */
    public static void saveObjView(ObjViewTo objView, String fileFullName) throws Exception
    {
    	if(objView == null)
    	{
    		return;
    	}
        Document doc = XmlUtil.createDocument();
        Element rootElement = doc.addElement(XML_ROOT);
        rootElement.addAttribute(ID, objView.getId());
        XmlUtil.save(doc, fileFullName,"UTF-8");
    }
    
    /**
     * A null view writes nothing. Otherwise the uniform element becomes the document root, saved
     * as UTF-8.
     */
    public static void saveUniform(UniformViewTo uniform, String fileFullName) throws Exception
    {
    	if(uniform == null)
    	{
    		return;
    	}
        Document doc = XmlUtil.createDocument();
        addUniformElement(doc, uniform);
        XmlUtil.save(doc, fileFullName ,"UTF-8");
    }
    
    /**
     * A null form writes nothing. Otherwise the form element becomes the document root, saved as
     * UTF-8.
     */
    public static void saveForm(FormViewTo form, String fileFullName) throws Exception
    {
    	if(form == null)
    	{
    		return;
    	}
        Document doc = XmlUtil.createDocument();
        addFormElement(doc, form);
        XmlUtil.save(doc, fileFullName ,"UTF-8" );
    }
    
	/**
	 * Reads rather than writes: parses event children exactly as readRequestEvents does and
	 * returns null when there are none. The two-argument overload below is the writer.
	 */
	public static List<RequestEventTo> addRequestEvents(Element element) {
		List<RequestEventTo> tes = null;
		if (element != null) {
			List<Element> events = element.elements(EVENT);
			if (ListUtil.isNotEmpty(events)) {
				tes = new ArrayList<RequestEventTo>();
				for (Element ele : events) {
					RequestEventTo te = new RequestEventTo();
					String id = XmlUtil.getElementAttributeValue(ele, ID);
					te.setId(id);
					String type = XmlUtil.getElementAttributeValue(ele, BT_TYPE);
					te.setEvent((StringUtil.isNotEmpty(type) ? Const.Event
							.valueOf(type) : null));
					String service = XmlUtil.getElementAttributeValue(ele,
							SERVICE);
					te.setService(service);
					tes.add(te);
				}
				return tes;
			}
		}
		return tes;
    }
    
    private static void addUniformElement(Document doc, UniformViewTo uniForm)
    {
        // The root name "uniform" is not checked by readUniformView, which reads only attributes
        // and named children.
        Element uniFormEle = doc.addElement("uniform");
        String id = uniForm.getId();
        // Null id, name and method ids become empty attributes, so these attributes are always
        // present in a saved file.
        if (id == null)
        {
        	id = "";
    	}
        uniFormEle.addAttribute(ID, id);
        String name = uniForm.getName();
        if (name == null)
        {
        	name = "";
        }
        uniFormEle.addAttribute(NAME, name);
        // The data object is written without a null check. dom4j treats a null attribute value as
        // removing the attribute, so a null data object is simply left out.
        uniFormEle.addAttribute(DATA_OBJECT, uniForm.getDataobj());
        
        String methodId = uniForm.getMethodId();
        if (methodId == null)
        {
        	methodId = "";
        }
        uniFormEle.addAttribute(UF_METHOD_ID, methodId);    
        
        String selType = uniForm.getSelType();
        if (StringUtil.isEmpty(selType))
        {
        	selType = "checkbox";
        }
        uniFormEle.addAttribute(SEL_TYPE, selType);       
        String selMode = uniForm.getSelMode();
        if (StringUtil.isEmpty(selMode))
        {
            selMode = "MULTI";
        }
        uniFormEle.addAttribute(SEL_MODE, selMode);
        
        String treeDisplay = uniForm.getTreeDisplay();
        if (treeDisplay == null)
        {
        	treeDisplay = "";
        }
        uniFormEle.addAttribute(TREE_DISPLAY, treeDisplay);
        
        String countMethodId = uniForm.getCountMethodId();
        if (countMethodId == null)
        {
        	countMethodId = "";
        }
        uniFormEle.addAttribute(UF_COUNTMETHOD_ID, countMethodId);
        
        String mathMethodId = uniForm.getMathMethodId();
        if (mathMethodId == null)
        {
        	mathMethodId = "";
        }
        uniFormEle.addAttribute(UF_MATHMETHOD_ID, mathMethodId);
        
        String allMethodId = uniForm.getAllMethodId();
        if (allMethodId == null)
        {
        	allMethodId = "";
        }
        uniFormEle.addAttribute(UF_ALLMETHOD_ID, allMethodId);        
        // Child elements are written in a fixed order, but the reader finds each by name, so order
        // is not significant on reading.
        addQuickQueryElement(uniFormEle, uniForm);
        addPageSettingElement(uniFormEle, uniForm);
        addTreeQuerysElement(uniFormEle, uniForm);
        addToolbarElement(uniFormEle, uniForm);
        addColumnViewsElement(uniFormEle, uniForm);
        addRelationViewsElement(uniFormEle, uniForm);
        addRequestEvents(uniFormEle,uniForm.getRequestEvent());
        // The two booleans are written as text, and only "true" reads back as true.
        uniFormEle.addAttribute(BAR_DISPLAY, StringUtil.getString(uniForm.isBarDisplay()));
        uniFormEle.addAttribute(CONTROLDISPLAY, StringUtil.getString(uniForm.isControlDisplay()));
        addLogicQueryElement(uniFormEle, uniForm);
        String uiScript = uniForm.getUiscript();
        if (uiScript != null)
        {
        	Element urScript = uniFormEle.addElement(UF_UISCRIPT);
        	// CDATA keeps script characters such as < and & unescaped in the file.
        	urScript.addCDATA(uiScript);
        }
    }
    
    /**
     * 增加LOGICQUERYS的配置项
     * @param uniFormEle uniform节点
     * @param uniForm UniformView对象
     */
    public static void addLogicQueryElement(Element uniFormEle, UniformViewTo uniForm){
    	// The container is always written, even with no queries. Reading it back then yields null,
    	// because it has no children.
    	Element logicQueryEle = uniFormEle.addElement(LOGICQUERY);
    	logicQueryEle.addAttribute(DEFAULTQUERY, StringUtil.getString(uniForm.getDefaultQuery()));
    	logicQueryEle.addAttribute("logicCaption", StringUtil.getString(uniForm.getLogicCaption()));
    	List<LogicQueryTo> logicQuerys = uniForm.getLogicQuery();
    	if(logicQuerys != null){
    		Element logicQuerySubEle = null;
    		String id,name,paramList,columnId,enable,orderBy,resident;
    		for (LogicQueryTo lq : logicQuerys) {
    			logicQuerySubEle = logicQueryEle.addElement(LOGICQUERYSUB);
    			id = lq.getId();
    			// Null query fields are omitted rather than written as empty, so readLogicQueryTo
    			// sees them as absent.
    			if (id != null)	{
    				logicQuerySubEle.addAttribute(ID, id);
    			}
    			name = lq.getName();
    			if (name != null)	{
    				logicQuerySubEle.addAttribute(NAME, name);
    			}
    			paramList = lq.getParamList();
    			if (paramList != null)	{
    				logicQuerySubEle.addAttribute(PARAMLIST, paramList);
    			}
    			columnId = lq.getColumnId();
    			if (columnId != null)	{
    				logicQuerySubEle.addAttribute(COLUMNID, columnId);
    			}
    			if (lq.getSecurityLevel() != null)	{
    				// Writes the enum name, which is the form readLogicQueryTo's valueOf accepts
    				// on reload.
    				logicQuerySubEle.addAttribute(BT_securityLevel, lq.getSecurityLevel().name());
    			}
    			// An empty enable is written as "0", whereas the reader treats a missing one as
    			// "1".
    			enable = StringUtil.getString(lq.getEnable());
    			if (StringUtil.isEmpty(enable))	{
    				enable = "0";
    			}
    			logicQuerySubEle.addAttribute(ENABLE, enable);
    			orderBy = lq.getOrderBy();
    			if (orderBy != null){
    				logicQuerySubEle.addAttribute(ORDERBY, orderBy);
    			}
    			resident = lq.getResident();
    			if(resident != null) {
    				logicQuerySubEle.addAttribute(RESIDENT, StringUtil.getString(resident));
    			}
    		}
    	}
    }
    
    /**
     * Writes a quickQuery element only when the view has one. Views from readUniformView always
     * do, so a load followed by a save always emits the element, even if it ends up with no
     * attributes.
     */
    private static void addQuickQueryElement(Element uniFormEle, UniformViewTo uniForm)
    {
        String querySrc = null;
        String queryHeight = null;
        String isDisp = null;
        QuickQueryTo quickQuery = uniForm.getQuickQuery();
        if(quickQuery != null)
        {
            querySrc = quickQuery.getSrc();
            queryHeight = quickQuery.getHeight();
            isDisp = quickQuery.getDisplay();
            
            Element quickQueryEle = uniFormEle.addElement(QUICK_QUERY);
            if (querySrc != null)
            {
            	quickQueryEle.addAttribute(QQ_SRC, querySrc);
            }
            if (queryHeight != null)
            {
            	quickQueryEle.addAttribute(HEIGHT,queryHeight);
            }
            if (isDisp != null)
            {
            	quickQueryEle.addAttribute(QQ_DISPLAY,isDisp);
            }
        }        
    }
    
	private static void addPageSettingElement(Element uniFormEle,
			UniformViewTo uniForm) {
		// Both booleans and numbers are written as text.
		UniformPageSettingTo pageSetting = uniForm.getPageSetting();
		// A missing page setting writes no element, which makes readPageSetting return null again
		// on reload.
		if (pageSetting != null) {
			Element pageSettingEle = uniFormEle.addElement(UF_PAGESETTING);
			pageSettingEle.addAttribute("hasPage",
					StringUtil.getString(pageSetting.isHasPage()));
			pageSettingEle.addAttribute(DOPAGE,
					StringUtil.getString(pageSetting.isDoPage()));
			pageSettingEle.addAttribute(ASYN,
					StringUtil.getString(pageSetting.isAsyn()));
			pageSettingEle.addAttribute(PAGENUMBER,
					StringUtil.getString(pageSetting.getPageNumber()));
			pageSettingEle.addAttribute(ROWNUMBER,
					StringUtil.getString(pageSetting.getRowNumber()));
		}
    }

    /**
     * The treeQuerys container is always written, so an empty or null list reads back as an empty
     * list.
     */
    private static void addTreeQuerysElement(Element uniFormEle, UniformViewTo uniForm)
    {
        Element treeQuerysEle = uniFormEle.addElement(UF_TREE_QUERYS);
        List<TreeQueryTo> treeQueryList = uniForm.getTreeQueryList();
        if(treeQueryList != null)
        {
            String dataObjId = null;
            String parentProperty = null;
            String childProperty = null;
            String displayProperty = null;
            Element treeQueryEle = null;
            for(TreeQueryTo treeQuery : treeQueryList)
            {
                treeQueryEle = treeQuerysEle.addElement(UF_TREE_QUERY);
                dataObjId = treeQuery.getDataObjId();
                if(dataObjId == null)
                {
                    dataObjId = "";
                }
                treeQueryEle.addAttribute(DATA_OBJ_ID, dataObjId);
                
                parentProperty = treeQuery.getParentProperty();
                if(parentProperty == null)
                {
                    parentProperty = "";
                }
                treeQueryEle.addAttribute(PARENT_PROPERTY, parentProperty);
                
                childProperty = treeQuery.getChildProperty();
                if(childProperty == null)
                {
                    childProperty = "";
                }
                treeQueryEle.addAttribute(CHILD_PROPERTY, childProperty);
                                
                displayProperty = treeQuery.getDisplayProperty();
                if(displayProperty == null)
                {
                    displayProperty = "";
                }
                treeQueryEle.addAttribute(DISPLAY_PROPERTY, displayProperty);
                
                treeQueryEle.addAttribute(CV_CAPTION, StringUtil.getString(treeQuery.getCaption()));
                // The service written may be the default name that readTreeQuerys filled in, so a
                // save after a load records that default explicitly.
                treeQueryEle.addAttribute(SERVICE, StringUtil.getString(treeQuery.getService()));                
                treeQueryEle.addAttribute("topElement", StringUtil.getString(treeQuery.getTopElement()));
                treeQueryEle.addAttribute("attachFields", StringUtil.getString(treeQuery.getAttachFields()));
                treeQueryEle.addAttribute("treeFilter", StringUtil.getString(treeQuery.getTreeFilter()));
                
                String relaParam = treeQuery.getRelaParam();
                if(relaParam == null)
                {
                    relaParam = "";
                }
                treeQueryEle.addAttribute(UF_RELA_PARAM, relaParam);
            }
        }
    }
    
    /**
     * Shared by uniform and form writers. The toolbar element is always added, even when there are
     * no buttons.
     */
    private static void addToolbarElement(Element uniFormEle, BaseViewTo form)
    {
        Element toolBarElement = uniFormEle.addElement(TOOLBAR);
        List<TBButtonTo> buttons = form.getTBButtonList();
        if(buttons != null)
        {
            for(TBButtonTo button : buttons)
            {
                addButtonElement(toolBarElement, button);
            }
        }        
    }

    /**
     * Writes one button, omitting null fields. Buttons loaded by readTBButtonTo always have a
     * title and a window size, so those attributes are always written for them.
     */
    private static void addButtonElement(Element toolBarElement, TBButtonTo button)
    {
        Element buttionElement = toolBarElement.addElement(BUTTON);
        String id = button.getId();
        if(id != null)
        {
            buttionElement.addAttribute(ID, id);
        }
        String text = button.getText();
        if(text != null)
        {
            buttionElement.addAttribute(BT_TEXT, text);
        }
        String type = button.getType();
        if(type != null)
        {
            buttionElement.addAttribute(BT_TYPE, type);
        }
        String scope = button.getScope();
        if(scope != null)
        {
            buttionElement.addAttribute(BT_SCOPE, scope);
        }
        String page = button.getPage();
        if(page != null)
        {
            buttionElement.addAttribute(BT_PAGE, page);
        }
        // 添加group对于button的支持
        String group = button.getGroup();
        if (group != null)
        {
            buttionElement.addAttribute(GROUP, group);
        }
        String accessKey = button.getAccesskey();
        if (accessKey != null)
        {
            buttionElement.addAttribute(ACCESSKEY, accessKey);
        }
        String openSize = button.getOpenSize();
        if(openSize != null)
        {
            buttionElement.addAttribute(BT_OPEN_SIZE, openSize);
        }
       
      //引用BizObj
        String rbo = button.getRefBizObject();
        if (rbo != null)
        {
            buttionElement.addAttribute(REF_BIZ_OBJECT, rbo);
        }
        
        //引用View
        String rv = button.getRefView();
        if (rv != null)
        {
            buttionElement.addAttribute(REF_VIEW, rv);
        }
        String title = button.getTitle();
        if(title != null)
        {
            buttionElement.addAttribute(BT_TITLE, title);
        }
        String icon = button.getIcon();
        if(icon != null)
        {
            buttionElement.addAttribute(BT_ICON, icon);
        }
        Const.SecurityLevel auctrl = button.getSecurityLevel();
        if(auctrl != null)
        {
            // The enum is written with toString, while readTBButtonTo converts it back through
            // Const.SecurityLevel.getValue.
            buttionElement.addAttribute(BT_securityLevel, auctrl.toString());
        }
        String uiScript = button.getScript();
        if(uiScript != null)
        {
        	Element scriptEle = buttionElement.addElement(BT_SCRIPT);
        	scriptEle.addCDATA(uiScript);
        }
        // Each method id becomes its own method child with an id attribute, in list order,
        // matching how the reader collects them.
        List<String> methodIds = button.getMethodList();
        if(methodIds != null)
        {
            Element methodIdEle = null;
            for(String methodId : methodIds)
            {
                methodIdEle = buttionElement.addElement(BT_METHOD);
                methodIdEle.addAttribute(ID, methodId);
            }
        }        
        Map<String, Object> options = button.getOptions();
        if (options != null)
        {
        	Element optionEle = null;
        	// One options element per map entry, in the map's iteration order, with the value
        	// converted through StringUtil.getString.
        	for (String key : options.keySet())
            {
        		optionEle = buttionElement.addElement(OPTIONS);
        		optionEle.addAttribute(KEY, key);
        		optionEle.addAttribute(VALUE, StringUtil.getString(options.get(key)));
            }
        }
        
        // Writes an events block only for a non-empty list.
        addRequestEvents(buttionElement,button.getRequestEvent());
        
        addCustomerAttribute(buttionElement,button.getCustomerAttribute());

    }
    
    public static void addCustomerAttribute(Element element,CustomerAttributeTo cao){
    	// Nothing is written for a null object, a null map or an empty map, matching the reader's
    	// null for a missing customerAttribute element.
    	if(cao != null && cao.getAttributes() != null && cao.getAttributes().size() > 0){
    		Element eleRoot = element.addElement(CUSTOMERATTRIBUTE);
    		Set< Entry<String,String> > set = cao.getAttributes().entrySet();
			for (Entry<String,String> tmp : set) {
				Element tmpEle = eleRoot.addElement(ATTRIBUTE);
				tmpEle.addAttribute(KEY, tmp.getKey());
				tmpEle.addAttribute(VALUE, tmp.getValue());
			}
    	}
    }
    
	/**
	 * Writes an events block only when the list is non-empty. A null event type passes a null
	 * value, which dom4j drops, so the event reads back with a null event.
	 */
	public static void addRequestEvents(Element element,
			List<RequestEventTo> rquestEvent) {
		if (ListUtil.isNotEmpty(rquestEvent)) {
			Element eleRoot = element.addElement(EVENTS);
			for (RequestEventTo re : rquestEvent) {
				Element childEle = eleRoot.addElement(EVENT);
				childEle.addAttribute(ID, re.getId());
				childEle.addAttribute(BT_TYPE, re.getEvent() == null ? null : re.getEvent().toString());
				childEle.addAttribute(SERVICE, re.getService());
			}
		}
    }

    private static void addFormElement(Document doc, FormViewTo form)
    {
        Element formEle = doc.addElement("form");
        
        String id = form.getId();
        if (id == null){
        	id = "";
        }
        formEle.addAttribute(ID, id);
        
        String name = form.getName();
        if (name == null){
        	name = "";
    	}
        formEle.addAttribute(NAME, name);
        
        // The boolean is converted to text. An unconverted null would be written as an empty
        // attribute, which readFormView then treats as true.
        String defBtn = StringUtil.getString(form.isDefaultButton());
        if (defBtn == null)
        {
        	defBtn = "";
        }
        formEle.addAttribute(DEFAULTBUTTON, defBtn);
        
        addToolbarElement(formEle, form);
        // The verifies element is always written, so a reloaded form always gets an extend value,
        // "false" when empty.
        addVerifiesElement(formEle, form);
        
        addRequestEvents(formEle,form.getRequestEvent());
        
    }
    
    /**
     * Writes the verification block of a form. An empty extend reads back as "false", and each
     * rule is written by BizObjectUtil in the same format it reads.
     */
    public static void addVerifiesElement(Element formEle, FormViewTo form)
    {
        Element verifiesElement = formEle.addElement(verifies);
        String extend = form.getExtend();
        if (extend == null)
        {
        	extend = "";
        }
        // Qualified with the class name because the local variable extend shadows the
        // attribute-name constant.
        verifiesElement.addAttribute(ObjViewUtil.extend, extend);
        String PopupType = form.getPopupType();
        if (PopupType == null)
        {
        	PopupType = "";
        }
        verifiesElement.addAttribute("PopupType", PopupType);
        List<VerifyTo> vtlist = form.getVerifies();
        if (vtlist != null)
        {
        	for (VerifyTo vt : vtlist)
        	{
        		BizObjectUtil.addVerifyElement(verifiesElement, vt);
			}
		} 
    }

    private static void addColumnViewsElement(Element uniFormEle, UniformViewTo uniForm)
    {
        List<ColumnViewTo> columnViews = uniForm.getColumnViewList();
        Element columnsEle = uniFormEle.addElement(UF_COLUMN_VIEWS);
        if(columnViews != null)
        {
            Element columnEle = null;
            String value = null;
            String caption = null;
            String format = null;
            String width = null;
            String style = null;
            for(ColumnViewTo  column : columnViews)
            {
                columnEle = columnsEle.addElement(UF_COLUMN_VIEW);
                value = column.getValue();
                if(value != null)
                {
                    columnEle.addAttribute(VALUE, value);
                }            
                caption = column.getCaption();
                if(caption != null)
                {
                    columnEle.addAttribute(CV_CAPTION, caption);
                }                 
                format = column.getFormat();
                if(format != null)
                {
                    columnEle.addAttribute(CV_FORMAT, format);
                }
               
                // Width is always written, even when empty, while value, caption and format are
                // omitted when null.
                width = StringUtil.getString(column.getWidth());
                columnEle.addAttribute(CV_WIDTH, width);

                String styleEnable = StringUtil.getString(column.getStyleEnable());
                if(StringUtil.isEmpty(styleEnable))
                {
                    styleEnable = "0";
                }
                columnEle.addAttribute(CV_STYLE_ENABLE, styleEnable);
                
                String styleType = StringUtil.getString(column.getStyleType());
                columnEle.addAttribute(CV_STYLE_TYPE, styleType);
                
                style = column.getStyle();
                if(style != null)
                {
                    // The style becomes the element's text as CDATA, which readColumnViewTo reads
                    // back with getElementText.
                    columnEle.addCDATA(style);
                }                
                
                String display = column.getDisplay();
                if(display != null)
                {
                    columnEle.addAttribute(CV_DISPLAY, display);
                }
                
                String summary = column.getSummary();
                if(summary != null)
                {
                    columnEle.addAttribute(CV_SUMMARY, summary);
                }
                
                String summaryType = column.getSummaryType();
                if(summaryType != null)
                {
                    columnEle.addAttribute(SUMMARY_TYPE, summaryType);
                }
                
                String summaryEnable = column.getSummaryEnable();
                if(summaryEnable != null)
                {
                    columnEle.addAttribute(SUMMARY_ENABLE, summaryEnable);
                }
                
                String orderEnable = column.getOrderEnable();
                // orderEnable is written only when non-empty. The other summary attributes are
                // written whenever they are non-null.
                if(StringUtil.isNotEmpty(orderEnable))
                {
                    columnEle.addAttribute("orderEnable", orderEnable);
                }
            }            
        }        
    }
    
    /**
     * The container is always written. Each relation writes only its non-null attributes, and a
     * missing relType reads back as grid.
     */
    private static void addRelationViewsElement(Element uniFormEle, UniformViewTo uniForm)
    {
        List<RelationViewTo> relationViews = uniForm.getRelationViewList();
        Element relsEle = uniFormEle.addElement(UF_RELATION_VIEWS);
        if(relationViews != null)
        {
            Element relEle = null;
            String id = null;
            String name = null;
            String view = null;
            String type = null;
            for(RelationViewTo rel : relationViews)
            {
                relEle = relsEle.addElement(UF_RELATION_VIEW);
                id = rel.getId();
                if(id != null)
                {
                    relEle.addAttribute(ID, id);
                }
                name = rel.getName();
                if(name != null)
                {
                    relEle.addAttribute(NAME, name);
                }
                view = rel.getView();
                if(view != null)
                {
                    relEle.addAttribute(VIEW, view);
                }
                type = rel.getRelType();
                if(type != null)
                {
                	relEle.addAttribute(RELTYPE, type);
                }
                
            }
        }
    }
    
    

	/**
	 * Loads and caches all configured views at system start.
	 */
	public void systemInit() throws Exception {
		ObjViewUtil.initAllObjView();
	}
	
	/**
	 * Loads only the view whose id equals args, then stops. The returned view is discarded; it
	 * stays reachable through the cache.
	 */
	public void systemInitSpecial(String args) throws Exception{
		ObjViewUtil.readAllobjView(args);
	}

	/**
	 * Releases nothing; cached views are left in the cache.
	 */
	public void systemDestroy() throws Exception {
		
	}
}
