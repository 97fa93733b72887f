package com.galvovex.fix.dbcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** System indexes: a GUID directly, or through the dialect of the named (or default) data source. */
public class SysIndexUtilTest {

    private static final String GUID = "[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}";

    @Test
    public void guidOrThroughDialect() throws Exception {
        String guid = SysIndexUtil.getSysIndex("GUID");
        assertTrue(guid.matches(GUID));
        // MariaDB's dialect hands out GUIDs too; "bean.id" names the data source
        String viaDialect = SysIndexUtil.getSysIndex("DB_FIX_BIZ_BASE.SEQ_ORDER");
        assertTrue(viaDialect.matches(GUID));
        assertNotEquals(guid, viaDialect);
        assertEquals(36, SysIndexUtil.getSysIndex("SEQ_ORDER").length());
    }
}
