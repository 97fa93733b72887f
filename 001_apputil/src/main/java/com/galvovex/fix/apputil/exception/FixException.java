/*
 * Checked exception that can carry an error code, its own message text and an ExceptionLevel
 * besides the usual cause. Constructors that take a message also copy it into errorMeg.
 */
package com.galvovex.fix.apputil.exception;

/**
 * 平台异常: 带错误码、错误消息与异常级别
 */
public class FixException extends Exception {

	private static final long serialVersionUID = 1L;

	// 错误码
	private String errorCode;

	// 错误消息
	private String errorMeg;

	// 异常级别
	private ExceptionLevel exceptionLevel;

	public FixException() {
		super();
	}

	public FixException(String msg) {
		super(msg);
		this.errorMeg = msg;
	}

	/**
	 * errorMeg stays null here, even though getMessage() will show the cause's text.
	 */
	public FixException(Throwable e) {
		super(e);
	}

	public FixException(String msg, Throwable e) {
		super(msg, e);
		this.errorMeg = msg;
	}

	public FixException(String msg, ExceptionLevel level) {
		super(msg);
		this.errorMeg = msg;
		this.exceptionLevel = level;
	}

	/**
	 * No constructor sets the code; it is null until setErrorCode runs.
	 */
	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMeg() {
		return errorMeg;
	}

	public void setErrorMeg(String errorMeg) {
		this.errorMeg = errorMeg;
	}

	/**
	 * The level is null unless the (msg, level) constructor or the setter supplied it.
	 */
	public ExceptionLevel getExceptionLevel() {
		return exceptionLevel;
	}

	public void setExceptionLevel(ExceptionLevel exceptionLevel) {
		this.exceptionLevel = exceptionLevel;
	}
}
