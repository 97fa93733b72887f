/*
 * Carries license and runtime status for a console view: version, online user count, licensed
 * limit, sync limit, server time and time already run. It is a plain bean with no logic.
 */
package com.galvovex.fix.apputil.to.console;

import com.galvovex.fix.apputil.to.BaseTO;

public class LiceneInfoTo   extends BaseTO{
 
	private static final long serialVersionUID = 3093804920938975144L;
	private String version;
	//当前在线人数
	private int currentUser;
	//授权可用人数
	private String availableLimit;
	//同步人数限额
	private int syncLimit;
	//当前服务器时间
	private String currentTime;
	//已经运行时间
	private String runedTime;
	
	/**
	 * The run time and the current time are kept as already formatted strings; this class does no
	 * date handling.
	 */
	public String getRunedTime() {
		return runedTime;
	}
	public void setRunedTime(String runedTime) {
		this.runedTime = runedTime;
	}
	public String getCurrentTime() {
		return currentTime;
	}
	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public int getCurrentUser() {
		return currentUser;
	}
	public void setCurrentUser(int currentUser) {
		this.currentUser = currentUser;
	}
	/**
	 * The licensed limit is a String while the online and sync counts are ints, so a caller
	 * comparing them must convert the limit first.
	 */
	public String getAvailableLimit() {
		return availableLimit;
	}
	public void setAvailableLimit(String availableLimit) {
		this.availableLimit = availableLimit;
	}
	public int getSyncLimit() {
		return syncLimit;
	}
	public void setSyncLimit(int syncLimit) {
		this.syncLimit = syncLimit;
	}
	

}
