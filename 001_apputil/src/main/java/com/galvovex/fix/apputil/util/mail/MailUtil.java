/*
 * Sends mail through SendEmail. singleMailSend wraps one EmailInfo and reports success,
 * multiMailSend calls it in a loop with pauses and counts the failures, and
 * createErrorEmailInfoAndSend builds an alert message from the error.* properties.
 */
package com.galvovex.fix.apputil.util.mail;

import com.galvovex.fix.apputil.util.PropertiesUtil;

import java.util.List;

public class MailUtil{
	
	/**
	 * 发送单封邮件
	 * @param email 邮件体信息
	 * @return 发送结果
	 * @MethodName singleMailSend
	 */
	public static boolean singleMailSend(EmailInfo email){
		SendEmail themail=new SendEmail(email);
		return themail.sendout();
	}
	
	/**
	 * @param mailList
	 * @return 邮箱错误个数
	 */
	public static int multiMailSend(List<EmailInfo> mailList){
		int count = 0;				//错误计数
		for(int i = 0;i < mailList.size();i++){
			boolean flag = singleMailSend(mailList.get(i));
			//每发完一封延迟3秒（最后一封除外）
			try{
				// With three messages the thread pauses twice, which adds about six seconds before
				// the count is returned.
				if(i != (mailList.size() - 1)){
					Thread.currentThread().sleep(3000);
				}
			}
			catch(InterruptedException e){
				// An interrupt only cuts that pause short; the loop goes on and the send result is
				// still counted.
				e.printStackTrace();
			}
			//发送失败则递增错误计数
			if(!flag){
				count++;
			}
		}
		return count;
	}
	
	/**
	 * 错误邮件发送
	 * @param msg		错误内容
	 */
	public static void createErrorEmailInfoAndSend(String msg){
		//取邮箱属性
		String mailHost     = PropertiesUtil.getProperty("error.email.host");
		String mailPort     = PropertiesUtil.getProperty("error.email.port");
		String mailUserName = PropertiesUtil.getProperty("error.eamil.user.name");
		String mailUserPassword = PropertiesUtil.getProperty("error.email.user.password");
		String mailSubject = PropertiesUtil.getProperty("error.email.subject");
		String mailTo      = PropertiesUtil.getProperty("error.email.to");
		String mailFrom    = PropertiesUtil.getProperty("error.email.from");
		//创建邮箱体
		EmailInfo ei = new EmailInfo();
		ei.setMailHost(mailHost);
		ei.setMailPort(mailPort);
		ei.setUserName(mailUserName);
		ei.setUserPassword(mailUserPassword);
		ei.setMailSubject(mailSubject);
		// Only the body comes from the caller. The result of the send below is not returned, so a
		// failed alert goes unnoticed by the caller.
		ei.setMailContent(msg);
		ei.setMailTo(mailTo);
		ei.setMailFrom(mailFrom);
		//发送邮箱
		singleMailSend(ei);
	}
}
