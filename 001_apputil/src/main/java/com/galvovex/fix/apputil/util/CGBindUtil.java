/*
 * Builds in one call a cglib subclass instance of the given class, whose methods are routed by the
 * filter to one of the given callbacks; create uses the superclass's no-argument constructor.
 */
package com.galvovex.fix.apputil.util;

import net.sf.cglib.proxy.Callback;
import net.sf.cglib.proxy.CallbackFilter;
import net.sf.cglib.proxy.Enhancer;

public class CGBindUtil {
	
	 public static Object bind(Class clazz, Callback[] callBacks, CallbackFilter filter){
		 Enhancer en = new Enhancer();
         en.setSuperclass(clazz);
         en.setCallbacks(callBacks);
         en.setCallbackFilter(filter);
         return en.create(); 
	 }

}
