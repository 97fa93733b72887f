/*
 * Loads a menu tree from an XML resource, keeps the flattened menus in CacheUtil, answers lookups
 * by id and writes a tree back to XML. The recursive readMenuXml turns each menu or menuitem
 * element into a MenuTo linked to its parent. It appends each one to a shared list in depth-first
 * pre-order, so the root comes first. getAllMenuList, getMenuObj and getMenuList reload through
 * initMenus when the cache holds nothing. saveMenu and buildMenuDoc reverse the reading, and both
 * sides recognise the root node by the MENU_ROOT id.
 */
package com.galvovex.fix.apputil.util;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.exception.ExceptionFactory;
import com.galvovex.fix.apputil.interfaces.ISystemInit;
import com.galvovex.fix.apputil.to.JavaScriptTo;
import com.galvovex.fix.apputil.to.MenuTo;
import com.galvovex.fix.apputil.to.view.RequestEventTo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * 菜单工具类，完成菜单获取操作
 */
public class MenuUtil implements ISystemInit {

    private static final String M_DISPLAY = "display";

    private static final String MENUROOT_NAME = "menuroot";

    /**
     * Resource path opened by initMenus; it must be set before the first load, including any lazy
     * load triggered by a lookup.
     */
    public static String MENU_CONF = "";

    // 菜单根节点
    public final static String MENU_ROOT = "_menuRoot_";

    // 菜单节点
    public static final String MENU_NAME = "menu";

    // 菜单项节点
    public static final String MENUITEM_NAME = "menuitem";

    // 菜单id
    public static final String M_ID = "id";

    // 菜单名称
    public static final String M_NAME = "name";

    // 菜单类型
    public static final String M_TYPE = "type";

    // 对应元数据id
    public static final String M_BIZOBJ = "bizobj";

    public static final String M_REF = "ref";

    public static final String M_VIEW = "view";

    public static final String M_securityLevel = "securityLevel";

    public static final String M_SCRIPT = "script";

    public static final String M_METHOD = "method";

    public static final String M_SRC = "src";

    /**
     * Name of the child element whose request events are parsed by ObjViewUtil.readRequestEvents
     * and written back by ObjViewUtil.addRequestEvents.
     */
    private static final String EVENTS = "events";

    // 菜单缓存名
    public static final String menuListCache = "_menuCacheListName_";

    /**
     * 读取菜单节点信息，递归创建菜单对象
     * 
     * @param element
     *            当前节点
     * @param parent
     *            父菜单，为null时表示根菜单
     * @param menuList
     *            收集所有读取到的菜单
     * @return 当前节点对应的菜单对象
     */
    private static MenuTo readMenuXml(Element element, MenuTo parent,
            List<MenuTo> menuList) throws Exception {
        // Attributes are read only when the element has an id; an element without one still yields
        // a MenuTo with just its parent and children set. In the top call, where parent is null,
        // the id, name and security level read from the element are replaced by MENU_ROOT, the
        // menuRootText web resource and permission.
        List<Element> packageMenu = element.elements();
        // 读取所有子节点
        List<MenuTo> childrenMenu = new ArrayList<MenuTo>();
        MenuTo menu = new MenuTo();
        Attribute id = element.attribute(M_ID);
        if (id != null) {
            String elementName = element.getName();
            if (elementName.equals(MENU_NAME)) {
                menu.setNodeType(MENU_NAME);
            } else if (elementName.equals(MENUITEM_NAME)) {
                menu.setNodeType(MENUITEM_NAME);
            } else {
                // Any element with an id must be named menu or menuitem; another name raises error
                // 10110 carrying that name.
                throw ExceptionFactory.createSystemFixException(
                        "10110", elementName);
            }
            // id是必须的
            menu.setId(id.getValue());

            // 名字不是必须的
            Attribute name = element.attribute(M_NAME);
            menu.setName(name != null ? name.getValue() : null);

            // 类型不是必须的
            Attribute type = element.attribute(M_TYPE);
            menu.setType(type != null ? type.getValue() : null);

            // 是否显示不是必须的
            Attribute display = element.attribute(M_DISPLAY);
            // A missing display attribute defaults to 1, the same default buildMenuDoc writes back
            // for an empty value.
            menu.setDisplay(display != null ? display.getValue() : "1");

            // 数据对象不是必须的
            Attribute dataobj = element.attribute(M_BIZOBJ);
            menu.setBizObj(dataobj != null ? dataobj.getValue() : null);

            // REF不是必须的
            Attribute ref = element.attribute(M_REF);
            menu.setRef(ref != null ? ref.getValue() : null);

            // VIEW不是必须的
            Attribute view = element.attribute(M_VIEW);
            menu.setView(view != null ? view.getValue() : null);

            // SecurityLevel不是必须的
            Attribute auctrl = element.attribute(M_securityLevel);
            // The raw text, or null when the attribute is absent, is mapped to a level by
            // Const.SecurityLevel.getValue.
            menu.setSecurityLevel(Const.SecurityLevel.getValue(auctrl != null ? auctrl
                    .getValue() : null));

            // JS脚本
            Element script = element.element(M_SCRIPT);
            if (script != null) {
                JavaScriptTo js = new JavaScriptTo();
                Attribute src = script.attribute(M_SRC);
                js.setSrc(src != null ? src.getValue() : null);

                // An external src and inline code can both be present, and both are kept.
                js.setCodes(script.getText());

                menu.setJs(js);
            }

            // Method
            List<Element> methods = element.elements(M_METHOD);
            if (methods != null) {
                List<String> rels = new ArrayList<String>();
                for (Element tmp : methods) {
                    Attribute method = tmp.attribute(M_ID);
                    // Each method child must carry an id attribute; without one, getValue is
                    // called on null and throws NullPointerException.
                    rels.add(method.getValue());
                }
                menu.setMethods(rels);
            }

            // 读取事件
            Element eventEle = element.element(EVENTS);
            // eventEle is null when no events child exists and is passed to ObjViewUtil as it is.
            List<RequestEventTo> res = ObjViewUtil.readRequestEvents(eventEle);
            menu.setRequestEvent(res);
        }

        if (parent != null) {
            menu.setParent(parent);
        } else {
            String text = FixResourceUtil.getWebResource("menuRootText");
            menu.setId(MENU_ROOT);
            menu.setName(text);
            menu.setSecurityLevel(Const.SecurityLevel.permission);
        }
        // Adding the node before recursing keeps the list in pre-order: for root R with child A
        // and grandchild B the list is R, A, B, and searchMenu returns the first match in that
        // order.
        menuList.add(menu);

        if (packageMenu != null) {
            // 获取当前节点的所有子节点
            for (Element pack : packageMenu) {
                String nodeName = pack.getName();
                // script, method, events and any other child elements are skipped here; only
                // nested menu and menuitem elements recurse.
                if (!nodeName.equals(MENU_NAME)
                        && !nodeName.equals(MENUITEM_NAME))
                    continue;

                MenuTo childMenu = readMenuXml(pack, menu, menuList);
                childrenMenu.add(childMenu); // 添加子节点
            }
        }

        // 添加子节点
        menu.setChildren(childrenMenu);

        return menu;
    }

    public void systemInit() throws Exception {
        systemInitSpecial(null);
    }

    public void systemInitSpecial(String args) throws Exception {
        // args is not read. Menus are parsed and cached first, then the menu message file is
        // loaded.
        initMenus();
        initResource();
    }

    /**
     * Synchronized so that concurrent callers parse one at a time. Each call still rereads the
     * file and replaces the cached list.
     */
    public static synchronized List<MenuTo> initMenus() throws Exception {
        InputStream menuFile = ConfFileLoader.getResourceFile(MENU_CONF);
        List<MenuTo> menuList = readMenuXml(menuFile);
        CacheUtil.putCacheData(menuListCache, menuList);
        return menuList;
    }

    public static void initResource() throws IOException {
        // Loads menu.properties into the MENU_ domain; FixResourceUtil.loadAllLanguage skips this
        // unless global resources are enabled.
        String fileName = "menu" + FixResourceUtil.DOT_PROPERTIES;
        FixResourceUtil.loadAllLanguage(fileName, FixResourceUtil.MENU_DOMAIN);
    }

    /**
     * Parses the stream and returns every menu read, root first; the stream cannot be reused after
     * this call.
     */
    public static List<MenuTo> readMenuXml(InputStream menuFile)
            throws Exception {
        List<MenuTo> menuList = new ArrayList<MenuTo>();

        try {
            // 读数据文件
            org.dom4j.Document document = XmlUtil.read(menuFile);
            Element root = document.getRootElement();

            // 读取菜单信息
            readMenuXml(root, null, menuList);
        } finally {
            // The stream is closed even when the parse fails; a missing resource gives no stream
            // to close.
            if (menuFile != null)
                menuFile.close();
        }
        return menuList;
    }

    /**
     * <P>
     * Description:把菜单及其所有子孙菜单加入列表
     * </P>
     * 
     * @param menu
     * @param menus
     */
    private static void getAllChildren(MenuTo menu, List<MenuTo> menus) {
        // The node is added before its children, giving the same pre-order as the loader; the
        // result includes the starting menu itself.
        menus.add(menu);
        List<MenuTo> children = menu.getChildren();
        for (MenuTo tmp : children) {
            getAllChildren(tmp, menus);
        }
    }

    /**
     * <P>
     * Description:在菜单列表中找到id对应的菜单
     * </P>
     * 
     * @param menu
     * @param id
     * 
     * @return
     */
    public static MenuTo searchMenu(List<MenuTo> menu, String id) {
        // Linear scan that returns the first menu whose id equals id. Menus with a null id are
        // skipped, and null comes back when nothing matches.
        for (MenuTo tmp : menu) {
            if (tmp.getId() != null && tmp.getId().equals(id)) {
                return tmp;
            }
        }
        return null;
    }

    public static List<MenuTo> getAllMenuList() throws Exception {
        // The unchecked cast relies on the cache entry being the list initMenus stored.
        List<MenuTo> menu = (List<MenuTo>) CacheUtil
                .getCacheData(menuListCache);
        if (menu == null) {
            menu = initMenus();
        }
        return menu;
    }

    /**
     * getMenuList: <br>
     * 根据id，从缓存文件中获取本地菜单id对应的菜单的所有的子对象。
     * 
     * @param id
     *            :菜单id
     * @return:所有的子菜单，包括自己</br>
     * @throws Exception
     * 
     */
    public static List<MenuTo> getMenuList(String id) throws Exception {
        MenuTo resMenu = getMenuObj(id);

        List<MenuTo> result = new ArrayList<MenuTo>();
        // An unknown id gives an empty list, not null.
        if (resMenu != null) {
            MenuUtil.getAllChildren(resMenu, result);
        }
        return result;
    }

    public static MenuTo getMenuObj(String id) throws Exception {
        List<MenuTo> menu = (List<MenuTo>) CacheUtil
                .getCacheData(menuListCache);
        if (menu == null) {
            menu = initMenus();
        }
        return MenuUtil.searchMenu(menu, id);
    }

    /**
     * <P>
     * Description:保存菜单对象，<br>
     * 节点type为menu或menuitem时生成同名标签及其内部的method、script和事件
     * </P>
     * 
     * @param menuTo
     *            菜单对象
     * @param fileFullName
     *            保存的文件名
     */
    public static void saveMenu(MenuTo menuTo, String fileFullName)
            throws Exception {
        // The tree is written under a menuroot element and saved as UTF-8. Reading that file back
        // makes the top element a MENU_ROOT node again, because readMenuXml renames the root it
        // reads.
        org.dom4j.Document doc = XmlUtil.createDocument();
        // 使用root标签
        Element element = doc.addElement(MENUROOT_NAME);
        buildMenuDoc(menuTo, element);
        // 写入文件
        XmlUtil.save(doc, fileFullName, "UTF-8");
    }

    /**
     * <P>
     * Description:把菜单对象写入节点
     * </P>
     * 
     * @param menuTo
     *            被处理的菜单对象
     * @param element
     *            父节点
     */

    private static void buildMenuDoc(MenuTo menuTo, Element element)
            throws Exception {
        String id = menuTo.getId();
        String name = menuTo.getName();
        String nodeType = menuTo.getNodeType();
        String display = menuTo.getDisplay();
        // An empty display is saved as 1, matching the reader's default for a missing attribute.
        if (StringUtil.isEmpty(display)) {
            display = "1";
        }

        // 当前菜单对应的元素，根菜单直接使用父节点
        Element ele = null;
        // The root writes no element of its own: its children go straight under menuroot,
        // mirroring how the reader turns the top element into the root. getId must not be null
        // here.
        if (id.equals(MenuUtil.MENU_ROOT)) {
            ele = element;
        } else {
            // A menu carries the same attributes, method, script and events as a menu item.
            if (nodeType.equals(MENU_NAME) || nodeType.equals(MENUITEM_NAME)) {
                ele = element.addElement(nodeType);
                ele.addAttribute(M_ID, id);
                ele.addAttribute(M_NAME, name);
                String type = menuTo.getType();
                ele.addAttribute(M_TYPE, type);
                ele.addAttribute(M_DISPLAY, display);
                String bizObj = menuTo.getBizObj();
                // bizobj, ref and view are written only when non-empty, while name and type are
                // always passed to addAttribute.
                if (StringUtil.isNotEmpty(bizObj)) {
                    ele.addAttribute(M_BIZOBJ, bizObj);
                }

                // 保存method
                if (ListUtil.isNotEmpty(menuTo.getMethods())) {
                    for (String tmp : menuTo.getMethods()) {
                        Element tmpEle = ele.addElement(M_METHOD);
                        tmpEle.addAttribute(M_ID, tmp);
                    }
                }

                // 权限控制级别
                Const.SecurityLevel securityLevel = menuTo.getSecurityLevel();
                // A missing level is saved as permission, the level the reader gives the root.
                if (securityLevel == null) {
                    securityLevel = Const.SecurityLevel.permission;
                }
                ele.addAttribute(M_securityLevel, securityLevel.toString());

                String ref = menuTo.getRef();
                if (StringUtil.isNotEmpty(ref)) {
                    ele.addAttribute(M_REF, ref);
                }

                String view = menuTo.getView();
                if (StringUtil.isNotEmpty(view)) {
                    ele.addAttribute(M_VIEW, view);
                }

                JavaScriptTo scriptTo = menuTo.getJs();
                // 如果当前到对象不为空
                if (scriptTo != null) {
                    String jsCode = scriptTo.getCodes();
                    // A script element is written only when code or src is non-empty. The code
                    // goes into a CDATA section, so markup characters in it are kept as text.
                    if (StringUtil.isNotEmpty(jsCode) || StringUtil.isNotEmpty(scriptTo.getSrc())) {
                        Element js = ele.addElement(M_SCRIPT);
                        js.addAttribute(M_SRC, scriptTo.getSrc());
                        js.addCDATA(StringUtil.getString(jsCode));
                    }
                }

                ObjViewUtil.addRequestEvents(ele, menuTo.getRequestEvent());
            }
        }

        List<MenuTo> children = menuTo.getChildren();
        // Each child is written under the element just created, or directly under the parent
        // element when the current node is the root.
        for (MenuTo child : children) {
            buildMenuDoc(child, ele);
        }
    }

    public static void saveMenu(org.dom4j.Document doc, String fileFullName)
            throws Exception {
    }

    public void systemDestroy() throws Exception {
    }
}
