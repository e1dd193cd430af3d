/*
 * Defines the data-transport event codes as a fixed set of singleton instances. Each instance ties
 * together a code string, a log level, a set of logger types and the number of arguments its
 * message expects. Each constructor call registers the new instance in a static map keyed by its
 * code string, so lookup can turn a string back into the matching constant. format checks the
 * argument count, then fetches the localized pattern for the code from a resource bundle and fills
 * it in with MessageFormat. Every logger set has DEBUG added before it reaches the superclass, so
 * every code also goes to the debug logger.
 */
package com.jaltatia.spirit.datatransport.logging;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.SPIRITEventCode;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * The class is final and both constructors are private, so the only instances are the public
 * constants declared below. Each constant is created and registered once, during class
 * initialization.
 */
public final class DTMsgCode extends SPIRITEventCode {

    /**
     * Name of the resource bundle that holds the message pattern for each code. It is passed to
     * the superclass for every instance, and getLocalizedString later loads the bundle through
     * getResourceBundle.
     */
    private static final String RESOURCE_BUNDLE_NAME = "com.jaltatia.spirit.datatransport.logging.EventCodes";

    /**
     * Registry from code string to instance, filled by the constructor. Static initializers run in
     * textual order, so this map must stay declared above the constants. If it were declared below
     * them, it would still be null when the first constructor calls put, and class initialization
     * would fail. Because it is a HashMap, two constants with the same code string would leave
     * only the one declared later in the map.
     */
    private static final Map<String, DTMsgCode> MSG_CODE_CACHE = new HashMap<String, DTMsgCode>();

    /**
     * Convenience constructor for codes with a single logger type. It wraps that type in a new
     * EnumSet so the set that addDebugLogger changes is private to this instance. For example,
     * OPERATIONAL becomes {OPERATIONAL, DEBUG}.
     */
    private DTMsgCode(final String code, final LogLevel logLevel, final LoggerType loggerType, final int nArgs) {
        this(code, logLevel, EnumSet.of(loggerType), nArgs);
    }

    /**
     * Sends the code to the superclass together with the bundle name, level, logger set (with
     * DEBUG added) and argument count. It then registers this instance under its code. The put
     * happens while the constant is still being built, so the map holds each instance before its
     * field is assigned.
     */
    private DTMsgCode(final String code, final LogLevel logLevel, final EnumSet<LoggerType> loggerSet, final int nArgs) {
        super(RESOURCE_BUNDLE_NAME, logLevel, addDebugLogger(loggerSet), code, nArgs);
        MSG_CODE_CACHE.put(code, this);
    }

    /** Every code is also sent to the debug logger. */
    private static EnumSet<LoggerType> addDebugLogger(final EnumSet<LoggerType> loggerSet) {
        // EnumSet.add does nothing if the element is already present. A code built with DEBUG
        // alone therefore keeps the set {DEBUG}, while {OPERATIONAL, AUDIT} grows to three
        // members. The set passed in is changed in place and then returned.
        loggerSet.add(LoggerType.DEBUG);
        return loggerSet;
    }

    public String getLocalizedString() {
        // Uses ResourceBundle.getBundle with the default locale, so the text returned can differ
        // between JVM locale settings. If no bundle or no entry for this code is found, the
        // standard library throws MissingResourceException rather than returning a value.
        final ResourceBundle bundle = ResourceBundle.getBundle(getResourceBundle());
        if (bundle != null) {
            // The key is the code string itself, such as O_DT-DG0003. Each code used here
            // therefore needs a matching entry in the bundle.
            return bundle.getString(getCode());
        }
        return null;
    }

    public String format(final Object... args) {
        // The number of arguments passed must equal the count given at construction. For example,
        // LOG_DT_VERSION_NUMBER was built with 2, so format(a, b) passes and format(a) fails this
        // requirement before any bundle lookup happens. A code built with 0 is called as format()
        // with no arguments.
        Contract.require(args.length == getArgs());
        final String localizedString = getLocalizedString();
        if (localizedString != null) {
            // MessageFormat puts the arguments into the placeholders {0}, {1} and so on, by
            // position. For example, a pattern "Loaded {0} from {1}" with arguments x and y gives
            // "Loaded x from y". MessageFormat also treats single quotes in the pattern as escape
            // characters.
            return MessageFormat.format(localizedString, args);
        }
        return null;
    }

    /**
     * Returns the constant whose code string matches, or null when no constant has that code.
     * Calling this static method first initializes the class, so every constant below has been
     * registered before the map is read.
     */
    public static DTMsgCode lookup(final String code) {
        return MSG_CODE_CACHE.get(code);
    }

    /**
     * Package-private access to every registered instance. HashMap.values returns a live view of
     * the map, not a copy, and the order of the view is not the order in which the constants are
     * declared.
     */
    static Collection<DTMsgCode> getCache() {
        return MSG_CODE_CACHE.values();
    }

    @Override
	public String toString() {
        // Shows only the code, for example DTMsgCode[O_DT-DG0001]. The level, logger set and
        // argument count are left out.
        return "DTMsgCode[" + super.getCode() + "]";
    }

    /**
     * The first constant built, so it is the first entry put into the registry. Its logger set
     * ends up as {OPERATIONAL, DEBUG}, and it takes no message arguments.
     */
    public static final DTMsgCode DIAGNOSTIC_LOGGING_EVENT_CODES = new DTMsgCode("O_DT-DG0001", LogLevel.INFO, LoggerType.OPERATIONAL, 0);

    /**
     * Routed to DEBUG only, at level FINE, and expects exactly one argument.
     */
    public static final DTMsgCode DIAGNOSTIC_LOGGING_EVENT_CODES_WITH_PARAMETERS = new DTMsgCode("O_DT-DG0002", LogLevel.FINE, LoggerType.DEBUG, 1);

    /**
     * Expects two arguments, so format must be called with exactly two values.
     */
    public static final DTMsgCode LOG_DT_VERSION_NUMBER = new DTMsgCode("O_DT-DG0003", LogLevel.INFO, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode FAILED_LOAD_DT_VERSION_NUMBER = new DTMsgCode("O_DT-DG0004", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode LOADED_TRANSPORT_RECEIVERSERVLET = new DTMsgCode("O_DT-DG0005", LogLevel.INFO, LoggerType.OPERATIONAL, 0);

    /**
     * Passing DEBUG here has the same result as passing any other single type plus DEBUG. The
     * final set is {DEBUG}, because the extra add changes nothing.
     */
    public static final DTMsgCode TRANSPORT_COMPONENT_RUNNING = new DTMsgCode("O_DT-AG0001", LogLevel.FINE, LoggerType.DEBUG, 0);

    public static final DTMsgCode TRANSPORTER_FOR_ADDRESS_RUNNING = new DTMsgCode("O_DT-AG0003", LogLevel.FINE, LoggerType.DEBUG, 1);

    public static final DTMsgCode TRANSPORTER_LOADED_ACKNOWLEDGEMENTS = new DTMsgCode("O_DT-AG0004", LogLevel.FINE, LoggerType.DEBUG, 2);

    /**
     * Declared between AG0004 and AG0005 even though its number is higher. Order in this file only
     * decides when the constant is registered; lookup matches on the exact string, so the position
     * does not matter.
     */
    public static final DTMsgCode TRANSPORTER_LOADED_CONNECTION_STATE = new DTMsgCode("O_DT-AG0042", LogLevel.FINE, LoggerType.DEBUG, 2);

    public static final DTMsgCode TRANSPORTER_LOADED_PERSISTENT_MESSAGE = new DTMsgCode("O_DT-AG0005", LogLevel.FINE, LoggerType.DEBUG, 2);

    public static final DTMsgCode TRANSPORTER_LOADED_NONPERSISTENT_MESSAGE = new DTMsgCode("O_DT-AG0031", LogLevel.FINE, LoggerType.DEBUG, 2);

    public static final DTMsgCode TRANSPORTER_DELETED_PERSISTENT_MESSAGE = new DTMsgCode("O_DT-AG0006", LogLevel.FINE, LoggerType.DEBUG, 2);

    public static final DTMsgCode TRANSPORTER_DELETED_NONPERSISTENT_MESSAGE = new DTMsgCode("O_DT-AG0032", LogLevel.FINE, LoggerType.DEBUG, 2);

    public static final DTMsgCode TRANSPORTER_DELIVERED_MESSAGE = new DTMsgCode("O_DT-AG0007", LogLevel.FINE, LoggerType.DEBUG, 2);

    public static final DTMsgCode TRANSPORTER_UNLOADED_PERSISTENT_MESSAGE = new DTMsgCode("O_DT-AG0008", LogLevel.FINE, LoggerType.DEBUG, 2);

    /**
     * A level of WARN together with a single OPERATIONAL logger; like every other code, it is also
     * sent to the debug logger.
     */
    public static final DTMsgCode TRANSPORTER_STARTED_DISCARD = new DTMsgCode("O_DT-AG0038", LogLevel.WARN, LoggerType.OPERATIONAL, 0);

    public static final DTMsgCode TRANSPORTER_STOPPED_DISCARD = new DTMsgCode("O_DT-AG0039", LogLevel.INFO, LoggerType.OPERATIONAL, 1);

    /**
     * Built with two logger types, so after DEBUG is added it is written to three loggers:
     * OPERATIONAL, AUDIT and DEBUG.
     */
    public static final DTMsgCode TRANSPORTER_DISCARDED_PERSISTENT_MESSAGE = new DTMsgCode("O_DT-AG0030", LogLevel.INFO, EnumSet.of(LoggerType.OPERATIONAL, LoggerType.AUDIT), 2);

    /**
     * Unlike the persistent-message code above, this one uses AUDIT without OPERATIONAL, so its
     * final set is {AUDIT, DEBUG}.
     */
    public static final DTMsgCode TRANSPORTER_DISCARDED_NONPERSISTENT_MESSAGE = new DTMsgCode("O_DT-AG0037", LogLevel.INFO, LoggerType.AUDIT, 2);

    /**
     * One of the codes whose message takes three arguments.
     */
    public static final DTMsgCode TRANSPORTER_STORED_PERSISTENT_MESSAGE = new DTMsgCode("O_DT-AG0009", LogLevel.FINE, LoggerType.DEBUG, 3);

    public static final DTMsgCode TRANSPORTER_STORED_NONPERSISTENT_MESSAGE = new DTMsgCode("O_DT-AG0033", LogLevel.FINE, LoggerType.DEBUG, 3);

    public static final DTMsgCode TRANSPORTER_CANCELLED = new DTMsgCode("O_DT-AG0010", LogLevel.FINE, LoggerType.DEBUG, 0);

    /**
     * Uses level FATAL and includes the FATAL logger type alongside OPERATIONAL; DEBUG is added as
     * usual.
     */
    public static final DTMsgCode TRANSPORTER_CONFIG_LOAD_FAIL = new DTMsgCode("O_DT-AG0011", LogLevel.FATAL, EnumSet.of(LoggerType.OPERATIONAL, LoggerType.FATAL), 1);

    public static final DTMsgCode TRANSPORTER_FINISHED_DELIVERY = new DTMsgCode("O_DT-AG0012", LogLevel.FINE, LoggerType.DEBUG, 1);

    /**
     * The only code in this group at level FINEST.
     */
    public static final DTMsgCode TRANSPORTER_INTERRUPTED = new DTMsgCode("O_DT-AG0013", LogLevel.FINEST, LoggerType.DEBUG, 1);

    public static final DTMsgCode TRANSPORTER_FOR_ADDRESS_CANCELLING = new DTMsgCode("O_DT-AG0014", LogLevel.FINE, LoggerType.DEBUG, 1);

    public static final DTMsgCode TRANSPORTER_FOR_ADDRESS_CANCELLED = new DTMsgCode("O_DT-AG0015", LogLevel.FINE, LoggerType.DEBUG, 1);

    public static final DTMsgCode TRANSPORT_LOADED_PROPERTIES_FILE = new DTMsgCode("O_DT-AG0016", LogLevel.FINE, LoggerType.DEBUG, 1);

    /**
     * Both this code and the store-failure code two entries below pair level FATAL with the
     * OPERATIONAL and FATAL logger types, and expect two arguments.
     */
    public static final DTMsgCode TRANSPORT_FAILED_LOAD_PROPERTIES_FILE = new DTMsgCode("O_DT-AG0017", LogLevel.FATAL, EnumSet.of(LoggerType.OPERATIONAL, LoggerType.FATAL), 2);

    public static final DTMsgCode TRANSPORT_STORED_PROPERTIES_FILE = new DTMsgCode("O_DT-AG0018", LogLevel.FINER, LoggerType.DEBUG, 1);

    public static final DTMsgCode TRANSPORT_FAILED_STORE_PROPERTIES_FILE = new DTMsgCode("O_DT-AG0019", LogLevel.FATAL, EnumSet.of(LoggerType.OPERATIONAL, LoggerType.FATAL), 2);

    public static final DTMsgCode TRANSPORTER_FAILED_STORE_PERSISTENT_MESSAGE = new DTMsgCode("O_DT-AG0020", LogLevel.WARN, LoggerType.OPERATIONAL, 3);

    public static final DTMsgCode TRANSPORTER_FAILED_STORE_NONPERSISTENT_MESSAGE = new DTMsgCode("O_DT-AG0035", LogLevel.WARN, LoggerType.OPERATIONAL, 3);

    public static final DTMsgCode TRANSPORTER_FAILED_LOAD_PERSISTENT_MESSAGE = new DTMsgCode("O_DT-AG0021", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode TRANSPORTER_FAILED_LOAD_NONPERSISTENT_MESSAGE = new DTMsgCode("O_DT-AG0034", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode TRANSPORT_UNEXPECTED_MESSAGE_FILE = new DTMsgCode("O_DT-AG0023", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode TRANSPORTER_FAILED_DELETE_PERSISTENT_MESSAGE = new DTMsgCode("O_DT-AG0022", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode TRANSPORTER_FAILED_DELETE_NONPERSISTENT_MESSAGE = new DTMsgCode("O_DT-AG0036", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode TRANSPORTER_STORED_ACKNOWLEDGEMENTS = new DTMsgCode("O_DT-AG0026", LogLevel.FINE, LoggerType.DEBUG, 2);

    public static final DTMsgCode TRANSPORTER_ERROR_PARSING_ACKNOWLEDGEMENT = new DTMsgCode("O_DT-AG0027", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode TRANSPORTER_STORED_CONNECTION_STATE = new DTMsgCode("O_DT-AG0040", LogLevel.FINE, LoggerType.DEBUG, 2);

    public static final DTMsgCode TRANSPORTER_ERROR_PARSING_CONNECTION_STATE = new DTMsgCode("O_DT-AG0041", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode TRANSPORT_COMPONENT_FINISHED = new DTMsgCode("O_DT-AG0028", LogLevel.FINE, LoggerType.DEBUG, 0);

    public static final DTMsgCode TRANSPORT_ERROR_PARSING_ID = new DTMsgCode("O_DT-AG0029", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode AGENT_UNKNOWN_EXCEPTION = new DTMsgCode("O_DT-AG0043", LogLevel.ERROR, LoggerType.OPERATIONAL, 1);

    /**
     * Begins the RM-prefixed group; this entry expects three arguments and goes only to DEBUG.
     */
    public static final DTMsgCode REMOTER_SENDING_TO_URL = new DTMsgCode("O_DT-RM0001", LogLevel.FINE, LoggerType.DEBUG, 3);

    public static final DTMsgCode REMOTER_POLLING_TO_URL = new DTMsgCode("O_DT-RM0020", LogLevel.FINE, LoggerType.DEBUG, 2);

    public static final DTMsgCode REMOTER_SENDING_MSG = new DTMsgCode("O_DT-RM0002", LogLevel.FINE, LoggerType.DEBUG, 2);

    /**
     * This code and the three after it each expect four arguments and are written to the AUDIT and
     * DEBUG loggers.
     */
    public static final DTMsgCode REMOTER_SEND_UPSTREAM = new DTMsgCode("O_DT-RM0003", LogLevel.INFO, LoggerType.AUDIT, 4);

    public static final DTMsgCode REMOTER_RECEIVE_UPSTREAM = new DTMsgCode("O_DT-RM0004", LogLevel.INFO, LoggerType.AUDIT, 4);

    public static final DTMsgCode REMOTER_SEND_DOWNSTREAM = new DTMsgCode("O_DT-RM0005", LogLevel.INFO, LoggerType.AUDIT, 4);

    public static final DTMsgCode REMOTER_RECEIVE_DOWNSTREAM = new DTMsgCode("O_DT-RM0006", LogLevel.INFO, LoggerType.AUDIT, 4);

    /**
     * This code and the next three expect one argument and go only to DEBUG, at level FINE.
     */
    public static final DTMsgCode REMOTER_SEND_UPSTREAM_NOTHING = new DTMsgCode("O_DT-RM0039", LogLevel.FINE, LoggerType.DEBUG, 1);

    public static final DTMsgCode REMOTER_RECEIVE_UPSTREAM_NOTHING = new DTMsgCode("O_DT-RM0040", LogLevel.FINE, LoggerType.DEBUG, 1);

    public static final DTMsgCode REMOTER_SEND_DOWNSTREAM_NOTHING = new DTMsgCode("O_DT-RM0041", LogLevel.FINE, LoggerType.DEBUG, 1);

    public static final DTMsgCode REMOTER_RECEIVE_DOWNSTREAM_NOTHING = new DTMsgCode("O_DT-RM0042", LogLevel.FINE, LoggerType.DEBUG, 1);

    /**
     * This code and the next three are audit entries with three arguments each.
     */
    public static final DTMsgCode REMOTER_SEND_UPSTREAM_NO_ACKS = new DTMsgCode("O_DT-RM0043", LogLevel.INFO, LoggerType.AUDIT, 3);

    public static final DTMsgCode REMOTER_RECEIVE_UPSTREAM_NO_ACKS = new DTMsgCode("O_DT-RM0044", LogLevel.INFO, LoggerType.AUDIT, 3);

    public static final DTMsgCode REMOTER_SEND_DOWNSTREAM_NO_ACKS = new DTMsgCode("O_DT-RM0045", LogLevel.INFO, LoggerType.AUDIT, 3);

    public static final DTMsgCode REMOTER_RECEIVE_DOWNSTREAM_NO_ACKS = new DTMsgCode("O_DT-RM0046", LogLevel.INFO, LoggerType.AUDIT, 3);

    /**
     * This code and the next three are audit entries with two arguments each.
     */
    public static final DTMsgCode REMOTER_SEND_UPSTREAM_NO_MSGS = new DTMsgCode("O_DT-RM0047", LogLevel.INFO, LoggerType.AUDIT, 2);

    public static final DTMsgCode REMOTER_RECEIVE_UPSTREAM_NO_MSGS = new DTMsgCode("O_DT-RM0048", LogLevel.INFO, LoggerType.AUDIT, 2);

    public static final DTMsgCode REMOTER_SEND_DOWNSTREAM_NO_MSGS = new DTMsgCode("O_DT-RM0049", LogLevel.INFO, LoggerType.AUDIT, 2);

    public static final DTMsgCode REMOTER_RECEIVE_DOWNSTREAM_NO_MSGS = new DTMsgCode("O_DT-RM0050", LogLevel.INFO, LoggerType.AUDIT, 2);

    public static final DTMsgCode REMOTER_RECEIVED_MSG = new DTMsgCode("O_DT-RM0007", LogLevel.INFO, LoggerType.AUDIT, 2);

    public static final DTMsgCode REMOTER_RECEIVED_DUP_MSG = new DTMsgCode("O_DT-RM0008", LogLevel.FINE, LoggerType.DEBUG, 2);

    public static final DTMsgCode REMOTER_UPSTREAM_REJECTED = new DTMsgCode("O_DT-RM0009", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode REMOTER_DOWNSTREAM_REJECTED = new DTMsgCode("O_DT-RM0010", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode REMOTER_LOCAL_REJECTED_UNKNOWN_DESTINATION = new DTMsgCode("O_DT-RM0011", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode REMOTER_FAILED_COMMUNICATION = new DTMsgCode("O_DT-RM0012", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode REMOTER_REESTABLISHED_COMMUNICATION = new DTMsgCode("O_DT-RM0013", LogLevel.INFO, LoggerType.OPERATIONAL, 1);

    /**
     * One of the few RM codes at level ERROR rather than WARN.
     */
    public static final DTMsgCode REMOTER_INCORRECT_SSL_HOSTNAME = new DTMsgCode("O_DT-RM0014", LogLevel.ERROR, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode REMOTER_FAILED_VERIFY_IDENTITY = new DTMsgCode("O_DT-RM0024", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode REMOTER_FAILED_URL = new DTMsgCode("O_DT-RM0015", LogLevel.WARN, LoggerType.OPERATIONAL, 3);

    public static final DTMsgCode REMOTER_RESET_SERVER_STATUS = new DTMsgCode("O_DT-RM0016", LogLevel.INFO, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode REMOTER_REJECTED_MALFORMED_MESSAGES = new DTMsgCode("O_DT-RM0038", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode REMOTER_UNKNOWN_VERSION_RECEIVED = new DTMsgCode("O_DT-RM0030", LogLevel.INFO, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode REMOTER_REJECTED_MESSAGES_ON_VERSION = new DTMsgCode("O_DT-RM0031", LogLevel.INFO, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode SERVLET_RECEIVED_TOO_NEW_MESSAGES_REJECTION = new DTMsgCode("O_DT-RM0032", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode SERVLET_REJECTED_MESSAGES_ON_VERSION = new DTMsgCode("O_DT-RM0033", LogLevel.INFO, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode UPSTREAM_SENDER_REJECTED_MESSAGES_ON_VERSION = new DTMsgCode("O_DT-RM0034", LogLevel.INFO, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode VERSIONING_DOWNGRADE_DATA_TRANSPORT_MESSAGES = new DTMsgCode("O_DT-RM0035", LogLevel.FINE, LoggerType.DEBUG, 2);

    public static final DTMsgCode VERSIONING_UPGRADE_DATA_TRANSPORT_MESSAGES = new DTMsgCode("O_DT-RM0036", LogLevel.FINE, LoggerType.DEBUG, 1);

    public static final DTMsgCode REMOTER_NEWER_VERSION_FROM_UPSTREAM = new DTMsgCode("O_DT-RM0037", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode REMOTER_REMOTE_REJECTED_UNKNOWN_DESTINATION = new DTMsgCode("O_DT-RM0017", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode REMOTER_AGENT_UNTETHERED = new DTMsgCode("O_DT-RM0018", LogLevel.INFO, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode REMOTER_AGENT_TETHERED = new DTMsgCode("O_DT-RM0019", LogLevel.INFO, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode REMOTER_ENTERPRISE_UNTETHERED = new DTMsgCode("O_DT-RM0021", LogLevel.INFO, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode REMOTER_ENTERPRISE_TETHERED = new DTMsgCode("O_DT-RM0022", LogLevel.INFO, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode REMOTER_DISCARDED_EXTRA_UNTETHER = new DTMsgCode("O_DT-RM0023", LogLevel.FINE, LoggerType.DEBUG, 2);

    public static final DTMsgCode REMOTER_CANNOT_CREATE_TEMP_FILE = new DTMsgCode("O_DT-RM0025", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    /**
     * This code and the next two add the SECURITY logger type to OPERATIONAL, so each ends up with
     * {OPERATIONAL, SECURITY, DEBUG}.
     */
    public static final DTMsgCode KEYSTORE_NOT_FOUND = new DTMsgCode("O_DT-RM0100", LogLevel.ERROR, EnumSet.of(LoggerType.OPERATIONAL, LoggerType.SECURITY), 1);

    public static final DTMsgCode INVALID_KEY = new DTMsgCode("O_DT-RM0101", LogLevel.ERROR, EnumSet.of(LoggerType.OPERATIONAL, LoggerType.SECURITY), 1);

    public static final DTMsgCode ERROR_INITIALISING_SSL = new DTMsgCode("O_DT-RM0102", LogLevel.ERROR, EnumSet.of(LoggerType.OPERATIONAL, LoggerType.SECURITY), 1);

    /**
     * Level WARN, yet its logger set includes FATAL, which is listed before OPERATIONAL. EnumSet
     * keeps its own element order whatever order the types are given in.
     */
    public static final DTMsgCode ENTERPRISE_CANNOT_LOAD_CONFIGURATION = new DTMsgCode("O_DT-ET0001", LogLevel.WARN, EnumSet.of(LoggerType.FATAL, LoggerType.OPERATIONAL), 1);

    public static final DTMsgCode ENTERPRISE_STARTED_COMPONENT = new DTMsgCode("O_DT-ET0002", LogLevel.FINE, LoggerType.DEBUG, 1);

    public static final DTMsgCode ENTERPRISE_ON_MESSAGE_FAILED = new DTMsgCode("O_DT-ET0003", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode ENTERPRISE_CANCELLING_TIMER_DUE_TO_EXCEPTION = new DTMsgCode("O_DT-ET0004", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode ENTERPRISE_COMPONENT_STARTED = new DTMsgCode("O_DT-ET0005", LogLevel.INFO, LoggerType.OPERATIONAL, 0);

    public static final DTMsgCode ENTERPRISE_CONFIGURATION_STARTING = new DTMsgCode("O_DT-ET0008", LogLevel.FINE, LoggerType.DEBUG, 0);

    public static final DTMsgCode DT_CANNOT_FIND_UPSTREAM_DESTINATION = new DTMsgCode("O_DT-ET0009", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode ENTERPRISE_REMOVING_UPSTREAM_DESTINATION = new DTMsgCode("O_DT-ET0010", LogLevel.INFO, LoggerType.OPERATIONAL, 1);

    /**
     * Expects three arguments and pairs level ERROR with the OPERATIONAL and FATAL loggers.
     */
    public static final DTMsgCode ENTERPRISE_FAILED_START_COMPONENT = new DTMsgCode("O_DT-ET0024", LogLevel.ERROR, EnumSet.of(LoggerType.OPERATIONAL, LoggerType.FATAL), 3);

    public static final DTMsgCode ENTERPRISE_COMPONENT_CANNOT_RECEIVE = new DTMsgCode("O_DT-ET0025", LogLevel.ERROR, LoggerType.OPERATIONAL, 3);

    public static final DTMsgCode ENTERPRISE_COMPONENT_NOT_LOADED = new DTMsgCode("O_DT-ET0026", LogLevel.ERROR, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode ENTERPRISE_FAILED_ON_MESSAGE_TRANSPORT_COMPONENT_MDB = new DTMsgCode("O_DT-ET0011", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode ENTERPRISE_COMPONENT_REJECTED_MESSAGE = new DTMsgCode("O_DT-ET0012", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode NO_COMPONENTS_SUBSCRIBED_TO_TOPIC = new DTMsgCode("O_DT-ET0013", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    /**
     * Level FATAL with the OPERATIONAL and FATAL logger types, and one argument.
     */
    public static final DTMsgCode FAILED_TO_LOAD_TRANSPORT_PERSISTENCE = new DTMsgCode("O_DT-ET0014", LogLevel.FATAL, EnumSet.of(LoggerType.OPERATIONAL, LoggerType.FATAL), 1);

    public static final DTMsgCode INCOMING_MESSAGES_REJECTED = new DTMsgCode("O_DT-ET0015", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode UNKNOWN_ENTERPRISE_ERROR = new DTMsgCode("O_DT-ET0016", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode ERROR_FROM_REMOTE_PLATFORM = new DTMsgCode("O_DT-ET0017", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    /**
     * Level FINE and DEBUG only, with two arguments.
     */
    public static final DTMsgCode ERROR_JNDI_LOOKUP = new DTMsgCode("O_DT-ET0018", LogLevel.FINE, LoggerType.DEBUG, 2);

    public static final DTMsgCode ENTERPRISE_UPSTREAM_REJECTED = new DTMsgCode("O_DT-ET0019", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode CHANGED_CONFIG_NOTIFICATION = new DTMsgCode("O_DT-ET0020", LogLevel.INFO, LoggerType.OPERATIONAL, 0);

    public static final DTMsgCode CONFIG_VALUE_DOUBLE_QUOTE_CONVERTED = new DTMsgCode("O_DT-ET0021", LogLevel.FINE, LoggerType.DEBUG, 1);

    public static final DTMsgCode UNKNOWN_PLATFORM = new DTMsgCode("O_DT-ET0022", LogLevel.ERROR, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode PLATFORM_NAME_MISMATCH = new DTMsgCode("O_DT-ET0023", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    /**
     * Level FINE, yet routed to OPERATIONAL as well as the added DEBUG. The next two address codes
     * follow the same pattern.
     */
    public static final DTMsgCode STORED_NEW_ADDRESS = new DTMsgCode("O_DT-EP0001", LogLevel.FINE, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode UPDATED_ADDRESS_DIRECTION = new DTMsgCode("O_DT-EP0002", LogLevel.FINE, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode UPDATED_ADDRESS_VERSION = new DTMsgCode("O_DT-EP0003", LogLevel.FINE, LoggerType.OPERATIONAL, 3);

    /**
     * Written to OPERATIONAL, AUDIT and DEBUG, with two arguments.
     */
    public static final DTMsgCode DELETED_MESSAGES_FOR_PLATFORM = new DTMsgCode("O_DT-EP0004", LogLevel.INFO, EnumSet.of(LoggerType.OPERATIONAL, LoggerType.AUDIT), 2);

    public static final DTMsgCode DELETE_NON_EXISTING_ADDRESS = new DTMsgCode("O_DT-EP0005", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode UNKNOWN_PERSISTENCE_EXCEPTION = new DTMsgCode("O_DT-EP0006", LogLevel.ERROR, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode ENTERPRISE_DELETED_ADDRESS = new DTMsgCode("O_DT-EP0007", LogLevel.INFO, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode ENTERPRISE_FAILED_DELETE_USTREAM_ADDRESS = new DTMsgCode("O_DT-EP0008", LogLevel.ERROR, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode ENTERPRISE_LOCK_FOR_DESTINATION_PREVIOUSLY_ACQUIRED = new DTMsgCode("O_DT-EU0001", LogLevel.FINE, LoggerType.DEBUG, 1);

    public static final DTMsgCode ENTERPRISE_POLLER_NOT_IN_CONFIG = new DTMsgCode("O_DT-EU0002", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode ENTERPRISE_FAILED_POLLER_CANCEL = new DTMsgCode("O_DT-EU0003", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode ENTERPRISE_FAILED_POLLER_DB_CREATE = new DTMsgCode("O_DT-EU0004", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode ENTERPRISE_FAILED_UPSTREAM_DB_DELETE = new DTMsgCode("O_DT-EU0005", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode ENTERPRISE_SUCCESS_UPSTREAM_DB_DELETE = new DTMsgCode("O_DT-EU0006", LogLevel.INFO, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode ENTERPRISE_POLL_UPSTREAM = new DTMsgCode("O_DT-EU0007", LogLevel.FINE, LoggerType.DEBUG, 2);

    public static final DTMsgCode ENTERPRISE_SEND_UPSTREAM = new DTMsgCode("O_DT-EU0008", LogLevel.FINE, LoggerType.DEBUG, 2);

    public static final DTMsgCode ENTERPRISE_DISABLED_UPSTREAM = new DTMsgCode("O_DT-EU0009", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode ENTERPRISE_FAILED_DISABLE_UPSTREAM = new DTMsgCode("O_DT-EU0010", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    /**
     * Takes no arguments, so it is formatted with format().
     */
    public static final DTMsgCode ENTERPRISE_LOCAL_IS_UPSTREAM = new DTMsgCode("O_DT-EU0011", LogLevel.WARN, LoggerType.OPERATIONAL, 0);

    public static final DTMsgCode ENTERPRISE_POLL_UPSTREAM_DB_ERROR = new DTMsgCode("O_DT-EU0012", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode ENTERPRISE_SEND_UPSTREAM_DB_ERROR = new DTMsgCode("O_DT-EU0013", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode ENTERPRISE_CREATED_EJB_TIMER = new DTMsgCode("O_DT-EU0014", LogLevel.FINE, LoggerType.DEBUG, 2);

    public static final DTMsgCode UPSTREAM_DISABLED_NO_NOTIFICATION = new DTMsgCode("O_DT-EU0015", LogLevel.FINE, LoggerType.DEBUG, 1);

    public static final DTMsgCode UPSTREAM_NOT_READY_NO_NOTIFICATION = new DTMsgCode("O_DT-EU0016", LogLevel.FINE, LoggerType.DEBUG, 1);

    public static final DTMsgCode NOTHING_TO_SEND_UPSTREAM = new DTMsgCode("O_DT-EU0017", LogLevel.FINER, LoggerType.DEBUG, 1);

    public static final DTMsgCode ENTERPRISE_FAILED_UPSTREAM_COMMUNICATION = new DTMsgCode("O_DT-EU0018", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode ENTERPRISE_REESTABLISHED_UPSTREAM_COMMUNICATION = new DTMsgCode("O_DT-EU0019", LogLevel.INFO, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode UPSTREAM_REJECTED_NO_NOTIFICATION = new DTMsgCode("O_DT-EU0020", LogLevel.FINE, LoggerType.DEBUG, 1);

    public static final DTMsgCode UPSTREAM_REMOVED_NO_NOTIFICATION = new DTMsgCode("O_DT-EU0021", LogLevel.FINE, LoggerType.DEBUG, 1);

    public static final DTMsgCode COMPONENT_REGISTERED_WITH_DATA_TRANSPORT = new DTMsgCode("O_DT-CM0001", LogLevel.FINE, LoggerType.DEBUG, 1);

    public static final DTMsgCode COMPONENT_FINALIZED = new DTMsgCode("O_DT-CM0002", LogLevel.FINE, LoggerType.DEBUG, 1);

    /**
     * This entry and the next mark entry to and exit from a check; both are at level FINER and
     * take no arguments.
     */
    public static final DTMsgCode VERIFY_DATABASE_CONNECTIVITY_ENTER = new DTMsgCode("O_DT-DS0001", LogLevel.FINER, LoggerType.DEBUG, 0);

    public static final DTMsgCode VERIFY_DATABASE_CONNECTIVITY_EXIT = new DTMsgCode("O_DT-DS0002", LogLevel.FINER, LoggerType.DEBUG, 0);

    public static final DTMsgCode MESSAGE_PERSIST_FAILED = new DTMsgCode("O_DT-DS0003", LogLevel.INFO, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode DIAGNOSTIC_MDB_CONSTRUCTED = new DTMsgCode("O_DT-DS0007", LogLevel.FINE, LoggerType.DEBUG, 0);

    public static final DTMsgCode TRANSPORT_RECEIVER_SERVLET_HIT = new DTMsgCode("O_DT-DS0008", LogLevel.FINE, LoggerType.DEBUG, 1);

    public static final DTMsgCode DIAGNOSTIC_CONFIGURATION_READ_FAIL = new DTMsgCode("O_DT-DS0009", LogLevel.INFO, LoggerType.OPERATIONAL, 1);

    /**
     * Begins the EX-prefixed group. Most of its entries take no arguments, so format must be
     * called with an empty argument list for them.
     */
    public static final DTMsgCode DISK_QUOTA_EXCEEDED_EXCEPTION = new DTMsgCode("O_DT-EX0001", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    public static final DTMsgCode ERROR_ESTABLISHING_CONNECTION = new DTMsgCode("O_DT-EX0002", LogLevel.ERROR, LoggerType.OPERATIONAL, 0);

    public static final DTMsgCode ERROR_SENDING_RECEIVING_DATA = new DTMsgCode("O_DT-EX0003", LogLevel.ERROR, LoggerType.OPERATIONAL, 0);

    public static final DTMsgCode UPSTREAM_PLATFORM_MISMATCH = new DTMsgCode("O_DT-EX0004", LogLevel.WARN, LoggerType.OPERATIONAL, 0);

    public static final DTMsgCode NO_DESTINATION_SPECIFIED = new DTMsgCode("O_DT-EX0005", LogLevel.WARN, LoggerType.OPERATIONAL, 0);

    /**
     * One of the few EX codes with arguments; it expects two.
     */
    public static final DTMsgCode INVALID_ARGUMENT = new DTMsgCode("O_DT-EX0006", LogLevel.WARN, LoggerType.OPERATIONAL, 2);

    /**
     * Level FINER and routed only to DEBUG, unlike the WARN and ERROR entries around it.
     */
    public static final DTMsgCode FAILED_TO_ACQUIRE_SEMAPHORE = new DTMsgCode("O_DT-EX0007", LogLevel.FINER, LoggerType.DEBUG, 0);

    public static final DTMsgCode NO_SOURCE_SPECIFIED = new DTMsgCode("O_DT-EX0008", LogLevel.WARN, LoggerType.OPERATIONAL, 0);

    public static final DTMsgCode SOURCE_CANNOT_BE_TOPIC = new DTMsgCode("O_DT-EX0009", LogLevel.WARN, LoggerType.OPERATIONAL, 1);

    public static final DTMsgCode REJECTION_UPSTREAM_UNKNOWN = new DTMsgCode("O_DT-EX0010", LogLevel.WARN, LoggerType.OPERATIONAL, 0);

    public static final DTMsgCode COMPONENT_TOPIC_NAME_NOT_SET = new DTMsgCode("O_DT-EX0011", LogLevel.WARN, LoggerType.OPERATIONAL, 0);

    public static final DTMsgCode ERROR_PARSING_UPSTREAM_RESPONSE = new DTMsgCode("O_DT-EX0012", LogLevel.WARN, LoggerType.OPERATIONAL, 0);

    public static final DTMsgCode CANNOT_UPGRADE_MESSAGE_VERSION = new DTMsgCode("O_DT-EX0013", LogLevel.WARN, LoggerType.OPERATIONAL, 0);

    /**
     * The last constant, and therefore the last entry registered. Once it has been built, the
     * registry holds an entry for each distinct code string in this class.
     */
    public static final DTMsgCode CANNOT_DOWNGRADE_MESSAGE_VERSION = new DTMsgCode("O_DT-EX0014", LogLevel.WARN, LoggerType.OPERATIONAL, 0);


}
