/*
 * Builds IExecutor instances by reflection, from a Class or from a class name resolved with
 * Class.forName; any failure is rethrown wrapped in a RuntimeException.
 */
package com.galvovex.fix.dbcore.ibatis;

public class ExecutorFactory {

    public static IExecutor createExecutor(Class<IExecutor> clazz) {
        IExecutor obj = null;
        try {
            obj = clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return obj;
    }

    public static IExecutor createExecutor(String className) {
        IExecutor obj = null;
        try {
            // The cast is unchecked, so a named class that is not an IExecutor fails inside the
            // inner call and arrives here already wrapped once.
            obj = createExecutor((Class<IExecutor>) Class.forName(className));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return obj;
    }

}
