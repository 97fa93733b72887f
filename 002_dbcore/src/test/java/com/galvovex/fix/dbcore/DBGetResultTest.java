/*
 * Exercises DBGetResult against a live MySQL-dialect database. createTables builds two tables and
 * three procedures once, each test opens its own handle from DBGetResultHandle and closes it in
 * finally, and dropTables removes everything through the DROP list. dbc_t keeps exactly three rows
 * between tests because commitKeepsAndRollbackUndoes deletes the row it commits, so the counts of
 * three hold in any test order. The dialect tests call the procedure-result and binding methods of
 * the Oracle, DB2 and SQL Server dialects directly on JDBC statements from this connection.
 */
package com.galvovex.fix.dbcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.to.PageTo;
import com.galvovex.fix.apputil.util.CurrentThread;
import com.galvovex.fix.dbcore.dao.common.impl.DB2Dialect;
import com.galvovex.fix.dbcore.dao.common.impl.Dialect;
import com.galvovex.fix.dbcore.dao.common.impl.MSQLDialect;
import com.galvovex.fix.dbcore.dao.common.impl.MYSQLDialect;
import com.galvovex.fix.dbcore.dao.common.impl.OracleDialect;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.sql.rowset.CachedRowSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;

/** DBGetResult on MariaDB through MYSQLDialect, with the handles a web application opens. */
public class DBGetResultTest {

    /**
     * Shared by createTables and dropTables; dropping first lets setup start clean even when a run
     * left these objects behind.
     */
    private static final String[] DROP = {"drop table if exists dbc_t", "drop table if exists dbc_page",
            "drop procedure if exists dbc_p_list", "drop procedure if exists dbc_p_count", "drop procedure if exists dbc_p_two"};

    @BeforeClass
    public static void createTables() throws Exception {
        DBGetResult dbgr = DBGetResultHandle.createDBGetResult();
        try {
            for (String sql : DROP) dbgr.execSQLCmd(sql);
            dbgr.execSQLCmd("create table dbc_t(id int primary key, name varchar(20), amount decimal(10,2), created datetime)");
            for (int i = 1; i <= 3; i++) {
                // The deprecated Date constructor counts years from 1900 and months from zero;
                // queriesAndUpdates reads this value back as CREATED text.
                Parm_Struct created = new Parm_Struct(new java.util.Date(124, 4, 6, 7, 8, 9));
                // queriesAndUpdates expects hours, minutes and seconds back, so binding under
                // Types.DATE must keep the time of day here.
                created.setSqlTypes(Types.DATE);
                // Each insert must report exactly one affected row.
                assertEquals(1, dbgr.execSQLCmd("insert into dbc_t values(?,?,?,?)", CommandType.SQL,
                        new Parm_Struct[] {new Parm_Struct(i), new Parm_Struct("n" + i), new Parm_Struct(i * 1.5), created}));
            }
            // prices 7, 14, 21, 2, ...: their order is not the id order (dearest: ids 11, 22, 7)
            dbgr.execSQLCmd("create table dbc_page(id int primary key, price int)");
            // Because 7 and 26 share no factor, i * 7 % 26 gives each price 1..25 exactly once, so
            // ordering by price has no ties: id 11 gets 77 % 26 = 25, id 22 gets 154 % 26 = 24, id
            // 7 gets 49 % 26 = 23.
            for (int i = 1; i <= 25; i++) dbgr.execSQLCmd("insert into dbc_page values(" + i + "," + (i * 7 % 26) + ")");
            dbgr.execSQLCmd("create procedure dbc_p_list(in p_min int) begin select id, name from dbc_t where id >= p_min order by id; end");
            // The OUT parameter p_cnt is read back by name in storedProcedures.
            dbgr.execSQLCmd("create procedure dbc_p_count(in p_min int, out p_cnt int) begin select count(*) into p_cnt from dbc_t where id >= p_min; end");
            // counts its calls in @dbc_calls and returns two result sets
            dbgr.execSQLCmd("create procedure dbc_p_two(in p_min int) begin set @dbc_calls = @dbc_calls + 1;"
                    + " select id from dbc_t where id >= p_min order by id; select id from dbc_t where id < p_min order by id; end");
        } finally {
            // Closed in finally so a failing setup statement still releases the connection.
            DBGetResultHandle.closeDBGetResult(dbgr);
        }
    }

    @AfterClass
    public static void dropTables() throws Exception {
        DBGetResult dbgr = DBGetResultHandle.createDBGetResult();
        for (String sql : DROP) dbgr.execSQLCmd(sql);
        dbgr.closeConn();
    }

    private static long count(DBGetResult dbgr) throws SQLException {
        // count(*) arrives as some Number subtype chosen by the driver, so it is widened through
        // longValue() before comparing with a long.
        return ((Number) dbgr.GetFirstValue("select count(*) from dbc_t")).longValue();
    }

    @Test
    public void opensByBeanIdOrConnectionAndCloses() throws Exception {
        // A connection opened outside the factory; wrapping it in a handle hands its closing to
        // closeDBGetResult, as the check after the loop shows.
        Connection conn = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/test", "root", "");
        // Five ways of opening: default, bean id as string and as constant, the business shortcut,
        // and an existing Connection; each must reach a MySQL-dialect database holding the three
        // dbc_t rows.
        DBGetResult[] handles = {DBGetResultHandle.createDBGetResult(), DBGetResultHandle.createDBGetResult("DB_FIX_BIZ_BASE"),
                DBGetResultHandle.createDBGetResult(Const.DBConnBeanID.DB_FIX_BIZ_BASE), DBGetResultHandle.createDBGetResult4Biz(),
                DBGetResultHandle.createDBGetResult(conn)};
        for (DBGetResult dbgr : handles) {
            assertFalse(dbgr.isClosed());
            assertTrue(dbgr.getDialect() instanceof MYSQLDialect);
            assertEquals(Const.DBMS.MYSQL, dbgr.getDBInfo().Dbms);
            assertEquals(3L, count(dbgr));
            DBGetResultHandle.closeDBGetResult(dbgr);
            assertTrue(dbgr.isClosed());
        }
        assertTrue(conn.isClosed());

        // with a per-thread pool map, handles of one bean id share the connection and close leaves it open
        CurrentThread.getThreadDBPool().set(new HashMap<String, DBConn>());
        try {
            DBGetResult a = DBGetResultHandle.createDBGetResult();
            DBGetResult b = DBGetResultHandle.createDBGetResult();
            assertSame(a.getConnection(), b.getConnection());
            // closeConn on one sharing handle must not close the connection the other handle still
            // uses.
            a.closeConn();
            assertFalse(b.isClosed());
            // Closed directly, because closing a handle leaves a pooled connection open.
            b.getConnection().close();
        } finally {
            // Clearing the map in finally stops later tests on this thread from picking up the
            // shared, now closed, connection.
            CurrentThread.getThreadDBPool().set(null);
        }
    }

    @Test
    public void queriesAndUpdates() throws Exception {
        DBGetResult dbgr = DBGetResultHandle.createDBGetResult();
        try {
            // Parameters bind by position: id > 1 leaves ids 2 and 3, in id order.
            DataTable dt = dbgr.GetDataTable("select id, name, created from dbc_t where id > ? order by id", CommandType.SQL,
                    Arrays.asList(new Parm_Struct(1)));
            assertEquals(2, dt.Rows.length);
            // Lookups use lower case here and upper case below, so column names match regardless
            // of case.
            assertEquals("n2", dt.Rows[0].ItemValue("name"));
            // ExValue holds the formatted display text of the datetime column, not the raw value.
            assertEquals("2024-05-06 07:08:09", dt.Rows[1].Item("CREATED").ExValue);

            // A plain query yields a list with one table.
            List<DataTable> tables = dbgr.GetDataTables("select * from dbc_t");
            assertEquals(3, tables.get(0).Rows.length);
            assertEquals(3L, ((Number) dbgr.GetScalarValue("select count(*) from dbc_t")).longValue());
            assertEquals("n3", dbgr.GetFirstValue("select name from dbc_t where id = ?", CommandType.SQL,
                    new Parm_Struct[] {new Parm_Struct(3)}));

            // A CachedRowSet is filled before it is returned, so size() is known before any
            // next().
            CachedRowSet crs = dbgr.GetCachedRowSet("select name from dbc_t order by id");
            assertEquals(3, crs.size());
            assertTrue(crs.next());
            assertEquals("n1", crs.getString(1));
            ResultSet rs = dbgr.GetResultSet("select amount from dbc_t where id = 2");
            assertTrue(rs.next());
            // amount is decimal(10,2) and id 2 was inserted with 2 * 1.5 = 3.0.
            assertEquals(3.0, rs.getDouble(1), 0.001);

            // GetDataTable2Obj binds plain Objects by position instead of Parm_Struct wrappers.
            DataTable byObj = dbgr.GetDataTable2Obj("select id from dbc_t where id = ? and name = ?", CommandType.SQL,
                    Arrays.<Object>asList(2, "n2"));
            assertEquals(1, byObj.Rows.length);

            assertEquals(1, dbgr.execSQLCmd("update dbc_t set name = ? where id = ?", CommandType.SQL,
                    new Parm_Struct[] {new Parm_Struct("m1"), new Parm_Struct(1)}));
            // Restores the row to its seeded name after the parameterised update above.
            assertEquals(1, dbgr.execSQLCmd("update dbc_t set name = 'n1' where id = 1"));
        } finally {
            DBGetResultHandle.closeDBGetResult(dbgr);
        }
    }

    @Test
    public void pagedQueryWithPageTo() throws Exception {
        // With 25 records in pages of 10 there are ceil(25 / 10) = 3 pages, and page 2 spans rows
        // 11..20, 1-based and inclusive.
        PageTo page = new PageTo();
        page.setPageSize(10);
        page.setRecordCount(25);
        page.setCurrentPageIndex(2);
        assertEquals(3, page.getPageCount());
        assertEquals(11, page.getStart());
        assertEquals(20, page.getEnd());
        DBGetResult dbgr = DBGetResultHandle.createDBGetResult();
        try {
            // The test relies on rows of this unordered query arriving in id order, so rows 11..20
            // carry ids 11..20.
            DataTable dt = dbgr.GetDataTablePage("select id from dbc_page", null, page.getStart(), page.getEnd());
            assertEquals(10, dt.Rows.length);
            assertEquals(11, ((Number) dt.Rows[0].ItemValue("ID")).intValue());
            assertEquals(20, ((Number) dt.Rows[9].ItemValue("ID")).intValue());
            page.setCurrentPageIndex(3);
            // Page 3 starts at row 21 and only rows 21..25 exist, so five rows come back.
            assertEquals(5, dbgr.GetDataTablePage("select id from dbc_page", null, page.getStart(), page.getEnd()).Rows.length);
            // without bounds the whole result comes back
            assertEquals(25, dbgr.GetDataTablePage("select id from dbc_page", null, null, null).Rows.length);
        } finally {
            dbgr.closeConn();
        }
    }

    private static List<Integer> ids(DataTable dt) {
        List<Integer> ids = new java.util.ArrayList<Integer>();
        for (int i = 0; i < dt.Rows.length; i++) ids.add(((Number) dt.Rows[i].ItemValue("ID")).intValue());
        return ids;
    }

    @Test
    public void pagesAreCutFromTheSortedRows() throws Exception {
        // OrderData is an inner class of Const, so creating one needs a Const instance.
        Const.OrderData byPrice = new Const().new OrderData();
        byPrice.setField("price");
        byPrice.setOrder(Const.OrderType.desc);
        // One sort key, price descending; with distinct prices this fixes the order completely.
        List<Const.OrderData> orders = Arrays.asList(byPrice);
        DBGetResult dbgr = DBGetResultHandle.createDBGetResult();
        try {
            // the caller's own ORDER BY
            assertEquals(Arrays.asList(11, 22, 7),
                    ids(dbgr.GetDataTablePage("select id, price from dbc_page order by price desc", null, 1, 3)));
            // the orders passed in, with and without a field list
            assertEquals(Arrays.asList(11, 22, 7),
                    ids(dbgr.GetDataTable(dbgr.getDialect().getLimitString("select id, price from dbc_page", 1, 3, orders))));
            // Rows 2..3 of the price-descending order skip id 11 and keep 22 and 7; the "id" field
            // list must still leave an ID column for ids() to read.
            assertEquals(Arrays.asList(22, 7),
                    ids(dbgr.GetDataTable(dbgr.getDialect().getLimitString("select id, price from dbc_page", 2, 3, "id", orders))));
        } finally {
            dbgr.closeConn();
        }
    }

    @Test
    public void storedProcedures() throws Exception {
        DBGetResult dbgr = DBGetResultHandle.createDBGetResult();
        try {
            // For a PROC command the first argument is the procedure name, and each Parm_Struct
            // carries a parameter name with its value; p_min 2 selects ids 2 and 3.
            DataTable dt = dbgr.GetDataTable("dbc_p_list", CommandType.PROC, new Parm_Struct[] {new Parm_Struct("p_min", 2)});
            assertEquals(2, dt.Rows.length);
            assertEquals("n3", dt.Rows[1].ItemValue("NAME"));
            // Running a procedure on this auto-commit handle must leave no transaction open.
            assertFalse(dbgr.isInTrans());
            List<DataTable> tables = dbgr.GetDataTables("dbc_p_list", CommandType.PROC, new Parm_Struct[] {new Parm_Struct("p_min", 3)});
            assertEquals(1, tables.get(0).Rows.length);

            // An output parameter starts with a null value and gets its JDBC type from
            // setDirection; after the call its value is readable by name from the handle and from
            // the Parm_Struct itself.
            Parm_Struct out = new Parm_Struct("p_cnt", null);
            out.setDirection(ParameterDirection.Output, Types.INTEGER);
            dbgr.execSQLCmd("dbc_p_count", CommandType.PROC, new Parm_Struct[] {new Parm_Struct("p_min", 2), out});
            assertEquals(2, ((Number) dbgr.GetCmdParmValue("p_cnt")).intValue());
            assertEquals(2, ((Number) out.getReturnValue()).intValue());
        } finally {
            dbgr.closeConn();
        }
    }

    /** The two procedure-result methods of the DB2 dialect are plain JDBC; here on MariaDB. */
    @Test
    public void db2DialectReturnsTheProceduresOwnRows() throws Exception {
        DB2Dialect db2 = new DB2Dialect();
        List<Parm_Struct> params = Arrays.asList(new Parm_Struct("p_min", 2));
        // Whatever index procParamProcess returns is passed on unchanged to both result methods.
        int outIndex = db2.procParamProcess(params, 1);
        DBGetResult dbgr = DBGetResultHandle.createDBGetResult();
        // Each result method gets its own statement, so the second is not handed a call whose
        // results the first already read.
        try (CallableStatement one = dbgr.getConnection().prepareCall("{call dbc_p_list(?)}");
                CallableStatement all = dbgr.getConnection().prepareCall("{call dbc_p_list(?)}")) {
            // The test never executes the statements, so the dialect methods must run them and
            // return the rows.
            one.setInt(1, 2);
            assertEquals(Arrays.asList(2, 3), ids(db2.getProcResultObject(one, outIndex)));
            all.setInt(1, 2);
            assertEquals(Arrays.asList(2, 3), ids(db2.getProcResultObjects(all, params, dbgr.getConnection(), "dbc_p_list", outIndex).get(0)));
        } finally {
            dbgr.closeConn();
        }
    }

    /** Oracle's dialect asked for no cursor (result number 0) collects no sets; here on MariaDB. */
    @Test
    public void oracleDialectWithoutCursor() throws Exception {
        OracleDialect oracle = new OracleDialect();
        List<Parm_Struct> params = new ArrayList<Parm_Struct>(Arrays.asList(new Parm_Struct("p_min", 2)));
        // Result number 0 asks for no cursor.
        int outIndex = oracle.procParamProcess(params, 0);
        DBGetResult dbgr = DBGetResultHandle.createDBGetResult();
        try (CallableStatement cs = dbgr.getConnection().prepareCall("{call dbc_p_list(?)}")) {
            cs.setInt(1, 2);
            // The list is empty even though the procedure yields rows, and the same statement is
            // then reused for a single result.
            assertTrue(oracle.getProcResultObjects(cs, params, dbgr.getConnection(), "dbc_p_list", outIndex).isEmpty());
            // and a single result is the call's own
            assertEquals(Arrays.asList(2, 3), ids(oracle.getProcResultObject(cs, outIndex)));
        } finally {
            dbgr.closeConn();
        }
    }

    /** SQL Server's dialect collects the sets of one call, here on MariaDB: the procedure runs once. */
    @Test
    public void msqlDialectRunsTheProcedureOnceForAllItsSets() throws Exception {
        MSQLDialect msql = new MSQLDialect();
        List<Parm_Struct> params = Arrays.asList(new Parm_Struct("p_min", 2));
        DBGetResult dbgr = DBGetResultHandle.createDBGetResult();
        try (CallableStatement cs = dbgr.getConnection().prepareCall("{call dbc_p_two(?)}")) {
            // Resets the session counter the procedure increments; the user variable lives on this
            // connection, which the CallableStatement shares.
            dbgr.execSQLCmd("set @dbc_calls = 0");
            // Here the dialect binds the parameters, where the DB2 test used setInt.
            msql.setParamsValue(cs, params);
            // p_min 2 splits dbc_t into ids 2 and 3 for the first set and id 1 for the second.
            List<ResultSet> sets = msql.getProcResultObjects(cs, params, dbgr.getConnection(), "{call dbc_p_two(?)}", msql.procParamProcess(params, 2));
            assertEquals(2, sets.size());
            assertEquals(Arrays.asList(2, 3), ids(sets.get(0)));
            assertEquals(Arrays.asList(1), ids(sets.get(1)));
            // A counter of 1 shows both sets came from one execution rather than one call per set.
            assertEquals(1L, ((Number) dbgr.GetFirstValue("select @dbc_calls")).longValue());
        } finally {
            dbgr.closeConn();
        }
    }

    /** Each dialect binds a stream whole, though available() tells only its first part. */
    @Test
    public void streamParameterIsBoundWhole() throws Exception {
        DBGetResult dbgr = DBGetResultHandle.createDBGetResult();
        try (PreparedStatement ps = dbgr.getConnection().prepareStatement("select length(?)")) {
            for (Dialect d : new Dialect[] {new DB2Dialect(), new MSQLDialect(), new OracleDialect(), new MYSQLDialect()}) {
                // SequenceInputStream.available() reports only the current part, 100 bytes, while
                // reading yields all 200; a bind sized from available() would give a length of
                // 100.
                InputStream in = new SequenceInputStream(new ByteArrayInputStream(new byte[100]), new ByteArrayInputStream(new byte[100]));
                d.setParamsValue(ps, Arrays.asList(new Parm_Struct(in)));
                ResultSet rs = ps.executeQuery();
                assertTrue(rs.next());
                // The dialect's simple name labels the failing case.
                assertEquals(d.getClass().getSimpleName(), 200, rs.getInt(1));
            }
        } finally {
            dbgr.closeConn();
        }
    }

    /**
     * Reads the result set to its end, taking the column by its label id.
     */
    private static List<Integer> ids(ResultSet rs) throws SQLException {
        List<Integer> ids = new ArrayList<Integer>();
        while (rs.next()) ids.add(rs.getInt("id"));
        return ids;
    }

    @Test
    public void commitKeepsAndRollbackUndoes() throws Exception {
        DBGetResult dbgr = DBGetResultHandle.createDBGetResult();
        DBGetResult other = DBGetResultHandle.createDBGetResult();
        try {
            dbgr.BeginTrans();
            assertTrue(dbgr.isInTrans());
            // id 10 is outside the three seeded ids, so the insert cannot clash and finally can
            // remove it by id.
            dbgr.execSQLCmd("insert into dbc_t(id, name) values(10, 'x')");
            assertEquals(4L, count(dbgr));
            dbgr.RollbackTrans();
            assertFalse(dbgr.isInTrans());
            assertEquals(3L, count(dbgr));

            dbgr.BeginTrans();
            dbgr.execSQLCmd("insert into dbc_t(id, name) values(10, 'x')");
            // other holds its own connection, so the uncommitted row stays invisible to it until
            // CommitTrans.
            assertEquals(3L, count(other));
            dbgr.CommitTrans();
            assertEquals(4L, count(other));
        } finally {
            // Removes the committed row so later tests still count three rows.
            dbgr.execSQLCmd("delete from dbc_t where id = 10");
            dbgr.closeConn();
            other.closeConn();
        }
    }

    @Test
    public void errorPaths() throws Exception {
        DBGetResult dbgr = DBGetResultHandle.createDBGetResult();
        try {
            // A missing table must surface as SQLException, not as an empty table.
            dbgr.GetDataTable("select * from dbc_no_such_table");
            fail("bad SQL must raise");
        } catch (SQLException expected) {
        }
        try {
            // id 1 already exists from createTables, so the primary key rejects it.
            dbgr.execSQLCmd("insert into dbc_t(id) values(1)");
            fail("duplicate key must raise");
        } catch (SQLException expected) {
        }
        // a failed procedure call ends the transaction it began on the auto-commit connection
        for (int i = 0; i < 3; i++) {
            try {
                // Each pass tries a different procedure-reading method on a procedure that does
                // not exist.
                if (i == 0) dbgr.GetDataTables("dbc_p_nosuch", CommandType.PROC);
                else if (i == 1) dbgr.GetCachedRowSets("dbc_p_nosuch", CommandType.PROC);
                else dbgr.GetFirstValue("dbc_p_nosuch", CommandType.PROC);
                fail("an unknown procedure ran");
            } catch (SQLException expected) {
            }
            // After every failure the handle must be out of any transaction.
            assertFalse(dbgr.isInTrans());
        }
        dbgr.closeConn();
        try {
            // An unknown bean id surfaces as Spring's NoSuchBeanDefinitionException rather than an
            // SQLException.
            DBGetResultHandle.createDBGetResult("NO_SUCH_BEAN");
            fail("unknown bean id must fail");
        } catch (NoSuchBeanDefinitionException expected) {
        }
    }
}
