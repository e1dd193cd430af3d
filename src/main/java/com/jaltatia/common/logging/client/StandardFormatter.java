package com.jaltatia.common.logging.client;

import com.jaltatia.common.logging.helper.EventMsg;
import com.jaltatia.common.logging.helper.LogRecordJDO;
import com.jaltatia.common.logging.helper.ParameterCoder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.status.StatusLogger;

/**
 * Implements the default syslog-style format of the logging messages.
 * 
 * A formatted line has the form:
 * 
 * <PRI>Mmm dd hh:mm:ss hostname processName[processId]: utcOffset year millis logFormat productType | payload message
 * 
 * where the payload is the message format (0 plain, 1 localized, 2 parameterized), followed by the
 * namespace and event code for coded messages.
 */
public class StandardFormatter {
  
  // Setting facility to default
  public static final int FACILITY_DEFAULT = 1;

  // Setting severity to default
  public static final int SEVERITY_DEFAULT = 7;

  // Setting PRI to default
  public static final int PRI_DEFAULT = FACILITY_DEFAULT * 8 + SEVERITY_DEFAULT;

  // Setting Maximum facility value as 23
  public static final int MAX_FACILITY = 23;

  // Setting Minimum facility value as 0
  public static final int MIN_FACILITY = 0;

  // Setting Maximum severity value as 7
  public static final int MAX_SEVERITY = 7;

  // Setting Minimum severity value as 0
  public static final int MIN_SEVERITY = 0;

  // Maximum length is set for the message string
  public static final int MAX_MESSAGE_LENGTH = 2000;
  
  // Maximum length is set for the millisecond to be entered
  public static final int MAX_MILLIS_LENGTH = 3;
  
  // Sets the hostname as a default one
  static private final StringBuilder HOSTNAME_DEFAULT = new StringBuilder("noHostName");
  
  // Sets the log format as a default one
  static private final StringBuilder LOG_FORMAT_DEFAULT = new StringBuilder("1");
  
  //Sets the process name as a default one
  static private final StringBuilder PROCESS_NAME_DEFAULT = new StringBuilder("noProcessName");
  
  //Sets the process ID as a default one
  static private final StringBuilder PROCESS_ID_DEFAULT = null;
  
  //Sets the UTC offset time zone as a default one
  static private final StringBuilder UTC_OFFSET_DEFAULT = new StringBuilder("-NoSet");

  // Sets the year as a default one
  static private final StringBuilder YEAR_DEFAULT = new StringBuilder("0000");
  
  // Default value for milli seconds
  static private final StringBuilder MILLIS_DEFAULT = new StringBuilder("000");
  
  // Sets the log product type as a default one
  static private final StringBuilder LOG_PRODUCT_TYPE_DEFAULT = new StringBuilder("noProductType");

  // Sets the Event ID as a default one
  static private final StringBuilder EVENT_ID_DEFAULT = new StringBuilder("");
  
  // Empty string used as a default
  static private final StringBuilder EMPTY_STRING = new StringBuilder("");
  
  // Sets the SEPARATOR-SPACE for default formatting
  static private final StringBuilder SEPARATOR = new StringBuilder(" ");
  
  // Sets the MARKER for default formatting
  static private final StringBuilder MARKER = new StringBuilder("|");
  
  // set to CodedMsg class when that class is available
  static private Class<?> codedMsgClass = null;
  
  static {
      try {
	      // The coded message class is optional; when it is not on the classpath this stays null
	      // and coded messages are never detected.
	      codedMsgClass = Class.forName("com.jaltatia.coreservice.logging.CodedMsg");
      } catch (Exception e) {
      }
  }

  /**
   * Default constructor for StandardFormatter
   */
  public StandardFormatter() {
  }

  /**
   * Creates a string representation of the message using the default format.
   * 
   * @param event The event to format.
   * @param attributes Contains the Layout values set via the log4j2.xml.
   * 
   * @return The message that was created based on configuration.
   */
  public static String format(LogEvent event, CommonLoggingLayoutAttributes attributes) {
    // Severity
    int severity = SEVERITY_DEFAULT;
    // PRI
    int priority = PRI_DEFAULT;
    // Date
    StringBuilder dateString = EMPTY_STRING;
    // Hostname
    StringBuilder hostname = HOSTNAME_DEFAULT;
    // Process Name
    StringBuilder processName = PROCESS_NAME_DEFAULT;
    // Process ID
    StringBuilder processId = PROCESS_ID_DEFAULT;
    // Time Zone
    StringBuilder utcOffset = UTC_OFFSET_DEFAULT;
    // Year
    StringBuilder year = YEAR_DEFAULT;
    // Millis
    StringBuilder millis = MILLIS_DEFAULT;
    // Log product type
    StringBuilder logProductType = LOG_PRODUCT_TYPE_DEFAULT;
    // Type of msg
    StringBuilder logFormat = EMPTY_STRING;
    // Event code
    StringBuilder eventId = EVENT_ID_DEFAULT;
    // Message
    StringBuilder message = EMPTY_STRING;

    // The defaults are shared static builders, so they are only replaced here, never appended to,
    // or every later line would carry the change.
    StringBuilder finalMessage = EMPTY_STRING;

    // Stays the bare default name when no record exists, so the process id is left out.
    StringBuilder processString = PROCESS_NAME_DEFAULT;
    // NameSpce
    StringBuilder nameSpace = EMPTY_STRING;
    // Additional string for the msg payload
    StringBuilder addToPayLoad = EMPTY_STRING;

    // Falls back to the logger name when no caller location was captured.
    StringBuilder loggingProgramName = new StringBuilder(event.getSource() != null
            ? event.getSource().getClassName() : event.getLoggerName());
    // Message is of string type or Event Msg or parametrized message
    int messageFormat = 0;
    // Holds the exception stack trace
    StringBuilder stackTrace = null;

    // If an exception occurs then get the exception message and stack trace and then store it in the
    // buffer
    if (event.getThrown() != null) {
        // The trace is captured whatever the throwable setting is; it is only written when that
        // setting is on.
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            event.getThrown().printStackTrace(pw);
            pw.flush();
            pw.close();

            if (sw.toString() != null)
                stackTrace = new StringBuilder(sw.toString());

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    boolean isCodedMsg = false;

    // Always "1"; nothing later in this method changes it.
    logFormat = LOG_FORMAT_DEFAULT;

    // get the syslog format of the date from Date.toString()
    // example: "Mon Jan 29 21:27:22 PST 2007"
    // Getting the timezone and millisecond
    Date date = new Date();

    StringBuilder month = null;
    StringBuilder day = null;
    StringBuilder time = null;

    // Relies on the English Date.toString layout "EEE MMM dd HH:mm:ss zzz yyyy", so token 2 is the
    // month, 3 the day, 4 the time and 6 the year.
    StringTokenizer st = new StringTokenizer(date.toString(), " ");

    int tokenCount = 0;

    while (st.hasMoreTokens()) {
        tokenCount++;
        String token = st.nextToken();

		// skip the first one: the day of week - (Mon, Tue, ...)
        switch (tokenCount) {
        case 2:
            month = new StringBuilder(token);
            break;

        case 3:
            // Syslog pads a single-digit day with a space, so "05" becomes " 5".
            if (token.charAt(0) == '0') {
                day = new StringBuilder(" ").append(token.charAt(1));
            }
            else {
                day = new StringBuilder(token);
            }
            break;

        case 4:
            time = new StringBuilder(token);
            break;

		// don't need to skip the timezone (would skip 5)
        // Year is got form Date.toStr() method
        case 6:
            year = new StringBuilder(token);
            break;

        }
    }

    // If the date text cannot be split, the date stays empty and the line starts straight after
    // the PRI.
    if (month != null && time != null) {
        dateString = new StringBuilder(month).append(" ").append(day).append(" ").append(time);
    }

    // Uses the time of formatting, not the event's own timestamp.
    long timestamp = date.getTime();

    // get just the millis out of the long (for syslog)
    millis = getMillis(timestamp);

    // if a custom JDO class is configured then try to instantiate it and
    // if successful then use it
    LogRecordJDO customJDO = null;
    // A new instance is made on every event; if the class cannot be loaded or created, the error
    // is dropped and the normal record is used.
    if (attributes.getJdoOverwrite() != null) {
        try {
            // create instance of the custom JDO
            customJDO = (LogRecordJDO) Class.forName(attributes.getJdoOverwrite()).newInstance();
        }
        catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            // eat it on error
        }
    }

    LogRecordJDO aLogRecord = null;
    Object messageObject = event.getMessage();

    // get the JDO for this logger
    aLogRecord = CommonLogManager.getLogRecordJDO(event.getLoggerName());

    // A record passed directly as the message takes priority over the logger's registered record.
    if (messageObject instanceof LogRecordJDO) {
        // get the logRecord JDO that has been passed to the logger
        aLogRecord = (LogRecordJDO) messageObject;
    }

    // now update the records based on the custom JDO being used
    if (customJDO != null) {
        // set the logMessage on custom JDO from aLogRecord
        if (aLogRecord != null) {
            // Only the message and severity are copied into the custom record; host, process and
            // zone come from the custom record itself.
            customJDO.setLogMessage(aLogRecord.getLogMessage());
            customJDO.setSeverity(aLogRecord.getSeverity());
        }
        aLogRecord = customJDO;
    }
    
    if (null != codedMsgClass) {
        isCodedMsg = codedMsgClass.isInstance(messageObject);
        if (isCodedMsg) {
            // create an empty JDO and set the coded msg into it.
            if (customJDO == null) {
                // A custom record already exists, so it is reused and only its message is
                // replaced.
                aLogRecord = new LogRecordJDO();
            }
            aLogRecord.setLogMessage(messageObject);
        }
    }

    // If there is a record exists for this type of log, then the data retrieved from the
    // aLogRecord object and set in local variables and used for default format
    if (aLogRecord != null) {
        severity = aLogRecord.getSeverity();
        // An out-of-range severity becomes 7 rather than producing an invalid PRI; with facility
        // 1, severity 3 gives 1*8+3 = 11.
        if (severity > MAX_SEVERITY || severity < MIN_SEVERITY) {
            severity = SEVERITY_DEFAULT;
        }
        priority = (attributes.getFacility()) * 8 + severity;

        if (aLogRecord.getHostname() != null) {
            // Spaces would split syslog fields, so they become underscores.
            hostname = new StringBuilder(removeWhiteSpace(aLogRecord.getHostname()));
        }

        if (!validateHostname(hostname)) {
            hostname = HOSTNAME_DEFAULT;
        }

        if (aLogRecord.getProcessName() != null) {
            // Only the leading alphanumeric run is kept, so "my-app 2" becomes "my"; an empty
            // result falls back to the default name.
            processName = new StringBuilder(
                    truncateAtNonAlphaCharacter(aLogRecord.getProcessName()));
        }

        if (!validateProcessName(processName)) {
            processName = PROCESS_NAME_DEFAULT;
        }

        if (aLogRecord.getProcessId() != null) {
            processId = new StringBuilder(removeWhiteSpace(aLogRecord.getProcessId()));
        }

        if (!validateProcessID(processId)) {
            processId = null;
        }

        // Format it based on id's present
        if (processId == null) {
            processString = processName;
        }
        else {
            // copy so the shared default builder is not modified
            processString = new StringBuilder(processName);
            // With name "app" and id "42" this gives "app[42]".
            processString.append("[" + processId + "]");
        }

        TimeZone timeZone = aLogRecord.getTimeZone();
        // Convert the TimeZone to the GMT Offset
        utcOffset = convertTimeZoneToUtcOffset(timeZone);

        // The offset is null only when the record has no time zone.
        if (utcOffset == null || utcOffset.length() == 0) {
            // the data from JDO JUST isn't good!! Use the defaults
            utcOffset = UTC_OFFSET_DEFAULT;
        }

        logProductType = updateLogProductType(aLogRecord.getLogProductType(),
                loggingProgramName.toString());

        // Now based on the message type we will get the coded Msg
        // Extracting the Message and type of msg
        Object logMessage = aLogRecord.getLogMessage();

        if (logMessage instanceof EventMsg) {
            // it is an Event Msg
            if (logMessage != null) {
                // The event code and namespace go into the payload prefix; the message body itself
                // depends on localize.
                eventId = new StringBuilder(((EventMsg) logMessage).getEventCode().getCode());
                nameSpace = new StringBuilder(
                        ((EventMsg) logMessage).getEventCode().getNameSpace());

                if (attributes.isLocalize()) {
                    messageFormat = 1;
                    message = new StringBuilder(((EventMsg) logMessage).getDecodedMsg());
                }
                else {
                    messageFormat = 2;
                    message = new StringBuilder(((EventMsg) logMessage).getParameterMsg());
                }
                // Payload prefix for a coded message, for example "2 ns CODE".
                addToPayLoad = new StringBuilder(messageFormat + "");
                addToPayLoad.append(SEPARATOR).append(nameSpace).append(SEPARATOR).append(eventId);
            }
        }
        // It is not an Event Msg(parametrized payload), It is a String(local) or a
        // String(common logging)
        else if (logMessage instanceof String) {
            // Begin with the completely parameterized String
            messageFormat = 0;
            addToPayLoad = new StringBuilder(messageFormat + "");
            message = new StringBuilder(logMessage.toString());
            // When displayPath is on, the caller class is put in front, separated by a space.
            if (attributes.isDisplayPath()) {
                message = new StringBuilder(
                        loggingProgramName.toString() + SEPARATOR + message.toString());
            }
        } else if (isCodedMsg) {
            if (logMessage != null) {
                try {
                    // Reflection is used because the coded message classes may be missing at
                    // compile time and at run time.
                    Class<?> msgCodeClass = Class.forName("com.jaltatia.coreservice.logging.MsgCode");
                    Method getMsgCode = codedMsgClass.getMethod("getMsgCode");
                    Method getCode = msgCodeClass.getMethod("getCode");
                    Method getResourceBundleName = msgCodeClass.getMethod("getResourceBundleName");
                    Object msgCode = getMsgCode.invoke(logMessage);

                    eventId = new StringBuilder((String)getCode.invoke(msgCode));
                    nameSpace = new StringBuilder((String)getResourceBundleName.invoke(msgCode));
                    // Strips the last dotted part of the bundle name to give the namespace; a name
                    // with no dot throws here and is caught below.
                    nameSpace = new StringBuilder(nameSpace.substring(0, nameSpace.lastIndexOf(".")));
                    if (attributes.isLocalize()) {
                        messageFormat = 1;
                        Method getLocalizedMsg = codedMsgClass.getMethod("getLocalizedMsg", Locale.class);
                        message = new StringBuilder((String) getLocalizedMsg.invoke(logMessage, Locale.ENGLISH));
                    } else {
                        messageFormat = 2;
                        Method getArguments = codedMsgClass.getMethod("getArguments");
                        message = new StringBuilder(StandardFormatter.getParameterMsg((Object[])getArguments.invoke(logMessage)));
                    }

                } catch (ClassNotFoundException e) {
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
                // If reflection failed, the prefix is built from whatever values were set before
                // the failure, possibly the empty defaults.
                addToPayLoad = new StringBuilder(messageFormat + "");
                addToPayLoad.append(SEPARATOR).append(nameSpace).append(SEPARATOR).append(eventId);
            }
        } else {
            // Unrecognized JDO record
            // Begin with the completely parameterized String
            messageFormat = 0;
            message = new StringBuilder("");
            addToPayLoad = new StringBuilder(messageFormat + "");
            StatusLogger.getLogger().debug("logMessage was unrecognizable in StandardFormatter");
            if (attributes.isDisplayPath()) {
                message = new StringBuilder(
                        loggingProgramName.toString() + SEPARATOR + message.toString());
            }
        }
    }
    else {
        // Without a record, severity stays 7, so the PRI depends only on the facility.
        priority = (attributes.getFacility()) * 8 + severity;
        // Decoded message only for Event Msg
        // Parameterized message only for Event Msg
        // Process String default for P-shown
        messageFormat = 0;
        // A null message gives an empty body rather than the text "null".
        if (messageObject != null) {
            message = new StringBuilder(messageObject.toString());
        }
        else {
            message = new StringBuilder("");
        }
        addToPayLoad = new StringBuilder(messageFormat + "");
        // Unrecognized JDO record
        // Begin with the completely parameterized String
        StatusLogger.getLogger().debug("messageObject was not a LogRecordJDO type in StandardFormatter");
        if (attributes.isDisplayPath()) {
            message = new StringBuilder(loggingProgramName.toString() + SEPARATOR + message.toString());
        }
    }

    // The trace is put after the message with a ">" marker and closed by an end line, so one event
    // can span several lines.
    if (attributes.isThrowable()) {
        // log the exception
        if (stackTrace != null) {
            message = new StringBuilder(message);
            message.append(">");
            message.append(System.getProperty("line.separator")).append("- ").append(stackTrace);
            message.append(System.getProperty("line.separator")).append("=== End of Stack Trace ===");
        }
    }

    // re-encode the message through its UTF-8 bytes

    try {
        // Decoded as UTF-8 again, so non-ASCII text survives whatever the platform default charset.
        String utf8String = new String(message.toString().getBytes("UTF-8"), "UTF-8");
        message = new StringBuilder(utf8String);
    }
    catch (UnsupportedEncodingException e) {
        // This really should never happen but leave the warning in place anyhow.
        // Since the message is already a stringBuilder we just don't do anything so
        // unchanged stringBuilder gets put on the writer and the message still goes out.
        StatusLogger.getLogger().debug("Log Message could not be converted to UTF-8 in StandardFormatter");
    }

    // Place all the data into the message. The char '<' is always there in the syslog format for
    // PRI
    // also the '>' marks the end of the PRI. The year is placed at the end of the timestamp
    // part of the message.
    finalMessage = new StringBuilder("<").append(priority).append(">").append(dateString)
            .append(SEPARATOR).append(hostname).append(SEPARATOR).append(processString).append(":")
            .append(SEPARATOR).append(utcOffset).append(SEPARATOR).append(year).append(SEPARATOR)
            .append(millis).append(SEPARATOR).append(logFormat).append(SEPARATOR)
            .append(logProductType).append(SEPARATOR).append(MARKER).append(SEPARATOR)
            .append(addToPayLoad.toString()).append(SEPARATOR).append(message);

    // Every event ends with exactly one platform line separator.
    return finalMessage.toString() + System.getProperty("line.separator");
  }

  /**
   * Returns the last three digits of the millisecond timestamp.
   */
  private static StringBuilder getMillis(long timestamp) {
    // Assumes at least three digits, which holds for any current epoch time; 1700000000123 gives
    // "123".
    StringBuilder millis = new StringBuilder(new Long(timestamp).toString());
    int length = millis.length();
    // Keeps the last three digits, the millisecond part of the second.
    millis = new StringBuilder(millis.substring(length - 3, length));
    return millis;
  }

  /**
   * Returns the current UTC offset of the default time zone in the form +hh:mm or -hh:mm,
   * or null when no time zone is given.
   * */
  private static StringBuilder convertTimeZoneToUtcOffset(TimeZone timeZone) {
    String sign = "";
    String strHour = "";
    String strMinute = "";

    if (timeZone == null) {
        return null;
    }

    GregorianCalendar gc = new GregorianCalendar();
    gc.setTime(new Date());
    // The zone passed in is used only for the null check; the offset is the JVM default zone's at
    // local midnight today, divided by 1000 to give seconds.
    int offset = SimpleTimeZone.getDefault().getOffset(GregorianCalendar.AD, 
                                                       gc.get(GregorianCalendar.YEAR), 
                                                       gc.get(GregorianCalendar.MONTH),
                                                       gc.get(GregorianCalendar.DAY_OF_MONTH),
                                                       gc.get(GregorianCalendar.DAY_OF_WEEK),
                                                       0) / 1000;

    if (offset < 0) {
        sign = "-";
        offset = offset * -1;
    }
    else {
        sign = "+";
    }

    // An offset of -19800 seconds gives sign "-", 5 hours and 30 minutes, so "-05:30".
    int hour = offset / 3600;
    strHour = new Integer(hour).toString();
    offset = offset - (hour * 3600);

    int minute = offset / 60;
    strMinute = new Integer(minute).toString();

    if (hour < 10) {
        strHour = "0" + strHour;
    }

    if (minute < 10) {
        strMinute = "0" + strMinute;
    }

    return new StringBuilder(sign + strHour + ":" + strMinute);

  }

  /**
   * Replaces all spaces in the String with underscores.
   * 
   * @param aString The string that needs processing
   * */
  private static String removeWhiteSpace(String aString) {
    if (aString == null)
        return null;

    return aString.replace(' ', '_');
  }

  /**
   * Truncates a String at the first non alphanumeric character.
   * 
   * @param aString The string that need to be processed
   * */
  private static String truncateAtNonAlphaCharacter(String aString) {
    if (aString == null)
        return null;

    int index = 0;

    for (index = 0; index < aString.length(); index++) {
        char ch = aString.charAt(index);

        // ASCII letters and digits only; the first other character ends the name.
        if (ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch >= '0' && ch <= '9')
            continue;

        break;
    }

    return aString.substring(0, index);
  }

  /**
   * Checks whether the string passed is Hostname
   * 
   * @param hostname The string that needs processing
   * */
  private static boolean validateHostname(StringBuilder hostname) {
    if (hostname == null)
        return false;

    if (hostname.length() == 0)
        return false;

    return true;
  }

  /**
   * Checks whether the string passed is a process name
   * 
   * @param processName The string that needs processing
   * */
  private static boolean validateProcessName(StringBuilder processName) {
    if (processName == null)
        return false;

    if (processName.length() == 0)
        return false;

    return true;
  }

  /**
   * Checks whether the string passed is a process ID
   * 
   * @param processId The string that needs processing
   * */
  private static boolean validateProcessID(StringBuilder processId) {
    if (processId == null)
        return false;

    if (processId.length() == 0)
        return false;

    return true;
  }

  /**
   * Returns the product type with spaces replaced, or the logging program name when the product
   * type is not a dotted name whose last part contains only alphanumerics and '-'.
   * 
   * @param productType The string that needs processing
   * @param loggingProgramName String loggingProgramName is class name from caller
   * */
  private static StringBuilder updateLogProductType(String productType,
            String loggingProgramName) {
    productType = removeWhiteSpace(productType);
    // A product type with no dot is always replaced by the caller class name.
    if (productType == null || productType.length() == 0 || productType.indexOf(".") == -1)
        return new StringBuilder(loggingProgramName);

    int lastIndex = productType.lastIndexOf('.');
    // Only the part after the last dot is checked; "a.b c" becomes "a.b_c" and passes, while
    // "a.b!" falls back.
    for (int index = lastIndex + 1; index < productType.length(); index++) {
        char ch = productType.charAt(index);
        if (ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch >= '0' && ch <= '9' || ch == '-')
            continue;

        return new StringBuilder(loggingProgramName);
    }

    // ".core" becomes "com.jaltatia.core".
    if (productType.charAt(0) == '.') {
        // a leading dot is relative to the com.jaltatia package
        productType = "com.jaltatia" + productType;
    }

    return new StringBuilder(productType);
  }

  /**
   * Gets the stack trace as a string from the exception incase one occurs
   * 
   * @param childException The exception
   * */
  public static String getExceptionString(Throwable childException) {

    StringWriter sw = new StringWriter();
    // Throws NullPointerException when given null.
    childException.printStackTrace(new PrintWriter(sw));
    return sw.toString();
  }

  /**
   * Builds the parameterized message through
   * com.jaltatia.common.logging.helper.ParameterCoder.
   * @param argumentList argumentList for the parameterized data
   * @return the parameterized message
   * 
   */
  public static String getParameterMsg(Object[] argumentList) {
    // The argument array is passed through unchanged and may be null if the coded message returns
    // no arguments.
    return ParameterCoder.decodeParameters(argumentList);
  }

}//end class
