/*
 * Tests text lookup by language, writing and loading properties files, loading a resource domain
 * for every language, and the messages of coded exceptions. Before each test the web root is
 * prepared and systemInit loads the resources. The current language, which is static, is also
 * reset to empty so the default files are used. Because of that reset, a test that switches to en
 * or fr does not affect the next one.
 */
package com.galvovex.fix.apputil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

import com.galvovex.fix.apputil.TestWebRoot;
import com.galvovex.fix.apputil.exception.ExceptionFactory;
import com.galvovex.fix.apputil.exception.ExceptionLevel;
import com.galvovex.fix.apputil.exception.FixException;
import com.galvovex.fix.apputil.exception.SystemException;

public class FixResourceUtilTest {

    private File root;

    @Before
    public void start() throws Exception {
        root = TestWebRoot.start();
        new FixResourceUtil().systemInit();
        // The empty language selects the default files; this is the Chinese text in the assertions
        // below.
        FixResourceUtil.setNowLanguage("");
    }

    @Test
    public void messagesPerLanguage() {
        // The argument 5 is placed into the template for code 60000.
        assertEquals("当前在线用户数已达到许可的5个用户", FixResourceUtil.getErrorResource("60000", "5"));
        assertEquals("应用系统", FixResourceUtil.getWebResource("title"));
        FixResourceUtil.setNowLanguage("en");
        assertEquals("The licensed number of 5 online users has been reached", FixResourceUtil.getErrorResource("60000", "5"));
        assertEquals("Application", FixResourceUtil.getWebResource("title"));
        // a key missing in the language falls back to the default file, an unknown key gives null
        FixResourceUtil.setNowLanguage("fr");
        // fr has no title, so the lookup falls back to the default file's value.
        assertEquals("应用系统", FixResourceUtil.getWebResource("title"));
        // The unknown code gives null, not an empty string.
        assertNull(FixResourceUtil.getErrorResource("99999"));
    }

    @Test
    public void writeThenLoadAndLoadAllLanguages() throws Exception {
        String path = new File(root, "WEB-INF/classes/resource/menu.properties").getPath();
        Properties props = new Properties();
        props.setProperty("menu.home", "首页");
        FixResourceUtil.write(props, path);
        props.setProperty("menu.home", "Home");
        // replace turns ".../menu.properties" into ".../menu_en.properties", the English variant
        // beside the base file.
        FixResourceUtil.write(props, path.replace("menu.", "menu_en."));
        // load reads the base file written above, so the English write did not overwrite it.
        assertEquals("首页", FixResourceUtil.load(path).getProperty("menu.home"));

        // The base file and its language variants are loaded into MENU_DOMAIN, and getResource
        // then follows the current language.
        FixResourceUtil.loadAllLanguage("menu.properties", FixResourceUtil.MENU_DOMAIN);
        assertEquals("首页", FixResourceUtil.getResource(FixResourceUtil.MENU_DOMAIN, "menu.home"));
        FixResourceUtil.setNowLanguage("en");
        assertEquals("Home", FixResourceUtil.getResource(FixResourceUtil.MENU_DOMAIN, "menu.home"));
    }

    @Test
    public void codedExceptions() {
        FixException e = ExceptionFactory.createSystemFixException("10001", "a.txt");
        // getMessage adds "FIX-" and the code in front of the resolved text, with a.txt placed
        // into the template for 10001.
        assertEquals("FIX-10001:文件a.txt不存在", e.getMessage());
        assertEquals("10001", e.getErrorCode());
        assertEquals(ExceptionLevel.system, e.getExceptionLevel());

        IllegalStateException cause = new IllegalStateException("x");
        FixException wrapped = ExceptionFactory.createCustomerFixException(cause, "10001", "b.txt");
        // The cause passed in is kept as the exception's cause.
        assertEquals(cause, wrapped.getCause());
        // getErrorMeg gives the same prefixed form for the wrapped exception.
        assertEquals("FIX-10001:文件b.txt不存在", wrapped.getErrorMeg());
        assertEquals(ExceptionLevel.customer, wrapped.getExceptionLevel());

        // A normal exception keeps the text unchanged, with no prefix.
        assertEquals("plain", ExceptionFactory.createCustomerNormalException("plain").getMessage());
        // SystemException gives only the resolved text, without the "FIX-10001:" prefix.
        assertEquals("文件c.txt不存在", new SystemException("10001", "c.txt").getMessage());
        // an unknown id does not throw
        assertEquals("", new SystemException("no such id").getMessage());
    }
}
