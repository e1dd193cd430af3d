package com.jaltatia.spirit.eventprocessor.processingmechanism;

import com.jaltatia.spirit.util.Contract;

import java.util.Map;

/**
 * This Object is a wrapper for an object derived from where (in the WM) a message token has
 * originated. We do not yet know whether the message has been modified by processing in the Jess Engine.
 * 
 *  This is used by the Rules when ANYTOKEN is used in the rules condition list
 */
public class AnyAlarmMsg {

  /** A context of tokens */
  private final Map<String, Object> context;
    
  /**
   * @return context
   */
  public Map<String, Object> getContext() {
    return context;
  }
  
  /**
   * Constructor
   * @param context A context of tokens
   */
  public AnyAlarmMsg(final Map<String, Object> context) {
    // The map is held by reference, not copied, so later changes to it are seen by Regex.matches
    // when it walks the alarm message tokens.
    Contract.requireNotNull(context);
    this.context = context;
  }  
  
}
