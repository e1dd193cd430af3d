/*
 * Declares the fixed set of message codes used when the alarming package logs its progress and
 * failures. Each code is a shared AlarmingMsgCode instance that wraps a string made of "ALARM" and
 * a five-digit number, and hands that string to the SPIRITMsgCode base. All constants are built
 * once, in declaration order, when the class is first initialized. Callers never create codes of
 * their own; they refer to a constant by name. Each code string in this class is distinct. The
 * numbers rise through the file but are not contiguous, so a number alone does not tell you how
 * many codes lie before it.
 */
package com.jaltatia.spirit.agent.alarming;

import com.jaltatia.spirit.common.logging.SPIRITMsgCode;

/**
 * Being final, the class cannot be extended. Because it is a subtype of SPIRITMsgCode, a parameter
 * typed as AlarmingMsgCode accepts these constants but rejects codes of other SPIRITMsgCode
 * subclasses. When adding a code, pick a number not already used below, because this class has no
 * check of its own against a repeated string.
 */
public final class AlarmingMsgCode extends SPIRITMsgCode {

    /**
     * Module initialization uses a triple of progress, failure and completion codes, numbered
     * 00001 to 00003. The same three-step pattern appears again for the alarm listeners at 00017
     * to 00019 and for the test alarm at 00025 to 00027.
     */
    public static final AlarmingMsgCode ALARMING_MODULE_INITILIZING = new AlarmingMsgCode("ALARM00001");
    public static final AlarmingMsgCode ALARMING_MODULE_INITIALIZATION_FAILED = new AlarmingMsgCode("ALARM00002");
    public static final AlarmingMsgCode ALARMING_MODULE_INITIALIZED = new AlarmingMsgCode("ALARM00003");
    /**
     * This code stands alone at 00010, between the module-initialization triple and the listener
     * triple.
     */
    public static final AlarmingMsgCode ALARMING_PRODUCT = new AlarmingMsgCode("ALARM00010");
    
    /**
     * These listener codes follow the same initializing, failed and initialized order as the
     * module triple above, and their numbers are also consecutive, from 00017 to 00019.
     */
    public static final AlarmingMsgCode ALARM_LISTENERS_INITILIZING = new AlarmingMsgCode("ALARM00017");
    public static final AlarmingMsgCode ALARM_LISTENERS_INITIALIZATION_FAILED = new AlarmingMsgCode("ALARM00018");
    public static final AlarmingMsgCode ALARM_LISTENERS_INITIALIZED = new AlarmingMsgCode("ALARM00019");
    
    /**
     * This is the third initialization triple, at 00025 to 00027, in the same order as the two
     * above.
     */
    public static final AlarmingMsgCode ALARMING_MODULE_GENERATED_TEST_ALARM_INITILIZING = new AlarmingMsgCode("ALARM00025");
    public static final AlarmingMsgCode ALARMING_MODULE_GENERATED_TEST_ALARM_INITIALIZATION_FAILED = new AlarmingMsgCode("ALARM00026");
    public static final AlarmingMsgCode ALARMING_MODULE_GENERATED_TEST_ALARM_INITIALIZED = new AlarmingMsgCode("ALARM00027");
    
    /**
     * The six downgrade codes run consecutively from 00031 to 00036. A missing user, the user-name
     * steps, success, failure and error each get their own constant, so a log reader can tell the
     * outcomes apart by code alone.
     */
    public static final AlarmingMsgCode USER_DOWNGRADE_FAILED_NO_USER = new AlarmingMsgCode("ALARM00031");
    public static final AlarmingMsgCode USER_DOWNGRADE_USER_NAME = new AlarmingMsgCode("ALARM00032");
    public static final AlarmingMsgCode USER_DOWNGRADE_USER_NAME_FOUND = new AlarmingMsgCode("ALARM00033");
    public static final AlarmingMsgCode USER_DOWNGRADE_OK = new AlarmingMsgCode("ALARM00034");
    public static final AlarmingMsgCode USER_DOWNGRADE_FAILED = new AlarmingMsgCode("ALARM00035");
    public static final AlarmingMsgCode USER_DOWNGRADE_ERROR = new AlarmingMsgCode("ALARM00036");
    
    /**
     * The reconfiguration triple at 00050 to 00052 is followed directly by the module start codes
     * at 00053 to 00055, so 00050 to 00055 form one unbroken run.
     */
    public static final AlarmingMsgCode RECONFIGURING_ALARMING_MODULE_ALARM_LISTNERS = new AlarmingMsgCode("ALARM00050");
    public static final AlarmingMsgCode RECONFIGURING_ALARMING_MODULE_ALARM_LISTNERS_FAILED = new AlarmingMsgCode("ALARM00051");
    public static final AlarmingMsgCode RECONFIGURED_ALARMING_MODULE_ALARM_LISTNERS = new AlarmingMsgCode("ALARM00052");
    /**
     * Module start has two separate negative codes, a failure at 00054 and a did-not-start at
     * 00055. Both are distinct from the general START_FAILED at 00125 and from the
     * not-configured-to-start code at 00143.
     */
    public static final AlarmingMsgCode ALARMING_MODULE_STARTING = new AlarmingMsgCode("ALARM00053");
    public static final AlarmingMsgCode ALARMING_MODULE_START_FAILED = new AlarmingMsgCode("ALARM00054");
    public static final AlarmingMsgCode ALARMING_MODULE_DID_NOT_START = new AlarmingMsgCode("ALARM00055");
    
    /**
     * This code stands alone at 00059.
     */
    public static final AlarmingMsgCode SENDING_MESSAGE_SRAM = new AlarmingMsgCode("ALARM00059");
   
    /**
     * This code stands alone at 00075, apart from the later forwarding codes at 00114 and 00115
     * that use the same name stem.
     */
    public static final AlarmingMsgCode FORWARD_ALARM_SMARTS = new AlarmingMsgCode("ALARM00075");

    /**
     * Seed-file and notification codes run without a break from 00085 to 00097. The
     * empty-seed-file code that follows skips to 00099.
     */
    public static final AlarmingMsgCode SMARTS_NOTIFICATION_RECEIVED = new AlarmingMsgCode("ALARM00085");
    public static final AlarmingMsgCode PROCESSING_NEW_MANAGED_SEED_FILE = new AlarmingMsgCode("ALARM00086");
    public static final AlarmingMsgCode WRITING_NEW_MANAGED_SEED_FILE = new AlarmingMsgCode("ALARM00087");
    public static final AlarmingMsgCode RECONFIGURE_NEW_MANAGED_SEED_FILE = new AlarmingMsgCode("ALARM00088");
    /**
     * Errors for the seed file at 00089 and 00093 are separate from the notification errors at
     * 00091, 00092 and 00097, so each stage can be logged with its own code.
     */
    public static final AlarmingMsgCode ERROR_PROCESSING_NEW_MANAGED_SEED_FILE = new AlarmingMsgCode("ALARM00089");
    public static final AlarmingMsgCode PROCESSING_SMARTS_NOTIFICATION = new AlarmingMsgCode("ALARM00090");
    /**
     * Notification errors come in two forms: one with a file-related name at 00091 and one without
     * at 00092.
     */
    public static final AlarmingMsgCode ERROR_PROCESSING_SMARTS_NOTIFICATION_FILE = new AlarmingMsgCode("ALARM00091");
    public static final AlarmingMsgCode ERROR_PROCESSING_SMARTS_NOTIFICATION = new AlarmingMsgCode("ALARM00092");
    public static final AlarmingMsgCode ERROR_READING_SEED_FILE = new AlarmingMsgCode("ALARM00093");
    public static final AlarmingMsgCode SAVING_OLD_SEED_FILE = new AlarmingMsgCode("ALARM00094");
    public static final AlarmingMsgCode VALIDATING_SMARTS_NOTIFICATION = new AlarmingMsgCode("ALARM00095");
    public static final AlarmingMsgCode VALID_SMARTS_NOTIFICATION = new AlarmingMsgCode("ALARM00096");
    public static final AlarmingMsgCode ERROR_VALIDATING_SMARTS_NOTIFICATION = new AlarmingMsgCode("ALARM00097");    
    public static final AlarmingMsgCode MANAGED_SEED_FILE_EMPTY = new AlarmingMsgCode("ALARM00099");    
    
    /**
     * The test-alarm acknowledgement codes at 00100 to 00102 pair a received event with an
     * updating and updated step for the failure timestamp.
     */
    public static final AlarmingMsgCode TEST_ALARM_NACK_RECEIVED = new AlarmingMsgCode("ALARM00100");
    public static final AlarmingMsgCode UPDATING_TEST_ALARM_LAST_FAILURE_TIMESTAMP = new AlarmingMsgCode("ALARM00101");
    public static final AlarmingMsgCode UPDATED_TEST_ALARM_LAST_FAILURE_TIMESTAMP = new AlarmingMsgCode("ALARM00102");
    
    /**
     * This pair sits at 00108 and 00109. The non-INADS code is the second of the two.
     */
    public static final AlarmingMsgCode RECEIVED_ALARM = new AlarmingMsgCode("ALARM00108");
    public static final AlarmingMsgCode NON_INADS_ALARM = new AlarmingMsgCode("ALARM00109");
    
    /**
     * Forwarding codes 00111 to 00116 cover two destinations. Each destination repeats the same
     * order: failed, ok, then no listener.
     */
    public static final AlarmingMsgCode CUST_NMS_FWD_FAILED = new AlarmingMsgCode("ALARM00111");
    public static final AlarmingMsgCode CUST_NMS_FWD_OK = new AlarmingMsgCode("ALARM00112");
    public static final AlarmingMsgCode NO_CUST_NMS_LISTENER = new AlarmingMsgCode("ALARM00113");
    public static final AlarmingMsgCode SMARTS_FWD_FAILED = new AlarmingMsgCode("ALARM00114");
    public static final AlarmingMsgCode SMARTS_FWD_OK = new AlarmingMsgCode("ALARM00115");
    public static final AlarmingMsgCode NO_SMARTS_LISTENER = new AlarmingMsgCode("ALARM00116");    
    
    /**
     * Acknowledgement codes run from 00117 to 00122. The SNMP failures come first, with a separate
     * host failure at 00118. ACK_NOT_REQUIRED at 00121 sits between the IP_INADS failure and
     * success codes rather than after them.
     */
    public static final AlarmingMsgCode SNMP_ACK_FAILED = new AlarmingMsgCode("ALARM00117");
    public static final AlarmingMsgCode SNMP_ACK_HOST_FAILED = new AlarmingMsgCode("ALARM00118");
    public static final AlarmingMsgCode SNMP_ACK_OK = new AlarmingMsgCode("ALARM00119");
    public static final AlarmingMsgCode IP_INADS_ACK_FAILED = new AlarmingMsgCode("ALARM00120");
    public static final AlarmingMsgCode ACK_NOT_REQUIRED = new AlarmingMsgCode("ALARM00121");    
    public static final AlarmingMsgCode IP_INADS_ACK_OK = new AlarmingMsgCode("ALARM00122");
    /**
     * Generic start and stop results take 00123 to 00126, in ok, ok, failed, failed order. They
     * are separate from the module-level lifecycle codes at 00053 to 00055 and at 00143 to 00149.
     */
    public static final AlarmingMsgCode START_OK = new AlarmingMsgCode("ALARM00123");
    public static final AlarmingMsgCode STOP_OK = new AlarmingMsgCode("ALARM00124");
    public static final AlarmingMsgCode START_FAILED = new AlarmingMsgCode("ALARM00125");
    public static final AlarmingMsgCode STOP_FAILED = new AlarmingMsgCode("ALARM00126");    
    /**
     * SNMP processing codes continue the run from 00127 to 00130: API failure, decode failure,
     * invalid input source, then trap processing.
     */
    public static final AlarmingMsgCode SNMP_API_FAILURE= new AlarmingMsgCode("ALARM00127");
    /**
     * Decoding has several codes: this one at 00128, the encoding code at 00134, and the combined
     * encode/decode code at 00186. Pick the one that matches the step that failed.
     */
    public static final AlarmingMsgCode SNMP_DECODE_FAILURE = new AlarmingMsgCode("ALARM00128");
    public static final AlarmingMsgCode SNMP_INVALID_INPUT_SOURCE = new AlarmingMsgCode("ALARM00129");
    public static final AlarmingMsgCode SNMP_PROCESSING_TRAP = new AlarmingMsgCode("ALARM00130");
    /**
     * An unsupported address format has its own code at 00131, separate from the unknown-host code
     * at 00183.
     */
    public static final AlarmingMsgCode UNSUPPORTED_IP_ADDRESS_FORMAT = new AlarmingMsgCode("ALARM00131");  
    /**
     * These per-listener start failures at 00132 and 00133 are distinct from the PROBLEM_STARTING
     * codes for the SNMP listener at 00178 and the IPINADS listener at 00188.
     */
    public static final AlarmingMsgCode IP_INADS_START_FAILED = new AlarmingMsgCode("ALARM00132");
    public static final AlarmingMsgCode SNMP_START_FAILED = new AlarmingMsgCode("ALARM00133");
    
    /**
     * The trap codes are not adjacent. Encoding failure is 00134 and the no-varbinds case is
     * 00139.
     */
    public static final AlarmingMsgCode TRAP_ENCODING_FAILURE = new AlarmingMsgCode("ALARM00134");
    public static final AlarmingMsgCode TRAP_NO_VARBINDS = new AlarmingMsgCode("ALARM00139");
    
    /**
     * "Alarming module not started due to configuration.".
     */
    public static final AlarmingMsgCode ALARMING_MODULE_NOT_CONFIGURED_TO_START = new AlarmingMsgCode("ALARM00143");
    
    /**
     * "Stopping alarming module".
     */
    public static final AlarmingMsgCode ALARMING_MODULE_STOPPING = new AlarmingMsgCode("ALARM00144");
    /**
     * "Stopping alarming module failed".
     */
    public static final AlarmingMsgCode ALARMING_MODULE_STOP_FAILED = new AlarmingMsgCode("ALARM00145");    
    /**
     * "Alarming module stopped".
     */
    public static final AlarmingMsgCode ALARMING_MODULE_STOPPED = new AlarmingMsgCode("ALARM00146");
    /**
     * "Restarting the alarming module".
     */
    public static final AlarmingMsgCode RESTARTING_ALARMING_MODULE = new AlarmingMsgCode("ALARM00147");
    /**
     * "Alarming module restarted".
     */
    public static final AlarmingMsgCode RESTARTED_ALARMING_MODULE = new AlarmingMsgCode("ALARM00148");
    /**
     * "Restarting the alarming module failed".
     */
    public static final AlarmingMsgCode RESTARTED_ALARMING_MODULE_FAILED = new AlarmingMsgCode("ALARM00149");
    
    /**
     * Alarm delivery strategy has undeliverable messages.
     */
    public static final AlarmingMsgCode ALARM_STRATEGY_UNDELIVERABLE_MESSAGES = new AlarmingMsgCode("ALARM00150");
    /**
     * "Initializing alarming config file".
     */
    public static final AlarmingMsgCode ALARMING_CUST_NMS_CONFIG_INITIALIZING= new AlarmingMsgCode("ALARM00151");
    /**
     * "Alarming config file initialized".
     */
    public static final AlarmingMsgCode ALARMING_CUST_NMS_CONFIG_INITIALIZED= new AlarmingMsgCode("ALARM00152");    
    /**
     * "Alarming config file init failed".
     */
    public static final AlarmingMsgCode ALARMING_CUST_NMS_CONFIG_INITIALIZATION_FAILED= new AlarmingMsgCode("ALARM00153");
    

    /**
     * "Registering alarm event processor".
     */
    public static final AlarmingMsgCode ALARMING_EVENT_PROCESSOR_REGISTERING= new AlarmingMsgCode("ALARM00154");
    /**
     * "Alarm event processor registered".
     */
    public static final AlarmingMsgCode ALARMING_EVENT_PROCESSOR_REGISTERED= new AlarmingMsgCode("ALARM00155");    
    /**
     * "Alarm event processor registration failed".
     */
    public static final AlarmingMsgCode ALARMING_EVENT_PROCESSOR_ALARM_REGISTRATION_FAILED= new AlarmingMsgCode("ALARM00156");

    /**
     * "Deregistering alarm event processor".
     */
    public static final AlarmingMsgCode ALARMING_EVENT_PROCESSOR_ALARM_DEREGISTERING= new AlarmingMsgCode("ALARM00157");
    /**
     * "Alarm event processor deregistered".
     */
    public static final AlarmingMsgCode ALARMING_EVENT_PROCESSOR_ALARM_DEREGISTERED= new AlarmingMsgCode("ALARM00158");    
    /**
     * "Alarm event processor deregistration failed".
     */
    public static final AlarmingMsgCode ALARMING_EVENT_PROCESSOR_ALARM_DEREGISTERING_FAILED= new AlarmingMsgCode("ALARM00159");    

    /**
     * "Registering error event processor".
     */
    public static final AlarmingMsgCode ALARMING_EVENT_PROCESSOR_ERROR_REGISTERING= new AlarmingMsgCode("ALARM00160");
    /**
     * "Error event processor registered".
     */
    public static final AlarmingMsgCode ALARMING_EVENT_PROCESSOR_ERROR_REGISTERED= new AlarmingMsgCode("ALARM00161");    
    /**
     * "Error event processor registration failed".
     */
    public static final AlarmingMsgCode ALARMING_EVENT_PROCESSOR_ERROR_REGISTRATION_FAILED= new AlarmingMsgCode("ALARM00162");
    
    /**
     * "Deregistering error event processor".
     */
    public static final AlarmingMsgCode ALARMING_EVENT_PROCESSOR_ERROR_DEREGISTERING= new AlarmingMsgCode("ALARM00163");
    /**
     * "Error event processor deregistered".
     */
    public static final AlarmingMsgCode ALARMING_EVENT_PROCESSOR_ERROR_DEREGISTERED= new AlarmingMsgCode("ALARM00164");
    /**
     * "Error event processor deregistration failed".
     */
    public static final AlarmingMsgCode ALARMING_EVENT_PROCESSOR_ERROR_DEREGISTRATION_FAILED= new AlarmingMsgCode("ALARM00165");    

    
    /**
     * "Stopping alarm listeners".
     */
    public static final AlarmingMsgCode ALARM_LISTENERS_STOPPING = new AlarmingMsgCode("ALARM00166");
    /**
     * "Alarm listeners stopped".
     */
    public static final AlarmingMsgCode ALARM_LISTENERS_STOPPED = new AlarmingMsgCode("ALARM00167");
    /**
     * "Alarm listeners stop failed".
     */
    public static final AlarmingMsgCode ALARM_LISTENERS_STOP_FAILED = new AlarmingMsgCode("ALARM00168");
    
    /**
     * "Product not registered".
     */
    public static final AlarmingMsgCode PRODUCT_NOT_REGISTERED = new AlarmingMsgCode("ALARM00169");
    /**
     * "Forwarding alarm to event processor".
     */
    public static final AlarmingMsgCode FORWARD_ALARM_TO_EVENT_PROCESSOR = new AlarmingMsgCode("ALARM00170");
    /**
     * "Received alarm from event processor".
     */
    public static final AlarmingMsgCode RECEIVE_ALARM_FROM_EVENT_PROCESSOR = new AlarmingMsgCode("ALARM00171");
    /**
     * "Forwarding alarm to enterprise server".
     */
    public static final AlarmingMsgCode FORWARD_ALARM_TO_ENTERPRISE = new AlarmingMsgCode("ALARM00172");
    /**
     * "Trigger inventory collection".
     */
    public static final AlarmingMsgCode TRIGGER_INVENTORY_COLLECTION = new AlarmingMsgCode("ALARM00173");
    
    /**
     * "Problem encountered by the Event Processor".
     */
    public static final AlarmingMsgCode EVENT_PROCESSOR_ERROR = new AlarmingMsgCode("ALARM00174");
    /**
     * "SNMP INADS alarm with an invalid INADS message".
     */
    public static final AlarmingMsgCode SNMPINADS_WITH_INVALID_INADS_MSG = new AlarmingMsgCode("ALARM00175");
    /**
     * "Handling alarm message keyed by sequence number".
     */
    public static final AlarmingMsgCode ALARM_SEQ_NUM_KEYED_MSG = new AlarmingMsgCode("ALARM00176");
    /**
     * "No alarm sources configured".
     */
    public static final AlarmingMsgCode NO_ALARM_SOURCES_CONFIGURED= new AlarmingMsgCode("ALARM00177");
    /**
     * "Problem starting SNMP listener".
     */
    public static final AlarmingMsgCode PROBLEM_STARTING_SNMP_LISTENER = new AlarmingMsgCode("ALARM00178");
    /**
     *  "Problem processing alarm input".
     */
    public static final AlarmingMsgCode ALARM_INPUT_FAILURE = new AlarmingMsgCode("ALARM00179");
    
    /**
     * SNMP v1 TRAP RECEIVED
     */
    public static final AlarmingMsgCode SNMP_V1_TRAP_RECEIVED = new AlarmingMsgCode("ALARM00180");

    /**
     * SNMP v2c TRAP RECEIVED
     */
    public static final AlarmingMsgCode SNMP_V2c_TRAP_RECEIVED = new AlarmingMsgCode("ALARM00181");
    
    /**
     * SNMP v3 TRAP RECEIVED
     */
    public static final AlarmingMsgCode SNMP_V3_TRAP_RECEIVED = new AlarmingMsgCode("ALARM00182");
    
    /**
     * The codes from 00183 to 00186 have no descriptive comment, so their name is the only guide
     * to their meaning. This first one is separate from the unsupported address format code at
     * 00131.
     */
    public static final AlarmingMsgCode  UNKNOWN_HOST= new AlarmingMsgCode("ALARM00183");
    /**
     * This SNMP callback code at 00184 is separate from the API failure at 00127 and the
     * processing code at 00130.
     */
    public static final AlarmingMsgCode SNMP_CALLBACK_FAILURE = new AlarmingMsgCode("ALARM00184");
    /**
     * This code at 00185 has no SNMP or IPINADS prefix in its name.
     */
    public static final AlarmingMsgCode CONTRACT_VIOLATION = new AlarmingMsgCode("ALARM00185");
    /**
     * The combined encode/decode code at 00186 is a separate value from the decode-only code at
     * 00128 and the trap-encoding code at 00134.
     */
    public static final AlarmingMsgCode SNMP_ENCODE_DECODE_FAILURE= new AlarmingMsgCode("ALARM00186");
    
    /**
     * "Unexpected exception".
     */
    public static final AlarmingMsgCode UNEXPECTED_EXCEPTION = new AlarmingMsgCode("ALARM00187");
    
    /**
     * The IPINADS listener start problem at 00188 is the counterpart of the SNMP listener start
     * problem at 00178.
     */
    public static final AlarmingMsgCode PROBLEM_STARTING_IPINADS_LISTENER = new AlarmingMsgCode("ALARM00188");
    
    /**
     * This IPINADS-specific input failure at 00189 is distinct from the general alarm input
     * failure at 00179.
     */
    public static final AlarmingMsgCode IPINADS_INPUT_FAILURE = new AlarmingMsgCode("ALARM00189");
    
    /**
     * Incomplete alarm data at 00190 comes just before the socket input codes, which start at
     * 00191.
     */
    public static final AlarmingMsgCode INCOMPLETE_IPINADS_ALARM_DATA = new AlarmingMsgCode("ALARM00190");
    
    /**
     * Socket input codes run consecutively from 00191 to 00194. Incomplete input, closure with
     * incomplete input, ignored raw bytes and timeout are each a separate value.
     */
    public static final AlarmingMsgCode INCOMPLETE_INPUT_FROM_SOCKET =  new AlarmingMsgCode("ALARM00191");
    
    /**
     * This code at 00192 differs from 00191 only in that the socket has also closed, so the two
     * must not be merged when logging.
     */
    public static final AlarmingMsgCode SOCKET_CLOSED_WITH_INCOMPLETE_INPUT = new AlarmingMsgCode("ALARM00192");
    
    /**
     * Ignored raw bytes get their own code at 00193, apart from the incomplete-input cases at
     * 00191 and 00192.
     */
    public static final AlarmingMsgCode RAW_INPUT_BYTES_IGNORED = new AlarmingMsgCode("ALARM00193");
    
    // timed out waiting for data from remote
    public static final AlarmingMsgCode SOCKET_TIMEOUT = new AlarmingMsgCode("ALARM00194");
    
    /**
     * URI problems take 00195 to 00198. There is one code each for SNMP and the customer NMS, and
     * two for SMARTS.
     */
    public static final AlarmingMsgCode INVALID_SNMP_URI = new AlarmingMsgCode("ALARM00195");
    
    /**
     * The customer NMS URI code at 00196 sits between the SNMP URI code at 00195 and the two
     * SMARTS URI codes.
     */
    public static final AlarmingMsgCode INVALID_CUSTOMER_NMS_URI = new AlarmingMsgCode("ALARM00196");
    
    /**
     * The SMARTS URI has two failure codes. This one at 00197 is for a URI not found in the
     * context. The next, at 00198, is for a URI whose specification is invalid.
     */
    public static final AlarmingMsgCode SMARTS_URI_NOT_FOUND_IN_CONTEXT = new AlarmingMsgCode("ALARM00197");
    
    public static final AlarmingMsgCode INVALID_SMARTS_URI_SPECIFICATION = new AlarmingMsgCode("ALARM00198");
    
    /**
     * This trap-sent code at 00199 sits in the forwarding area, just before the SMARTS
     * not-forwarded code.
     */
    public static final AlarmingMsgCode SNMP_TRAP_SENT_TO = new AlarmingMsgCode("ALARM00199");
    
    /**
     * This not-forwarded code at 00200 is separate from the SMARTS forward failure at 00114. It is
     * the last code before the documented codes from 00201 to 00207.
     */
    public static final AlarmingMsgCode SMARTS_ALARM_NOT_FORWARDED = new AlarmingMsgCode("ALARM00200");

    /**
     * Forwarding alarm to enterprise server via event processor rule.
     */
    public static final AlarmingMsgCode EP_FORWARD_ACTION_RULE = new AlarmingMsgCode("ALARM00201");
    

    /**
     *  "Unexpected problem executing local command".
     */
    public static final AlarmingMsgCode UNEXPECTED_PROBLEM_EXECUTING_LOCAL_CMD = new AlarmingMsgCode("ALARM00202");
    
    

    /**
     *  "Illegal thread state encountered while executing local command".
     */
    public static final AlarmingMsgCode ILLEGAL_THREAD_STATE_EXECUTING_LOCAL_CMD = new AlarmingMsgCode("ALARM00203");
    
    
    
    /**
     *  "An alarm is received though the product is not found among the supported products"
     */
    public static final AlarmingMsgCode PRODUCT_NOT_FOUND_SUPPORTED_PRODUCTS = new AlarmingMsgCode("ALARM00204");
    
    
    /**
     *  "Failed to forward alarm to the Enterprise Server"
     */
    public static final AlarmingMsgCode FAILED_ALARM_DELIVERY_ENTERPRISE_SERVER = new AlarmingMsgCode("ALARM00205");
    
    /**
     * "More than one match for the input IP address and SNMP OID".
     */
    public static final AlarmingMsgCode MULTIPLE_MATCHES_FOR_IPADDRESS_AND_SNMPOID = new AlarmingMsgCode("ALARM00206");
    
    /**
     * "An alarm is received but a normalized event does not exist".
     */
    public static final AlarmingMsgCode LOG_ALARM_NO_NORMALIZED_EVENT = new AlarmingMsgCode("ALARM00207");
    
    /**
     * Creates a new alarming code.
     * @param aCode A String containing the code for this alarming module message.
     */
    protected AlarmingMsgCode(String aCode) {
        // The code string is passed to the base constructor unchanged, and this constructor does
        // no check of its own. Being protected in a final class, it can be called only from this
        // class and from other classes in the same package, never from subclasses elsewhere.
        super(aCode);
    }

}
