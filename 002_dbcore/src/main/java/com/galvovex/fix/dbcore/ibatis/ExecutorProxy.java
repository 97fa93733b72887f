package com.galvovex.fix.dbcore.ibatis;

import com.galvovex.fix.dbcore.dao.common.impl.Dialect;
import com.ibatis.sqlmap.engine.execution.SqlExecutor;
import com.ibatis.sqlmap.engine.mapping.statement.RowHandlerCallback;
import com.ibatis.sqlmap.engine.scope.RequestScope;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * iBATIS SQL executor proxy: before a statement runs, each executor named in the executor list
 * (class names, created through ExecutorFactory) rewrites the SQL in list order, with the dialect
 * handed on under IExecutor.DIALECT. The list belongs to the current thread and is shared by every
 * proxy, so a handle's executors apply whichever handle installed the proxy last.
 */
public class ExecutorProxy extends SqlExecutor {

    private Dialect dialect;

    /**
     * Each thread starts with its own empty list, so get never returns null.
     */
    private static final ThreadLocal<List<String>> executorList = new ThreadLocal<List<String>>() {
        @Override
        protected List<String> initialValue() {
            return new ArrayList<String>();
        }
    };

    public void setDialect(Dialect dialect) {
        // If never set, DIALECT is still put into the map, with a null value.
        this.dialect = dialect;
    }

    /**
     * Returns the live list of this thread, not a copy: changes apply to the next statement run on
     * the same thread.
     */
    public List<String> getExecutorList() {
        return executorList.get();
    }

    /**
     * A new map per statement, shared by all executors of that one chain, so a value one executor
     * puts is seen only by the later ones.
     */
    private Map<String, Object> createHandleMap() {
        Map<String, Object> handleMap = new HashMap<String, Object>();
        handleMap.put(IExecutor.DIALECT, dialect);
        return handleMap;
    }

    @Override
    public void executeQuery(RequestScope request, Connection conn, String sql,
            Object[] parameters, int skipResults, int maxResults,
            RowHandlerCallback callback) throws SQLException {
        Map<String, Object> handleMap = createHandleMap();
        // A copy is iterated, so an executor that changes the list does not break the loop; the
        // change applies from the next statement on.
        for (String name : new ArrayList<String>(executorList.get())) {
            // Each executor's returned SQL is the input of the next one.
            sql = ExecutorFactory.createExecutor(name).executeQuery(request, conn, sql,
                    parameters, skipResults, maxResults, callback, handleMap);
        }
        // Only the SQL may differ from what was received; the other arguments are passed on as
        // they came.
        super.executeQuery(request, conn, sql, parameters, skipResults, maxResults, callback);
    }

    @Override
    public int executeUpdate(RequestScope request, Connection conn, String sql,
            Object[] parameters) throws SQLException {
        Map<String, Object> handleMap = createHandleMap();
        for (String name : new ArrayList<String>(executorList.get())) {
            sql = ExecutorFactory.createExecutor(name).executeUpdate(request, conn, sql,
                    parameters, handleMap);
        }
        return super.executeUpdate(request, conn, sql, parameters);
    }
}
