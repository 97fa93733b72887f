/*
 * Checked exception with no extra state; its four constructors pass message, cause, both or
 * neither to Exception unchanged.
 */
package com.galvovex.fix.apputil.exception;

/**
 * 非常量表达式参数异常
 *
 */
public class ExpressionConstParamException extends Exception {
	
	// 序列版本ID
	private static final long serialVersionUID = 9048507674107451759L;

	public ExpressionConstParamException() {
		super();
	}

	public ExpressionConstParamException(String message) {
		super(message);
	}

	public ExpressionConstParamException(Throwable cause) {
		super(cause);
	}

	public ExpressionConstParamException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
