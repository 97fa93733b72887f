/*
 * Keeps one theme map in a static field, shared by the whole JVM. Every accessor is static, so
 * instances carry no theme data of their own.
 */
package com.galvovex.fix.apputil.to.view;

import com.galvovex.fix.apputil.to.BaseTO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @title: 主题To类
 */
public class ThemeTo extends BaseTO implements Serializable 
{
    
	private static final long serialVersionUID = 1L;
	/**
	 * A plain HashMap. setThemeMap replaces it outright, after which putThemeMap writes into the
	 * map that was passed in.
	 */
	private static Map<String,String> themeMap=new HashMap<String,String>();
	public static Map<String, String> getThemeMap() {
		return themeMap;
	}
	public static void setThemeMap(Map<String, String> themeMap) {
		ThemeTo.themeMap = themeMap;
	}
	public static String getThemeMap(String key) {
		return themeMap.get(key);
	}
	public static void putThemeMap(String key,String value) {
		ThemeTo.themeMap.put(key, value);
	}
	
	
}
