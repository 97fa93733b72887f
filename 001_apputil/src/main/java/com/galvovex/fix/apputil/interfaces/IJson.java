/*
 * Contract for objects that can give themselves as a map of named values.
 */
package com.galvovex.fix.apputil.interfaces;

import java.util.Map;

/**
 * JSON转换接口
 *
 * 
 */
public interface IJson {
	Map<String, Object> toJsonMap();
}
