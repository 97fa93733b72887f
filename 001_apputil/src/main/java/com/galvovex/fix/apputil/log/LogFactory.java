/*
 * Static factory that returns a new online, operation or access log object for the given class on
 * every call.
 */
package com.galvovex.fix.apputil.log;

/**
 * 日志对象工厂
 */
public class LogFactory {

	public static OnlineLog getOnlineLog(Class cls) {
		return new OnlineLog(cls);
	}

	public static OperationLog getOperationLog(Class cls) {
		return new OperationLog(cls);
	}

	public static AccessLog getAccessLog(Class cls) {
		return new AccessLog(cls);
	}
}
