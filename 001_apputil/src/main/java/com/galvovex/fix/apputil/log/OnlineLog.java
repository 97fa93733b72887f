/*
 * Wraps a log4j Logger named "online." plus the given class name, so log4j settings for the online
 * prefix cover every such logger. The msgID overloads log "msgID|text", with the text looked up in
 * ErrorMessageRepository; the other methods pass the object and any throwable straight through.
 */
package com.galvovex.fix.apputil.log;

import com.galvovex.fix.apputil.repository.ErrorMessageRepository;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 在线日志操作类
 *
 * 
 */
public class OnlineLog {
	
	/**
	 * Passed on each log call so log4j takes the caller's location from the frame that called this
	 * wrapper.
	 */
	private static final String FQCN = OnlineLog.class.getName();
	
	private Logger logger = null;
	
	/**
	 * Protected, so only this package or subclasses can create instances.
	 */
	protected OnlineLog(Class cls) {
		logger = Logger.getLogger("online." + cls.getName());
	}
	
	public void info(String msgID) {
		String outputText = msgID + "|"
				+ ErrorMessageRepository.getMessage(msgID);
		this.logger.log(FQCN, Level.INFO, outputText, null);
	}
	
	public void info(String msgID, String... parameters) {
		String outputText = msgID + "|"
				+ ErrorMessageRepository.getMessage(msgID, parameters);
		this.logger.log(FQCN, Level.INFO, outputText, null);
	}
	
	public void info(Object msg) {
		this.logger.log(FQCN, Level.INFO, msg, null);
	}
	
	public void warn(Object msg) {
		this.logger.log(FQCN, Level.WARN, msg, null);
	}
	
	public void warn(Throwable cause, Object msg) {
		this.logger.log(FQCN, Level.WARN, msg, cause);
	}
	
	public void error(Object msg) {
		this.logger.log(FQCN, Level.ERROR, msg, null);
	}
	
	public void error(Throwable cause, Object msg) {
		this.logger.log(FQCN, Level.ERROR, msg, cause);
	}
	
	public void debug(Object msg) {
		this.logger.log(FQCN, Level.DEBUG, msg, null);
	}
}
