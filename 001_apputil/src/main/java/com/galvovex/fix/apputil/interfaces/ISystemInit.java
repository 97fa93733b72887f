package com.galvovex.fix.apputil.interfaces;

/**
 * 系统级业务过程 初始化接口
 * 
 *
 */
public interface ISystemInit {
	/**
	 * 系统初始化
	 * @throws Exception 异常信息
	 */
	void systemInit() throws Exception;
	/**
	 * 系统特殊初始化
	 * @param sysCode 应用系统编号
	 * @throws Exception 异常信息
	 */
	void systemInitSpecial(String sysCode) throws Exception;
	/**
	 * 系统销毁
	 * @throws Exception 异常信息
	 */
	void systemDestroy() throws Exception;
}
