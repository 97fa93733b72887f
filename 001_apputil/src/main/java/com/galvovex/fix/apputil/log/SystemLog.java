/*
 * Public-field record of one system log entry, built from a text and the online user.
 */
package com.galvovex.fix.apputil.log;

import com.galvovex.fix.apputil.OnlineUser;
import com.galvovex.fix.apputil.exception.UserNullException;

import java.util.Date;
import java.util.UUID;

/**
 * 系统日志
 */
public class SystemLog {
	
	public SystemLog(){}

	/**
	 * The user must be non-null, since its getters are called without a check. UID and Name both
	 * come from getUserName and stay null if it throws UserNullException.
	 */
	public SystemLog(String LogString, OnlineUser user) {
		// Each entry gets a fresh random UUID as its id.
		this.id = UUID.randomUUID().toString();
		this.intime=new Date();
		 this.Item = LogString;
		 this.IP = user.getLoginIp();
		 this.SessionID=user.getSessionID();
		 String tmpUID= null,tmpName=null;
		try {
			tmpUID = user.getUserName();
		} catch (UserNullException e) {
		}
		try {
			tmpName = user.getUserName();
		} catch (UserNullException e) {
		}
		this.UID=tmpUID;
		this.Name=tmpName;	
	}
	
	/**
	 * 日志ID
	 */
	public String id = "";

	/**
	 * 时间
	 */
	public Date intime = new Date();
	/**
	 * 描述
	 */
	public String Item = "";

	/**
	 * IP
	 */
	public String IP = "";

	/**
	 * 会话ID
	 */
	public String SessionID = "";

	/**
	 * 用户ID
	 */
	public String UID = "";

	/**
	 * 用户NAME
	 */
	public String Name = "";
}
