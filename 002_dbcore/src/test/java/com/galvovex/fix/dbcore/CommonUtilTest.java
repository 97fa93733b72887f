package com.galvovex.fix.dbcore;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;

/** System numbers on the fix_run_count table, created from the schema file shipped with the main code. */
public class CommonUtilTest {

    /** Runs the statements of a class-path SQL file (";"-separated, "--" comment lines). */
    static void runSqlFile(DBGetResult dbgr, String resource) throws Exception {
        InputStream in = CommonUtilTest.class.getClassLoader().getResourceAsStream(resource);
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replaceAll("(?m)^\\s*--.*$", "");
        for (String sql : text.split(";")) {
            if (sql.trim().length() > 0) dbgr.execSQLCmd(sql.trim());
        }
    }

    @Test
    public void sysIndexReadAndUpdate() throws Exception {
        DBGetResult dbgr = DBGetResultHandle.createDBGetResult();
        try {
            dbgr.execSQLCmd("drop table if exists fix_run_count");
            runSqlFile(dbgr, "sql/fix_run_count.sql");
            assertEquals(1, CommonUtil.getSysIndex("ORDER'NO"));
            assertEquals(1, CommonUtil.getSysIndex("ORDER'NO"));
            CommonUtil.updateSysIndex("ORDER'NO", 1);
            assertEquals(2, CommonUtil.getSysIndex("ORDER'NO"));
            assertEquals(1, CommonUtil.getSysIndex("OTHER"));
            assertEquals(2L, ((Number) dbgr.GetFirstValue("select count(*) from fix_run_count")).longValue());
        } finally {
            dbgr.execSQLCmd("drop table if exists fix_run_count");
            dbgr.closeConn();
        }
    }
}
