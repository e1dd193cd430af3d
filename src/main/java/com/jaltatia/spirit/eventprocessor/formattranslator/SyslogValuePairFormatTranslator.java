package com.jaltatia.spirit.eventprocessor.formattranslator;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is a specific implementation of a ValuePairFormatTranslator
 * that translates from a syslog-based input message format into
 * name/value pairs. It assumes that the input message will consist
 * either of a "normal" syslog message, or a syslog message containing
 * an Jaltatia Common Log Format message.
 */

public final class SyslogValuePairFormatTranslator
        extends AbstractValuePairFormatTranslator<String>
        implements ValuePairFormatTranslatorIface
{
    // Class Constants...
    // Max expected msg length; beyond this is truncated...
    private static final int MAX_MESSAGE_LENGTH = 1500;

    // Min message size...
    private static final int MIN_STRING_SIZE = 1;

    // Constants for portion of header within "<nnn>..." syslog message
    private static final int MATCH_GROUPING = 1;
    /**
     * A syslog PRI value is facility * 8 + severity, so shifting right by 3 gives the facility;
     * for example, <134> gives facility 16.
     */
    private static final int FAC_SHIFT = 3;
    /**
     * The low 3 bits hold the severity (0-7); for example, 134 & 7 gives severity 6.
     */
    private static final int SEV_MASK = 7;

    // Constants used as indices into search pattern arrays below...
    private static final int PRI_JALTATIA_CF_PATTERN = 0;

    // Constants used to check log format type...
    private static final int TEXT_EVENT_MSG_FORMAT = 1;
    /**
     * Message format values 1 and 2 send the remainder to the extension parser; 0 is the only
     * other value the pattern allows, and it is kept as plain message text.
     */
    private static final int PARAM_EVENT_MSG_FORMAT = 2;

    // Zero-length buffer
    private static final int ZERO_LENGTH_BUFFER = 0;

    // List of regular expressions for each of the "standard" syslog
    // message's portions...
    private static final String[] SYSLOG_PATTERN = {
            // <PRI> portion
            "<(\\d{1,3}+)>",
            // header's timestamp field
            "([a-zA-Z]{3}(?:(?: {2}\\d{1})|(?: \\d{2})) " +
                    "\\d{2}:\\d{2}:\\d{2}) {1}",
            // header's hostname field (name or IP addr)
            "(\\S+?) {1}",
            // Tag portion
            "(\\S+?): {0,1}",
            // Message portion (can't be null)
            ""
    };
    // List of field names for each of the syslog fields, used in
    // generating the class's Name-Value pairs...
    private static final String[] SYSLOG_FIELD_NAME = {
            "log.Priority",
            "log.Timestamp",
            "log.Hostname",
            "log.Tag",
            "log.Message"
    };
    // List of Boolean values indicating whether or not each syslog
    // field is mandatory in the syslog message...
    private static final boolean[] SYSLOG_FIELD_MANDATORY = {
            false,
            true,
            true,
            true,
            true
    };

    // Search patterns for the Jaltatia message body's fields...
    private static final String[] JALTATIA_CF_PATTERN = {
            // Possible Formats of GMT time-zone offset...
            "(((\\+|\\-)[0-1][0-9]:[0-5][0-9])|(-NoUTC)|(-NoSet)) {1}",
            // Year field
            "(\\d{4}) {1}",
            // Milliseconds field
            "(\\d{3}) {1}",
            // Log Format field
            "(\\d+?\\S*?) {1}",
            // Product Type field
            "(\\S{1,128}) {1}",
            // Custom Headers (optional) field
            "((?:\\S+? {1}){1,})\\| {1}",
            // Msg Format field
            "(?:(?:\\| {1})| {0,1})(0|1|2) {1}",
            // Msg string...
            "(.*)"
    };

    // Field names for the message body's fields...
    private static final String[] JALTATIA_CF_FIELD_NAME = {
            "log.UtcOffset",
            "log.Year",
            "log.Milliseconds",
            "log.LogFormat",
            "log.ProductType",
            "log.CustomHeaders",
            "log.MessageFormat",
            "log.Message"
    };

    // Boolean values indicating whether or not each portion
    // of the Jaltatia Common Format log message is mandatory...
    private static final boolean[] JALTATIA_CF_FIELD_MANDATORY = {
            true,
            true,
            true,
            true,
            true,
            false,
            true,
            true
    };

    // Search patterns for Jaltatia msg body's extension fields...
    private static final String[] JALTATIA_CF_EXTENSION_PATTERN = {
            // Event Namespace field
            "(\\S++) {1}",
            // EventID field
            "((?:(?:\\p{Alnum})|_|\\-){1,32}) {0,1}",
            // Msg field (might be null)
            "(.*)",
    };
    // and field names...
    private static final String[] JALTATIA_CF_EXTENSION_FIELD_NAME = {
            "log.EventNamespace",
            "log.EventID",
            "log.Message"
    };

    // Boolean values indicating whether or not each portion
    // of the Jaltatia Common Format log message's extension
    // fields are mandatory...
    private static final boolean[] JALTATIA_CF_EXTENSION_FIELD_MANDATORY = {
            true,
            true,
            false
    };

    // Search patterns for the Jaltatia log message's parameterized event
    // message parameters...
    private static final String[] JALTATIA_CF_PARAMETERIZED_EVENT_PATTERN = {
            // DateTime Parameter field...
            "@(\\d{4}-\\d{2}-\\d{2}/\\d{2}:\\d{2}:\\d{2}\\.\\d{3})(?:(?: {1})|$)",
            // Numeric Parameter field...
            "([+-]?[0-9]+([.]?[0-9]+[E]??[-]?[0-9]*)?)(?:(?: {1})|$)",
            // Resource Key Parameter field...
            "\\$((?:\\p{Alnum}|_){1,32})(?:(?: {1})|$)",
            // String Parameter field...
            "\"(\\p{ASCII}*?|($:\\\")*?)\"(?:(?: {1})|$)"
    };
    // Field names for the Jaltatia msg extension's parameterized event fields...
    private static final String[] JALTATIA_CF_PARAMETERIZED_FIELD_NAME = {
            "log.DateTimeParameter",
            "log.NumericParameter",
            "log.ResourceKeyParameter",
            "log.StringParameter"
    };

    // Instance Variables...
    // List of compiled regex patterns to be used to extract portions
    // of a "normal" (non-Jaltatia Common Log Format) syslog message...
    private final List<Pattern> stdSyslogPattern;
    // List of compiled regex patterns to be used to extract portions
    // of an Jaltatia Common Log Format message...
    private final List<Pattern> jaltatiaCFPattern;
    // List of compiled regex patterns to be used to extract portions
    // of an Jaltatia Common Log Format message's extension portion...
    private final List<Pattern> jaltatiaCFExtensionPattern;
    // List of compiled regex patterns to be used to extract portions
    // of an Jaltatia Common Log Format message's parameterized event message...
    private List<Pattern> jaltatiaCFParameterizedEventPattern;

    // Typical LoggingIface instance...
    private final LoggingIface logger;

    /**
     * Constructs a new syslog to Name-Value Pair translator using the
     * specified LoggingIface instance for logging messages.
     * This constructor takes a LoggingIface instance in order to provide the
     * greatest possible flexibility for the caller (should the caller wish to
     * funnel the differing component's log messages to different locations).
     *
     * @param loggingIface The LoggingIface instance to use for logging;
     *                     Must not be null.
     */
    public SyslogValuePairFormatTranslator(LoggingIface loggingIface) {
        // The base class is told this translator accepts String input.
        super(String.class);

        // Save passed LoggingIface for later use...
        this.logger = loggingIface;

        // Pre-compile the set of "standard" syslog message patterns
        // into a list for future use...
        this.stdSyslogPattern = precompilePatterns(SYSLOG_PATTERN);

        // Also, pre-compile the Jaltatia Common Format log msg's extractor
        // patterns into a list...
        this.jaltatiaCFPattern = precompilePatterns(JALTATIA_CF_PATTERN);

        // Pre-compile the Jaltatia Common Format Log Msg extension field
        // patterns into a separate list for future use...
        this.jaltatiaCFExtensionPattern =
                precompilePatterns(JALTATIA_CF_EXTENSION_PATTERN);

        // Pre-compile the Jaltatia Common Format parameterized
        // event message parts into a separate list for future use...
        this.jaltatiaCFParameterizedEventPattern =
                precompilePatterns(JALTATIA_CF_PARAMETERIZED_EVENT_PATTERN);
    } // end constructor

    /**
     * Turns the specified String (which is assumed to be a syslog-based
     * message in either standard syslog or Jaltatia Common Format form)
     * into a Java Map of String, String members, wherein each Map
     * entry is a name-value pair related to the value found in the
     * message.
     *
     * @param syslogString The message to be transformed into a Map of the
     *                     NVP's.
     * @return A Map of the message's values as name-value pairs.
     * @throws EventFormatTranslationException
     *                             If there is a problem with the
     *                             translation process.
     */
    @Override
    protected Map<String, Object> insertElements(String syslogString)
            throws EventFormatTranslationException {
        // This is always replaced by the translated map or left unset when an exception is thrown.
        Map<String, Object> nameValuePairs = null;

        // Check the string for blank (null or empty) strings, and if blank
        // then throw an exception...
        if (syslogString == null || syslogString.length() < MIN_STRING_SIZE) {
            String errMsg = getClass().getName() +
                    ": Received message body is null or empty.";
            EventFormatTranslationException e =
                    new EventFormatTranslationException(errMsg);
            Object[] eObject = {e};
            // The exception is logged at FINER before it is thrown, so callers see it in the log
            // even if they swallow it.
            logger.log(LogLevel.FINER, "Throwing an Exception: {0}", eObject);
            throw e;
        } else {
            // The message is neither null nor empty...
            // Send log msg...
            logger.log(LogLevel.FINE,
                    getClass().getName() + ": Beginning message translation" +
                            " and formatting.", new Object[0]);

            // Only non-empty strings reach this call, which satisfies the not-blank precondition
            // of the translation method.
            nameValuePairs = getSyslogStringAsNameValuePairs(syslogString);

            // Send log msg...
            logger.log(LogLevel.FINE,
                    getClass().getName() + ": Completed message translation" +
                            " and formatting.", new Object[0]);
        } // end_else

        return nameValuePairs;
    } // end insertElements method

    /**
     * Takes the specified syslog message String and transforms it
     * into a Map of the message portions' names and values. If the syslog
     * message is not in normal syslog format, or if it is not an
     * Jaltatia Common Format-based syslog message, then the method simply
     * returns a Map containing the message and its original label.
     * This method is not intended to return null.
     *
     * @param syslogString The "raw" syslog message as received from
     *                     the syslog daemon.
     * @return A Map of name-value pairs containing the various
     * portions of the syslog message.
     * @throws EventFormatTranslationException if any
     * non-recoverable exceptions are encountered while
     * processing a log message.
     */
    private Map<String, Object> getSyslogStringAsNameValuePairs(String syslogString)
            throws EventFormatTranslationException {
        // Callers must pass a non-blank string; an empty message is rejected earlier, in
        // insertElements.
        Contract.requireNotBlank(syslogString);

        // Create the LinkedHashMap that will be used to store
        // the name/value pair results...
        LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<String, Object>();

        // Set up loop wherein test of each syslog msg field is done in order;
        // If the mandatory msg fields are found, test succeeds...
        int i = 0;
        // Each matched prefix is cut off this working copy, while syslogString keeps the untouched
        // input for the fallback result.
        String inputString = new String(syslogString);
        // Each pattern is matched with lookingAt(), so it must match at the very start of whatever
        // text is left.
        boolean matchMade = false;
        StringBuffer logBuff = new StringBuffer();

        // Find the number of fields in the syslog msg.
        int size = stdSyslogPattern.size();

        // Set up a max length for the input syslog message; messages that
        // exceed this are truncated to the max length...
        if (inputString != null && inputString.length() > MAX_MESSAGE_LENGTH) {
            // Only the first 1500 characters are parsed. The fallback result still returns the
            // full, untruncated original.
            inputString = inputString.substring(0, MAX_MESSAGE_LENGTH);
        }

        // The patterns run in a fixed order: PRI, timestamp, hostname, tag, message. Each match
        // strips its prefix, so reordering SYSLOG_PATTERN breaks parsing.
        while (i < size) {
            Pattern syslogPattern = stdSyslogPattern.get(i);
            // extract a field
            Matcher syslogMatcher = syslogPattern.matcher(inputString);
            // The message pattern is the empty regex, so it always matches. Once the header fields
            // match, the loop always ends in the message branch.
            matchMade = syslogMatcher.lookingAt();

            // If a field is optional, or matchMade is true, continue
            // processing, else abort...
            if (SYSLOG_FIELD_MANDATORY[i] && !matchMade) {
                // Found a mandatory field without a match - drop out
                logBuff.setLength(0);
                logBuff.append(getClass().getName());
                logBuff.append(": Unable to find match to mandatory syslog field ");
                logBuff.append(SYSLOG_FIELD_NAME[i]);
                logBuff.append(" using this regex: ");
                logBuff.append(stdSyslogPattern.get(i));
                logBuff.append(" in this portion of the log message: ");
                logBuff.append(inputString);
                logBuff.append(".  Returning original input message string: ");
                logBuff.append(syslogString);
                logger.log(LogLevel.FINE, "Msg: {0}", new Object[]{logBuff});

                // Clearing drops any facility and severity already added, so a non-conforming
                // message yields only log.Message holding the original string.
                nameValuePairs.clear();
                nameValuePairs.put("log.Message", syslogString);
                break;  // break out the while loop
            } else {
                // Account for either an optional or a mandatory field that
                // was matched.
                // Only take action if there was an actual match.
                if (matchMade) {
                    logBuff.setLength(0);
                    logBuff.append(getClass().getName());
                    logBuff.append(": Matched syslog field ");
                    logBuff.append(SYSLOG_FIELD_NAME[i]);
                    logBuff.append(" using this regex: ");
                    logBuff.append((stdSyslogPattern.get(i)));
                    logBuff.append(" in this portion of the log message: ");
                    logBuff.append(inputString);
                    logger.log(LogLevel.FINE, "Msg: {0}", new Object[]{logBuff});

                    // save the end so that we know where to start
                    // next time...
                    int end = syslogMatcher.end();

                    // Find out if the matched part of the header was
                    // the message...
                    if (SYSLOG_FIELD_NAME[i].equals("log.Priority")) {
                        // Else continue with processing of the script...
                        inputString = inputString.substring(end);

                        // Get the fac and sev matcher's pattern to
                        // extract the FAC and SEV values (the integers
                        // in the <integer> portion of the PRI field)...
                        updateMapWithFacAndSevFields(
                                syslogMatcher.group(MATCH_GROUPING),
                                nameValuePairs);
                    }
                    // message pattern was matched
                    else if (SYSLOG_FIELD_NAME[i].equals("log.Message")) {
                        // Need to check for an Jaltatia Common Format
                        // log message...
                        if (isJaltatiaCommonLogFormat(inputString)) {
                            // The "inputString" is from the msg start
                            // to the msg's end...
                            updateMapWithJaltatiaCommonLogFields(
                                    inputString, nameValuePairs);
                        }
                        // It's a "normal" syslog message; return
                        else {
                            // It's a "normal" syslog message or
                            // a non-conformant syslog message;
                            // store the message in a generic way and return
                            nameValuePairs.put(SYSLOG_FIELD_NAME[i], inputString);
                        } // end_else

                        // Prepare to return since we dealt with the msg...
                        break;  // break out of while loop
                    }
                    // It's a header pattern, like hostname or timestamp
                    else {
                        // Else continue with processing of the script...
                        inputString = inputString.substring(end);

                        // NOW extract the field, and get the group...
                        nameValuePairs.put(
                                SYSLOG_FIELD_NAME[i],
                                syslogMatcher.group(MATCH_GROUPING));
                    } // end_else
                } // End_If(matchMade == true) <code block>

                // Setup to match the next pattern by reset the Regex'er
                syslogMatcher.reset();

                // Increment for next field
                i++;
            } // End_Else(matchMade == true || !SYSLOG_FIELD_MANDATORY[i])
        } // End_While(more syslog msg fields to process)

        // Every path leaves at least one entry in the map, so the result is never empty.
        Contract.ensureNotNull(nameValuePairs);
        return nameValuePairs;
    } // End getSyslogStringAsNameValuePairs method

    /**
     * This splits the numeric PRI value into log.Facility and log.Severity, stored as decimal
     * strings.
     */
    private void updateMapWithFacAndSevFields(
            String priString,
            LinkedHashMap<String, Object> currMap)
            throws EventFormatTranslationException {
        Contract.requireNotBlank(priString);
        Contract.requireNotNull(currMap);

        StringBuffer logBuff = new StringBuffer();
        // The PRI pattern allows only 1 to 3 digits, so parsing cannot overflow. Values up to 999
        // reach here without a range check.
        int priority = Integer.parseInt(priString);

        // First, shift priority to the right by 3 bits...
        int facility = priority >> FAC_SHIFT;
        // last 3 bits of priority are bitwise 'anded' to low 3 bits...
        int severity = priority & SEV_MASK;

        currMap.put("log.Facility", String.valueOf(facility));
        currMap.put("log.Severity", String.valueOf(severity));
        logBuff.append(getClass().getName());
        logBuff.append(": Successfully extracted facility value of ");
        logBuff.append(facility);
        logBuff.append(" and severity value of ");
        logBuff.append(severity);
        logBuff.append(" from the PRI field value ");
        logBuff.append(priString);
        logger.log(LogLevel.FINE, "Msg: {0}", new Object[]{logBuff});
    } // end updateMapWithFacAndSevFields method

    /**
     * This parses the Jaltatia Common Format body after the syslog tag: UTC offset, year,
     * milliseconds, log format, product type, optional custom headers, message format, then the
     * message text. Each field is matched at the start of what remains.
     */
    private void updateMapWithJaltatiaCommonLogFields(
            String msgString,
            LinkedHashMap<String, Object> currMap)
            throws EventFormatTranslationException {
        Contract.requireNotBlank(msgString);
        Contract.requireNotNull(currMap);

        // Set up loop wherein test of each Jaltatia Common Format msg field
        // is done in order; If the mandatory msg fields are found,
        // test succeeds...
        String inputString = new String(msgString);
        boolean matchMade = false;
        StringBuffer logBuff = new StringBuffer();
        int i = 0;
        // Find the number of fields in the log msg.
        int size = jaltatiaCFPattern.size();

        // Unlike the standard syslog path, a failure here keeps the fields already extracted and
        // only adds log.Message with the unparsed remainder.
        while (i < size) {
            Pattern syslogPattern = jaltatiaCFPattern.get(i);
            // extract a field
            Matcher syslogMatcher = syslogPattern.matcher(inputString);
            matchMade = syslogMatcher.lookingAt();

            // If a field is optional, or matchMade is true, continue
            // processing, else abort...
            if (JALTATIA_CF_FIELD_MANDATORY[i] && !matchMade) {
                // Found a mandatory field without a match - drop out
                logBuff.setLength(0);
                logBuff.append(getClass().getName());
                logBuff.append(": Unable to find match to mandatory Jaltatia ");
                logBuff.append("Common Format log message field ");
                logBuff.append(JALTATIA_CF_FIELD_NAME[i]);
                logBuff.append(" using this regex: ");
                logBuff.append(jaltatiaCFPattern.get(i));
                logBuff.append(" in this portion of the log message: ");
                logBuff.append(inputString);
                logger.log(LogLevel.FINE, "Msg: {0}", new Object[]{logBuff});

                // This log.Message holds only the text from the failing field onward, not the
                // whole original message.
                currMap.put("log.Message", inputString);
                break;
            }

            // Else, it's a mandatory field that was found, an optional
            // field that was not found, or an optional field that was
            // found.  Only take action if there was an actual match...
            if (matchMade) {
                logBuff.setLength(0);
                logBuff.append(getClass().getName());
                logBuff.append(": Found match to Jaltatia Common Format ");
                logBuff.append("log message field ");
                logBuff.append(JALTATIA_CF_FIELD_NAME[i]);
                logBuff.append(" using this regex: ");
                logBuff.append(jaltatiaCFPattern.get(i));
                logBuff.append(" in this portion of the log message: ");
                logBuff.append(inputString);
                logger.log(LogLevel.FINE, "Msg: {0}", new Object[]{logBuff});

                // save the end so that we know where to start
                // next time...
                int end = syslogMatcher.end();

                // Find out if the matched part of the message was
                // the message format field...
                if (JALTATIA_CF_FIELD_NAME[i].equals("log.MessageFormat")) {
                    // Else continue with processing of the message
                    // after parsing off the matched part...
                    inputString = inputString.substring(end);

                    // Group 1 of the message format pattern can only be "0", "1" or "2", so the
                    // parse below cannot fail.
                    String grouped = syslogMatcher.group(MATCH_GROUPING);
                    currMap.put(JALTATIA_CF_FIELD_NAME[i], grouped);

                    // Format 0 falls through to the final "(.*)" pattern, which stores the rest as
                    // log.Message. Formats 1 and 2 hand the rest to the extension parser and stop
                    // here.
                    int msgFormat = Integer.parseInt(grouped);
                    if (msgFormat == TEXT_EVENT_MSG_FORMAT ||
                            msgFormat == PARAM_EVENT_MSG_FORMAT) {
                        // Go handle the extensions...
                        updateMapWithJaltatiaExtensionFields(
                                msgFormat, inputString, currMap);

                        // Prepare to return since we've processed all
                        // extension fields...
                        break; // break out of while loop
                    } // end inner if
                } // end outer if
                // message pattern was matched
                else if (JALTATIA_CF_FIELD_NAME[i].equals("log.Message")) {
                    // Store the remaining msg text...
                    currMap.put(JALTATIA_CF_FIELD_NAME[i], inputString);

                    // The final pattern takes everything left, so no later field exists.
                    break; // break out of while loop
                } else if (JALTATIA_CF_FIELD_NAME[i].equals("log.CustomHeaders")) {
                    // We need to trim the string, else bad data...
                    // Else continue with processing of the message
                    inputString = inputString.substring(end);

                    // store the resulting name value pair
                    currMap.put(
                            JALTATIA_CF_FIELD_NAME[i], syslogMatcher.group(MATCH_GROUPING).trim());
                } else {
                    // Else continue with processing of the message
                    inputString = inputString.substring(end);

                    // store the extracted field's value in the name/value
                    // pair map...
                    currMap.put(
                            JALTATIA_CF_FIELD_NAME[i], syslogMatcher.group(MATCH_GROUPING));
                } // end else
            } // end outer if

            // Setup to match the next pattern by reset the Regex'er
            syslogMatcher.reset();

            // Increment for next field
            i++;
        } // end while
    } // updateMapWithJaltatiaCommonLogFields method

    /**
     * This parses the extension fields: the event namespace, the event ID of up to 32 word
     * characters or hyphens, then the message. Format 1 stores the message as text; format 2
     * parses it as a parameter list.
     */
    private void updateMapWithJaltatiaExtensionFields(
            int msgFormat,
            String msgString,
            LinkedHashMap<String, Object> currMap) {
        // The remainder passed in must be non-blank, so a message that ends right after the
        // message format field trips this precondition.
        Contract.requireNotBlank(msgString);
        Contract.requireNotNull(currMap);

        // Set up loop wherein test of each syslog msg field is done in order;
        // If the mandatory msg fields are found, test succeeds...
        int i = 0;
        String inputString = new String(msgString);
        boolean matchMade = false;
        StringBuffer logBuff = new StringBuffer();
        // Find the number of fields in the log msg.
        int size = jaltatiaCFExtensionPattern.size();

        while (i < size) {
            Pattern syslogPattern = jaltatiaCFExtensionPattern.get(i);
            // extract a field
            Matcher syslogMatcher = syslogPattern.matcher(inputString);
            // The message pattern "(.*)" always matches. Once the namespace and event ID match,
            // the message branch is always reached.
            matchMade = syslogMatcher.lookingAt();

            // If a field is optional, or matchMade is true, continue
            // processing, else abort...
            if (JALTATIA_CF_EXTENSION_FIELD_MANDATORY[i] && !matchMade) {
                // Found a mandatory field without a match - drop out
                logBuff.setLength(0);
                logBuff.append(getClass().getName());
                logBuff.append(": Unable to find match to mandatory Jaltatia ");
                logBuff.append("Common Format log message extension field ");
                logBuff.append(JALTATIA_CF_EXTENSION_FIELD_NAME[i]);
                logBuff.append(" using this regex: ");
                logBuff.append(jaltatiaCFExtensionPattern.get(i));
                logBuff.append(" in this portion of the log message: ");
                logBuff.append(inputString);
                logger.log(LogLevel.FINE, "Msg: {0}", new Object[]{logBuff});

                // Fields extracted before the failure stay in the map; only the remainder is added
                // as log.Message.
                currMap.put("log.Message", inputString);

                // break out the while loop
                break;
            } // end if

            // Else, it's a mandatory field that was found, an optional
            // field that was not found, or an optional field that was
            // found.  Only take action if there was an actual match...
            if (matchMade) {
                logBuff.setLength(0);
                logBuff.append(getClass().getName());
                logBuff.append(": Found match to Jaltatia Common Format ");
                logBuff.append("log message extension field ");
                logBuff.append(JALTATIA_CF_EXTENSION_FIELD_NAME[i]);
                logBuff.append(" using this regex: ");
                logBuff.append(jaltatiaCFExtensionPattern.get(i));
                logBuff.append(" in this portion of the log message: ");
                logBuff.append(inputString);
                logger.log(LogLevel.FINE, "Msg: {0}", new Object[]{logBuff});

                // save the end so that we know where to start next time...
                int end = syslogMatcher.end();

                // Find out if the matched part of the message was
                // the message portion. If we've a regular message, just
                // tuck it into the map; if we've a parameterized message,
                // go parse it...
                if (JALTATIA_CF_EXTENSION_FIELD_NAME[i].equals("log.Message") &&
                        msgFormat == TEXT_EVENT_MSG_FORMAT) {
                    // store the resulting name-value pair...
                    currMap.put(JALTATIA_CF_EXTENSION_FIELD_NAME[i], inputString);
                } // end if
                // message pattern was matched
                else if (JALTATIA_CF_EXTENSION_FIELD_NAME[i].equals("log.Message")) {
                    // Else, parse the parameterized event data...
                    Contract.assertTrue(msgFormat == PARAM_EVENT_MSG_FORMAT);

                    // An empty parameter section adds no parameter keys and no log.ParameterCount.
                    if (inputString.length() > ZERO_LENGTH_BUFFER) {
                        // Handle the Jaltatia CF parameterized events in the msg...
                        updateMapWithJaltatiaParamEventFields(inputString, currMap);
                    }
                } // end else if
                else {
                    // Else continue with processing of the script...
                    inputString = inputString.substring(end);

                    // store the resulting name-value pair
                    currMap.put(JALTATIA_CF_EXTENSION_FIELD_NAME[i], syslogMatcher.group(MATCH_GROUPING));
                } // end else
            } // end outer if

            // Setup to match the next pattern by reset the Regex'er
            syslogMatcher.reset();

            // Increment for next field
            i++;
        } // end while
    } // updateMapWithJaltatiaExtensionFields method

    /**
     * Make a list of the parameterized events in the log entry; break from
     * looking for more Resource Keys, Numbers, Timestamps, etc.,
     * once we hit the end of the Jaltatia CF parts or the end of the string,
     * whichever comes first...
     * Format of portion of syslog msg is:
     * @<timestamp1>/<timestamp2> $<resource-key> <number> "string"
     *
     * @param msgString The remainder of the syslog msg to be parsed.
     * @param currMap   The list of name/value pairs to be updated with
     *                  each parameterized event element.
     */
    private void updateMapWithJaltatiaParamEventFields(
            String msgString,
            LinkedHashMap<String, Object> currMap) {
        // This repeatedly matches one parameter at a time at the start of the remainder. Each key
        // gets a running number shared by all parameter types; for example, "$KEY 42" yields
        // log.ResourceKeyParameter1 and log.NumericParameter2 with log.ParameterCount 2.
        Contract.requireNotBlank(msgString);
        Contract.requireNotNull(currMap);

        // Loop and parse out the resource keys, timestamps, numbers,
        // strings,...from the message remainder...
        int i = 0;
        String inputString = new String(msgString);
        boolean matchMade = false;
        StringBuffer logBuff = new StringBuffer();
        // Find the number of fields in the log msg.
        int size = jaltatiaCFParameterizedEventPattern.size();
        // The counter starts at 1 so the first key ends in 1; the count stored at the end is one
        // less.
        int paramCount = 1;

        // Note that we break out of the loop only if a found pattern
        // in jaltatiaCFParameterizedEventPattern does not
        // match, or if no more params remain in the Jaltatia CF syslog
        // message.
        while ((i < size) && (inputString.length() >= 1)) {
            // The patterns are tried in array order, so date-time, then numeric, then resource
            // key, then quoted string. Text that could match two types takes the earlier one.
            Pattern syslogPattern = jaltatiaCFParameterizedEventPattern.get(i);
            // extract a field
            Matcher syslogMatcher = syslogPattern.matcher(inputString);
            matchMade = syslogMatcher.lookingAt();

            // If a field is optional, or matchMade is true, continue
            // processing, else abort...
            // NOTE: There is no "mandatory" parameterized event field,
            // so if none match, it's an error...
            if ((i == (size - 1)) && !matchMade) {
                // Problem input's wrong somewhere; none of the expected
                // fields were found, so leave...
                if (inputString.length() > ZERO_LENGTH_BUFFER) {
                    logBuff.setLength(0);
                    logBuff.append(getClass().getName());
                    logBuff.append(": Unable to find a match to any of the " +
                            "possible Jaltatia ");
                    logBuff.append("Common Format parameterized event log " +
                            "message ");
                    logBuff.append(" fields in this portion of the log " +
                            "message: ");
                    logBuff.append((inputString));
                    logger.log(LogLevel.FINE, "Msg: {0}", new Object[]{logBuff});

                    // The unmatched remainder becomes log.Message; parameters found before it stay
                    // in the map.
                    currMap.put("log.Message", inputString);
                } // end if

                // break out of the while loop
                break;
            } // end if

            // Else, it's an optional field that was not found, or an
            // optional field that was found.  Only take action if
            // there was an actual match...
            if (matchMade) {
                logBuff.setLength(0);
                logBuff.append(getClass().getName());
                logBuff.append(": Found match to the Jaltatia Common ");
                logBuff.append("Format parameterized event log message field ");
                logBuff.append(JALTATIA_CF_PARAMETERIZED_FIELD_NAME[i]);
                logBuff.append(" using this regex: ");
                logBuff.append(jaltatiaCFParameterizedEventPattern.get(i));
                logBuff.append(" in this portion of the log message: ");
                logBuff.append(inputString);
                logger.log(LogLevel.FINE, "Msg: {0}", new Object[]{logBuff});

                // save the end so that we know where to start next...
                int end = syslogMatcher.end();

                // Else continue with processing of the msg by strip end of
                // msg that was just matched...
                inputString = inputString.substring(end);

                // And store the extracted field's value in the
                // name/value pair map under a numbered field name...
                String key = (JALTATIA_CF_PARAMETERIZED_FIELD_NAME[i] + paramCount++);
                // Each parameter value is stored as the text of its first group, without the @, $
                // or surrounding quotes.
                currMap.put(key, syslogMatcher.group(MATCH_GROUPING));

                // Setup the pattern sequence...
                i = 0;
            } // end inner if
            else {
                // Try the next pattern
                i++;
            } // end else

            // Setup to match the next pattern by reset the Regex'er
            syslogMatcher.reset();
        } // end while

        if (paramCount > 1) {
            // This records how many parameters were matched, as a decimal string.
            currMap.put("log.ParameterCount", (new Integer(paramCount - 1)).toString());
        }
    } // updateMapWithJaltatiaParamEventFields method

    /**
     * The message is treated as Common Format only if it starts with a UTC offset field such as
     * "+05:30 ", "-NoUTC " or "-NoSet ". No other field is checked here.
     */
    private boolean isJaltatiaCommonLogFormat(String inString) {
        Contract.requireNotNull(inString);

        boolean isJaltatiaFormat = false;
        String logMsg = null;

        Pattern syslogPattern = jaltatiaCFPattern.get(PRI_JALTATIA_CF_PATTERN);
        // extract a field
        Matcher syslogMatcher = syslogPattern.matcher(inString);
        if (syslogMatcher.lookingAt()) {
            isJaltatiaFormat = true;
            logMsg = getClass().getName() +
                    ": The log msg appears to be in Jaltatia Common Log Format; " +
                    "processing as an Jaltatia Common Log Format message.";
            logger.log(LogLevel.FINE, logMsg, new Object[0]);
        } // end if
        else {
            logMsg = getClass().getName() +
                    ": The log msg does not appear to be an " +
                    "Jaltatia Common Log Format message; processing as a " +
                    "standard syslog message.";
            logger.log(LogLevel.FINE, logMsg, new Object[0]);
        } // end else

        return isJaltatiaFormat;
    } // end isJaltatiaCommonLogFormat method

    /**
     * Each regex is compiled once in the constructor and reused. An invalid pattern string fails
     * at construction time with PatternSyntaxException.
     */
    private List<Pattern> precompilePatterns(String[] stringArray) {
        Contract.requireNotNull(stringArray);

        ArrayList<Pattern> patternList = new ArrayList<Pattern>();
        for (int i = 0; i < stringArray.length; i++) {
            String patternString = stringArray[i];
            Pattern syslogPattern = Pattern.compile(patternString);
            patternList.add(syslogPattern);
        }

        Contract.ensureNotNull(patternList);
        return patternList;
    } // end precompilePatterns method

    /**
     * This returns an array of the given length with every element set to 1; a size of 0 gives an
     * empty array.
     */
    private int[] initializeParamCount(int size) {
        int initialValue = 1;
        int[] initialCounterArray = new int[size];

        for (int i = 0; i < size; i++) {
            initialCounterArray[i] = initialValue;
        } // end_for

        Contract.ensureNotNull(initialCounterArray);
        return initialCounterArray;
    } // end initializeParamCount method
} // end SyslogValuePairFormatTranslator class
