/*
 * Checks that CGBindUtil.bind returns a generated subclass whose calls are routed by a filter to
 * one of the callbacks. Here save goes to a recording interceptor and find goes to NoOp.
 */
package com.galvovex.fix.apputil.util;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.sf.cglib.proxy.Callback;
import net.sf.cglib.proxy.MethodProxy;
import net.sf.cglib.proxy.NoOp;

import org.junit.Test;

import com.galvovex.fix.apputil.interceptor.BaseInterceptor;

public class CGBindUtilTest {

	/**
	 * Public, static and non-final, with a no-argument constructor, so that cglib can subclass and
	 * instantiate it.
	 */
	public static class Service {
		public String save(String name) { return "saved " + name; }
		public String find(String name) { return "found " + name; }
	}

	/** The caller's interceptor: logs save calls and is its own filter. */
	public static class SaveInterceptor extends BaseInterceptor {
		/**
		 * Records "method:firstArgument" for each call that reaches intercept.
		 */
		final List<String> calls = new ArrayList<String>();

		public Object intercept(Object obj, Method method, Object[] args, MethodProxy proxy) throws Throwable {
			calls.add(method.getName() + ":" + args[0]);
			// invokeSuper runs Service's own method, and its result is wrapped in brackets so the
			// test can see that interception happened.
			return "[" + proxy.invokeSuper(obj, args) + "]";
		}

		public int accept(Method method) {
			// The returned index selects from the callback array passed to bind: 0 is this
			// interceptor and 1 is NoOp.
			return method.getName().equals("save") ? 0 : 1;
		}
	}

	@Test
	public void callsGoThroughTheInterceptorTheFilterPicks() {
		SaveInterceptor in = new SaveInterceptor();
		// The same object serves as callback 0 and as the filter.
		Service s = (Service) CGBindUtil.bind(Service.class, new Callback[] { in, NoOp.INSTANCE }, in);
		assertTrue(s.getClass() != Service.class);
		assertEquals("[saved a]", s.save("a"));
		// find goes to NoOp, so it is neither wrapped nor recorded.
		assertEquals("found b", s.find("b"));
		assertEquals("[saved c]", s.save("c"));
		assertEquals("[save:a, save:c]", in.calls.toString());
	}
}
