package com.galvovex.fix.apputil.to;

import com.galvovex.fix.apputil.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public abstract class BaseGlobalOpertaionTo extends BaseTO
{
	/**
	 * Shared by every instance; nothing here adds an entry, so a locale must be put into this map
	 * before it is read or written.
	 */
	private static Map<String, Properties> properties=new HashMap<String,Properties>();
	
	public void setGlobalPropertiesValue(String local,String key,String value){
		if(StringUtil.isEmpty(local)){
			// An empty locale falls back to the "defauld" key, spelled as it stands.
			local="defauld";
		}
		// A locale with no entry gives null here and the put below throws NullPointerException.
		Properties pros=properties.get(local);
		pros.put(key, value);
	}
	
	public String getGlobalPropertiesValue(String local,String key)
	{
		if(StringUtil.isEmpty(local)){
			local="defauld";
		}
		Properties pros=properties.get(local);
		// The same null case applies to the lookup; a missing key is handed to
		// StringUtil.getString.
		return StringUtil.getString(pros.get(key));
	}
}
