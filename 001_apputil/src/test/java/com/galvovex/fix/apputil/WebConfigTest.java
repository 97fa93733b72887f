/*
 * Tests the XML configuration reader and the page-strategy setup against the test web root that
 * TestWebRoot.start returns. One test writes its own XML file with escaped text and a value
 * attribute. Another changes a value, saves it, and reads it back through a fresh instance. The
 * third loads page strategies and ignored URLs into BasaltConfig's static state and queries them
 * by path.
 */
package com.galvovex.fix.apputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class WebConfigTest {

    @Test
    public void elementTextWithEntitiesIsReadWhole() throws Exception {
        // The file is written before WebConfig is constructed, so the reader parses exactly this
        // content.
        File file = new File(TestWebRoot.start(), "WEB-INF/classes/text.xml");
        java.nio.file.Files.write(file.toPath(), ("<FIX><Slogan>Fish &amp; Chips &lt;daily&gt;</Slogan>"
                + "<Company value=\"Example Co.\">text</Company></FIX>").getBytes("UTF-8"));
        WebConfig wc = new WebConfig(file.getPath());
        // The three entities come back decoded, and the text is returned as one string rather than
        // being cut at the first entity.
        assertEquals("Fish & Chips <daily>", wc.GetProperty("Slogan"));
        // For an element with a value attribute, the attribute is returned instead of the element
        // text "text".
        assertEquals("Example Co.", wc.GetProperty("Company"));
    }

    @Test
    public void changedValueIsSavedAndReadBack() throws Exception {
        File root = TestWebRoot.start();
        String path = new File(root, "WEB-INF/classes/FIX.xml").getPath();
        WebConfig wc = new WebConfig(path);
        assertEquals("Example Co.", wc.GetProperty("Company"));
        wc.SetProperty("Company", "Other Co.");
        // only keys that exist can be set
        wc.SetProperty("NoSuchKey", "x");
        assertTrue(wc.SaveXML());

        // A new instance reads the file again, so these checks test what SaveXML wrote rather than
        // what the first object holds in memory.
        WebConfig again = new WebConfig(path);
        assertEquals("Other Co.", again.GetProperty("Company"));
        // UploadFileSize was never set, and it keeps its value through the save.
        assertEquals("4194304", again.GetProperty("UploadFileSize"));
        assertNull(again.GetProperty("NoSuchKey"));
    }

    @Test
    public void pageStrategiesAndIgnoredUrlsOfAOneLineFile() throws Exception {
        TestWebRoot.start();
        // setBasalt fills the static state that every getter below reads, so it must run first.
        BasaltConfig.setBasalt();
        assertEquals(2, BasaltConfig.getToReflect().length);
        assertEquals(2, BasaltConfig.getPageStrategyList().size());
        PageStrategy form = BasaltConfig.getPageStrategy("/Form/edit.jsp");
        assertEquals("FormPage", form.ClassName);
        assertTrue(form.SelfLoading);
        // the last item of each list is kept
        assertEquals("ListPage", BasaltConfig.getPageStrategy("/List/all.jsp").ClassName);
        assertTrue(BasaltConfig.getIgnoreUrl().contains("/logout.jsp"));
        // no pattern matches: the default strategy
        PageStrategy other = BasaltConfig.getPageStrategy("/other/page.html");
        // An unmatched path still gets a strategy object, with an empty ClassName and the webcore
        // WebControlManager class name as its manager.
        assertEquals("", other.ClassName);
        assertEquals("com.galvovex.fix.webcore.WebControlManager", other.WebControlManager);
    }
}
