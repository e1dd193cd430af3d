package com.jaltatia.spirit.datatransport.common.exception;

/**
 * This problem signifies that a component (a running process that uses
 * the data transport) is attempting to send a message to or from a
 * particular component within a destination, but such a destination has not
 * registered with the data transport.
 */
public class UnknownTransportAddressException extends IllegalArgumentException {
  private static final long serialVersionUID = 8088258610591227964L;

  public UnknownTransportAddressException(String msg) {
    super(msg);
  }
  public UnknownTransportAddressException(String msg, Throwable cause) {
    // The cause is set through initCause rather than the two-argument super constructor; initCause
    // may only be called once per instance.
    super(msg);
    this.initCause(cause);
  }
}
