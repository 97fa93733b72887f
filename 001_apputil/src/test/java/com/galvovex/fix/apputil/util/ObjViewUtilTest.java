/*
 * Tests ObjViewUtil, which gives object views with their uniform (list) views, form views, toolbar
 * buttons and logic queries from the metadata that MetadataTestApp starts. The first test runs
 * every lookup with the cache on and then off, so both paths must give the same answers, and it
 * then checks that a cached lookup returns one shared object. The second test writes views to
 * files, reads them back and writes them again, comparing the two files as text, so save and read
 * must keep every attribute they handle.
 */
package com.galvovex.fix.apputil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.to.RequestEventAbleTo;
import com.galvovex.fix.apputil.to.view.FormViewTo;
import com.galvovex.fix.apputil.to.view.LogicQueryTo;
import com.galvovex.fix.apputil.to.view.ObjViewTo;
import com.galvovex.fix.apputil.to.view.TBButtonTo;
import com.galvovex.fix.apputil.to.view.UniformViewTo;

public class ObjViewUtilTest {

    /**
     * The fresh web root copy made by the start method; the save test writes its files under it.
     */
    private File root;

    /**
     * Runs before each test, so each test starts the parts again on a new copy and no saved file
     * or cached view from another test carries over.
     */
    @Before
    public void start() throws Exception {
        root = MetadataTestApp.start();
    }

    @Test
    public void viewsWithTheirUniformAndFormViews() throws Exception {
        // The same checks run with the cache enabled and then disabled; the flag is set back to
        // true after the loop.
        for (boolean cache : new boolean[] {true, false}) {
            AppInfo.setEnableCache(cache);
            ObjViewTo view = ObjViewUtil.getObjView("customer");
            // The customer view holds exactly one uniform view, keyed "list".
            assertEquals(Arrays.asList("list"), Arrays.asList(view.getUniformViewMap().keySet().toArray()));
            UniformViewTo list = ObjViewUtil.getUniformView("customer", "list");
            assertEquals("customer", list.getDataobj());
            assertEquals("q.jsp", list.getQuickQuery().getSrc());
            assertEquals("name", list.getColumnViewList().get(0).getValue());
            assertEquals("order", list.getRelationViewList().get(0).getView());
            assertEquals(Const.ViewRelType.grid.toString(), list.getRelationViewList().get(0).getRelType());
            // An empty view id still finds a uniform view; with only one defined, that view is
            // "list".
            assertEquals("list", ObjViewUtil.getUniformView("customer", "").getId());
            FormViewTo edit = ObjViewUtil.getFormView("customer", "edit");
            assertEquals("Edit", edit.getName());

            // The first toolbar button of the customer list, whose options and custom attributes
            // come back as maps.
            TBButtonTo add = ObjViewUtil.getTBButtons("customer", "list").get(0);
            assertEquals(Const.SecurityLevel.online, add.getSecurityLevel());
            assertEquals("customer", add.getRefBizObject());
            assertEquals("edit", add.getRefView());
            assertEquals(Arrays.asList("customer.insert"), add.getMethodList());
            assertEquals(Collections.singletonMap("k", "v"), add.getOptions());
            assertEquals(Collections.singletonMap("color", "red"), add.getCustomerAttribute().getAttributes());
            assertEquals("before:customer.findVip", event(add));
            // an id that is no uniform view is looked up among the forms
            assertEquals("save", ObjViewUtil.getTBButtons("customer", "edit").get(0).getId());
            // An id that is neither a uniform view nor a form gives null, not an empty list.
            assertNull(ObjViewUtil.getTBButtons("customer", "nosuch"));
            // The edit form carries no request events, so the helper returns null.
            assertNull(event(edit));

            List<LogicQueryTo> queries = ObjViewUtil.getLogicQueryList("customer", "list");
            // getParamList gives the parameters as one string.
            assertEquals("level", queries.get(0).getParamList());
            assertEquals(Const.SecurityLevel.none, queries.get(0).getSecurityLevel());
            assertEquals("1", queries.get(0).getEnable());
            assertEquals("Quick", list.getLogicCaption());

            // a view listed in an index file, with the <id>_VIW folder beside it
            assertEquals("Invoices", ObjViewUtil.getUniformView("invoice", "list").getName());
            // An unknown object view id gives null in both cache modes.
            assertNull(ObjViewUtil.getObjView("nosuch"));
        }
        AppInfo.setEnableCache(true);
        // With the cache on, two lookups of the same id return the same instance.
        assertSame(ObjViewUtil.getObjView("invoice"), ObjViewUtil.getObjView("invoice"));
    }

    @Test
    public void savedViewsReadBack() throws Exception {
        ObjViewTo view = ObjViewUtil.getObjView("customer");
        File viw = new File(root, "saved/customer.viw");
        // The whole object view is saved to a new path under the web root; the read back only
        // checks its id.
        ObjViewUtil.saveObjView(view, viw.getPath());
        try (InputStream in = new FileInputStream(viw)) {
            assertEquals("customer", ObjViewUtil.readObjView(in).getId());
        }
        // each view is saved, read back and saved again: the two files are the same
        File ufm = new File(root, "saved/list.ufm");
        File again = new File(root, "saved/again.xml");
        ObjViewUtil.saveUniform(view.getUniformViewMap().get("list"), ufm.getPath());
        UniformViewTo list;
        try (InputStream in = new FileInputStream(ufm)) {
            // Reading a uniform view needs its parent object view as the second argument.
            list = ObjViewUtil.readUniformView(in, view);
        }
        ObjViewUtil.saveUniform(list, again.getPath());
        // BizObjectUtilTest.text reads a file as text, so equal text means the second save
        // reproduced the first.
        assertEquals(BizObjectUtilTest.text(ufm), BizObjectUtilTest.text(again));
        assertEquals("customer", list.getDataobj());
        // These values only reach the list through the file: logic query security, tree query
        // parent property, page row count and the button's request event.
        assertEquals(Const.SecurityLevel.none, list.getLogicQuery().get(0).getSecurityLevel());
        assertEquals("pid", list.getTreeQueryList().get(0).getParentProperty());
        assertEquals(20, list.getPageSetting().getRowNumber());
        assertEquals("before:customer.findVip", event(list.getTBButtonList().get(0)));

        File fom = new File(root, "saved/edit.fom");
        ObjViewUtil.saveForm(view.getFormViewMap().get("edit"), fom.getPath());
        FormViewTo edit;
        try (InputStream in = new FileInputStream(fom)) {
            edit = ObjViewUtil.readFormView(in, view);
        }
        ObjViewUtil.saveForm(edit, again.getPath());
        assertEquals(BizObjectUtilTest.text(fom), BizObjectUtilTest.text(again));
        // extend is read back as the string "true".
        assertEquals("true", edit.getExtend());
        // the form's own verify and the object's base verify, each with its rule's script and message
        assertEquals("v1", edit.getVerifies().get(1).getId());
        assertEquals("V001", edit.getVerifies().get(0).getMessage().getCode());
    }

    /** The first request event of anything that carries them, as "event:service". */
    static String event(RequestEventAbleTo to) {
        // Gives null when there are no request events; otherwise only the first event is
        // described.
        return to.getRequestEvent() == null ? null
                : to.getRequestEvent().get(0).getEvent() + ":" + to.getRequestEvent().get(0).getService();
    }
}
