/*
 * Tests how business objects and services in a plug-in jar under WEB-INF/lib are picked up at
 * start-up. The first test writes such a jar, builds a class loader that plays the web
 * application's loader, and runs startWebApp inside it by reflection, so the parts start with that
 * loader as the context loader and with their own copy of every static field. The result comes
 * back as one string, because the classes of the two loaders are distinct. The second test starts
 * the parts with no jar at all.
 */
package com.galvovex.fix.apputil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.mock.web.MockServletContext;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.TestWebRoot;
import com.galvovex.fix.apputil.to.bizobj.BizObjTo;

public class PlugInUtilTest {

    @Test
    public void pluginJarObjectsLoadLikeTheOthers() throws Exception {
        // A fresh web root copy; the jar goes into its WEB-INF/lib.
        File root = TestWebRoot.start();
        File jar = new File(root, "WEB-INF/lib/fixPlugInDemo.jar");
        jar.getParentFile().mkdirs();
        // The jar holds one business object and one service package under plug/, written as UTF-8
        // XML.
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        put(out, "plug/contract.biz", "<bizobject id=\"contract\" name=\"Contract\" objtype=\"EntityTable\""
                + " dbsource=\"DB_FIX_BIZ\"><property id=\"no\" isprimary=\"1\"/></bizobject>");
        put(out, "plug/contractSvc.sev", "<bizservices id=\"contractSvc\" name=\"Contract services\"/>");
        out.close();

        // As in a servlet container, the web application's class loader holds WEB-INF/lib and is
        // the context class loader while the application starts
        List<URL> urls = new ArrayList<URL>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(entry).toURI().toURL());
        }
        urls.add(jar.toURI().toURL());
        // The parent is the loader above the system one, so the test's own classes are not found
        // through it, and webApp defines them again from the class path, with static fields
        // separate from this test's.
        URLClassLoader webApp = new URLClassLoader(urls.toArray(new URL[0]),
                ClassLoader.getSystemClassLoader().getParent());
        ClassLoader before = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(webApp);
        try {
            // Calling through webApp's copy of this class makes startWebApp run against webApp's
            // classes.
            Object loaded = webApp.loadClass(PlugInUtilTest.class.getName())
                    .getMethod("startWebApp", String.class).invoke(null, root.getAbsolutePath());
            // The plug-in entries are listed, contract is read with its name and primary key,
            // selectMore is present though the jar's XML declares no methods, and the sorted id
            // lists hold the plug-in's ids beside those of the web root.
            assertEquals("[plug/contract.biz] [plug/contractSvc.sev] Contract [no] true Contract services"
                    + " [contract, customer, order] [contractSvc, orderSvc]", loaded);
        } finally {
            // Restored in finally, so the thread gets its former context loader back even when the
            // assertion fails.
            Thread.currentThread().setContextClassLoader(before);
            webApp.close();
        }
    }

    @Test
    public void startsWithoutAPlugInJar() throws Exception {
        // the test web root has no WEB-INF/lib
        MetadataTestApp.start();
        // Without a jar the plug-in object list stays empty, and the web root's own objects still
        // load.
        assertTrue(BizObjectUtil.DO_PLUSIN_CONF.isEmpty());
        assertEquals("T_CUSTOMER", BizObjectUtil.getBizObject("customer").getTableName());
    }

    /** Runs inside the web application's class loader: starts the parts and describes what loaded. */
    public static String startWebApp(String root) throws Exception {
        // A servlet context whose resources resolve under the web root path, with the context path
        // set below.
        MockServletContext context = new MockServletContext("file:" + root, new DefaultResourceLoader());
        context.setContextPath("/fix");
        AppInfo.setApplication(context);
        MetadataTestApp.startParts(new File(root));
        BizObjTo contract = BizObjectUtil.getBizObject("contract");
        // The TreeSets sort the id lists, so the expected string does not depend on the order the
        // lists keep.
        return BizObjectUtil.DO_PLUSIN_CONF + " " + BizObjectUtil.SEV_PLUSIN_CONF + " " + contract.getName()
                + " " + contract.getPks() + " " + contract.getMethods().containsKey("selectMore")
                + " " + BizObjectUtil.getServices("contractSvc").getName()
                + " " + new java.util.TreeSet<String>(BizObjectUtil.getAllBizObjList())
                + " " + new java.util.TreeSet<String>(BizObjectUtil.getAllBizSevList());
    }

    private static void put(JarOutputStream out, String name, String xml) throws Exception {
        out.putNextEntry(new JarEntry(name));
        out.write(xml.getBytes("UTF-8"));
        out.closeEntry();
    }
}
