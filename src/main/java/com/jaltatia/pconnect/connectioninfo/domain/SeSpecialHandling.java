/*
 * Serializable wrapper around one special-handling message text.
 */
package com.jaltatia.pconnect.connectioninfo.domain;

import java.io.Serializable;

public class SeSpecialHandling implements Serializable {
  static final long serialVersionUID = -2411923781195211185L;

  private String handlingMessageText;

  public SeSpecialHandling() {}
  public SeSpecialHandling(String handlingMessageText) {
    this.handlingMessageText = handlingMessageText;
  }
  public String getHandlingMessageText() {
    return handlingMessageText;
  }
  public void setHandlingMessageText(String handlingMessageText) {
    this.handlingMessageText = handlingMessageText;
  }
  /**
   * Yields "specialHandling = " plus the text; when the text was never set, concatenation gives
   * "specialHandling = null".
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("specialHandling = " + handlingMessageText);
    return sb.toString();
  }
}
