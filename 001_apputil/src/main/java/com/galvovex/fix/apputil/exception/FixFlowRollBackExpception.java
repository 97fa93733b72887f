/*
 * Checked exception with only the implicit no-argument constructor, so no message.
 */
package com.galvovex.fix.apputil.exception;

/**
 * 流程相关异常
 */
public class FixFlowRollBackExpception extends Exception {

	private static final long serialVersionUID = -3904273565365190584L;

}
