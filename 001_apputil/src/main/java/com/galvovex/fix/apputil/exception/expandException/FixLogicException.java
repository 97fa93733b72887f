/*
 * FixException subclass for logic errors; its constructors forward to FixException, except the
 * level form.
 */
package com.galvovex.fix.apputil.exception.expandException;

import com.galvovex.fix.apputil.exception.ExceptionLevel;
import com.galvovex.fix.apputil.exception.FixException;

/**
 * 逻辑相关异常(业务层异常的一般)
 */
public class FixLogicException extends FixException {
	public FixLogicException() {
		super();
	}

	public FixLogicException(String msg) {
		super(msg);
	}

	/**
	 * Builds from the message alone, then applies the level through setExceptionLevel instead of
	 * passing it to a parent constructor.
	 */
	public FixLogicException(String msg, ExceptionLevel level) {
		super(msg);
		this.setExceptionLevel(level);
	}

	public FixLogicException(String msg, Throwable e) {
		super(msg, e);
	}

	public FixLogicException(Throwable e) {
		super(e);
	}

	private static final long serialVersionUID = 8206311711542962396L;
}
