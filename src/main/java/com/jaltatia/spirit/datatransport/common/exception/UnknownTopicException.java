package com.jaltatia.spirit.datatransport.common.exception;

import com.jaltatia.spirit.datatransport.common.TransportAddress;

/**
 * This problem signifies that a component (a running process that uses
 * the data transport) is attempting to contact a topic with a 
 * particular name, and such a destination has not been configured 
 * for this component.
 */
public class UnknownTopicException extends UnknownTransportAddressException {
  private static final long serialVersionUID = 1912670894464009395L;

  public UnknownTopicException(String msg) {
    super(msg);
  }

  public UnknownTopicException(String msg, Throwable cause) {
    super(msg, cause);
  }

  public UnknownTopicException(TransportAddress address) {
    // String concatenation calls toString on the address, so the message shows whatever that
    // method returns, or "null".
    this("Unknown topic '" + address + "'");
  }
  /**
   * Same message text as the single-argument form, with the cause attached.
   */
  public UnknownTopicException(TransportAddress address, Throwable cause) {
    this("Unknown topic '" + address + "'", cause);
  }
}
