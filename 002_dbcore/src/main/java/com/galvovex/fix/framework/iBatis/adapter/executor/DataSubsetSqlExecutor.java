/*
 * Rewrites the SQL of an iBATIS query by passing it, with the condition returned by the Spring
 * bean under DATASUBSET_BEAN_ID, to the Dialect stored under the DIALECT key of the handle map;
 * updates pass through unchanged.
 */
package com.galvovex.fix.framework.iBatis.adapter.executor;

import com.galvovex.fix.apputil.interfaces.IDataSubset;
import com.galvovex.fix.apputil.util.SpringConfigLoadHelper;
import com.galvovex.fix.dbcore.dao.common.impl.Dialect;
import com.galvovex.fix.dbcore.ibatis.IExecutor;
import com.ibatis.sqlmap.engine.mapping.statement.RowHandlerCallback;
import com.ibatis.sqlmap.engine.scope.RequestScope;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * Appends the data-permission condition to a query through the dialect's getDataSubset. The
 * condition is what the application's IDataSubset bean (Spring bean id FIX_DATASUBSET) returns
 * from process().
 */
public class DataSubsetSqlExecutor implements IExecutor {

    private static final String DATASUBSET_BEAN_ID = "FIX_DATASUBSET";

    public String executeQuery(RequestScope request, Connection conn, String sql,
            Object[] parameters, int skipResults, int maxResults,
            RowHandlerCallback callback, Map<String, Object> handleMap) throws SQLException {
        // The bean is fetched again on every query, so each call uses whatever condition process()
        // returns at that moment.
        IDataSubset dataSubset = (IDataSubset) SpringConfigLoadHelper.getBean(DATASUBSET_BEAN_ID);
        Dialect dialect = (Dialect) handleMap.get(DIALECT);
        return dialect.getDataSubset(sql, dataSubset.process());
    }

    public String executeUpdate(RequestScope request, Connection conn, String sql,
            Object[] parameters, Map<String, Object> handleMap) throws SQLException {
        // Updates are never restricted by the condition.
        return sql;
    }
}
