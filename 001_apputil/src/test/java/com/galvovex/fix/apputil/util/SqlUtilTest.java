/*
 * Each test calls static methods with small inputs and checks the results, including two refusals:
 * an ORDER BY field that is no identifier, and an empty required parameter. The blob checks use a
 * stream that returns short reads, so reading must not rely on one read filling the buffer.
 */
package com.galvovex.fix.apputil.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.exception.FixException;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialException;

import org.junit.Test;

/** The DB helpers of apputil: SqlUtil, and the TransactionUtil, PaginationUtil and Validator registries. */
public class SqlUtilTest {

    /**
     * OrderData is an inner class of Const, so it is created through a Const instance.
     */
    private static Const.OrderData order(String field, Const.OrderType type) {
        Const.OrderData order = new Const().new OrderData();
        order.setField(field);
        order.setOrder(type);
        return order;
    }

    @Test
    public void typeMapsOrderAndWhere() throws Exception {
        // Type names map to java.sql.Types codes, SQL type names and Java class names; a null name
        // gives null.
        assertEquals(Types.BIGINT, SqlUtil.getJavaSqlType("long"));
        assertEquals(Types.VARCHAR, SqlUtil.getJavaSqlType("UUID"));
        assertEquals(Types.NUMERIC, SqlUtil.getDataType("number"));
        assertEquals("VARCHAR", SqlUtil.getSqlType("String"));
        assertEquals("BigDecimal", SqlUtil.getJavaType("decimal"));
        assertNull(SqlUtil.getJavaType(null));

        // No order list gives an empty string, so callers can append the result as it is.
        assertEquals("", SqlUtil.buildSqlOrder(null));
        // Each field is followed by its direction, the items are joined with commas after one
        // leading " order by ", and dotted names such as t.name are accepted.
        assertEquals(" order by t.name desc,id asc",
                SqlUtil.buildSqlOrder(Arrays.asList(order("t.name", Const.OrderType.desc), order("id", Const.OrderType.asc))));
        try {
            // A field with spaces and a semicolon makes buildSqlOrder throw
            // IllegalArgumentException.
            SqlUtil.buildSqlOrder(Arrays.asList(order("name; drop table t", null)));
            fail("a field that is no identifier must be refused");
        } catch (IllegalArgumentException expected) {
        }

        assertTrue(SqlUtil.canAppendWhere("select * from t where a=1"));
        // A where with nothing after it, with or without a trailing space, does not count as a
        // clause that can be appended to.
        assertFalse(SqlUtil.canAppendWhere("select * from t where "));
        assertFalse(SqlUtil.canAppendWhere("select * from t where"));
        assertFalse(SqlUtil.canAppendWhere("select * from t"));

        // 2500 bytes, far more than one 100-byte read, with values cycling through the byte range.
        byte[] data = new byte[2500];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        assertArrayEquals(data, SqlUtil.getBytesInfo(new SerialBlob(data)));
        // a blob stream that hands out at most 100 bytes per read
        assertArrayEquals(data, SqlUtil.getBytesInfo(new SerialBlob(data) {
            @Override
            public InputStream getBinaryStream() throws SerialException {
                return new FilterInputStream(super.getBinaryStream()) {
                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        return super.read(b, off, Math.min(len, 100));
                    }
                };
            }
        }));
        // A byte array is returned as the same instance.
        assertSame(data, SqlUtil.getBytesInfo(data));
    }

    @Test
    public void registriesAndParamCheck() throws Exception {
        TransactionUtil.putD2T("DB_FIX_BIZ", "txBiz");
        TransactionUtil.putT2D("txBiz", "DB_FIX_BIZ");
        // An empty data source name is not registered, so the lookup below gives null.
        TransactionUtil.putD2T("", "ignored");
        TransactionUtil.addDefaultTran("txBiz");
        assertEquals("txBiz", TransactionUtil.getTbyD("DB_FIX_BIZ"));
        assertEquals("DB_FIX_BIZ", TransactionUtil.getDbyT("txBiz"));
        assertNull(TransactionUtil.getTbyD(""));
        List<String> defaults = TransactionUtil.getDTransactions();
        assertEquals(Arrays.asList("txBiz"), defaults);

        // The start and end rows are kept as given, 11 and 20.
        PaginationUtil.initPagiRowInfo(11, 20);
        assertEquals(11, PaginationUtil.getPagiRowInfo().getStartRow());
        assertEquals(20, PaginationUtil.getPagiRowInfo().getEndRow());
        PaginationUtil.cancelPagiRowInfo();
        // After cancelling, no row info is left.
        assertNull(PaginationUtil.getPagiRowInfo());

        Validator.checkParamNotNull("x", "name");
        try {
            // An empty string counts as missing and raises FixException with code 30100.
            Validator.checkParamNotNull("", "name");
            fail("an empty value must be refused");
        } catch (FixException e) {
            assertEquals("30100", e.getErrorCode());
        }
    }
}
