/*
 * Serializable bean that links a login account's type, identity and password to a solution element
 * id.
 */
package com.jaltatia.pconnect.connectioninfo.domain;

import java.io.Serializable;

public class LoginAccount implements Serializable {
  static final long serialVersionUID = -1859968795112700755L;

  /**
   * These three fields are char, so each holds exactly one character; after the no-arg constructor
   * each is the zero character.
   */
  private char loginAcctType;
  private char loginIdentityText;
  private char loginPasswordText;
  /**
   * Plain long id with no validation, left at 0 by the no-arg constructor; the constructor and
   * setters store every value as given.
   */
  private long solutionElementId;

  public LoginAccount() {}
  public LoginAccount(char loginAcctType, char loginIdentityText, char loginPasswordText, long solutionElementId) {
    this.loginAcctType = loginAcctType;
    this.loginIdentityText = loginIdentityText;
    this.loginPasswordText = loginPasswordText;
    this.solutionElementId = solutionElementId;
  }
  public char getLoginAcctType() {
    return loginAcctType;
  }
  public void setLoginAcctType(char loginAcctType) {
    this.loginAcctType = loginAcctType;
  }
  public char getLoginIdentityText() {
    return loginIdentityText;
  }
  public void setLoginIdentityText(char loginIdentityText) {
    this.loginIdentityText = loginIdentityText;
  }
  public char getLoginPasswordText() {
    return loginPasswordText;
  }
  public void setLoginPasswordText(char loginPasswordText) {
    this.loginPasswordText = loginPasswordText;
  }
  public long getSolutionElementId() {
    return solutionElementId;
  }
  public void setSolutionElementId(long solutionElementId) {
    this.solutionElementId = solutionElementId;
  }
}
