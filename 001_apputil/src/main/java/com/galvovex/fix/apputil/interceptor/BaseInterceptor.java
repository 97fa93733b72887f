package com.galvovex.fix.apputil.interceptor;

import net.sf.cglib.proxy.CallbackFilter;
import net.sf.cglib.proxy.MethodInterceptor;

/**
 * 拦截器基类
 *
 */
public abstract class BaseInterceptor implements MethodInterceptor, CallbackFilter {
}
