/*
 * Checked exception that carries only a message text.
 */
package com.galvovex.fix.apputil.exception;

/**
 * 用户信息不全异常
 */
public class UserNullException extends Exception {

	private static final long serialVersionUID = 1L;

	public UserNullException(String msg) {
		super(msg);
	}
}
