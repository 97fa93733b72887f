package com.galvovex.fix.apputil.util;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import com.galvovex.fix.apputil.TestWebRoot;

/**
 * Test support: starts the metadata parts the way a web application does, on the definition files
 * of the test web root (WEB-INF/classes/bizobjects, single, sevpkg, verify, views, viewindex, menu,
 * dictionary.xml and theme/theme.xml).
 */
public class MetadataTestApp {

    /** A fresh copy of the test web root with every part started on it. */
    public static File start() throws Exception {
        File root = TestWebRoot.start();
        startParts(root);
        return root;
    }

    /** Fills the definition lists and names, then calls each part's systemInit in start-up order. */
    public static void startParts(File root) throws Exception {
        set(BizObjectUtil.DO_CONF, "bizobjects/*.biz", "single/order.biz");
        set(BizObjectUtil.SEV_CONF, "sevpkg/*.sev");
        set(ObjViewUtil.OV_CONF, "views/*.viw", "viewindex/views.xml");
        MenuUtil.MENU_CONF = "menu/menu.xml";
        VerifyUtil.VERIFY_RULE_PATH = "verify/verifyRule.xml";
        DictionaryConfLoader.distionaryName = "dictionary.xml";
        // The lists and names are filled before any systemInit runs, so each part starts on this
        // web root's files.
        new FixResourceUtil().systemInit();
        new PlugInUtil().systemInit();
        new BizObjectUtil().systemInit();
        new VerifyUtil().systemInit();
        new ObjViewUtil().systemInit();
        new MenuUtil().systemInit();
        new ThemeUtil().systemInit();
    }

    /**
     * Clears first, so that starting twice in one JVM does not keep the previous run's entries in
     * these shared lists.
     */
    private static void set(List<String> list, String... entries) {
        list.clear();
        list.addAll(Arrays.asList(entries));
    }
}
