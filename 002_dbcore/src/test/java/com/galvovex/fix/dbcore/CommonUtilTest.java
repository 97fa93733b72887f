package com.galvovex.fix.dbcore;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

/** System numbers on the fix_run_count table, created from the schema file shipped with the main code. */
public class CommonUtilTest {

    /** Runs the statements of a class-path SQL file (";"-separated, "--" comment lines). */
    static void runSqlFile(DBGetResult dbgr, String resource) throws Exception {
        // This is null when the resource is missing, and the Scanner then fails.
        InputStream in = CommonUtilTest.class.getClassLoader().getResourceAsStream(resource);
        // "\\A" makes the whole stream one token. Comment lines are removed before splitting, so a
        // ";" inside a comment does not cut a statement.
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replaceAll("(?m)^\\s*--.*$", "");
        for (String sql : text.split(";")) {
            // Blank pieces, such as the one after the final ";", are skipped.
            if (sql.trim().length() > 0) dbgr.execSQLCmd(sql.trim());
        }
    }

    @Test
    public void sysIndexReadAndUpdate() throws Exception {
        DBGetResult dbgr = DBGetResultHandle.createDBGetResult();
        try {
            // The table is dropped first so numbers left from an earlier run do not shift the
            // expected 1.
            dbgr.execSQLCmd("drop table if exists fix_run_count");
            runSqlFile(dbgr, "sql/fix_run_count.sql");
            // The quote in the name checks that such a key is stored and read back like any other.
            assertEquals(1, CommonUtil.getSysIndex("ORDER'NO"));
            assertEquals(2, CommonUtil.getSysIndex("ORDER'NO"));
            // an update with a number already passed does not hand it out again
            CommonUtil.updateSysIndex("ORDER'NO", 1);
            assertEquals(3, CommonUtil.getSysIndex("ORDER'NO"));
            // Each name has its own sequence starting at 1, and each takes one row.
            assertEquals(1, CommonUtil.getSysIndex("OTHER"));
            assertEquals(2L, ((Number) dbgr.GetFirstValue("select count(*) from fix_run_count")).longValue());

            // two threads taking numbers of one sequence at the same time get each number once
            Callable<List<Integer>> take = new Callable<List<Integer>>() {
                public List<Integer> call() throws Exception {
                    List<Integer> numbers = new ArrayList<Integer>();
                    for (int i = 0; i < 20; i++) numbers.add(CommonUtil.getSysIndex("OTHER"));
                    return numbers;
                }
            };
            ExecutorService pool = Executors.newFixedThreadPool(2);
            Future<List<Integer>> first = pool.submit(take), second = pool.submit(take);
            Set<Integer> numbers = new HashSet<Integer>(first.get());
            numbers.addAll(second.get());
            pool.shutdown();
            // Each thread takes 20 numbers, so 40 distinct values means no number was handed out
            // twice.
            assertEquals(40, numbers.size());
        } finally {
            dbgr.execSQLCmd("drop table if exists fix_run_count");
            dbgr.closeConn();
        }
    }
}
