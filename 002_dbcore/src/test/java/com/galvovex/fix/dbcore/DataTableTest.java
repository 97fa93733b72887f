/*
 * Tests DataTable as an in-memory grid built from maps, its row and column editing and its Compute
 * aggregates, then the DataTableUtil conversions between tables, maps, lists and beans, and
 * finally a table loaded from the database by name, including a read that fails midway.
 */
package com.galvovex.fix.dbcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvovex.fix.apputil.to.PageTo;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** DataTable in memory and from the database, and the DataTableUtil conversions and lookups. */
public class DataTableTest {

    /**
     * Rows come from maps keyed id, grp and amount; the tests look these names up in both cases.
     */
    private static DataTable table(String name, Object[]... rows) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Object[] row : rows) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", row[0]);
            map.put("grp", row[1]);
            map.put("amount", row[2]);
            list.add(map);
        }
        DataTable dt = new DataTable(list);
        dt.TableName = name;
        return dt;
    }

    @Test
    public void rowsColumnsAndCompute() throws Exception {
        DataTable dt = table("T", new Object[] {1, "A", 10}, new Object[] {2, "B", 5}, new Object[] {3, "A", 2.5});
        assertEquals(3, dt.Rows.length);
        assertEquals("B", dt.Rows[1].ItemValue("grp"));

        DataTable.DataRow row = dt.NewRow();
        // The new row's GRP stays unset, which is why COUNT(GRP) and the GRP <> B filter below
        // leave it out.
        row.Item("ID").Value = 4;
        row.Item("AMOUNT").Value = 1;
        dt.AddRow(row);
        dt.InsertRow(dt.NewRow(), 0);
        assertEquals(5, dt.Rows.length);
        // Removing the row inserted at index 0 brings the ID 4 row back to index 3.
        dt.RemoveRowAt(0);
        assertEquals(4, dt.Rows[3].ItemValue("ID"));

        DataTable.DataColumn extra = dt.NewColumn();
        extra.ColumnName = "EXTRA";
        dt.AddColumn(extra);
        assertTrue(dt.hasColumn("EXTRA"));
        dt.Rows[0].Item("EXTRA").Value = "x";
        // Items is the table's cell grid, so a write through a row's Item shows up in it.
        assertEquals("x", dt.Items[0][dt.Columns.length - 1].Value);
        // Removal finds the column by name in any case.
        dt.RemoveColumnAt("extra");
        assertFalse(dt.hasColumn("EXTRA"));
        // clone copies the columns but none of the rows.
        DataTable copy = dt.clone();
        assertEquals(dt.Columns.length, copy.Columns.length);
        assertEquals(0, copy.Rows.length);

        // Rows are now (1, A, 10), (2, B, 5), (3, A, 2.5), (4, unset, 1): SUM for A is 10 + 2.5 =
        // 12.5, and over all rows 18.5.
        assertEquals(new BigDecimal("12.5"), dt.Compute("SUM(AMOUNT)", "GRP = 'A'"));
        assertEquals(new BigDecimal("18.5"), dt.Compute("sum(amount)", null));
        assertEquals(2, dt.Compute("COUNT(*)", "grp='A'"));
        // An empty filter means all rows; COUNT(GRP) skips row 4, giving 3.
        assertEquals(3, dt.Compute("COUNT(GRP)", ""));
        // AVG is 12.5 / 2 = 6.25, so the unquoted B still matches and the row without GRP fails
        // GRP <> B.
        assertEquals(new BigDecimal("6.25"), dt.Compute("AVG(AMOUNT)", "GRP <> B"));
        assertEquals(2.5, dt.Compute("MIN(AMOUNT)", "ID <= 3"));
        assertEquals(5, dt.Compute("MAX(AMOUNT)", "ID > 1"));
        assertNull(dt.Compute("SUM(AMOUNT)", "GRP = 'C'"));
        // An expression without an aggregate yields an empty string.
        assertEquals("", dt.Compute("AMOUNT * 2", null));
    }

    @Test
    public void conversionsAndLookups() throws Exception {
        DataTable parent = table("P", new Object[] {1, "A", 10});
        DataTable child = table("C", new Object[] {7, "X", 1}, new Object[] {8, "Y", 2});
        child.Columns[0].Caption = "Child id";
        parent.Rows[0].getRelDataTables().add(child);

        // A round trip through a map keeps the table name and the related child tables.
        DataTable back = DataTableUtil.parseMap2DT(DataTableUtil.parseDT2Map(parent));
        assertEquals("P", back.TableName);
        assertEquals("A", back.Rows[0].ItemValue("GRP"));
        assertEquals(8, back.Rows[0].getRelDataTables().get(0).Rows[1].ItemValue("ID"));

        assertEquals("A", DataTableUtil.getDataTableValue(parent, "P.GRP"));
        // A qualifier naming a related table returns one value per child row, as a list.
        assertEquals(Arrays.<Object>asList("X", "Y"), DataTableUtil.getDataTableValue(parent, "C.GRP"));
        assertEquals("Child id", DataTableUtil.getDataTableDeclare(parent, "C." + child.Columns[0].ColumnName));

        List<Map<String, Object>> list = DataTableUtil.parseDataTable2List(child);
        // List values come back as strings: the int 2 reads as "2".
        assertEquals("2", list.get(1).get("AMOUNT"));
        PageTo page = new PageTo();
        page.setPageSize(20);
        DataTable beans = DataTableUtil.parseObjList2DT(Arrays.asList(page, new PageTo()));
        assertEquals(20, beans.Rows[0].ItemValue("PAGESIZE"));
        // A fresh PageTo has page size 15, and bean property names match regardless of case.
        assertEquals(15, beans.Rows[1].ItemValue("pageSize"));
    }

    @Test
    public void tableFromDatabase() throws Exception {
        DBGetResult dbgr = DBGetResultHandle.createDBGetResult();
        try {
            dbgr.execSQLCmd("drop table if exists dbc_dt");
            dbgr.execSQLCmd("create table dbc_dt(id int, note varchar(10))");
            dbgr.execSQLCmd("insert into dbc_dt values(1, 'a'), (2, null)");
            // The constructor taking a table name loads every row of that table.
            DataTable dt = new DataTable("dbc_dt");
            assertEquals("dbc_dt", dt.TableName);
            assertEquals(2, dt.Rows.length);
            assertEquals("NOTE", dt.Columns[1].ColumnName);
            assertEquals("a", dt.Rows[0].ItemValue("note"));
            assertNull(dt.Rows[1].ItemValue("NOTE"));

            // a read that fails on the second row of a streamed result reaches the caller
            Statement st = dbgr.getConnection().createStatement();
            st.setFetchSize(1);
            try {
                // For id 2 the subquery finds ids 1 and 2, more than one row, so the read fails on
                // the second row; with fetch size 1 the error arises while DataTable iterates, and
                // the constructor must pass it on.
                new DataTable(st.executeQuery("select id, (select id from dbc_dt t where t.id <= dbc_dt.id) from dbc_dt order by id"));
                fail("a failed read gave a table");
            } catch (SQLException expected) {
            } finally {
                st.close();
            }
        } finally {
            dbgr.execSQLCmd("drop table if exists dbc_dt");
            dbgr.closeConn();
        }
    }
}
