/*
 * Tests how business objects and service packages are loaded from the fixture metadata that
 * MetadataTestApp.start lays out before each test. Most lookups run in a loop that calls
 * AppInfo.setEnableCache with true and then false, so the cached path and the uncached path must
 * give the same answers. After each loop the cache is switched back on, so the key lists and later
 * tests see it enabled. The save tests write objects, services and verifies to files, read them
 * back, and require the XML built from the read copy to equal the file text.
 */
package com.galvovex.fix.apputil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.to.bizobj.BizObjTo;
import com.galvovex.fix.apputil.to.bizobj.ObjServiceOutTo;
import com.galvovex.fix.apputil.to.bizobj.ObjServiceTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyDefinationTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyMessageTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyMsgParamTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyParameterTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyTo;

public class BizObjectUtilTest {

    /**
     * Folder returned by MetadataTestApp.start; the save tests write their files under its saved/
     * subfolder.
     */
    private File root;

    @Before
    public void start() throws Exception {
        // Runs before every test and keeps the folder that start returns for the save tests.
        root = MetadataTestApp.start();
    }

    @Test
    public void businessObjectsWithTheirServices() throws Exception {
        // Each pass repeats the same checks, first with the cache on and then with it off.
        for (boolean cache : new boolean[] {true, false}) {
            AppInfo.setEnableCache(cache);
            BizObjTo customer = BizObjectUtil.getBizObject("customer");
            assertEquals("T_CUSTOMER", customer.getTableName());
            assertEquals(Arrays.asList("id"), customer.getPks());
            // Column 1 is name, and its first verify carries the alert text that BizObjToXmlTest
            // also expects in the XML.
            assertEquals("name required", customer.getColumns().get(1).getVerifies().get(0).getWhenfalsealert());
            assertEquals("orgId", customer.getDataAuctrls().get(0).getParamlist());
            assertEquals("customerId", customer.getDataRelations().get(0).getColumnMap().get("id"));
            assertEquals("custApprove", customer.getRelFlows().get(0).getProcessDefinitionKey());
            assertEquals("required", customer.getVerifies().get(0).getRule());

            ObjServiceTo vip = customer.getMethods().get("findVip");
            // The parameter default comes back as the string "3" through getDefauld.
            assertEquals("3", vip.getParameters().get(0).getDefauld());
            assertEquals(Arrays.asList("txA", "txB"), vip.getTransaction());
            ObjServiceOutTo first = vip.getOut().get(0);
            assertEquals("rs", first.getId());
            // The first output, rs, is marked with the IMPLEMENT_SERVICE type, and BizObjToXmlTest
            // sees the same output as an implementOut element.
            assertEquals(BizObjectUtil.IMPLEMENT_SERVICE, first.getOutType());
            assertEquals("varchar", vip.getOutColumn().get(0).getType());
            assertEquals("minLevel > 0", vip.getBefVerifies().get(0).getExp());
            // the generated services of an EntityTable; selectOne is copied from selectMore
            assertTrue(customer.getMethods().keySet().containsAll(Arrays.asList(
                    "selectMore", "selectOne", "selectMath", "selectCount", "insert", "update", "delete")));
            // selectOne is built as a copy of selectMore but carries its own invoke type.
            assertEquals(Const.BizDefaultService.selectOne, customer.getMethods().get("selectOne").getInvokeType());
            // The generated select service's implement ends with SQL built from the table name
            // T_CUSTOMER.
            assertTrue(customer.getMethods().get("selectMore").getImplement().endsWith("select * from T_CUSTOMER"));

            // a single-file entry gets the services of the <id>_SVZ folder beside it
            BizObjTo order = BizObjectUtil.getBizObject("order");
            // order has exactly one method, cancel, which is read from the services folder beside
            // its file.
            assertEquals(1, order.getMethods().size());
            assertEquals("OrderService.cancel", order.getMethods().get("cancel").getImplement());
            // An unknown id gives null rather than throwing, in both cache modes.
            assertNull(BizObjectUtil.getBizObject("nosuch"));
        }
        // The cache is switched back on before the id list is read, so the list is checked only
        // through the cached path.
        AppInfo.setEnableCache(true);
        assertEquals(new HashSet<String>(Arrays.asList("customer", "order")), BizObjectUtil.getAllBizObjList());
    }

    @Test
    public void servicePackages() throws Exception {
        for (boolean cache : new boolean[] {true, false}) {
            AppInfo.setEnableCache(cache);
            BizObjTo pkg = BizObjectUtil.getServices("orderSvc");
            assertEquals("Order services", pkg.getName());
            assertEquals(Const.ObjType.Invoke, pkg.getObjtype());
            assertEquals("OrderService.calc", pkg.getMethods().get("calc").getImplement());
            // a package gets no generated services
            assertEquals(1, pkg.getMethods().size());
            // getBizService resolves a package id here and an object id on the next line, while
            // getServices gives null for an object id.
            assertEquals("calc", BizObjectUtil.getBizService("orderSvc").getcMethods().get(0).getId());
            assertEquals("T_CUSTOMER", BizObjectUtil.getBizService("customer").getTableName());
            assertNull(BizObjectUtil.getServices("customer"));
        }
        AppInfo.setEnableCache(true);
        assertEquals(new HashSet<String>(Arrays.asList("orderSvc")), BizObjectUtil.getAllBizSevList());
    }

    @Test
    public void servicesListIsReloadedWhenItsCacheEntryIsGone() throws Exception {
        // Removing the list's cache entry forces getAllBizSevList to build the list again; it must
        // return the same single package id, not null or an empty set.
        CacheUtil.removeCacheData("_SEV_KEY_LIST_");
        assertEquals(new HashSet<String>(Arrays.asList("orderSvc")), BizObjectUtil.getAllBizSevList());
    }

    @Test
    public void savedObjectReadsBack() throws Exception {
        BizObjTo customer = BizObjectUtil.getBizObject("customer");
        // the base verify takes the script and message of its rule, with a second script reference
        VerifyDefinationTo rule = VerifyUtil.getVerifyDefination("required");
        VerifyTo base = customer.getVerifies().get(0);
        base.setJsVerify(rule.getJsVerify());
        // The added reference must appear after the rule's /js/verify.js in the read-back list,
        // which shows that reference order is kept.
        base.getJsVerify().getRefs().add("/js/b.js");
        base.setMessage(rule.getMessage());
        File file = new File(root, "saved/customer.biz");
        BizObjectUtil.saveBizObjTo(customer, file.getPath());
        BizObjTo back;
        try (InputStream in = new FileInputStream(file)) {
            back = BizObjectUtil.readDataObjInfo(in);
        }
        // what was written reads back into an object that writes the same
        assertEquals(text(file), BizObjectUtil.getBizObjXml(back));
        assertEquals(Arrays.asList("id"), back.getPks());
        assertEquals("dictLevel", back.getColumns().get(1).getCodetable());
        assertEquals("name required", back.getColumns().get(1).getVerifies().get(0).getWhenfalsealert());
        assertEquals("orgId", back.getDataAuctrls().get(0).getParamlist());
        assertEquals("customerId", back.getDataRelations().get(0).getColumnMap().get("id"));
        assertEquals("custApprove", back.getRelFlows().get(0).getProcessDefinitionKey());
        VerifyTo verify = back.getVerifies().get(0);
        assertEquals("name needed", verify.getDesc());
        assertEquals(Arrays.asList("/js/verify.js", "/js/b.js"), verify.getJsVerify().getRefs());
        assertEquals("V001", verify.getMessage().getCode());
        assertEquals("m1", verify.getMessage().getParams().get(0).getId());

        // a verify without type, and parameters without source, are written with empty values
        VerifyTo bare = new VerifyTo();
        bare.setParameters(Arrays.asList(new VerifyParameterTo()));
        bare.setMessage(new VerifyMessageTo());
        bare.getMessage().setParams(Arrays.asList(new VerifyMsgParamTo()));
        back.setVerifies(Arrays.asList(bare));
        String xml = BizObjectUtil.getBizObjXml(back);
        // Missing values become empty attributes; they are neither left out nor written as "null".
        assertTrue(xml, xml.contains("<verify id=\"\" type=\"\" target=\"\" rule=\"\">"));
        assertTrue(xml, xml.contains("<parameter id=\"\" source=\"\" value=\"\"/>"));
        assertTrue(xml, xml.contains("<mparameter id=\"\" source=\"\" value=\"\"/>"));
    }

    @Test
    public void savedServiceReadsBack() throws Exception {
        ObjServiceTo vip = BizObjectUtil.getBizObject("customer").getMethods().get("findVip");
        // The second output's value is set to "0", and the read-back check shows that a zero value
        // is kept.
        vip.getOut().get(1).setValue("0");
        File file = new File(root, "saved/findVip.svz");
        BizObjectUtil.saveServiceTo(vip, file.getPath());
        ObjServiceTo back;
        try (InputStream in = new FileInputStream(file)) {
            back = BizObjectUtil.readDataObjServiceInfo(in);
        }
        // This is the same round-trip check as for objects: the XML built from the read service
        // must equal the saved file.
        assertEquals(text(file), BizObjectUtil.getServiceXml(back));
        assertEquals("3", back.getParameters().get(0).getDefauld());
        assertEquals(Arrays.asList("txA", "txB"), back.getTransaction());
        // The implement is compared with the service before it was saved, not with a literal
        // value.
        assertEquals(vip.getImplement(), back.getImplement());
        assertEquals(BizObjectUtil.IMPLEMENT_SERVICE, back.getOut().get(0).getOutType());
        assertEquals("0", back.getOut().get(1).getValue());
        assertEquals("varchar", back.getOutColumn().get(0).getType());
        assertEquals("minLevel > 0", back.getBefVerifies().get(0).getExp());
        assertEquals("minLevel", back.getBefVerifies().get(0).getParams().get(0).getId());
    }

    /**
     * Reads the whole file as UTF-8; it is package-private and static because MenuUtilTest uses it
     * as well.
     */
    static String text(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
