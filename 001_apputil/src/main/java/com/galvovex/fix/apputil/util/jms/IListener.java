package com.galvovex.fix.apputil.util.jms;

import javax.jms.Message;

/**
 * jms监听入口
 */
public interface IListener {
	
	/**
	 * doJob returns cuntinue to go on or end to stop.
	 */
	static enum ChainType{
		cuntinue,//继续
		end//结束
	}
	

	/**
	 * 业务逻辑处理
	 * @param message
	 * @return 处理成功继续
	 * @throws Exception
	 */
	public ChainType doJob(Message message) throws Exception;
	
	/**
	 * 监听间隔时间
	 * @return
	 */
	public int getMessageTime();
}
