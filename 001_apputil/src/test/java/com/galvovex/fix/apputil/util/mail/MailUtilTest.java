package com.galvovex.fix.apputil.util.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Arrays;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.galvovex.fix.apputil.util.PropertiesUtil;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Mail sending against a GreenMail SMTP server started on a free port of 127.0.0.1.
 */
public class MailUtilTest {

    private GreenMail greenMail;

    private String port;

    @Before
    public void startServer() {
        greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        greenMail.setUser("ops@example.com", "ops@example.com", "secret");
        greenMail.start();
        // The SMTP port is only known after start, and it is kept as a string because EmailInfo
        // takes the port as text.
        port = String.valueOf(greenMail.getSmtp().getPort());
    }

    @After
    public void stopServer() {
        greenMail.stop();
    }

    private EmailInfo mail(String port, String to, String subject, String content) {
        EmailInfo ei = new EmailInfo();
        ei.setMailHost("127.0.0.1");
        ei.setMailPort(port);
        ei.setUserName("ops@example.com");
        ei.setUserPassword("secret");
        ei.setMailFrom("ops@example.com");
        ei.setMailTo(to);
        ei.setMailSubject(subject);
        ei.setMailContent(content);
        return ei;
    }

    /**
     * Binds a system-chosen port, closes it and returns its number, so nothing is listening there
     * when the mail code connects.
     */
    private static String closedPort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return String.valueOf(socket.getLocalPort());
    }

    @Test
    public void singleMailReachesServerAndUnreachableServerGivesFalse() throws Exception {
        // Two addresses share one comma-separated To field, and the subject and body mix CJK and
        // Latin text to check that non-ASCII characters arrive unchanged.
        assertTrue(MailUtil.singleMailSend(mail(port, "a@example.com,b@example.com", "周报 report", "正文 body")));
        MimeMessage[] got = greenMail.getReceivedMessages();
        assertEquals(2, got.length); // one copy per recipient
        assertEquals("周报 report", got[0].getSubject());
        assertEquals("正文 body", got[0].getContent());
        assertEquals("ops@example.com", got[0].getFrom()[0].toString());
        // The server stores a copy for each recipient, yet the header of each copy lists both
        // addresses, so a single message was addressed to both.
        assertEquals("a@example.com, b@example.com",
                got[0].getHeader("To", ", "));

        // An unreachable server gives false instead of an exception, and the count staying at 2
        // shows nothing more was delivered.
        assertFalse(MailUtil.singleMailSend(mail(closedPort(), "a@example.com", "s", "c")));
        assertEquals(2, greenMail.getReceivedMessages().length);
    }

    @Test
    public void multiMailSendCountsFailures() throws Exception {
        // The first mail goes to the live server and the second to a closed port; the return value
        // counts failures, so it is 1, and only the first mail arrives.
        int failed = MailUtil.multiMailSend(Arrays.asList(mail(port, "a@example.com", "first", "1"),
                mail(closedPort(), "b@example.com", "second", "2")));
        assertEquals(1, failed);
        MimeMessage[] got = greenMail.getReceivedMessages();
        assertEquals(1, got.length);
        assertEquals("first", got[0].getSubject());
    }

    @Test
    public void errorMailUsesFounderfixProperties() throws Exception {
        // Only the port is overridden; sender, account, recipient and subject come from the error
        // mail properties already loaded, which give the Error report subject and admin recipient
        // checked below.
        PropertiesUtil.setProperty("error.email.port", port);
        MailUtil.createErrorEmailInfoAndSend("NullPointerException at step 3");
        MimeMessage[] got = greenMail.getReceivedMessages();
        assertEquals(1, got.length);
        assertEquals("Error report", got[0].getSubject());
        assertEquals("NullPointerException at step 3", got[0].getContent());
        assertEquals("admin@example.com", got[0].getRecipients(Message.RecipientType.TO)[0].toString());
        assertEquals("ops@example.com", got[0].getFrom()[0].toString());
    }
}
