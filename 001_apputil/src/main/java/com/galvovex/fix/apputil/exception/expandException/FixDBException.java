/*
 * FixException subclass for database errors; its constructors forward to FixException, except the
 * level form.
 */
package com.galvovex.fix.apputil.exception.expandException;

import com.galvovex.fix.apputil.exception.ExceptionLevel;
import com.galvovex.fix.apputil.exception.FixException;

/**
 * 数据库操作相关异常 (业务层异常的一般)
 */
public class FixDBException extends FixException {
	public FixDBException() {
		super();
	}

	public FixDBException(String msg) {
		super(msg);
	}

	/**
	 * Builds from the message alone, then applies the level through setExceptionLevel instead of
	 * passing it to a parent constructor.
	 */
	public FixDBException(String msg, ExceptionLevel level) {
		super(msg);
		this.setExceptionLevel(level);
	}

	public FixDBException(String msg, Throwable e) {
		super(msg, e);
	}

	public FixDBException(Throwable e) {
		super(e);
	}

	private static final long serialVersionUID = -8132822428161405372L;

}
