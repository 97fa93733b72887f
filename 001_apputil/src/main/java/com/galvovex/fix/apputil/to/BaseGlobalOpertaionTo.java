package com.galvovex.fix.apputil.to;

import com.galvovex.fix.apputil.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public abstract class BaseGlobalOpertaionTo extends BaseTO
{
	/**
	 * Shared by every instance: one Properties per locale, added on the locale's first set.
	 */
	private static Map<String, Properties> properties=new HashMap<String,Properties>();
	
	public void setGlobalPropertiesValue(String local,String key,String value){
		if(StringUtil.isEmpty(local)){
			// An empty locale falls back to the "defauld" key, spelled as it stands.
			local="defauld";
		}
		Properties pros=properties.get(local);
		if(pros==null){
			pros=new Properties();
			properties.put(local, pros);
		}
		pros.put(key, value);
	}
	
	public String getGlobalPropertiesValue(String local,String key)
	{
		if(StringUtil.isEmpty(local)){
			local="defauld";
		}
		Properties pros=properties.get(local);
		// A locale never set, or a missing key, gives "" through StringUtil.getString.
		return StringUtil.getString(pros==null?null:pros.get(key));
	}
}
