/*
 * Keeps two per-instance string maps, one of global keys and one of global values, each read or
 * written either whole or one entry at a time.
 */
package com.galvovex.fix.apputil.to;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础TO对象
 */
public class BaseGlobalTo extends BaseTO {
	
	//全局key
	private Map<String,String> globalKey;
	//全局value
	private Map<String,String> globalValue;
	
	public BaseGlobalTo()
	{
		super();
		globalKey = new HashMap<String,String>();
		globalValue = new HashMap<String,String>();
	}

	public Map<String, String> getGlobalKey() {
		return globalKey;
	}
	
	/**
	 * Replacing a map with null makes the single-entry methods throw NullPointerException.
	 */
	public void setGlobalKey(Map<String, String> globalKey) {
		this.globalKey = globalKey;
	}

	public Map<String, String> getGlobalValue() {
		return globalValue;
	}

	public void setGlobalValue(Map<String, String> globalValue) {
		this.globalValue = globalValue;
	}
	
	
	/**
	 * Entries are stored under the key plus "_global": setGlobalValue("user", "x") puts
	 * "user_global" -> "x", and this reads it back; a null key becomes "null_global".
	 */
	public String getGlobalValue(String key){
		String tmpName = key+"_global";
		return this.globalValue.get(tmpName);
	}

	public void setGlobalValue(String key,String value){
		String tmpName = key+"_global";
		this.globalValue.put(tmpName,value);
	}
	
	public String getGlobalKey(String key){
		String tmpName = key+"_global";
		return this.globalKey.get(tmpName);
	}

	public void setGlobalKey(String key,String value){
		String tmpName = key+"_global";
		this.globalKey.put(tmpName,value);
	}
}
