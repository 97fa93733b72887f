package com.galvovex.fix.apputil.exception;

/**
 * 异常级别
 */
public enum ExceptionLevel {
	/**
	 * name() returns these lower-case spellings, and valueOf needs the same case.
	 */
	system,//系统异常
	customer//客户异常
}
