/*
 * Checks, with no database behind it, the exact SQL each dialect builds for paging, ordering and
 * the attachment table, and how each binds a null parameter. The dialect helper gets a dialect
 * from DialectFactory, checks what all four tested dialects share, and returns it so each test can
 * compare getLimitString, processOrder and getAttachmentDBDDL output string for string.
 */
package com.galvovex.fix.dbcore.dao.common.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.dbcore.Parm_Struct;

import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The SQL each dialect builds, without a database. */
public class DialectFactoryTest {

    /**
     * The trailing semicolon matters. getDataSubset keeps it and appends after it, while every
     * getLimitString expectation shows it replaced by a space before the closing parenthesis.
     */
    private static final String SQL = "select id, name from t where 1=1;";

    private static List<Const.OrderData> byNameDesc() {
        // OrderData is an inner class of Const, so it needs an enclosing Const instance; the
        // dialects render this one entry as "order by name desc".
        Const.OrderData order = new Const().new OrderData();
        order.setField("name");
        order.setOrder(Const.OrderType.desc);
        return Arrays.asList(order);
    }

    /**
     * A non-empty condition is appended after " and ", an empty one leaves the SQL unchanged, and
     * createCachedRowSet must give a row set.
     */
    private static Dialect dialect(Const.DBMS dbms, Class<?> expected) throws Exception {
        Dialect dialect = DialectFactory.getDialet(dbms);
        assertTrue(expected.isInstance(dialect));
        assertEquals(SQL + " and org = 1", dialect.getDataSubset(SQL, "org = 1"));
        assertEquals(SQL, dialect.getDataSubset(SQL, ""));
        assertNotNull(dialect.createCachedRowSet());
        return dialect;
    }

    @Test
    public void oracle() throws Exception {
        Dialect d = dialect(Const.DBMS.Oracle, OracleDialect.class);
        // Oracle applies the order in the inner select before ROWNUM numbers the rows, and both
        // bounds are inclusive: start 11 and end 20 give RN_ >=11 and RN_ <=20, ten rows. A column
        // list such as "id" replaces the outer star.
        assertEquals("SELECT * FROM (SELECT b.*, ROWNUM as RN_ FROM (select A.* from(select id, name from t where 1=1 )A order by name desc )b)c"
                + " WHERE c.RN_ <=20 and c.RN_ >=11", d.getLimitString(SQL, 11, 20, byNameDesc()));
        assertEquals("SELECT id FROM (SELECT b.*, ROWNUM as RN_ FROM (select A.* from(select id, name from t where 1=1 )A )b)c"
                + " WHERE c.RN_ <=10 and c.RN_ >=1", d.getLimitString(SQL, 1, 10, "id", null));
        assertEquals("select * from t order by name desc", d.processOrder("select * from t", byNameDesc()));
        assertEquals("create table ATT(system_seq VARCHAR2(50) not null primary key,file_data  BLOB)", d.getAttachmentDBDDL("ATT"));
    }

    @Test
    public void db2() throws Exception {
        Dialect d = dialect(Const.DBMS.DB2, DB2Dialect.class);
        // the rows are numbered in the order passed in
        assertEquals("SELECT * FROM (SELECT A.*, rownumber() over( order by name desc) as RN_ FROM (select id, name from t where 1=1 )A )b"
                + " WHERE b.RN_ <=20 and b.RN_ >=11", d.getLimitString(SQL, 11, 20, byNameDesc()));
        assertEquals("SELECT id,name FROM (SELECT id,name, rownumber() over( order by name desc) as RN_ FROM (select id, name from t where 1=1 )A )b"
                + " WHERE b.RN_ <=10 and b.RN_ >=1", d.getLimitString(SQL, 1, 10, "id,name", byNameDesc()));
        assertEquals("SELECT * FROM (SELECT A.*, rownumber() over() as RN_ FROM (select id, name from t where 1=1 )A )b"
                + " WHERE b.RN_ <=10 and b.RN_ >=1", d.getLimitString(SQL, 1, 10, null, null));
        assertEquals("select * from t order by name desc", d.processOrder("select * from t", byNameDesc()));
        assertEquals("create table ATT(system_seq VARCHAR(50) not null primary key,file_data  BLOB)", d.getAttachmentDBDDL("ATT"));
    }

    @Test
    public void sqlServer() throws Exception {
        Dialect d = dialect(Const.DBMS.MSQL, MSQLDialect.class);
        // the rows are numbered in the order passed in
        assertEquals("SELECT * FROM (SELECT b.*, ROW_NUMBER() OVER( order by name desc) as RN_ FROM ( select A.* from("
                + "select top 100000 ts.*,'1' as tt_ from (select id, name from t where 1=1 ) ts  order by name desc)A )b)c"
                + " WHERE c.RN_ <=20 and c.RN_ >=11", d.getLimitString(SQL, 11, 20, byNameDesc()));
        // With no order list, ROW_NUMBER() OVER still gets an ORDER BY: the dialect adds a
        // constant column tt_ with the value '1' and numbers by it, and leaves out the top clause.
        assertEquals("SELECT id FROM (SELECT b.*, ROW_NUMBER() OVER(order by tt_) as RN_ FROM ( select A.* from("
                + "select ts.*,'1' as tt_ from (select id, name from t where 1=1 ) ts)A )b)c WHERE c.RN_ <=10 and c.RN_ >=1",
                d.getLimitString(SQL, 1, 10, "id", null));
        // SQL Server rejects ORDER BY in a derived table unless TOP is given, so ordering adds top
        // 100000 here and in the ordered paging query above.
        assertEquals("select top 100000 * from t order by name desc", d.processOrder("select * from t", byNameDesc()));
        assertEquals("create table ATT(system_seq VARCHAR(50) not null primary key,file_data  IMAGE)", d.getAttachmentDBDDL("ATT"));
    }

    /** A null goes in as a null of its declared type (SQL Server takes no VARCHAR null for an image column). */
    @Test
    public void nullIsBoundWithItsDeclaredType() throws Exception {
        // Records the sqlType argument of each setNull call in call order; every other method gets
        // null from the proxy.
        final List<Object> nullTypes = new ArrayList<Object>();
        PreparedStatement ps = (PreparedStatement) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PreparedStatement.class}, (proxy, method, args) -> method.getName().equals("setNull") ? nullTypes.add(args[1]) : null);
        Parm_Struct image = new Parm_Struct(null);
        image.setSqlTypes(Types.LONGVARBINARY);
        // Each of the three dialects binds the one null image parameter once, so the list must
        // hold exactly three LONGVARBINARY entries.
        for (Dialect d : new Dialect[] {new MSQLDialect(), new DB2Dialect(), new OracleDialect()}) d.setParamsValue(ps, Arrays.asList(image));
        assertEquals(Arrays.asList(Types.LONGVARBINARY, Types.LONGVARBINARY, Types.LONGVARBINARY), nullTypes);
    }

    @Test
    public void mysql() throws Exception {
        Dialect d = dialect(Const.DBMS.MYSQL, MYSQLDialect.class);
        // MySQL turns the inclusive 1-based range into LIMIT offset,count: start 11 and end 20
        // give offset 10 and count 10. With an order list, LIMIT follows the order by. Without
        // one, it goes straight onto the query inside the derived table, so start 1 and end 10
        // give LIMIT 0,10.
        assertEquals("SELECT * FROM (select A.* from(select id, name from t where 1=1 )A order by name desc LIMIT 10,10 )c",
                d.getLimitString(SQL, 11, 20, byNameDesc()));
        assertEquals("SELECT id FROM (select A.* from(select id, name from t where 1=1 LIMIT 0,10 )A )c",
                d.getLimitString(SQL, 1, 10, "id", null));
        assertEquals("select * from t order by name desc", d.processOrder("select * from t", byNameDesc()));
        assertEquals("create table ATT(system_seq VARCHAR(50) not null primary key,file_data  BLOB)", d.getAttachmentDBDDL("ATT"));
    }
}
