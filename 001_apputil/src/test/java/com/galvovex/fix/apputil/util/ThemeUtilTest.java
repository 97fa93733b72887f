/*
 * Tests theme selection read from theme/theme.xml: the selected theme's values through ThemeUtil,
 * ThemeTo and AppInfo, changing the theme, and that the change is written back to the file and
 * survives a new systemInit. It then rewrites the file with an Item that has no Name and checks
 * that it is reached as "default".
 */
package com.galvovex.fix.apputil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.to.view.ThemeTo;

public class ThemeUtilTest {

    @Test
    public void themesFromThemeXml() throws Exception {
        File root = MetadataTestApp.start();
        // ThemeUtil keeps the selected theme's entries in ThemeTo
        assertEquals("blue", ThemeUtil.nameValue());
        assertEquals("blue.css", ThemeTo.getThemeMap("Css"));

        assertEquals("blue", AppInfo.Theme().Name());
        assertEquals("Blue", AppInfo.Theme().Title());
        // The Css value gets the host and the theme's folder in front, so blue.css becomes
        // host/theme/blue/blue.css.
        assertEquals(AppInfo.getHost() + "/theme/blue/blue.css", AppInfo.Theme().Css());
        assertEquals("default", AppInfo.DefaultTheme().Name());
        assertEquals(2, AppInfo.Themes().size());

        // An unknown name changes nothing and returns false.
        assertFalse(AppInfo.ChangeTheme("nosuch"));
        assertTrue(AppInfo.ChangeTheme("default"));
        assertEquals("default", AppInfo.Theme().Name());
        // ChangeTheme rewrote theme.xml; whitespace is stripped before the check, so the file's
        // formatting does not matter.
        String saved = new String(Files.readAllBytes(new File(root, "theme/theme.xml").toPath()), "UTF-8");
        assertTrue(saved, saved.replaceAll("\\s", "").contains("<Itemselected=\"true\"><Namevalue=\"default\"/>"));
        new ThemeUtil().systemInit();
        assertEquals("default", ThemeUtil.nameValue());

        // an Item without a Name child is the default theme, and selecting it is saved
        Files.write(new File(root, "theme/theme.xml").toPath(), ("<Themes><Item selected=\"false\"><Css value=\"css.css\"/></Item>"
                + "<Item selected=\"true\"><Name value=\"blue\"/></Item></Themes>").getBytes("UTF-8"));
        // After the list is cleared, the next call loads the two Items from the rewritten file.
        AppInfo.Themes().clear();
        assertEquals(2, AppInfo.Themes().size());
        assertTrue(AppInfo.ChangeTheme("default"));
        saved = new String(Files.readAllBytes(new File(root, "theme/theme.xml").toPath()), "UTF-8");
        assertTrue(saved, saved.replaceAll("\\s", "").contains("<Itemselected=\"true\"><Cssvalue=\"css.css\"/>"));
    }
}
