/*
 * Thin subclass of NetException whose constructors forward unchanged, so NetException does the
 * message lookup by msgID and keeps the ID and parameters.
 */
package com.galvovex.fix.apputil.exception;

/**
 * SystemException
 * 
 * 
 */
public class SystemException extends NetException {
	
	private static final long serialVersionUID = 5998403507425316863L;
	
	/**
	 * Uses the protected single-ID parent constructor, so getArgs returns null; a call with one
	 * string resolves here, not to the varargs form.
	 */
	public SystemException(String msgID) {
		super(msgID);
	}

	public SystemException(String msgID, String... parameters) {
		super(msgID, parameters);
	}
	
	public SystemException(Throwable cause, String msgID) {
		super(cause, msgID);
	}
	
	public SystemException(Throwable cause,
            String msgID, String... parameters) {
        super(cause, msgID, parameters);
	}
}
