/*
 * Contract for running a ready SQL string with positional parameters on a caller-supplied JDBC
 * Connection, as either a query or an update, within an iBATIS RequestScope. Both methods take a
 * shared handleMap and return a String.
 */
package com.galvovex.fix.dbcore.ibatis;

import com.ibatis.sqlmap.engine.mapping.statement.RowHandlerCallback;
import com.ibatis.sqlmap.engine.scope.RequestScope;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

public interface IExecutor {

    public static final String DIALECT = "_DIALECT";

    public String executeQuery(RequestScope request,
            Connection conn, String sql, Object[] parameters, int skipResults,
            int maxResults, RowHandlerCallback callback,
            Map<String, Object> handleMap) throws SQLException;

    public String executeUpdate(RequestScope request, Connection conn,
            String sql, Object[] parameters, Map<String, Object> handleMap)
            throws SQLException;

}
