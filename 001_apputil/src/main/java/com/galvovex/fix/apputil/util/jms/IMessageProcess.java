package com.galvovex.fix.apputil.util.jms;

import javax.jms.Destination;
import javax.jms.Session;

/**
 * 消息消费者处理方法
 */
public interface IMessageProcess{

	/**
	 * jms消费者处理方法
	 * @param session
	 * @param destination
	 * @throws Exception
	 */
	public void process(Session session, Destination destination) throws Exception ;
}
