package com.jaltatia.spirit.eventprocessor.formattranslator;

/**
 * Defines fixed values used for the content names of various event message formats.
 */
public class TranslatedContentNames {

	/** Prefix specifier in content names for name that specifies Object Identifiers (via a dot-separated list of ints) */
	public static final String OID_TOKEN_PREFIX = "oid.";
	
	/** Prefix specifier in content names indicating the content is part of a notification/event */
	public static final String EVENT_TOKEN_PREFIX = "event.";
	
	/** Prefix specifier in content names indicating the content is specific to INADS alarms */
	public static final String INADS_TOKEN_PREFIX = "inads.";
	
	/** Prefix specifier in content names indicating the content is specific to Syslog formats */
	public static final String LOG_TOKEN_PREFIX = "log.";

	/** Prefix specifier in content names indicating the content is specific to TransportableMessages */
	public static final String MSG_TOKEN_PREFIX = "msg.";
	
	/** Reserved name under which the regex matching helper is made available to event expressions. */
	public static final String REGEX_NAME = "regex";
	
	/* The following defs contain the normalized 'names' of syslog data fields */
	private static final String LOG_MESSAGE_FIELD = "Message";
	/**
	 * These private field names are joined to LOG_TOKEN_PREFIX below to form the public log
	 * tokens, so renaming one changes the content name every expression must use, e.g. "Message"
	 * becomes "log.Message".
	 */
	private static final String LOG_EVENT_ID_FIELD = "EventID";
	private static final String LOG_EVENT_NAMESPACE_FIELD = "EventNamespace";
	private static final String LOG_MESSAGE_FORMAT_FIELD = "MessageFormat";
	private static final String LOG_CUSTOM_HDRS_FIELD = "CustomHeaders";
	private static final String LOG_PRODUCT_TYPE_FIELD = "ProductType";
	private static final String LOG_FORMAT_FIELD = "LogFormat";
	private static final String LOG_MILLISECONDS_FIELD = "Milliseconds";
	private static final String LOG_YEAR_FIELD = "Year";
	private static final String LOG_UTC_OFFSET_FIELD = "UtcOffset";
	private static final String LOG_TAG_FIELD = "Tag";
	private static final String LOG_HOSTNAME_FIELD = "Hostname";
	private static final String LOG_TIMESTAMP_FIELD = "Timestamp";
	private static final String LOG_SEV_FIELD = "Severity";
	private static final String LOG_FAC_FIELD = "Facility";
	private static final String LOG_PRI_FIELD = "Priority";
	private static final String LOG_PARAM_COUNT_FIELD = "ParameterCount";
	private static final String LOG_STRING_PARAM_FIELD = "StringParameter";
	private static final String LOG_RESOURCE_KEY_PARAM_FIELD = "ResourceKeyParameter";
	private static final String LOG_NUMERIC_PARAM_FIELD = "NumericParameter";
	private static final String LOG_DATE_TIME_PARAM_FIELD = "DateTimeParameter";

	/* Represents constants for some common names inads */
	public static final String INADS_PRODUCT_ID_FIELD = "ProductId";
	/**
	 * Field names are case sensitive; the token built from each one must match the key a
	 * translator stores exactly.
	 */
	public static final String INADS_ALARM_TIME_FIELD = "AlarmTime";
	public static final String INADS_EMERG_TRANSFER_FIELD = "EmergencyTransfer";
	public static final String INADS_ALARM_STATE_FIELD = "AlarmState";
	public static final String INADS_ALARM_MSG_COUNT_FIELD = "AlarmMsgCount";
	public static final String INADS_ALARM_MSG_FIELD = "AlarmMsg";
	public static final String ANY_INADS_ALARM_MSG_FIELD = "AnyAlarmMsg";
	/**
	 * Each token is prefix plus field, e.g. "inads." + "AlarmState" gives "inads.AlarmState".
	 */
	public static final String INADS_ALARM_STATE_TOKEN = INADS_TOKEN_PREFIX +INADS_ALARM_STATE_FIELD;
	public static final String INADS_ALARM_TIME_TOKEN = INADS_TOKEN_PREFIX + INADS_ALARM_TIME_FIELD;
	public static final String INADS_PRODUCT_ID_TOKEN = INADS_TOKEN_PREFIX + INADS_PRODUCT_ID_FIELD;
	public static final String INADS_EMERG_TRANSFER_TOKEN = INADS_TOKEN_PREFIX + INADS_EMERG_TRANSFER_FIELD;
	public static final String INADS_ALARM_MSG_COUNT_TOKEN = INADS_TOKEN_PREFIX + INADS_ALARM_MSG_COUNT_FIELD;
	public static final String INADS_ALARM_MSG_TOKEN = INADS_TOKEN_PREFIX + INADS_ALARM_MSG_FIELD;
	/**
	 * This token is also the key under which ValuePairFormattedEvent stores its AnyAlarmMsg
	 * lookup, so it shares a namespace with real translated fields.
	 */
	public static final String ANY_INADS_ALARM_MSG_TOKEN = INADS_TOKEN_PREFIX + ANY_INADS_ALARM_MSG_FIELD;
	
    /**
     * Numbered alarm messages are formed by appending an index to the field name; this one is
     * "inads.AlarmMsg1", the first of the set.
     */
    public static final String INADS_FIRST_ALARM_MSG_TOKEN = INADS_TOKEN_PREFIX+ INADS_ALARM_MSG_FIELD + "1";

	/** Prefix the logging name constant with log. for content name */
	public static final String LOG_PRI_TOKEN = LOG_TOKEN_PREFIX + LOG_PRI_FIELD;
	/**
	 * The log tokens share the "log." prefix with no separator beyond its trailing dot, so the
	 * field names must not start with a dot.
	 */
	public static final String LOG_FAC_TOKEN = LOG_TOKEN_PREFIX + LOG_FAC_FIELD;
	public static final String LOG_SEV_TOKEN = LOG_TOKEN_PREFIX + LOG_SEV_FIELD;
	public static final String LOG_TIMESTAMP_TOKEN = LOG_TOKEN_PREFIX + LOG_TIMESTAMP_FIELD;
	public static final String LOG_HOSTNAME_TOKEN = LOG_TOKEN_PREFIX + LOG_HOSTNAME_FIELD;
	public static final String LOG_TAG_TOKEN = LOG_TOKEN_PREFIX + LOG_TAG_FIELD;
	public static final String LOG_UTC_OFFSET_TOKEN = LOG_TOKEN_PREFIX + LOG_UTC_OFFSET_FIELD;
	public static final String LOG_YEAR_TOKEN = LOG_TOKEN_PREFIX + LOG_YEAR_FIELD;
	/**
	 * The token name is shortened here but the value is still "log.Milliseconds", spelled out from
	 * the field name.
	 */
	public static final String LOG_MILLISEC_TOKEN = LOG_TOKEN_PREFIX + LOG_MILLISECONDS_FIELD;
	public static final String LOG_FORMAT_TOKEN = LOG_TOKEN_PREFIX + LOG_FORMAT_FIELD;
	public static final String LOG_PRODUCT_TYPE_TOKEN = LOG_TOKEN_PREFIX + LOG_PRODUCT_TYPE_FIELD;
	public static final String LOG_CUSTOM_HDRS_TOKEN = LOG_TOKEN_PREFIX + LOG_CUSTOM_HDRS_FIELD;
	public static final String LOG_MSG_FORMAT_TOKEN = LOG_TOKEN_PREFIX + LOG_MESSAGE_FORMAT_FIELD;
	public static final String LOG_EVENT_NAMESPACE_TOKEN = LOG_TOKEN_PREFIX + LOG_EVENT_NAMESPACE_FIELD;
	public static final String LOG_EVENT_ID_TOKEN = LOG_TOKEN_PREFIX + LOG_EVENT_ID_FIELD;
	public static final String LOG_MSG_TOKEN = LOG_TOKEN_PREFIX + LOG_MESSAGE_FIELD;
	public static final String LOG_DATE_TIME_PARAM_TOKEN = LOG_TOKEN_PREFIX + LOG_DATE_TIME_PARAM_FIELD;
	public static final String LOG_NUMERIC_PARAM_TOKEN = LOG_TOKEN_PREFIX + LOG_NUMERIC_PARAM_FIELD;
	public static final String LOG_RESOURCE_KEY_PARAM_TOKEN = LOG_TOKEN_PREFIX + LOG_RESOURCE_KEY_PARAM_FIELD;
	public static final String LOG_STRING_PARAM_TOKEN = LOG_TOKEN_PREFIX + LOG_STRING_PARAM_FIELD;
	public static final String LOG_PARAM_COUNT_TOKEN = LOG_TOKEN_PREFIX + LOG_PARAM_COUNT_FIELD;

	
	/* TransportableMessage specific content names, where 'msg.' is the prefix. */
	public static final String MSG_BODY_TOKEN = MSG_TOKEN_PREFIX + "Body";
	/**
	 * Unlike the log and inads groups, these msg names are written inline rather than through
	 * private field constants.
	 */
	public static final String MSG_CONV_TYPE_TOKEN = MSG_TOKEN_PREFIX + "ConvType";
	public static final String MSG_CONV_ID_TOKEN = MSG_TOKEN_PREFIX + "ConvId";
	public static final String MSG_CONV_SUBTYPE_TOKEN = MSG_TOKEN_PREFIX + "ConvSubType";
	public static final String MSG_CONV_DESTINATION_TOKEN = MSG_TOKEN_PREFIX + "Destination";
	public static final String MSG_PRIORITY_TOKEN = MSG_TOKEN_PREFIX + "Priority";
	public static final String MSG_REPLY_TO_TOKEN = MSG_TOKEN_PREFIX + "ReplyTo";
	public static final String MSG_SOURCE_TOKEN = MSG_TOKEN_PREFIX + "Source";
	
	/** Event source related content names, where 'event.' is the prefix */
	public static final String EVENT_SOURCE_IP_TOKEN = EVENT_TOKEN_PREFIX + "SourceIpAddr";
	/**
	 * The "event." tokens name fields common to every source type, as distinct from the
	 * format-specific prefixes.
	 */
	public static final String EVENT_ALARM_SEQUENCE_NUMBER_TOKEN = EVENT_TOKEN_PREFIX + "AlarmSequenceNumber";
	public static final String EVENT_SOURCE_ELEM_ID_TOKEN = EVENT_TOKEN_PREFIX + "SourceElemID";
	public static final String EVENT_RECEIPT_DATE_TIME_TOKEN = EVENT_TOKEN_PREFIX + "ReceiptDateTime";
	public static final String EVENT_SOURCE_TYPE_TOKEN = EVENT_TOKEN_PREFIX + "SourceType";
	public static final String EVENT_PRODUCT_TYPE_TOKEN = EVENT_TOKEN_PREFIX + "ProductType";
	public static final String EVENT_PRODUCT_VER_TOKEN = EVENT_TOKEN_PREFIX + "ProductVer";
	public static final String EVENT_PRODUCT_PATCH_TOKEN = EVENT_TOKEN_PREFIX + "ProductPatch";

}
