/*
 * Checks that TestListener, given an ActiveMQ object message carrying a string, answers
 * ChainType.cuntinue so the chain goes on, and reports a message time of 2000.
 */
package com.galvovex.fix.apputil.util.jms;

import static org.junit.Assert.*;

import org.apache.activemq.command.ActiveMQObjectMessage;
import org.junit.Test;

import com.galvovex.fix.apputil.util.jms.IListener.ChainType;

public class TestListenerTest {

	@Test
	public void objectMessageContinuesTheChain() throws Exception {
		IListener listener = new TestListener();
		ActiveMQObjectMessage msg = new ActiveMQObjectMessage();
		msg.setObject("job-1");
		assertEquals(ChainType.cuntinue, listener.doJob(msg));
		assertEquals(2000, listener.getMessageTime());
	}
}
