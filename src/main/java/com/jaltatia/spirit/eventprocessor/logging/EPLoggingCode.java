package com.jaltatia.spirit.eventprocessor.logging;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.eventprocessor.common.OccurrenceCode;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.SPIRITEventCode;

import java.util.EnumSet;

/**
 * A log of identifiers for the ESP log message
 */
public final class EPLoggingCode extends SPIRITEventCode
{
  /** Name of the resource bundle holding the event code texts. */
  private static final String RESOURCE_BUNDLE_NAME = "spirit.eventprocessor.EventCodes";

  /**
   * Creates a new logging code for the given loggers.
   *
   * @param nLevel The default level for the logging code.
   * @param pCode The code identifier for the logging code.
   * @param prArgs The number of arguments to be passed.
   * @param peLoggers The loggers the code is written to.
   */
  EPLoggingCode(
      final LogLevel nLevel, final String pCode, final int prArgs,
      final EnumSet<LoggerType> peLoggers) {
    // Passes the bundle name first, then the level, loggers, code and argument count, an order
    // that differs from this constructor's own parameters; keep it in step with the superclass
    // signature when adding arguments.
    super(RESOURCE_BUNDLE_NAME, nLevel, peLoggers, pCode, prArgs);
  }

  /**
   * Creates a new logging code.
   *
   * @param nLevel The default level for the logging code.
   * @param pCode The code identifier for the logging code.
   * @param prNumArgs The number of arguments to be passed.
   */
  EPLoggingCode(
      final LogLevel nLevel, final String pCode, final int prNumArgs)
  {
    // Codes built without an explicit logger set are written to the operational logger only, so a
    // code meant for the debug or audit loggers must use the four-argument constructor.
    this(nLevel, pCode, prNumArgs, EnumSet.of(LoggerType.OPERATIONAL));
  }

  /**
   * Maps an occurrence code to the logging code of the same name. Only the four
   * configuration-manager occurrences are handled; any other value fails the contract check in the
   * default branch rather than returning null.
   */
  public static EPLoggingCode getFrom(OccurrenceCode pCode)
  {
    // A null code would otherwise raise a NullPointerException from the switch, which dispatches
    // on the enum's ordinal.
    Contract.requireNotNull(pCode);

    // Adding a new occurrence code that needs a logging code requires a new case here, or it will
    // fall into the default branch and fail the contract check.
    switch (pCode)
    {
      case CFGMGR_BAD_CONFIG_TYPE:
        return CFGMGR_BAD_CONFIG_TYPE;
      case CFGMGR_BAD_EXPRESSION:
        return CFGMGR_BAD_EXPRESSION;
      case CFGMGR_NO_LISTENERS:
        return CFGMGR_NO_LISTENERS;
      default:
        // The default branch carries the last valid mapping, so the check both selects validation
        // failure and rejects every unmapped occurrence code.
        Contract.require(pCode == OccurrenceCode.CFGMGR_VALIDATION_FAILURE);
        return CFGMGR_VALIDATION_FAILURE;
    }
  }

  //////////////////////////////////
  /// Top Level Application Logs
  //////////////////////////////////
  /**
   * Indicates the Event Processor has started.
   * <br /><strong>Format:</strong> [instance name] successfully started.
   */
  public static final EPLoggingCode EP_START =
      new EPLoggingCode(LogLevel.INFO, "O_EP-MAIN001", 1);

  /**
   * Indicates the Event Processor is being stopped.
   * <br /><strong>Format:</strong> [instance name] is initiating shutdown sequence. All logging is done.
   */
  public static final EPLoggingCode EP_STOP =
      new EPLoggingCode(LogLevel.INFO, "O_EP-MAIN002", 2);

  /**
   * Indicates the Event Processor has received an invalid message.
   * <br /><strong>Format:</strong> Invalid Event received. Event will not be processed. Reason: [error message]
   */
  public static final EPLoggingCode EP_INVALID_MESSAGE =
      new EPLoggingCode(LogLevel.WARN, "O_EP-MAIN003", 1);

  /**
   * Indicates that the received Configuration was invalid.
   * <br /><strong>Format:</strong> The specified configuration update was invalid. The original - current
   * configuration settings will be maintained. Reason: [some exception error message]
   */
  public static final EPLoggingCode EP_INVALIDCONFIGMSG =
      new EPLoggingCode(LogLevel.ERROR, "O_EP-MAIN005", 1);

  /**
   * Indicates that a received event has a bad format.
   */
  public static final EPLoggingCode EP_BADEVENTFORMAT =
      new EPLoggingCode(LogLevel.WARN, "O_EP-MAIN007", 1);

  /**
   * Indicates an error has occurred while normalizing an event.
   * <br /><strong>Format:</strong> Event normalization failed: [error message] (debug or fine logging enabled to view
   * error)
   */
  public static final EPLoggingCode EP_NORMALIZING_ERROR =
      new EPLoggingCode(LogLevel.WARN, "O_EP-MAIN008", 1);

  /**
   * Indicates that the Routing Engine subcomponent does not accept messages of a requested type.
   * <br /><strong>Format:</strong> Received a dispatch request for an unknown or unroutable message type
   */
  public static final EPLoggingCode EP_UNKNOWN_MSG =
      new EPLoggingCode(LogLevel.WARN, "O_EP-MAIN010", 0);

  /**
   * Indicates the EP is reconfiguring. Intended primarily for SMEs.
   * <br /><strong>Format:</strong> Reconfiguring [instance name] to: \\n [current configuration in XML format]
   */
  public static final EPLoggingCode EP_RECONFIGURE =
      new EPLoggingCode(LogLevel.FINER, "O_EP-MAIN012", 2);

  //////////////////////////////////
  /// Utility Class Log messages
  //////////////////////////////////
  /**
   * Indicates that a log was attempted prior to having a logger instantiated.
   * <br /><strong>Format:</strong> Cannot log an event! No Logger exists!!
   */
  public static final EPLoggingCode LOG_NO_LOGGER =
      new EPLoggingCode(LogLevel.WARN, "O_EP-LOG001", 0);

  // Listener Log messages
  ////////////////////////
  /**
   * Indicates the EP received a Configuration of an unhandled type.
   * <br /><strong>Format:</strong> Cannot provide service for source type: [source string value]
   */
  public static final EPLoggingCode EP_UNKOWN_SOURCE_TYPE =
      new EPLoggingCode(LogLevel.ERROR, "O_EP-LISTENER001", 1);


  // ConfigListener Log Message
  /////////////////////////////
  /**
   * Indicates that the management plane has requested that a specified configuration update be validated.
   * <br /><strong>Format:</strong> Received a ValidateConfigChangeEvent instance. Sending to AOM for validation.
   */
  public static final EPLoggingCode CFGMGR_VALIDATE_RECVD =
      new EPLoggingCode(LogLevel.FINE, "O_EP-CFGMGR001", 0);

  /**
   * Indicates that the specified configuration change has been validated.
   * <br /><strong>Format:</strong> Configuration successfully passed validation.
   */
  public static final EPLoggingCode CFGMGR_CONFIRM_VALIDATE =
      new EPLoggingCode(LogLevel.FINE, "O_EP-CFGMGR002", 0);

  /**
   * Indicates the Event Processor has received a configuration update.
   * <br /><strong>Format:</strong> Received a ConfigUpdateEvent instance for plugin {0}
   */
  public static final EPLoggingCode CFGMGR_NOTIFY_RECVD =
      new EPLoggingCode(LogLevel.INFO, "O_EP-CFGMGR003", 1);

  /**
   * Indicates that the received Configuration is of an unsupported type by this plugin.
   */
  public static final EPLoggingCode CFGMGR_BADTYPE =
      new EPLoggingCode(LogLevel.WARN, "O_EP-CFGMGR004", 1);

  /**
   * Indicates that there are no valid listeners for the Event Processor to connect to.
   * <br /><strong>Format:</strong> No listeners were registered for plugin Id: [plugin Id]
   */
  public static final EPLoggingCode CFGMGR_NO_LISTENERS = new EPLoggingCode(
      LogLevel.WARN, "O_EP-CFGMGR006", 1);

  /**
   * Indicates the management plane had a problem trying to deregister the specified plugin.
   */
  public static final EPLoggingCode CFGMGR_NO_DEREGISTRATION = new EPLoggingCode(
      LogLevel.WARN, "O_EP-CFGMGR007", 1);

  /**
   * There is a problem with one of the Regular Expressions supplied in the address configuration.
   * <br />Format: A regular expression mismatch was detected while validating \'{0}\'. Details: {1}
   */
  public static final EPLoggingCode CFGMGR_BAD_EXPRESSION =
      new EPLoggingCode(LogLevel.WARN, "O_EP-CFGMGR008", 2);

  /**
   * Indicates that the management plane has received a configuration of a type that is not supported by the EP.
   * <br /><strong>Format:</strong> The [plugin id] return a(n) [actual configuration type] instead of a(n) [expected
   * configuration type].
   */
  public static final EPLoggingCode CFGMGR_BAD_CONFIG_TYPE =
      new EPLoggingCode(LogLevel.WARN, "O_EP-CFGMGR009", 3);

  /**
   * Indicates that a configuration update failed validation.
   * <br /><strong>Format:</strong> Configuration validation failure: [error message]
   */
  public static final EPLoggingCode CFGMGR_VALIDATION_FAILURE =
      new EPLoggingCode(LogLevel.WARN, "O_EP-CFGMGR010", 1);

  /**
   * Indicates that an attempt was made to register the same Plugin Id twice.
   * <br /><strong>Format:</strong> Plugin {0}, is already registered.
   */
  public static final EPLoggingCode CFGMGR_ALREADY_REGISTERED =
      new EPLoggingCode(LogLevel.WARN, "O_EP-CFGMGR011", 1);

  /**
   * Reports on a configuration.
   * <br />Format: [exception message]
   */
  public static final EPLoggingCode CFGMGR_CONFIG_REPORT =
      new EPLoggingCode(LogLevel.FINE, "O_EP-CFGMGR012", 1);

  /**
   * Indicates that a configuration was applied successfully.
   * <br />Format: Successfully validated configuration. Notifying listeners [...]
   */
  public static final EPLoggingCode CFGMGR_CONFIG_SUCCESS =
      new EPLoggingCode(LogLevel.INFO, "O_EP-CFGMGR013", 1);

  /**
   * Logged at info level with one argument to the operational logger, like the other
   * configuration-manager codes built with the three-argument constructor.
   */
  public static final EPLoggingCode CFGMGR_UNMARSHALLER_TYPE =
      new EPLoggingCode(LogLevel.INFO, "O_EP-CFGMGR014", 1);

  /**
   * Indicates that a configuration change was validated.
   * <br />Format: Successfully validated the specified configuration change.
   */
  public static final EPLoggingCode CFGMGR_VALIDATE_XML =
      new EPLoggingCode(LogLevel.INFO, "O_EP-CFGMGR015", 1);

  /**
   * A message is being queued via LOGGER.message when attempting to get the config for an operation
   */
  public static final EPLoggingCode CFGMGR_CONFIG_REQUEST =
      new EPLoggingCode(
          LogLevel.FINER, "O_EP-CFGMGR016", 1, EnumSet.of(LoggerType.DEBUG));

  /**
   * Unable to get the desired configuration
   * <br><strong>Format:</strong> Unable to retrieve the configuration for {0}
   */
  public static final EPLoggingCode CFGMGR_FAILED_RETRIEVAL = new EPLoggingCode(
      LogLevel.WARN, "O_EP-CFGMGR017", 2,
      EnumSet.of(LoggerType.OPERATIONAL));

  // Rule Engine Log Messages
  ///////////////////////////
  /**
   * Used for LogAction rules
   */
  public static final EPLoggingCode RULE_LOGACTION =
      new EPLoggingCode(LogLevel.OFF, "O_EP-RULE001", 8);

  /**
   * Indicates the Rule Engine is reconfiguring. Intended primarily for SMEs.
   * <br /><strong>Format:</strong> Reconfiguring the Rule Engine of plugin Id: [plugin id] to: \\n [new configuration]
   */
  public static final EPLoggingCode RULE_RECONFIGURE =
      new EPLoggingCode(LogLevel.FINER, "O_EP-RULE002", 2);

  /**
   * Indicates that an error occurred with the specific action.
   * <br /><strong>Format:</strong> An error occurred while executing the action {0} for a(n) {1} with message trace of
   * {2}. Stack trace will be printed to System.err to aid in debugging
   */
  public static final EPLoggingCode RULE_BADRULECONTEXT =
      new EPLoggingCode(LogLevel.ERROR, "O_EP-RULE004", 3);

  /**
   * Indicates that a Rule Engine triggered but did not return a result that could be acted upon by the specified
   * action.
   * <br /><strong>Format:</strong> Rule Engine returned a(n) {1} instead of a(n) {0}
   */
  public static final EPLoggingCode RULE_BADRULERESULT =
      new EPLoggingCode(LogLevel.ERROR, "O_EP-RULE005", 2);

  /**
   * Indicates an unexpected error has occurred.
   * <br /><strong>Format:</strong> Throwable thrown during the execution of the rule: [event] \\nRule Id: [Id] -
   * [description (optional].\\n[Exception dump]
   */
  public static final EPLoggingCode RULE_RUNTIME_EXCEPTION =
      new EPLoggingCode(LogLevel.ERROR, "O_EP-RULE006", 5);

  /**
   * Indicates that a rule received an unsupported event type.
   * <br />Format: Attempted to processes an unsupported event type ([event type]). \\nRule Id: [Id] -
   * [description (optional].
   */
  public static final EPLoggingCode RULE_UNSUPPORTED_EVENT =
      new EPLoggingCode(LogLevel.WARN, "O_EP-RULE007", 5);

  /**
   * A prefilter rule was set to use a non-Boolean FilterSpec.
   * <br /><strong>Format:</strong> A key of type {0} detected when attempting to validate the pre-filter rule \''{1}
   * \''.
   */
  public static final EPLoggingCode RULE_NONBOOLEAN_FILTERSPEC =
      new EPLoggingCode(LogLevel.ERROR, "O_EP-RULE010", 2);

  /**
   * A pre/post filter rule was set to use a FilterSpec that requires a specific context type that was not specified.
   * <br /><strong>Format:</strong> FilterSpec {0} requires an action of type {1} but was attempted for action {2}
   *
   */
  public static final EPLoggingCode SOMRULE_FILTERSPEC_BADCONTEXT =
      new EPLoggingCode(LogLevel.ERROR, "O_EP-RULE011", 4);

  /**
   * A FilterSpec expected a key value but there was no data found.
   */
  public static final EPLoggingCode RULE_NOKEY =
      new EPLoggingCode(LogLevel.ERROR, "O_EP-RULE012", 1);

  /**
   * Logs the record generated by a forward action.
   * <br /><strong>Format:</strong> Generating log record: [log message]
   */
  public static final EPLoggingCode RULE_FORWARDACTION_LOG =
      new EPLoggingCode(LogLevel.FINE, "O_EP-RULE015", 9);

  /**
   * Indicates the Distribution Engine is reconfiguring. Intended primarily for SMEs.
   * <br /><strong>Format:</strong> Reconfiguring the Distribution Engine of plugin Id: [plugin id] to: \\n [new
   * configuration]
   */
  public static final EPLoggingCode DISTRIB_RECONFIGURE =
      new EPLoggingCode(LogLevel.FINER, "O_EP-DISTRIB003", 2);

  /**
   * Indicates the SOMRules is reconfiguring. Intended primarily for SMEs.
   * <br /><strong>Format:</strong> Reconfiguring the SOMMappings of plugin Id: [plugin id] to: \\n [new configuration]
   */
  public static final EPLoggingCode SOM_RECONFIGURE =
      new EPLoggingCode(LogLevel.FINER, "O_EP-SOM001", 2);

  /**
   * Logs the message, differentiating between when an existing action is overwriting pre-existing data.
   * <br />Format: Overwriting pre-existing attribute(s).\\nForwardOriginalMessageAction rule Id: [Id]
   *
   * {0-id} updated [key] from {0.1-current} to {0.2-new}
   * {1-id} ({1.1-description}) [value]
   * {2-id} Result: [processed log string]
   */
  public static final EPLoggingCode RULE_FORWARDACTION_OVERWRITE =
      new EPLoggingCode(LogLevel.FINE, "O_EP-RULE016", 4,
          EnumSet.of(LoggerType.OPERATIONAL, LoggerType.AUDIT));

}
