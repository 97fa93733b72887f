/*
 * Reads and writes JavaBean properties through OGNL, using an OgnlUtil taken from an XWork
 * container. createOgnlObject is the only way to get an instance: it builds the configuration with
 * XWorkTestCaseHelper.setUp, pulls the container and OgnlUtil from it, and switches on OgnlUtil's
 * expression cache. The descriptor-based reads and setProperties go through that OgnlUtil, while
 * the expression-list getProperties calls Ognl directly. Checked OGNL and introspection errors are
 * rethrown wrapped in RuntimeException.
 */
package com.galvovex.fix.apputil.util;

import com.opensymphony.xwork2.config.Configuration;
import com.opensymphony.xwork2.config.ConfigurationManager;
import com.opensymphony.xwork2.inject.Container;
import com.opensymphony.xwork2.ognl.OgnlUtil;
import com.opensymphony.xwork2.util.XWorkTestCaseHelper;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ognl.Ognl;
import ognl.OgnlContext;
import ognl.OgnlException;

/**
 * OGNL工具实现
 * 
 */
public class OGNLUtil {

    /**
     * Set only by createOgnlObject; ognlUtil is the instance used by the descriptor-based reads,
     * getAbleFields and setProperties.
     */
    private ConfigurationManager configurationManager;
    private Configuration configuration;
    private Container container;
    private OgnlUtil ognlUtil;

    private OGNLUtil() {
    }

    /**
     * 创建struts2依赖函数
     * 
     * @return
     */
    public static OGNLUtil createOgnlObject() {
        OGNLUtil result = new OGNLUtil();
        try {
            result.configurationManager = XWorkTestCaseHelper.setUp();
            result.configuration = result.configurationManager
                    .getConfiguration();
            result.container = result.configuration.getContainer();
            result.ognlUtil = result.container.getInstance(OgnlUtil.class);

            // The cache switch is called on the class, not on this instance, so it applies to
            // every OgnlUtil.
            OgnlUtil.setEnableExpressionCache("true");// 启动表达式缓存
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    public static void main(String[] args) {
        createOgnlObject();
        Map<String, Object> props = new HashMap<String, Object>();
        props.put("codeTypeList[0].codeTable", "aaa");
        props.put("codeTypeList[1].codeTable", "bbb");
        props.put("codeTypeList[2].codeTable", "ccc");
        props.put("rrt[2].codeTable", "ccc");
    }

    /**
     * 读取制定对象中的属性
     * 
     * @param bean
     *            需要读取属性的对象
     * @param fields
     *            指定字段
     * @return 存放在map中返回
     */
    public Map<String, Object> getProperties(Object bean,
            Collection<String> fields) {
        // Each entry in fields is an OGNL expression evaluated against bean and stored under its
        // own text, so codeTypeList[0].codeTable maps to that element's codeTable. Null results
        // are left out, and the first failing expression ends the whole call.
        Map<String, Object> result = new HashMap<String, Object>();
        Map contextFrom = Ognl.createDefaultContext(bean);
        try {
            Object value;
            for (String expression : fields) {
                value = Ognl.getValue(expression, contextFrom, bean);
                if (value != null) {
                    result.put(expression, value);
                }
            }
            return result;
        } catch (OgnlException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 读取对象中可读的属性，排除exclusions中的字段，inclusions不为null时只读取其中指定的字段 <br>
     * 
     * @param bean
     *            任意的javabean
     * @param exclusions
     *            排除的字段
     * @param inclusions
     *            包含的字段
     * 
     * @return
     */
    public Map<String, Object> getProperties(Object bean,
            Collection<String> exclusions, Collection<String> inclusions) {
        Map<String, Object> result = new HashMap<String, Object>();
        Map contextFrom = Ognl.createDefaultContext(bean);
        try {
            // Only properties with a getter are read, and exclusions win over inclusions; null
            // inclusions admit every property. With exclusions {id} and inclusions {id, name},
            // only name is read. Null values are dropped from the result.
            PropertyDescriptor[] fromPds = ognlUtil
                    .getPropertyDescriptors(bean);
            for (PropertyDescriptor fromPd : fromPds) {
                if (fromPd.getReadMethod() != null) {
                    boolean copy = true;
                    if ((exclusions != null) && (exclusions.contains(fromPd.getName()))) {
                        copy = false;
                    } else if ((inclusions != null) && (!inclusions.contains(fromPd.getName()))) {
                        copy = false;
                    }
                    // 要读取信息
                    if (copy) {
                        String key = fromPd.getName();
                        Object value = Ognl
                                .getValue(key, contextFrom, bean);
                        if (value != null) {
                            result.put(key, value);
                        }
                    }

                }
            }
            return result;
        } catch (IntrospectionException e) {
            throw new RuntimeException(e);
        } catch (OgnlException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 过滤不能够访问的字段
     * 
     * @param bean
     *            元数据对象，根据此对象反射出其所有可用的字段
     * @return 可用的字段名
     */
    public List<String> getAbleFields(Class<?> bean) {
        List<String> result = new ArrayList<String>();
        // Only fields declared on this class are matched, not inherited ones. The match ignores
        // case, so a field named Name matches property name and is returned in the descriptor's
        // spelling. A property that matches two fields differing only in case is added twice.
        Field[] fields = bean.getDeclaredFields();
        try {
            PropertyDescriptor[] fromPds = ognlUtil
                    .getPropertyDescriptors(bean);
            for (PropertyDescriptor fromPd : fromPds) {
                for (Field tmp : fields) {
                    if (tmp.getName().equalsIgnoreCase(fromPd.getName())) {
                        result.add(fromPd.getName());
                    }
                }
            }
            return result;
        } catch (IntrospectionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 设置任意bean的任意属性 <br>
     * 
     * @param props
     *            需要设置的属性和对应的值,如 { cat.BM=vvv}
     * @param obj
     *            javabean
     */
    public void setProperties(Map<String, ?> props, Object obj) {
        // Trace and last-evaluation keeping are switched off, so this one-shot context stores no
        // evaluation history.
        Map<String, Object> context = Ognl.createDefaultContext(obj);
        ((OgnlContext) context).setTraceEvaluations(false);
        ((OgnlContext) context).setKeepLastEvaluation(false);
        // Conversion errors are to be reported. The null handler is asked to create missing
        // intermediate objects, so a key such as cat.BM can be set while cat is still null.
        context.put("report.conversion.errors", Boolean.TRUE);
        context.put("xwork.NullHandler.createNullObjects", Boolean.TRUE);
        // Each map key is applied as a property path on obj, with its value converted through this
        // context.
        this.ognlUtil.setProperties(props, obj, context);
    }

}
