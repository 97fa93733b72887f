package com.galvovex.fix.dbcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.galvovex.fix.apputil.interfaces.IDataSubset;
import com.galvovex.fix.apputil.util.PaginationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** iBATIS SqlMap access through IBatisDBGetResult on MariaDB, with the limit and data-subset executors. */
public class IBatisDBGetResultTest {

    /** The application's data-permission bean (FIX_DATASUBSET in the test applicationContext.xml). */
    public static class GroupA implements IDataSubset {
        /**
         * The fragment is added to the statement's SQL; odd ids are in group A.
         */
        public String process() {
            return "grp = 'A'";
        }
    }

    private static List<Integer> ids(List rows) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Object row : rows) ids.add(((Number) ((Map) row).get("id")).intValue());
        return ids;
    }

    private static List<Integer> ids(Integer... ids) {
        return java.util.Arrays.asList(ids);
    }

    /** Items 1-5, odd ids in group A. */
    private static void createItems(IBatisDBGetResult ib) throws Exception {
        ib.execSQLCmd("drop table if exists dbc_item");
        ib.execSQLCmd("create table dbc_item(id int primary key, name varchar(20), grp char(1))");
        for (int i = 1; i <= 5; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("id", i);
            item.put("name", "n" + i);
            item.put("grp", i % 2 == 1 ? "A" : "B");
            ib.create("item.insert", item);
        }
    }

    @Test
    public void sqlMapCallsPagingAndDataSubset() throws Exception {
        IBatisDBGetResult ib = DBGetResultHandle.createIBatisDBGetResult();
        try {
            createItems(ib);
            assertEquals(5, ib.queryForList("item.list").size());
            Map<String, Object> rename = new HashMap<String, Object>();
            rename.put("id", 3);
            rename.put("name", "x3");
            assertEquals(1, ib.update("item.rename", rename));
            assertEquals("x3", ib.queryForObject("item.name", 3));
            assertEquals(1, ib.delete("item.delete", Long.valueOf(5)));

            // iBATIS skip/max: skip 1 row, at most 2
            assertEquals(ids(2, 3), ids(ib.queryForListPagination("item.list", null, 1, 2)));
            // rows 2..3 of the current thread's range, through LimitSqlExecutor and the dialect
            PaginationUtil.initPagiRowInfo(2, 3);
            assertEquals(ids(2, 3), ids(ib.queryForListPagination("item.list", null)));
            // the data-permission condition of the FIX_DATASUBSET bean, through DataSubsetSqlExecutor
            assertEquals(ids(1, 3), ids(ib.queryForListDataSubset("item.list", null)));
            // The condition is applied before the range: row 2 of ids 1 and 3 is id 3.
            PaginationUtil.initPagiRowInfo(2, 2);
            assertEquals(ids(3), ids(ib.queryForListDataSubsetAndPagination("item.list", null)));
            // The range is per thread and would limit later paged queries on this thread.
            PaginationUtil.cancelPagiRowInfo();
            // the executors are gone again after each call
            assertEquals(4, ib.queryForList("item.list").size());
        } finally {
            ib.execSQLCmd("drop table if exists dbc_item");
            DBGetResultHandle.closeIBatisDBGetResult(ib);
        }
    }

    @Test
    public void limitsAndPagesOfEachHandleAndCall() throws Exception {
        IBatisDBGetResult first = DBGetResultHandle.createIBatisDBGetResult();
        IBatisDBGetResult last = DBGetResultHandle.createIBatisDBGetResult();
        try {
            createItems(first);
            assertEquals(ids(1, 2, 3), ids(first.queryForListLimit("item.list", null, 3)));
            // a page of the statement's own order
            PaginationUtil.initPagiRowInfo(1, 3);
            // Paging keeps the order of the statement itself.
            assertEquals(ids(5, 4, 3), ids(first.queryForListPagination("item.listDesc", null)));
            // paging and data subset through the handle opened first, while the other is open
            PaginationUtil.initPagiRowInfo(3, 5);
            assertEquals(ids(3, 4, 5), ids(first.queryForListPagination("item.list", null)));
            // Nothing is deleted in this test, so all three group-A ids come back.
            assertEquals(ids(1, 3, 5), ids(first.queryForListDataSubset("item.list", null)));
            // a failed paged or data-subset call leaves no executor on the next plain query
            for (int i = 0; i < 3; i++) {
                try {
                    if (i == 0) first.queryForListPagination("item.nosuch", null);
                    else if (i == 1) first.queryForListDataSubset("item.nosuch", null);
                    else first.queryForListDataSubsetAndPagination("item.nosuch", null);
                    fail("an unknown statement ran");
                } catch (Exception expected) {
                }
            }
            // Five rows means no limit and no condition carried over, though the range 3 to 5 is
            // still set.
            assertEquals(5, first.queryForList("item.list").size());
        } finally {
            // The range is cancelled even on failure so it does not page later tests on this
            // thread.
            PaginationUtil.cancelPagiRowInfo();
            first.execSQLCmd("drop table if exists dbc_item");
            DBGetResultHandle.closeIBatisDBGetResult(last);
            DBGetResultHandle.closeIBatisDBGetResult(first);
        }
    }
}
