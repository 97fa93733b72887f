/*
 * Sends the single plain-text message described by an EmailInfo over SMTP: it builds session
 * properties from the info, fills a MimeMessage with a UTF-8 subject and body, then opens a
 * transport, sends to every parsed recipient and closes the transport. Every failure is logged and
 * turned into a false result instead of an exception.
 */
package com.galvovex.fix.apputil.util.mail;

import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.apputil.log.OperationLog;
import com.galvovex.fix.apputil.util.StringUtil;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 通过SMTP发送一封文本邮件
 */
public class SendEmail {

	private static final OperationLog log = LogFactory.getOperationLog(SendEmail.class);

	private EmailInfo email;

	public SendEmail(EmailInfo email) {
		this.email = email;
	}

	/**
	 * 发送邮件
	 * @return 发送成功返回true, 任何失败返回false
	 */
	public boolean sendout() {
		try {
			Properties props = new Properties();
			props.put("mail.smtp.host", email.getMailHost());
			if (StringUtil.isNotEmpty(email.getMailPort())) {
				props.put("mail.smtp.port", email.getMailPort());
			}
			// 有用户名时进行SMTP认证
			boolean auth = StringUtil.isNotEmpty(email.getUserName());
			props.put("mail.smtp.auth", String.valueOf(auth));
			// Both timeouts are in milliseconds, so an unreachable or silent server makes sendout
			// give up after about ten seconds instead of hanging.
			props.put("mail.smtp.connectiontimeout", "10000");
			props.put("mail.smtp.timeout", "10000");
			Session session = Session.getInstance(props);

			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(email.getMailFrom()));
			// InternetAddress.parse splits the comma-separated list; a malformed address throws,
			// and the outer catch turns that into false.
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(email.getMailTo()));
			message.setSubject(email.getMailSubject(), "UTF-8");
			message.setText(email.getMailContent(), "UTF-8");
			message.setSentDate(new Date());

			Transport transport = session.getTransport("smtp");
			try {
				if (auth) {
					transport.connect(email.getUserName(), email.getUserPassword());
				} else {
					transport.connect();
				}
				transport.sendMessage(message, message.getAllRecipients());
			} finally {
				// Closed in finally so the connection is released even when connect or send fails.
				transport.close();
			}
			return true;
		} catch (Exception e) {
			log.error("邮件发送失败:" + e.getMessage());
			return false;
		}
	}
}
