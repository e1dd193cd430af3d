package com.jaltatia.spirit.eventprocessor.processingmechanism;

import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

/**
 * Common Action data that is passed to an Action constructor.
 */
class CommonActionData {
  
  /** The PVPT identifier */
  private final ProcessingMechanismPVPT pvptIdentifier;
  /** Rule group id */
  private final String ruleGroupID;
  /** Rule id */
  private final String ruleID;
  /** Action id */
  private final String actionID;
  /** Logging instance */
  private LoggingIface logger;

  /**
   * Constructor.
   * @param pvptIdentifier the new PVPT to assign
   * @param ruleGroupID the ruleGroupId to assign
   * @param ruleID the ruleId to assign
   * @param actionID the actionId to assign
   * @param logger the new logging instance to assign
   */
  public CommonActionData(final ProcessingMechanismPVPT pvptIdentifier,
                          final String ruleGroupID, 
                          final String ruleID, 
                          final String actionID, 
                          final LoggingIface logger) {
                                  
    // Only the logger may be null-checked rather than blank-checked; each id must hold
    // non-whitespace text, so actions can always print them.
    Contract.requireNotNull(pvptIdentifier);
    Contract.requireNotBlank(ruleGroupID);
    Contract.requireNotBlank(ruleID);
    Contract.requireNotBlank(actionID);
    Contract.requireNotNull(logger);
    this.pvptIdentifier = pvptIdentifier;
    this.ruleGroupID = ruleGroupID;
    this.ruleID = ruleID;
    this.actionID = actionID;
    // The logger field is not final, unlike the others, though nothing here reassigns it.
    this.logger = logger;
  }

  /**
   * @return the pvpt for the engine that owns the rule with this action.
   */
  public ProductVersionPatchIface getPVPT() {
    // Returned as the interface type, so callers cannot reach the concrete PVPT without a cast.
    return pvptIdentifier;
  }

  /**
   * @return Rule group id
   */
  public String getRuleGroupId() {
    return ruleGroupID;
  }

  /**
   * @return Rule id
   */
  public String getRuleId() {
    return ruleID;
  }

  /**
   * @return Action id
   */
  public String getActionID() {
    return actionID;
  }

  /**
   * @return the logger instance to use
   */
  public LoggingIface getActionLogger() {
    return logger;
  }
  
}
