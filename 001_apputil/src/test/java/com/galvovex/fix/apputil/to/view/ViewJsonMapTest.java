/*
 * Checks the maps that list and form views build for JSON from the fixture metadata. Plain fields
 * become typed entries, and empty text is left out. Some children are put in by reference, and
 * child lists become lists of their own maps.
 */
package com.galvovex.fix.apputil.to.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.util.MetadataTestApp;
import com.galvovex.fix.apputil.util.ObjViewUtil;

public class ViewJsonMapTest {

    @Test
    public void viewsGiveTheirJsonMaps() throws Exception {
        MetadataTestApp.start();
        UniformViewTo list = ObjViewUtil.getUniformView("customer", "list");
        Map<String, Object> map = list.toJsonMap();
        assertEquals("customer", map.get("dataobj"));
        assertEquals("MULTI", map.get("selMode"));
        // Flags are stored as Boolean objects, not as strings.
        assertEquals(Boolean.FALSE, map.get("barDisplay"));
        // empty text is left out, as in the children's maps
        assertFalse(map.containsKey("uiscript"));
        // assertSame shows that these children go into the map as the same objects the view holds.
        assertSame(list.getQuickQuery(), map.get("quickQuery"));
        assertSame(list.getTBButtonList(), map.get("tbButtonList"));
        // the children with maps of their own
        Map<String, Object> column = first(map, "columnViewList");
        assertEquals("name", column.get("columnName"));
        assertEquals(Boolean.TRUE, column.get("visible"));
        assertEquals("org.selectMore", first(map, "treeQueryList").get("service"));
        assertEquals(Const.SecurityLevel.none, first(map, "logicQuery").get("securityLevel"));
        // pageSetting is a nested map, and its rowNumber is the Integer 20.
        assertEquals(20, ((Map<?, ?>) map.get("pageSetting")).get("rowNumber"));

        FormViewTo edit = ObjViewUtil.getFormView("customer", "edit");
        map = edit.toJsonMap();
        assertEquals("edit", map.get("id"));
        // "extend" stays a string "true", while defaultButton is a Boolean.
        assertEquals("true", map.get("extend"));
        assertEquals(Boolean.TRUE, map.get("defaultButton"));
        assertSame(edit.getVerifies(), map.get("verifies"));
        // A form view with no popup type leaves the key out of the map entirely.
        assertFalse(map.containsKey("popupType"));
    }

    /**
     * Casts the entry to a list of maps and returns its first element; a missing or empty list
     * makes the test fail with an exception.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> first(Map<String, Object> map, String key) {
        return ((List<Map<String, Object>>) map.get(key)).get(0);
    }
}
