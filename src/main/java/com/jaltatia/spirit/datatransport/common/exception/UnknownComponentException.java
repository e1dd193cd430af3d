package com.jaltatia.spirit.datatransport.common.exception;

import com.jaltatia.spirit.datatransport.common.TransportAddress;

/**
 * This problem signifies that a component with a particular name
 * has not been registered or is no longer registered.
 */
public class UnknownComponentException extends UnknownTransportAddressException {
  private static final long serialVersionUID = -8544037008705611727L;

  public UnknownComponentException(String msg) {
    super(msg);
  }

  public UnknownComponentException(String msg, Throwable cause) {
    super(msg, cause);
  }

  public UnknownComponentException(TransportAddress address) {
    // The address is turned into text with string concatenation, so a null address yields "Unknown
    // component 'null'" instead of failing.
    this("Unknown component '" + address + "'");
  }
  /**
   * Same message as the single-argument form, with the cause kept for the stack trace.
   */
  public UnknownComponentException(TransportAddress address, Throwable cause) {
    this("Unknown component '" + address + "'", cause);
  }
}
