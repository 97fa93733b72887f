/*
 * Hands out beans from one classpath XML application context shared by all callers; getBean goes
 * through getContext, so the first call loads the configuration and later calls reuse it.
 */
package com.galvovex.fix.apputil.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 从应用的Spring配置（类路径上的 applicationContext.xml，首次取bean时加载一次）中取得bean
 */
public class SpringConfigLoadHelper {

	/**
	 * 类路径上的Spring配置文件
	 */
	private static final String CONFIG_FILE = "applicationContext.xml";

	private static ApplicationContext context;

	/**
	 * Synchronized so two first calls cannot each build a context; if loading throws, the field
	 * stays null and the next call tries again.
	 */
	private static synchronized ApplicationContext getContext() {
		if (context == null) {
			context = new ClassPathXmlApplicationContext(CONFIG_FILE);
		}
		return context;
	}

	/**
	 * 按id取bean，id不存在时抛出 NoSuchBeanDefinitionException
	 */
	public static Object getBean(String id) {
		return getContext().getBean(id);
	}
}
