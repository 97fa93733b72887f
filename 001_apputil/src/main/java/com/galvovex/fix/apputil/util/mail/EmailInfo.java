/*
 * Plain holder for everything SendEmail needs to send one text mail: the SMTP host and port, the
 * login, the subject and body, the sender and the recipients. The port is kept as text, SendEmail
 * treats an empty user name as no authentication, and it parses the recipient field as a
 * comma-separated address list.
 */
package com.galvovex.fix.apputil.util.mail;

/**
 * 邮件信息: 服务器, 账号, 主题, 内容, 收件人与发件人
 */
public class EmailInfo {

	// 邮件服务器地址
	private String mailHost;

	// 邮件服务器端口, 如25
	private String mailPort;

	// 登录用户名, 为空时不认证
	private String userName;

	// 登录密码
	private String userPassword;

	// 主题
	private String mailSubject;

	// 内容
	private String mailContent;

	// 收件人, 多个以逗号分隔
	private String mailTo;

	// 发件人
	private String mailFrom;

	public String getMailHost() {
		return mailHost;
	}

	public void setMailHost(String mailHost) {
		this.mailHost = mailHost;
	}

	public String getMailPort() {
		return mailPort;
	}

	public void setMailPort(String mailPort) {
		this.mailPort = mailPort;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getMailSubject() {
		return mailSubject;
	}

	public void setMailSubject(String mailSubject) {
		this.mailSubject = mailSubject;
	}

	public String getMailContent() {
		return mailContent;
	}

	public void setMailContent(String mailContent) {
		this.mailContent = mailContent;
	}

	public String getMailTo() {
		return mailTo;
	}

	public void setMailTo(String mailTo) {
		this.mailTo = mailTo;
	}

	public String getMailFrom() {
		return mailFrom;
	}

	public void setMailFrom(String mailFrom) {
		this.mailFrom = mailFrom;
	}
}
