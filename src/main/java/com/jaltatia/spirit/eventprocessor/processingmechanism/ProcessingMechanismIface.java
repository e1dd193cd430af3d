package com.jaltatia.spirit.eventprocessor.processingmechanism;

import com.jaltatia.spirit.eventprocessor.formattranslator.ReformattedEventIface;

/**
 * Something that can process an event
 */
public interface ProcessingMechanismIface {
  
  /** message name constants */
  public static final String AV_HANDLE_EVENT = "AvHandleEvent";
  /** conversation sub type is used to distinguish between process requests */
  public static final String REQUEST_TO_PROCESS = "RequestToProcess";
  /**
   * Defined alongside the other message names but not used by the shown actions.
   */
  public static final String AV_PROCESS_EVENT = "AvProcessEvent";
  
  /**
   * Process an event
   * @param event event to process
   */
  void process(ReformattedEventIface event);

  /** Tear down */
  void tearDown();
}
