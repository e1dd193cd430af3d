package com.jaltatia.spirit.eventprocessor.processingmechanism;

import com.jaltatia.spirit.eventprocessor.UnsupportedEventException;
import com.jaltatia.spirit.eventprocessor.formattranslator.ReformattedEventIface;

/**
 * Action processes a rule message
 */
interface ActionIface {

  /**
   * Process a rule message
   * 
   * @param reformattedEvent the reformatted event to process
   * @return whether the Rule should be invoked
   */
  boolean process(ReformattedEventIface reformattedEvent) throws UnsupportedEventException;

}
