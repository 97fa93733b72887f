package com.galvovex.fix.dbcore;

/**
 * 固定实现参数方向微软ADO.NET中Parameter属性的双向信息的对应的Java实现方法。
 */
public enum ParameterDirection {
	/**
	 * 0 输入参数
	 */
	Input,
	/**
	 * 1 输出参数
	 */
	Output,
	/**
	 * 2混合参数：输入时是输入参数，输出时是输出参数。
	 */
	InputOutput
}
