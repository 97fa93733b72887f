/*
 * Checked exception with no extra state; the no-argument constructor leaves the message null.
 */
package com.galvovex.fix.apputil.exception;

/**
 * 字段前缀异常
 * 
 */
public class ExpressionPrefixException extends Exception {

	private static final long serialVersionUID = 6031613477124058691L;

	public ExpressionPrefixException() {

	};

	public ExpressionPrefixException(String msg) {
		super(msg);
	};
}
