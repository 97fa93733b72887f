/*
 * Tests reading the fixture menu tree, looking menus and items up by id, and saving a tree and
 * reading it back. initMenus and readMenuXml return the nodes in document order with the root
 * first, which the id lists check. menuTree repeats its lookups with the cache on and off. The
 * save test gives a menu the fields of an item, saves the tree, reads it back, and saves it again
 * to compare the two files.
 */
package com.galvovex.fix.apputil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.exception.FixException;
import com.galvovex.fix.apputil.to.JavaScriptTo;
import com.galvovex.fix.apputil.to.MenuTo;

public class MenuUtilTest {

    /**
     * Folder returned by MetadataTestApp.start; the saved menu files go under its saved/
     * subfolder.
     */
    private File root;

    @Before
    public void start() throws Exception {
        root = MetadataTestApp.start();
    }

    @Test
    public void menuTree() throws Exception {
        for (boolean cache : new boolean[] {true, false}) {
            AppInfo.setEnableCache(cache);
            // The order is root, then sys, then its children, which is the order the nodes appear
            // in the document.
            assertEquals(Arrays.asList(MenuUtil.MENU_ROOT, "sys", "customers", "orders"), ids(MenuUtil.initMenus()));
            MenuTo sys = MenuUtil.getMenuObj("sys");
            // Menus and items are told apart by nodeType: MENU_NAME for sys and MENUITEM_NAME for
            // customers.
            assertEquals(MenuUtil.MENU_NAME, sys.getNodeType());
            assertEquals("1", sys.getDisplay());
            assertEquals(Const.SecurityLevel.permission, sys.getSecurityLevel());
            assertEquals(Arrays.asList("customers", "orders"), ids(sys.getChildren()));

            MenuTo item = MenuUtil.getMenuObj("customers");
            assertEquals(MenuUtil.MENUITEM_NAME, item.getNodeType());
            assertEquals("customer", item.getBizObj());
            assertEquals("list", item.getView());
            assertEquals(Const.SecurityLevel.online, item.getSecurityLevel());
            assertEquals(Arrays.asList("customer.selectMore"), item.getMethods());
            assertEquals("a.js", item.getJs().getSrc());
            assertEquals("init()", item.getJs().getCodes());
            assertEquals("after:customer.findVip", ObjViewUtilTest.event(item));

            // getMenuList returns the node itself followed by its descendants.
            assertEquals(Arrays.asList("sys", "customers", "orders"), ids(MenuUtil.getMenuList("sys")));
            // An unknown id gives an empty list from getMenuList and null from getMenuObj.
            assertTrue(MenuUtil.getMenuList("nosuch").isEmpty());
            assertNull(MenuUtil.getMenuObj("nosuch"));
        }
        // an element read with an id must be a menu or a menuitem (other children are skipped)
        try {
            MenuUtil.readMenuXml(new ByteArrayInputStream("<menuroot id=\"x\"/>".getBytes("UTF-8")));
            fail();
        } catch (FixException e) {
            // The check looks for code 10110 inside the exception message text.
            assertTrue(e.getMessage(), e.getMessage().contains("10110"));
        }
    }

    @Test
    public void savedMenuReadsBack() throws Exception {
        // This is the root from the loaded tree; the setters below change its first child, sys.
        MenuTo menuRoot = MenuUtil.getMenuObj(MenuUtil.MENU_ROOT);
        // a menu carries what a menu item does; a script may have only a source
        MenuTo sys = menuRoot.getChildren().get(0);
        sys.setType("folder");
        sys.setBizObj("customer");
        sys.setRef("r");
        sys.setView("list");
        sys.setMethods(Arrays.asList("customer.selectOne"));
        sys.setJs(new JavaScriptTo());
        sys.getJs().setSrc("s.js");
        // The request event of the customers item is reused, so the read-back menu must show the
        // same event.
        sys.setRequestEvent(MenuUtil.getMenuObj("customers").getRequestEvent());
        File file = new File(root, "saved/menu.xml");
        File again = new File(root, "saved/again.xml");
        MenuUtil.saveMenu(menuRoot, file.getPath());
        List<MenuTo> back;
        try (InputStream in = new FileInputStream(file)) {
            back = MenuUtil.readMenuXml(in);
        }
        // back.get(0) is the root, so this second save writes the whole tree again.
        MenuUtil.saveMenu(back.get(0), again.getPath());
        // Two saves that match byte for byte show that nothing is lost or reordered between save
        // and read.
        assertEquals(BizObjectUtilTest.text(file), BizObjectUtilTest.text(again));
        assertEquals(Arrays.asList(MenuUtil.MENU_ROOT, "sys", "customers", "orders"), ids(back));
        // Index 1 is sys, now carrying the item fields set above.
        MenuTo menu = back.get(1);
        assertEquals(Arrays.asList("folder", "customer", "r", "list"),
                Arrays.asList(menu.getType(), menu.getBizObj(), menu.getRef(), menu.getView()));
        assertEquals(Arrays.asList("customer.selectOne"), menu.getMethods());
        // The script was saved with only a source and reads back with that source.
        assertEquals("s.js", menu.getJs().getSrc());
        assertEquals("after:customer.findVip", ObjViewUtilTest.event(menu));
        // Index 2 is customers, and its script keeps both the source and the code.
        assertEquals("a.js", back.get(2).getJs().getSrc());
        assertEquals("init()", back.get(2).getJs().getCodes());
    }

    /**
     * Collects the ids in list order, so the assertions check order as well as content.
     */
    private static List<String> ids(List<MenuTo> menus) {
        List<String> ids = new ArrayList<String>();
        for (MenuTo menu : menus) {
            ids.add(menu.getId());
        }
        return ids;
    }
}
