package com.galvovex.fix.apputil.interfaces;

/**
 * 基础数据子类接口
 *
 * 
 */
public interface IDataSubset {
	/**
	 * 处理当前基础数据子类
	 * @return 当前基础数据子类
	 */
	String process();
}
