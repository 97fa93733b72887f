package com.galvovex.fix.dbcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.fix.dbcore.DBGetResult;
import com.galvovex.fix.dbcore.DBGetResultHandle;
import com.galvovex.fix.dbcore.dao.common.impl.OracleDialect;

import org.junit.Test;

/** System indexes: a GUID directly, or through the dialect of the named (or default) data source. */
public class SysIndexUtilTest {

    private static final String GUID = "[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}";

    @Test
    public void guidOrThroughDialect() throws Exception {
        // "GUID" gives a new upper-case GUID on each call.
        String guid = SysIndexUtil.getSysIndex("GUID");
        assertTrue(guid.matches(GUID));
        // MariaDB's dialect hands out GUIDs too; "bean.id" names the data source
        String viaDialect = SysIndexUtil.getSysIndex("DB_FIX_BIZ_BASE.SEQ_ORDER");
        assertTrue(viaDialect.matches(GUID));
        assertNotEquals(guid, viaDialect);
        // 36 is the length of a GUID: 32 hex digits and 4 hyphens.
        assertEquals(36, SysIndexUtil.getSysIndex("SEQ_ORDER").length());
    }

    /** Oracle's dialect draws on the caller's own handle (MariaDB in Oracle mode) and leaves it open. */
    @Test
    public void oracleDialectLeavesTheCallersHandleOpen() throws Exception {
        DBGetResult dbgr = DBGetResultHandle.createDBGetResult();
        try {
            dbgr.execSQLCmd("set sql_mode = 'ORACLE'");
            dbgr.execSQLCmd("create or replace sequence dbc_seq");
            // A new sequence starts at 1. The second call gives 2, which shows the same handle was
            // used again.
            assertEquals("1", new OracleDialect().getSysIndex(dbgr, "dbc_seq"));
            assertFalse(dbgr.isClosed());
            assertEquals("2", new OracleDialect().getSysIndex(dbgr, "dbc_seq"));
            dbgr.execSQLCmd("drop sequence dbc_seq");
        } finally {
            // Runs even when an assertion fails, so the connection is always closed.
            dbgr.closeConn();
        }
    }
}
