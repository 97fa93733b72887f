/*
 * Checks that dictionary definitions are read from the fixture metadata with the cache on and off.
 * A null argument gives a map of every dictionary keyed by id, and an id gives a map with only
 * that entry.
 */
package com.galvovex.fix.apputil.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.to.code.DictLocalTO;
import com.galvovex.fix.apputil.to.code.DictionaryTO;

public class DictionaryConfLoaderTest {

    @Before
    public void start() throws Exception {
        MetadataTestApp.start();
    }

    @Test
    public void allDictionariesAndOne() throws Exception {
        for (boolean cache : new boolean[] {true, false}) {
            AppInfo.setEnableCache(cache);
            Map<String, DictionaryTO> all = DictionaryConfLoader.readistionaryTable(null);
            assertEquals(new HashSet<String>(Arrays.asList("customer", "dictLevel")), all.keySet());
            DictionaryTO customer = all.get("customer");
            // iscache is an int flag, and it is 1 for the customer dictionary.
            assertEquals(1, customer.getIscache());
            // relDataObj is the business object with the same id, so its table is the customer
            // table.
            assertEquals("T_CUSTOMER", customer.getRelDataObj().getTableName());
            // Locale entries are keyed by locale name, so zh_CN selects the Chinese settings.
            DictLocalTO zh = customer.getDictLocals().get("zh_CN");
            assertEquals("id", zh.getCode_culumn());
            assertEquals("selectMore", zh.getQueryMethod());
            // The expand columns come back as a string array, in order.
            assertArrayEquals(new String[] {"a", "b"}, zh.getExpand_columns());
            // the older single-locale form, and a dictionary with no business object of its id
            DictionaryTO level = all.get("dictLevel");
            // The older form has no locale of its own and is stored under the key "defauld".
            assertEquals("label", level.getDictLocals().get("defauld").getDis_culumn());
            // No business object has the id dictLevel, so relDataObj stays null.
            assertNull(level.getRelDataObj());

            assertEquals(new HashSet<String>(Arrays.asList("customer")),
                    DictionaryConfLoader.readistionaryTable("customer").keySet());
        }
    }
}
