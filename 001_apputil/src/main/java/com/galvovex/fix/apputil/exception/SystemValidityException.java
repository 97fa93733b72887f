/*
 * FixException subclass for data checks; each of its five constructors hands its arguments
 * unchanged to the FixException constructor with the same parameter list.
 */
package com.galvovex.fix.apputil.exception;

/**
 * 数据校验异常
 * 
 * 
 */
public class SystemValidityException extends FixException {
	
	private static final long serialVersionUID = 1L;

	public SystemValidityException() {
		super();
	}
	
	public SystemValidityException(String msg) {
		super(msg);
	}
	public SystemValidityException(String msg, ExceptionLevel exceptionLevel) {
		super(msg, exceptionLevel);
	}
	public SystemValidityException(String msg, Throwable e) {
		super(msg, e);
	}
	public SystemValidityException(Throwable e) {
		super(e);
	}
	
}
