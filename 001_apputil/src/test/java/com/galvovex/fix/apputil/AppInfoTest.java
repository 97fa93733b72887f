/*
 * Checks that starting the application on a fresh copy of the test web root fills AppInfo from
 * that copy: the path getters, the settings from FIX.xml and the JNDI resources from the context
 * XML.
 */
package com.galvovex.fix.apputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class AppInfoTest {

    @Test
    public void settingsComeFromFixXml() throws Exception {
        File root = TestWebRoot.start();
        // The expected paths are built from the temporary folder TestWebRoot created, using its
        // absolute path with / separators.
        assertEquals(root.getAbsolutePath() + "/WEB-INF", AppInfo.getWebInf());
        assertEquals(root.getAbsolutePath() + "/WEB-INF/classes", AppInfo.getWebInfClasses());
        assertEquals("/", AppInfo.getPathChar());
        assertEquals("fix", AppInfo.getServerContext());
        assertEquals(4194304L, AppInfo.getUploadFileSize());
        assertEquals("upload", AppInfo.getUploadFileDirectory());
        assertEquals("Example Co.", AppInfo.getCompany());
        assertEquals("2.6", AppInfo.getVersion());
        assertFalse(AppInfo.isDebug());
        assertTrue(AppInfo.getEnableCache());
        assertTrue(AppInfo.isNeedGlobal());
        assertEquals(500, AppInfo.getAttachmentDBMaxSize());
        assertEquals(0, AppInfo.getAccessLogQueueNumber());
        assertEquals(OnlineUser.class, AppInfo.getUserClass());
        assertEquals("logs", AppInfo.getLogFolder());
        assertEquals("pdf,txt", AppInfo.getAppSetting("PreViewFileType"));
        // every element, also one without a value attribute, is a system setting
        assertEquals("true", AppInfo.getSystemConfig("KnowSameUser"));
        assertEquals("30", AppInfo.getSystemConfig("ServiceTimeout"));
        assertNull(AppInfo.getSystemConfig("Missing"));
        assertTrue(AppInfo.getStartTime() != null);
    }

    @Test
    public void jndiResourcesComeFromContextXml() throws Exception {
        TestWebRoot.start();
        assertEquals(3, AppInfo.getJNDIInfoList().size());
        // Lookup here goes by an identifier other than the JNDI name, which is jdbc/fix.
        JNDIInfo info = AppInfo.getJNDIInfo("DB_FIX_BIZ_BASE");
        assertEquals("jdbc/fix", info.getName());
        assertEquals("jdbc:mariadb://127.0.0.1:3306/test", info.getUrl());
        assertEquals("20", info.getMaxActive());
        assertEquals("select 1", info.getAttribute("validationQuery"));
        // Lookup also works by the JNDI name itself, and an unknown name gives null.
        assertEquals("Container", AppInfo.getJNDIInfo("jdbc/log").getAuth());
        assertNull(AppInfo.getJNDIInfo("unknown"));
    }
}
