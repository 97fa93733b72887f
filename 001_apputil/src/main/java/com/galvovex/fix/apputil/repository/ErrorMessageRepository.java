/*
 * Looks up the text for a message ID through the error resource utility, filling its placeholders
 * from params. A null lookup result becomes an empty string.
 */
package com.galvovex.fix.apputil.repository;

import com.galvovex.fix.apputil.util.FixResourceUtil;

/**
 * 消息码对应的消息文本, 取自国际化错误资源; 未知的消息码返回空串
 */
public class ErrorMessageRepository {

	public static String getMessage(String msgID) {
		// Passes an empty array so the lookup receives no parameters, not null.
		return getMessage(msgID, new String[0]);
	}

	public static String getMessage(String msgID, String... params) {
		String message = FixResourceUtil.getErrorResourceByArray(msgID, params);
		return message == null ? "" : message;
	}
}
