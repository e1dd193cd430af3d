package com.jaltatia.spirit.cli.connections;

import java.util.EventObject;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Event fired when the channel to a device has been closed.
 */
public class ChannelClosedEvent extends EventObject {
  static final long serialVersionUID = 4523983719735607835L;

  /**
   * Stored apart from the event source, so listeners can tell which session closed without casting
   * the source.
   */
  private String sessionId;

  /**
   * Gets the session ID.
   * @return the session ID.
   */
  public String getSessionId() {
    return sessionId;
  }

  private String reason = null;

  /**
   * Gets the reason of the closure.
   * @return the reason of the closure.
   */
  public String getReason() {
    return reason;
  }

  /**
   * Sets the reason of the closure.
   * @param reason - reason of the closure.
   */
  public void setReason(String reason) {
    this.reason = reason;
  }

  
  @Override
  public String toString() {
    return new ToStringBuilder(this)
       .append("sessionId", sessionId)
       .append("reason", reason)
       .toString();
  }

  public ChannelClosedEvent(String sessionId, Object source, String reason) {
    super(source);
    this.sessionId = sessionId;
    this.reason = reason;
  }

  /**
   * Leaves the reason null until setReason is called.
   */
  public ChannelClosedEvent(String sessionId, Object source) {
    super(source);
    this.sessionId = sessionId;
  }
}
