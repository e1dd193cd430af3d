package com.jaltatia.spirit.eventprocessor.processingmechanism;

import com.jaltatia.spirit.eventprocessor.formattranslator.ReformattedEventIface;

/**
 * 
 * ContinueAction is an action which does nothing
 */
class ContinueAction implements ActionIface {
  
  /**
   * Constructor
   */
  public ContinueAction() {
  }

  /**
   * Do nothing
   */
  public boolean process(final ReformattedEventIface rEvent) {
    // do nothing
    return true;
  }
  
  @Override
  public String toString() {
    // Returns true from process, unlike the log and forward actions, which both return false.
    return getClass().getName();
  }
}
