/*
 * Assigns a value to a named field by reflection, searching the target's class and then each
 * superclass.
 */
package com.galvovex.fix.apputil.util;

import java.lang.reflect.Field;

/**
 * 反射工具类
 */
public class ReflectUtil {

	/**
	 * 给对象的字段赋值（包括父类中声明的非公开字段）
	 * 
	 * @param target 目标对象
	 * @param fieldName 字段名
	 * @param fieldType 字段类型
	 * @param value 字段值
	 */
	public static void setFieldValue(Object target, String fieldName, Class<?> fieldType, Object value) {
		// The walk stops after Object, whose superclass is null.
		for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
			try {
				Field field = cls.getDeclaredField(fieldName);
				// The declared field type must be fieldType or a subtype of it. If a name matches
				// with the wrong type, the search moves on to the superclass, so a superclass
				// field with that name can be chosen instead.
				if (!fieldType.isAssignableFrom(field.getType())) {
					continue;
				}
				field.setAccessible(true);
				// A value that does not fit the field's type throws IllegalArgumentException,
				// which is not caught here.
				field.set(target, value);
				return;
			} catch (NoSuchFieldException e) {
				// 继续在父类中查找
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		// Thrown when no class in the chain has a field with this name and a matching type.
		throw new RuntimeException("No field " + fieldName + " of type " + fieldType.getName() + " in " + target.getClass().getName());
	}
}
