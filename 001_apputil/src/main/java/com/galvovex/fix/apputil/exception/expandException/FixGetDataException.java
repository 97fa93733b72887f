/*
 * FixException subclass for data-fetch errors; its constructors forward to FixException, except
 * the level form.
 */
package com.galvovex.fix.apputil.exception.expandException;

import com.galvovex.fix.apputil.exception.ExceptionLevel;
import com.galvovex.fix.apputil.exception.FixException;

/**
 * 获取数据异常 (业务层异常的一般)
 */
public class FixGetDataException extends FixException {
	public FixGetDataException() {
		super();
	}

	public FixGetDataException(String msg) {
		super(msg);
	}

	/**
	 * Builds from the message alone, then sets the level afterwards through setExceptionLevel
	 * instead of passing it to a parent constructor.
	 */
	public FixGetDataException(String msg, ExceptionLevel level) {
		super(msg);
		this.setExceptionLevel(level);
	}

	public FixGetDataException(String msg, Throwable e) {
		super(msg, e);
	}

	public FixGetDataException(Throwable e) {
		super(e);
	}

	private static final long serialVersionUID = 3720277643893117222L;
}
