package com.galvovex.fix.framework.iBatis.adapter.executor;

import com.galvovex.fix.apputil.to.PagiRowInfo;
import com.galvovex.fix.apputil.util.PaginationUtil;
import com.galvovex.fix.dbcore.dao.common.impl.Dialect;
import com.galvovex.fix.dbcore.ibatis.IExecutor;
import com.ibatis.sqlmap.engine.mapping.statement.RowHandlerCallback;
import com.ibatis.sqlmap.engine.scope.RequestScope;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * Limits a query to the row range set for the current thread by PaginationUtil.initPagiRowInfo
 * (1-based, inclusive), through the dialect's getLimitString; without a range the SQL is kept.
 */
public class LimitSqlExecutor implements IExecutor {

    public String executeQuery(RequestScope request, Connection conn, String sql,
            Object[] parameters, int skipResults, int maxResults,
            RowHandlerCallback callback, Map<String, Object> handleMap) throws SQLException {
        PagiRowInfo rowInfo = PaginationUtil.getPagiRowInfo();
        // With no range set for this thread the query runs unlimited; skipResults and maxResults
        // are not used here.
        if (rowInfo == null) {
            return sql;
        }
        Dialect dialect = (Dialect) handleMap.get(DIALECT);
        // Passing no orders keeps the statement's own ORDER BY, as the paged item.listDesc query
        // in the tests shows.
        return dialect.getLimitString(sql, rowInfo.getStartRow(), rowInfo.getEndRow(), null);
    }

    public String executeUpdate(RequestScope request, Connection conn, String sql,
            Object[] parameters, Map<String, Object> handleMap) throws SQLException {
        // Updates pass through unchanged.
        return sql;
    }
}
