/*
 * Serializable bean holding an access-allowed flag, a do-not-touch type and an optional
 * DoNotTouchMessage, which toString renders as labelled lines.
 */
package com.jaltatia.pconnect.connectioninfo.domain;

import java.io.Serializable;

public class SeAccess implements Serializable {
  static final long serialVersionUID = -8391978899650801953L;

  private boolean isUserAccessAllowedInd;
  /**
   * Neither setType nor the constructor compares this against HUMAN_DNT or TOOL_DNT; any int is
   * stored, and the no-arg constructor leaves 0, which matches neither.
   */
  private int type;
  private DoNotTouchMessage dntMessage;

  // Do-not-touch types
  public static final int HUMAN_DNT = 1;
  public static final int TOOL_DNT = 2;

  public SeAccess() {}
  public SeAccess(DoNotTouchMessage dntMessage, int type, boolean isUserAccessAllowedInd) {
    this.dntMessage = dntMessage;
    this.type = type;
    this.isUserAccessAllowedInd = isUserAccessAllowedInd;
  }
  
  public DoNotTouchMessage getDntMessage() {
    return dntMessage;
  }
  public void setDntMessage(DoNotTouchMessage dntMessage) {
    this.dntMessage = dntMessage;
  }
  public boolean isUserAccessAllowedInd() {
    return isUserAccessAllowedInd;
  }
  public void setUserAccessAllowedInd(boolean isUserAccessAllowedInd) {
    this.isUserAccessAllowedInd = isUserAccessAllowedInd;
  }
  public int getType() {
    return type;
  }
  public void setType(int type) {
    this.type = type;
  }
  /**
   * The three message lines are added only when dntMessage is non-null; for type 1, allowed, with
   * no message, the result is "     Type: 1\nisAllowed: YES\n".
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("     Type: " + type + "\n");
    sb.append("isAllowed: "+ (isUserAccessAllowedInd? "YES" : "NO") +"\n");
    if (dntMessage != null) {
      sb.append("MessageId: "+ dntMessage.getDntMessageCodeId() + "\n");
      sb.append("     Code: "+ dntMessage.getDntMessageCode()   + "\n");
      sb.append("  Message: "+ dntMessage.getDntMessage() + "\n");
    }
    return sb.toString();
  }
}
