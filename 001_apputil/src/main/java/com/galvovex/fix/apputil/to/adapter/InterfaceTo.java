/*
 * Describes an interface for the adapter: its name, a cglib FastClass used to invoke it, its
 * methods by name as MethodTo entries, and a list of field names.
 */
package com.galvovex.fix.apputil.to.adapter;

import com.galvovex.fix.apputil.to.BaseTO;

import java.util.List;
import java.util.Map;

import net.sf.cglib.reflect.FastClass;

public class InterfaceTo extends BaseTO
{
	private static final long serialVersionUID = -7981542219118392864L;

	private String interfaceName;
	
	private FastClass interfaceClass;
	
	/**
	 * Each MethodTo can point back here through setParentInterface; this class never sets that
	 * link itself.
	 */
	private Map<String,MethodTo> Methods;
	
	private List<String> getAbleFields;

	public List<String> getGetAbleFields()
	{
		return getAbleFields;
	}

	public void setGetAbleFields(List<String> getAbleFields)
	{
		this.getAbleFields = getAbleFields;
	}

	public Map<String, MethodTo> getMethods()
	{
		return Methods;
	}

	public void setMethods(Map<String, MethodTo> methods)
	{
		Methods = methods;
	}

	public String getInterfaceName()
	{
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName)
	{
		this.interfaceName = interfaceName;
	}

	public FastClass getInterfaceClass()
	{
		return interfaceClass;
	}

	public void setInterfaceClass(FastClass interfaceClass)
	{
		this.interfaceClass = interfaceClass;
	}
	
}
