/*
 * Serializable holder for a do-not-touch message: a text code, its numeric id and the message
 * text, which SeAccess carries and prints.
 */
package com.jaltatia.pconnect.connectioninfo.domain;

import java.io.Serializable;

public class DoNotTouchMessage implements Serializable {
  static final long serialVersionUID = -6374818722521031015L;

  private String dntMessageCode;
  private long dntMessageCodeId;
  private String dntMessage;

  public DoNotTouchMessage() {}
  /**
   * Stores the three values as given with no checks; the no-arg form leaves both strings null and
   * the id 0.
   */
  public DoNotTouchMessage(String dntMessageCode, long dntMessageCodeId, String dntMessage) {
    this.dntMessageCode = dntMessageCode;
    this.dntMessageCodeId = dntMessageCodeId;
    this.dntMessage = dntMessage;
  }
  public String getDntMessageCode() {
    return dntMessageCode;
  }
  public void setDntMessageCode(String dntMessageCode) {
    this.dntMessageCode = dntMessageCode;
  }
  public long getDntMessageCodeId() {
    return dntMessageCodeId;
  }
  public void setDntMessageCodeId(long dntMessageCodeId) {
    this.dntMessageCodeId = dntMessageCodeId;
  }
  public String getDntMessage() {
    return dntMessage;
  }
  public void setDntMessage(String dntMessage) {
    this.dntMessage = dntMessage;
  }
}
