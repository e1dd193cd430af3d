package com.jaltatia.common.logging.client;

import com.jaltatia.common.logging.helper.EventCode;
import com.jaltatia.common.logging.helper.EventMsg;
import com.jaltatia.common.logging.helper.LogRecordJDO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.spi.ExtendedLogger;

/**
 * The common logging client's logger. Each message is wrapped in a LogRecordJDO carrying the
 * identity registered for this logger's JDO name and the syslog severity of its level, and is
 * written through the log4j2 logger of the same name (laid out by CommonLoggingLayout).
 */
public class Logger {

    /**
     * Passed to log4j so that the caller location is the frame that called this class;
     * StandardFormatter shows it as the program name.
     */
    private static final String FQCN = Logger.class.getName();

    private final ExtendedLogger logger;

    // name under which the identity record is looked up in CommonLogManager
    private String jdoName;

    /**
     * A logger writing through the log4j2 root logger, with no identity record.
     */
    protected Logger() {
        // jdoName stays null, so lookups find no record and each message gets an empty record.
        logger = (ExtendedLogger) LogManager.getRootLogger();
    }

    /**
     * @param name the logger name; also the name of its identity record until setJDO is called
     */
    protected Logger(String name) {
        logger = (ExtendedLogger) LogManager.getLogger(name);
        jdoName = name;
    }

    /**
     * @return a logger of the given name
     */
    public static Logger getLogger(String name) {
        // A new instance on every call, so a name set with setJDO applies only to that instance.
        return new Logger(name);
    }

    /**
     * Sets the name of the identity record (see CommonLogManager.initializeJDO) used by this logger.
     */
    public void setJDO(String name) {
        jdoName = name;
    }

    public boolean isEnabledFor(LogLevel level) {
        // Decided by the log4j level, so FINE and DEBUG are always enabled together, as are FINER
        // and TRACE.
        return logger.isEnabled(level.getLog4jLevel());
    }

    public boolean isFineEnabled() {
        return isEnabledFor(LogLevel.FINE);
    }

    /**
     * Logs the message (a String or an EventMsg) with an optional throwable at the given level.
     */
    public void log(Object message, Throwable throwable, LogLevel level) {
        // Returns before any record is built when the level is off.
        if (!isEnabledFor(level)) {
            return;
        }
        LogRecordJDO identity = CommonLogManager.getLogRecordJDO(jdoName);
        // A fresh record for every message, so setting its message and severity never changes the
        // registered identity. With no identity an empty record is used.
        LogRecordJDO record = identity == null ? new LogRecordJDO()
                : new LogRecordJDO(identity.getHostname(), identity.getProcessId(),
                        identity.getProcessName(), identity.getTimeZone(), identity.getLogProductType());
        record.setLogMessage(message);
        record.setSeverity(level.getSeverity());
        // The record itself is the message object, and the marker is null.
        logger.logMessage(FQCN, level.getLog4jLevel(), null, record, throwable);
    }

    public void log(LogLevel level, Object message) {
        log(message, null, level);
    }

    /**
     * Logs the coded event with its parameters at the event code's level.
     */
    public void logEvent(EventCode code, Object[] params) {
        // A code with no level logs at INFO.
        LogLevel level = code.getLogLevel() == null ? LogLevel.INFO : code.getLogLevel();
        log(new EventMsg(code, params), null, level);
    }

    public void fatal(Object message) {
        log(message, null, LogLevel.FATAL);
    }

    public void fatal(Object message, Throwable throwable) {
        log(message, throwable, LogLevel.FATAL);
    }

    public void error(Object message) {
        log(message, null, LogLevel.ERROR);
    }

    public void error(Object message, Throwable throwable) {
        log(message, throwable, LogLevel.ERROR);
    }

    public void warn(Object message) {
        log(message, null, LogLevel.WARN);
    }

    public void warn(Object message, Throwable throwable) {
        log(message, throwable, LogLevel.WARN);
    }

    public void info(Object message) {
        log(message, null, LogLevel.INFO);
    }

    public void info(Object message, Throwable throwable) {
        log(message, throwable, LogLevel.INFO);
    }

    public void debug(Object message) {
        log(message, null, LogLevel.DEBUG);
    }

    public void debug(Object message, Throwable throwable) {
        log(message, throwable, LogLevel.DEBUG);
    }

    public void fine(Object message) {
        log(message, null, LogLevel.FINE);
    }

    public void fine(Object message, Throwable throwable) {
        log(message, throwable, LogLevel.FINE);
    }

    public void finer(Object message) {
        log(message, null, LogLevel.FINER);
    }

    public void finest(Object message) {
        log(message, null, LogLevel.FINEST);
    }
}
