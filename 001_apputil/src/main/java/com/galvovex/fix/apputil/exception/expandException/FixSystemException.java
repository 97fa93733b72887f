/*
 * FixException subclass for system errors; its constructors forward to FixException, except the
 * level form.
 */
package com.galvovex.fix.apputil.exception.expandException;

import com.galvovex.fix.apputil.exception.ExceptionLevel;
import com.galvovex.fix.apputil.exception.FixException;

/**
 * 系统异常 (业务层异常的一般)
 */
public class FixSystemException extends FixException {
	public FixSystemException() {
		super();
	}

	public FixSystemException(String msg) {
		super(msg);
	}

	/**
	 * Builds from the message alone, then sets the level afterwards through setExceptionLevel
	 * instead of passing it to a parent constructor.
	 */
	public FixSystemException(String msg, ExceptionLevel level) {
		super(msg);
		this.setExceptionLevel(level);
	}

	public FixSystemException(String msg, Throwable e) {
		super(msg, e);
	}

	public FixSystemException(Throwable e) {
		super(e);
	}

	private static final long serialVersionUID = 9166022871151937041L;

}
