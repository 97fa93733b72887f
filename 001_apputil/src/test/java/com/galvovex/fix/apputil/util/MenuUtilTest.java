package com.galvovex.fix.apputil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.exception.FixException;
import com.galvovex.fix.apputil.to.MenuTo;

public class MenuUtilTest {

    @Before
    public void start() throws Exception {
        MetadataTestApp.start();
    }

    @Test
    public void menuTree() throws Exception {
        for (boolean cache : new boolean[] {true, false}) {
            AppInfo.setEnableCache(cache);
            assertEquals(Arrays.asList(MenuUtil.MENU_ROOT, "sys", "customers", "orders"), ids(MenuUtil.initMenus()));
            MenuTo sys = MenuUtil.getMenuObj("sys");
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

            assertEquals(Arrays.asList("sys", "customers", "orders"), ids(MenuUtil.getMenuList("sys")));
            assertTrue(MenuUtil.getMenuList("nosuch").isEmpty());
            assertNull(MenuUtil.getMenuObj("nosuch"));
        }
        // an element read with an id must be a menu or a menuitem (other children are skipped)
        try {
            MenuUtil.readMenuXml(new ByteArrayInputStream("<menuroot id=\"x\"/>".getBytes("UTF-8")));
            fail();
        } catch (FixException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("10110"));
        }
    }

    private static List<String> ids(List<MenuTo> menus) {
        List<String> ids = new ArrayList<String>();
        for (MenuTo menu : menus) {
            ids.add(menu.getId());
        }
        return ids;
    }
}
