/*
 * Writes INFO, WARN and ERROR records to a log4j logger named "timer." plus the owning class's
 * name, so all timer output shares that prefix. The message-ID overloads prepend the ID and a "|"
 * to the text looked up in ErrorMessageRepository. The other overloads pass the object, and an
 * optional Throwable, straight to the logger.
 */
package com.galvovex.fix.apputil.log;

import com.galvovex.fix.apputil.repository.ErrorMessageRepository;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 日志记录器
 * 
 */
public class TimerLog
{

    /**
     * Passed with each log call as the wrapper's class name, so log4j skips these frames and
     * reports the caller's location.
     */
    private final static String FQCN = TimerLog.class.getName();

    private Logger logger;

    protected TimerLog(Class cls)
    {
        this.logger = Logger.getLogger("timer."+cls.getName());
    }

    public void info(String msgID)
    {
        // For example, an ID "E001" whose looked-up text is "failed" logs "E001|failed".
        String message = msgID + "|" + ErrorMessageRepository.getMessage(
        		msgID);
        logger.log(FQCN, Level.INFO, message, null);
    }

    public void info(String msgID, String... args)
    {
        String message = msgID + "|" + ErrorMessageRepository.getMessage(
        		msgID, args);
        logger.log(FQCN, Level.INFO, message, null);
    }
    
    public void info(Object msg)
    {
        logger.log(FQCN, Level.INFO,msg, null);
    }

    public void warn(Object msg)
    {
        logger.log(FQCN, Level.WARN, msg, null);
    }
    
    public void warn(Throwable cause, Object msg)
    {
        logger.log(FQCN, Level.WARN, msg, cause);
    }

    public void error(Object msg)
    {
        logger.log(FQCN, Level.ERROR, msg, null);
    }

    public void error(Throwable cause, Object msg)
    {
        logger.log(FQCN, Level.ERROR, msg, cause);
    }
}
