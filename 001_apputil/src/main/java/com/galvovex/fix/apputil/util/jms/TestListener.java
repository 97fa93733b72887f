/*
 * Sample listener that prints each message's object payload and always lets the chain continue.
 */
package com.galvovex.fix.apputil.util.jms;

import javax.jms.Message;
import javax.jms.ObjectMessage;

public class TestListener implements IListener{

	public ChainType doJob(Message message) throws Exception{
		// Any message that is not an ObjectMessage makes this cast throw ClassCastException.
		ObjectMessage objMessage = (ObjectMessage) message;
		System.out.println("I got a message:"+objMessage.getObject());
		return ChainType.cuntinue;
	}

	public int getMessageTime() {
		return 2000;
	}
	
	
}
