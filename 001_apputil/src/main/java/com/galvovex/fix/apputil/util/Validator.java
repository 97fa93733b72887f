/*
 * Checks that required string parameters are present and raises a system FixException with code
 * 30100 when one is empty.
 */
package com.galvovex.fix.apputil.util;

import com.galvovex.fix.apputil.exception.ExceptionFactory;
import com.galvovex.fix.apputil.exception.FixException;

/**
 * 类Valiator，验证类。
 */
public class Validator {

	private static final String PARAM_NULL_CODE = "30100";

	/**
	 * 检查参数值不为null。
	 * @param paramVal
	 * @param emptyTip 当为空时的tip内容。
	 * @throws FixException
	 */
	public static void checkParamNotNull(String paramVal, String emptyTip)throws FixException{
		// StringUtil.isEmpty decides what counts as missing. emptyTip is passed to the exception
		// factory together with the code.
		if(StringUtil.isEmpty(paramVal))
			throw createNewParamNullException(emptyTip);
	}
	
	public static FixException createNewParamNullException(String emptyTip){
		return ExceptionFactory.createSystemFixException(PARAM_NULL_CODE, emptyTip);
	}
}
