/*
 * Exercises the text checks and conversions of TextObject and LightTextObject, the
 * case-insensitive lookup of ParameterHashTable, and reading and changing classpath properties
 * through PropertiesUtil.
 */
package com.galvovex.fix.apputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;

import org.junit.Test;

import com.galvovex.fix.apputil.util.PropertiesUtil;

public class TextObjectTest {

    @Test
    public void checksAndConversions() {
        // 2147483647 is Integer.MAX_VALUE, so IsInt accepts it and rejects the next value up,
        // which would overflow an int.
        assertTrue(new TextObject("2147483647").IsInt());
        assertFalse(new TextObject("2147483648").IsInt());
        // IsDecimal and IsFloat accept the same forms here: an optional sign, and a dot with the
        // digits missing on either side, as in .5 and 7.
        for (String number : new String[] { "12", "-3.5", ".5", "7.", "-12.5" }) {
            assertTrue(number, new TextObject(number).IsDecimal());
            assertTrue(number, new TextObject(number).IsFloat());
        }
        for (String text : new String[] { "12a", "1x5", "abc", "1.2.3" }) {
            assertFalse(text, new TextObject(text).IsDecimal());
            assertFalse(text, new TextObject(text).IsFloat());
        }
        assertTrue(new TextObject("2020-01-02").IsDateTime());
        assertTrue(new TextObject("2020-01-02 10:11:12").IsDateTime());
        assertFalse(new TextObject("2020-01-02 x").IsDateTime());
        // IsBool returns a Boolean: 1 counts as true, and text it cannot read gives null rather
        // than false.
        assertEquals(Boolean.TRUE, new TextObject("1").IsBool());
        assertNull(new TextObject("maybe").IsBool());
        assertEquals("yes", new TextObject("true").Bool2String("yes", "no"));
        assertEquals(0, new TextObject("false").Bool2Bit());
        // findTabName returns the table after from with the schema prefix dropped and in lower
        // case: dbo.Users gives users.
        assertEquals("users", new TextObject("select * from dbo.Users where id=1").findTabName());

        assertEquals("none", new LightTextObject("").Empty2Any("none"));
        assertEquals("-", new LightTextObject(null).toString("-"));
        assertEquals("2020/01/02 10:11", new LightTextObject("2020-01-02 10:11:12").ToDateTimeString("yyyy/MM/dd HH:mm"));
        assertEquals("n/a", new LightTextObject("").ToDateTimeString("yyyy", "n/a"));
        // GregorianCalendar months count from 0, so month 0 here is January.
        assertEquals("2020/01/02", new LightTextObject(new GregorianCalendar(2020, 0, 2).getTime()).ToDateTimeString("yyyy/MM/dd"));
    }

    @Test
    public void parameterTableIgnoresCase() {
        ParameterHashTable<String, String> table = new ParameterHashTable<String, String>();
        table.put("UserId", "7");
        assertEquals("7", table.get("userid"));
        assertEquals("7", table.get("UserId"));
        assertNull(table.get("other"));
    }

    @Test
    public void classPathProperties() {
        assertEquals("demo", PropertiesUtil.getProperty("settings-test.properties", "site.name"));
        // Later getProperty calls for the same file see the changed value.
        PropertiesUtil.setProperty("settings-test.properties", "site.name", "changed");
        assertEquals("changed", PropertiesUtil.getProperty("settings-test.properties", "site.name"));
        assertEquals("8080", PropertiesUtil.load("settings-test.properties").getProperty("site.port"));
        // A missing file gives null rather than an exception.
        assertNull(PropertiesUtil.getProperty("missing.properties", "x"));
    }
}
