/*
 * Describes one method of an adapter interface: its name, its cglib FastMethod, its parameter name
 * list and the InterfaceTo that owns it.
 */
package com.galvovex.fix.apputil.to.adapter;

import com.galvovex.fix.apputil.to.BaseTO;

import java.util.List;

import net.sf.cglib.reflect.FastMethod;

public class MethodTo extends BaseTO
{
	private static final long serialVersionUID = 8673898929137806617L;

	private InterfaceTo parentInterface;
	
	private String methodName;
	
	private FastMethod method;
	
	private List<String> paramters;

	public String getMethodName()
	{
		return methodName;
	}

	public void setMethodName(String methodName)
	{
		this.methodName = methodName;
	}

	public FastMethod getMethod()
	{
		return method;
	}

	public void setMethod(FastMethod method)
	{
		this.method = method;
	}

	public List<String> getParamters()
	{
		return paramters;
	}

	public void setParamters(List<String> paramters)
	{
		this.paramters = paramters;
	}

	public InterfaceTo getParentInterface()
	{
		return parentInterface;
	}

	public void setParentInterface(InterfaceTo parentInterface)
	{
		this.parentInterface = parentInterface;
	}

	/**
	 * Gives "InterfaceName.methodName"; parentInterface must be set or this throws
	 * NullPointerException.
	 */
	@Override
	public String toString()
	{
		return parentInterface.getInterfaceName()+"."+methodName;
	}
	
}
