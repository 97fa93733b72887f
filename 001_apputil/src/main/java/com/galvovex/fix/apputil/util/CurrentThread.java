/*
 * Exposes one static raw ThreadLocal. Each thread reads only the value it set itself, and callers
 * must cast what they get.
 */
package com.galvovex.fix.apputil.util;

/**
 * 当前线程的共享信息
 */
public class CurrentThread {

	/**
	 * 当前线程的数据库连接池，值为 Map&lt;String, DBConn&gt;（按BeanID存放）；为null时不使用连接池
	 */
	private static final ThreadLocal threadDBPool = new ThreadLocal();

	public static ThreadLocal getThreadDBPool() {
		return threadDBPool;
	}
}
