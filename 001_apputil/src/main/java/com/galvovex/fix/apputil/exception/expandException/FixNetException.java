/*
 * FixException subclass for network errors; its constructors forward to FixException, except the
 * level form.
 */
package com.galvovex.fix.apputil.exception.expandException;

import com.galvovex.fix.apputil.exception.ExceptionLevel;
import com.galvovex.fix.apputil.exception.FixException;

/**
 * 网络错误异常 (业务层异常的一般)
 */
public class FixNetException extends FixException {
	public FixNetException() {
		super();
	}

	public FixNetException(String msg) {
		super(msg);
	}

	/**
	 * Builds from the message alone, then applies the level through setExceptionLevel instead of
	 * passing it to a parent constructor.
	 */
	public FixNetException(String msg, ExceptionLevel level) {
		super(msg);
		this.setExceptionLevel(level);
	}

	public FixNetException(String msg, Throwable e) {
		super(msg, e);
	}

	public FixNetException(Throwable e) {
		super(e);
	}

	private static final long serialVersionUID = 3464359301808286941L;
}
