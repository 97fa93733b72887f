/*
 * Static facade over one shared OGNLUtil instance that sets bean properties from a map and reads
 * properties or usable field names back. systemInit creates the instance, so it must run before
 * any static method is called; until then ognlUtil is null and every call throws
 * NullPointerException.
 */
package com.galvovex.fix.apputil.util;

import com.galvovex.fix.apputil.interfaces.ISystemInit;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * OGNL表达式工具
 * 
 */
public class XWorkBeanUtil implements ISystemInit{

	private static OGNLUtil ognlUtil;

	// 方法名称：setProperties,参数：Map<String, ?>,Object

	// 功能说明：将String类型Map的内容设置到指定的对象
	public static void setProperties(Map<String, ?> props, Object obj) {
		ognlUtil.setProperties(props, obj);
	}

	// 方法名称：getProperties,参数：Object

	// 功能说明：获取指定类中的所有属性，并将属性值封装成Map
	public static Map<String, Object> getProperties(Object obj) {
		// The two extra arguments are passed as null, so no inclusion filter is given.
		return ognlUtil.getProperties(obj, null, null);
	}

	// 方法名称：getProperties,参数：Object,collection<String>

	// 功能说明：获取指定类型中的所有属性，并将属性值封装成Map,并根据属性列表进行过滤

	public static Map<String, Object> getProperties(Object obj,
			Collection<String> inclusions) {
		return ognlUtil.getProperties(obj, inclusions);
	}

	public void systemInit() throws Exception {
			ognlUtil = OGNLUtil.createOgnlObject();
	}

	public void systemInitSpecial(String args) throws Exception {
		// Calling this again replaces the shared instance; args is ignored.
		this.systemInit();
	}
	public static List<String> getAbleFields(Class<?> obj){
		return ognlUtil.getAbleFields(obj);
	}

	public void systemDestroy() throws Exception {
	}
}
