package com.jaltatia.common.logging.helper;

import java.util.TimeZone;

import org.apache.logging.log4j.message.Message;

/**
 * One log record: the message (a String or an EventMsg), its syslog severity (0..7) and the
 * identity of the logging process. The Logger hands it to log4j2 as the event's message, so
 * StandardFormatter reads it back from the event; other layouts get the message text.
 */
public class LogRecordJDO implements Message {

    private static final long serialVersionUID = 1L;

    /**
     * Transient: a record read back from Java serialization has no message and formats as "null".
     */
    private transient Object logMessage;
    /**
     * 7 is the lowest syslog severity and holds until setSeverity is called.
     */
    private int severity = 7;
    private String hostname;
    private String processId;
    private String processName;
    private TimeZone timeZone;
    private String logProductType;

    /**
     * Leaves the process identity fields null.
     */
    public LogRecordJDO() {
    }

    public LogRecordJDO(String hostname, String processId, String processName, TimeZone timeZone,
            String logProductType) {
        this.hostname = hostname;
        this.processId = processId;
        this.processName = processName;
        this.timeZone = timeZone;
        this.logProductType = logProductType;
    }

    public Object getLogMessage() {
        return logMessage;
    }

    public void setLogMessage(Object logMessage) {
        this.logMessage = logMessage;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public String getHostname() {
        return hostname;
    }

    public String getProcessId() {
        return processId;
    }

    public String getProcessName() {
        return processName;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public String getLogProductType() {
        return logProductType;
    }

    /**
     * @return the message text; a coded message's text with its parameters filled in
     */
    @Override
    public String getFormattedMessage() {
        if (logMessage instanceof EventMsg) {
            return ((EventMsg) logMessage).getDecodedMsg();
        }
        // String.valueOf, so a null message gives "null" rather than an exception.
        return String.valueOf(logMessage);
    }

    /**
     * A coded message's parameters are already filled into the formatted text, so none are handed
     * on separately.
     */
    @Override
    public Object[] getParameters() {
        return null;
    }

    @Override
    public Throwable getThrowable() {
        return null;
    }
}
