package com.galvovex.fix.apputil;

import java.util.Date;
import java.util.Hashtable;

/**
 * Read-only view of a session user's details.
 */
public interface UserInfo {
	
	/**
	 * 当前的sessionID
	 * @return String
	 */
	public String getSessionID();
	
	/**
	 * 当前的用户loginID
	 * @return String
	 */
	public String getLoginID();
	
	/**
	 * 当前的用户UserID
	 * @return String
	 */
	public String getUserID();

	/**
	 * 当前的用户名 
	 * @return String
	 */
	public String getUserName(); 
	
	/**
	 * 当前的用户电话 
	 * @return String
	 */
	public String getTel(); 
	
	/**
	 * 当前的手机
	 * @return String
	 */
	public String getMobil();  
	
	/**
	 * 当前的传真
	 * @return String
	 */
	public String getFax(); 
	
	
	/**
	 * 当前的邮件
	 * @return String
	 */
	public String getEmail(); 

	/**
	 * 当前的职位
	 * @return String
	 */
	public String getTitle();
	
	/**
	 * 机构代码
	 * @return String
	 */
	public String getOrg();
	
	
	/**
	 * 登录时间
	 * @return Date
	 */
	public Date getLoginTime();
	
	
	/**
	 * 注销登录时间
	 * @return Date
	 */
	public Date getLogoutTime();
	
	
	/**
	 * Time of the user's most recent activity.
	 */
	public Date getNewlyTime();
	
	
	/**
	 * 登录ip
	 * @return String
	 */
	public String getLoginIp();
	
	
	/**
	 * 用户状态
	 * @return Const.OnlineUserStatus
	 */
	public Const.OnlineUserStatus getStatus();
	
	
	/**
	 * 登录后无操作最长时间
	 * @return int
	 */
	public int getLoginIdle();
	
	
	/**
	 * 保存自定义的信息
	 * @return Hashtable
	 */
	public Hashtable<String ,Object> getItems(); 
}
