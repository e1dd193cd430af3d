package com.jaltatia.spirit.eventprocessor.processingmechanism;

import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.eventprocessor.formattranslator.ReformattedEventIface;
import com.jaltatia.spirit.eventprocessor.logging.EPLoggingCode;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

/**
 * 
 * Action which logs information about the message
 */
class LogAction implements ActionIface {

  private LoggingIface logger;
  /**
   * The input message details 
   */
  private final ProductVersionPatchIface pvpt;
  private final String ruleGroupID;
  private final String ruleID;
  private final String actionID;

  /**
   * Constructor
   * @param cad common action data
   */
  public LogAction(final CommonActionData cad) {
    Contract.requireNotNull(cad);
    // All fields are taken once at construction, so later changes to the logger in the passed data
    // are not seen.
    this.logger = cad.getActionLogger();
    this.pvpt = cad.getPVPT();
    this.ruleGroupID = cad.getRuleGroupId();
    this.ruleID = cad.getRuleId();
    this.actionID = cad.getActionID();
  }

  /**
   * Process a Log action in a rule in a rule set.
   * A log line is written with the reformatted event, the PVPT details,
   * the rule group ID, the rule ID and the action ID.
   * @param reformattedEvent normalized event
   * @return whether the Rule should be finished after processing
   */
  public boolean process(final ReformattedEventIface reformattedEvent) {
    logger.log(
      EPLoggingCode.RULE_LOGACTION,
      new Object[] {
      reformattedEvent.getReformattedEvent(),
      pvpt.getProduct(),
      pvpt.getVersion(),
      pvpt.getPatch(),
      pvpt.getType(),
      ruleGroupID,
      ruleID,
      actionID});

    // Returns false after logging, the same result as ForwardAction.
    return false;
  }
  
  /** 
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(getClass().getName());
    sb.append("\nRuleGroupID = ");
    sb.append(this.ruleGroupID);
    sb.append("\nRuleID = ");
    sb.append(this.ruleID);
    sb.append("\nActionID = ");
    sb.append(this.actionID);
    return sb.toString();
  }

}
