package com.galvovex.fix.apputil.exception;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.util.FixResourceUtil;

/**
 * 异常构建工厂
 * 
 * 
 */
public class ExceptionFactory {

	/**
	 * 处理消息字符串
	 * 
	 * @param code
	 *            错误码
	 * @param objects
	 *            消息参数列表
	 * @return 返回完整的错误消息
	 */
	public static String buildErrorMessage(String code, Object[] objects) {
		// The message always has the form "FIX-<code>:<text>", e.g. code "001" gives "FIX-001:"
		// followed by the resource text for that code.
		StringBuffer sb = new StringBuffer();
		sb.append(Const.ERROR_CODE_PRX);
		sb.append(code);
		sb.append(":");
		// 按错误码和参数取得错误资源文本
		String error = FixResourceUtil.getErrorResourceByArray(code, objects);
		sb.append(error);
		return sb.toString();
	}

	private static FixException createNewFixExceptionForArgs(String code, Object[] args, ExceptionLevel level,
			Throwable e) {
		String msg = buildErrorMessage(code, args);
		FixException exception = null;
		if (e == null) {
			exception = new FixException(msg);
		} else {
			// When a cause is given, the built message is not the exception's own message; it is
			// kept only through setErrorMeg below.
			exception = new FixException(e);
		}
		// Code, message and level are set on both branches, so every factory-made exception
		// carries them even when it wraps a cause.
		exception.setErrorCode(code);
		exception.setErrorMeg(msg);
		exception.setExceptionLevel(level);
		return exception;
	}

	/**
	 * 创建一个系统异常 错误码指定
	 * 
	 * @param code
	 *            异常错误码
	 * @return 系统异常
	 */
	public static FixException createSystemFixException(String code, Object... object) {
		// A null varargs array is replaced by an empty one before the resource lookup.
		if (object == null || object.length == 0) {
			object = new Object[0];
		}
		return createNewFixExceptionForArgs(code, object, ExceptionLevel.system, null);
	}

	/**
	 * 基于已经存在的异常,创建一个新的系统异常
	 * 
	 * @param e
	 *            异常源
	 * @return 新的系统异常
	 */
	public static FixException createSystemFixException(Throwable e) {
		// Passes a null code, so the message is built as "FIX-null:" plus whatever the lookup
		// returns for a null code.
		return createSystemFixException(e, null);
	}

	/**
	 * 基于已经存在的异常,创建一个新的系统异常,错误码可变参数指定
	 * 
	 * @param e
	 *            异常源
	 * @param code
	 *            错误码
	 * @param args
	 *            可变参数
	 * @return 新的系统异常
	 */
	public static FixException createSystemFixException(Throwable e, String code, String... args) {
		// Unlike the code-only overload, args is passed on unchanged here, so it may be null.
		return createNewFixExceptionForArgs(code, args, ExceptionLevel.system, e);
	}

	/**
	 * 创建一个客户异常 错误码指定
	 * 
	 * @param code
	 *            异常错误码
	 * @return 客户异常
	 */
	public static FixException createCustomerFixException(String code, Object... object) {
		if (object == null || object.length == 0) {
			object = new Object[0];
		}
		return createNewFixExceptionForArgs(code, object, ExceptionLevel.customer, null);
	}

	/**
	 * 基于已经存在的异常,创建一个新的客户异常
	 * 
	 * @param e
	 *            异常源
	 * @return 新的客户异常
	 */
	public static FixException createCustomerFixException(Throwable e) {
		// Passes a null code, the same as the system-level overload.
		return createCustomerFixException(e, null);
	}

	/**
	 * 基于已经存在的异常,创建一个新的客户异常,错误码可变参数指定
	 * 
	 * @param e
	 *            异常源
	 * @param code
	 *            错误码
	 * @param args
	 *            可变参数
	 * @return 新的客户异常
	 */
	public static FixException createCustomerFixException(Throwable e, String code, String... args) {
		return createNewFixExceptionForArgs(code, args, ExceptionLevel.customer, e);
	}

	/**
	 * 基于纯文字描述的不带异常层次和错误码的系统异常
	 * 
	 * @param info
	 *            异常文字描述
	 * @return 新的系统异常
	 */
	public static FixException createSystemNormalException(String info) {
		// Bypasses buildErrorMessage, so no "FIX-" prefix is added and no error code is set.
		return new FixException(info, ExceptionLevel.system);
	}

	/**
	 * 基于纯文字描述的不带异常层次和错误码的客户异常
	 * 
	 * @param info
	 *            异常文字描述
	 * @return 新的客户异常
	 */
	public static FixException createCustomerNormalException(String info) {
		return new FixException(info, ExceptionLevel.customer);
	}
}
