package com.jaltatia.spirit.agent.transport;

import com.jaltatia.spirit.common.SPIRITException;

/**
 * A message transport exception.  This class simply wraps the {@link java.lang.Exception} providing typing information.
 *
 */
public class MessageTransportException extends SPIRITException {
  /**
   * Public rather than private, so other code can read it.
   */
  public static final long serialVersionUID = 1L;
  
  public MessageTransportException ( String message ) {
    super ( message );
  }
  
  public MessageTransportException ( Throwable cause ) {
    super (cause);
  }
}
