/*
 * Checks that online logging reaches log4j under a logger named "online." plus the class name,
 * with coded messages expanded. It also checks that files in the test log folder are listed and
 * read by line range. systemInit loads the message resources that turn code 10001 into its text,
 * so it has to run before anything is logged.
 */
package com.galvovex.fix.apputil.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.varia.NullAppender;
import org.junit.Test;

import com.galvovex.fix.apputil.TestWebRoot;
import com.galvovex.fix.apputil.to.SystemLogTo;
import com.galvovex.fix.apputil.util.FixResourceUtil;

public class LogUtilTest {

    @Test
    public void logsGoThroughLog4j() throws Exception {
        TestWebRoot.start();
        new FixResourceUtil().systemInit();
        final StringBuilder out = new StringBuilder();
        // The appender is attached to the parent "online" logger; log4j passes events from child
        // loggers such as online.<class> up to it, and it records each one as name, level and
        // message.
        Logger.getLogger("online").addAppender(new NullAppender() {
            @Override
            public void doAppend(LoggingEvent event) {
                out.append(event.getLoggerName()).append(' ').append(event.getLevel()).append(' ')
                        .append(event.getMessage()).append('\n');
            }
        });
        OnlineLog log = LogFactory.getOnlineLog(LogUtilTest.class);
        // A code followed by an argument is logged as "code|text", with a.txt placed into the
        // template for 10001.
        log.info("10001", "a.txt");
        // Text that is not a known code still gets the "|" separator, with nothing after it.
        log.info("free text");
        log.error(new IOException("boom"), "failed");
        String text = out.toString();
        assertTrue(text, text.contains("online." + LogUtilTest.class.getName() + " INFO 10001|文件a.txt不存在"));
        assertTrue(text, text.contains("INFO free text|"));
        assertTrue(text, text.contains("ERROR failed"));
    }

    @Test
    public void logFilesAreListedAndRead() throws Exception {
        TestWebRoot.start();
        assertArrayEquals(new String[] { "app.log" }, LogUtil.getLogFiles());
        // Ranges are 1-based and inclusive, and each line ends with "\n": 1..2 gives the first two
        // lines and 5..5 gives only the fifth.
        assertEquals("line1\nline2\n", LogUtil.getLogInfo("app.log", 1, 2));
        assertEquals("line5\n", LogUtil.getLogInfo("app.log", 5, 5));
        // a start of 0 or past the end gives no lines, with the size still set
        assertEquals("", LogUtil.getSystemLogInfo("app.log", 0, 2).getLogInfo());
        SystemLogTo past = LogUtil.getSystemLogInfo("app.log", 6, 7);
        assertEquals("", past.getLogInfo());
        // The size is the file's line count, 5, even when the requested range starts past the end.
        assertEquals(5, past.getSize());
        try {
            // A name that uses ".." to climb out of the log folder must make getLogInfo throw
            // IOException.
            LogUtil.getLogInfo("../WEB-INF/classes/FIX.xml", 1, 2);
            throw new AssertionError("a file outside the log folder was read");
        } catch (IOException expected) {
        }
    }
}
