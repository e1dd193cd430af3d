package com.jaltatia.spirit.datatransport.common.exception;

import com.jaltatia.spirit.datatransport.common.TransportAddress;

/**
 * This problem signifies that a component (a running process that uses
 * the data transport) is attempting to contact a Platform with a 
 * particular name, and such a destination has not been configured 
 * for this component.
 */
public class UnknownPlatformException extends UnknownTransportAddressException {
  private static final long serialVersionUID = -8641016413007741211L;

  public UnknownPlatformException(String msg) {
    super(msg);
  }

  public UnknownPlatformException(String msg, Throwable cause) {
    super(msg, cause);
  }

  public UnknownPlatformException(TransportAddress address) {
    // A null address is printed as "null" in the message rather than raising an exception here.
    this("Unknown platform '" + address + "'");
  }
  /**
   * Keeps the cause so callers can see which lower-level failure led to the unknown platform.
   */
  public UnknownPlatformException(TransportAddress address, Throwable cause) {
    this("Unknown platform '" + address + "'", cause);
  }
}
