/*
 * Serializable base of the transfer objects, with no state of its own.
 */
package com.galvovex.fix.apputil.to;

import java.io.Serializable;

/**
 * 基础TO对象
 */
public abstract class BaseTO implements Serializable {
	
	public BaseTO()
	{
		super();
	}
	
	
}
