/*
 * Public-field record of one error, filled by its constructor; every text field starts as an empty
 * string, and errSql is never set by the constructor.
 */
package com.galvovex.fix.apputil.log;

import com.galvovex.fix.apputil.OnlineUser;
import com.galvovex.fix.apputil.exception.UserNullException;

import java.util.Date;

/**
 * 系统错误日志
 */
public class SystemErrorLog {
	
	public SystemErrorLog(){}

	/**
	 * Login takes the user name; if getUserName throws UserNullException the session ID is used
	 * instead, and a null user leaves it empty.
	 */
	public SystemErrorLog(String id, String ErrorTitle, String ErrorDetail, OnlineUser user,String PageName) {
		String tmpUserName="";
		try {
			if(user!=null)
				tmpUserName = user.getUserName();
		} catch (UserNullException e) {
			tmpUserName = user.getSessionID();
		}catch (Exception ex) {
			System.out.println("user参数为NULL");
		}
		this.login = tmpUserName;
		this.intime=new Date();
		this.funcName = id;
		this.parm = ErrorTitle;
		// A null detail or page name keeps the empty default instead of storing null.
		if(ErrorDetail!=null)
			this.detail = ErrorDetail;
		if(PageName!=null)
		    this.pageName = PageName;
	}
	
	/**
	 * 登录用户
	 */
	public String login = "";

	public Date intime = new Date();
	/**
	 * 发生异常的函数
	 */
	public String funcName = "";

	/**
	 * 异常描述
	 */
	public String parm = "";

	/**
	 * 异常明细
	 */
	public String detail = "";

	/**
	 * 异常SQL
	 */
	public String errSql = "";
	

	/**
	 * pageName
	 */
	public String pageName = "";


}
