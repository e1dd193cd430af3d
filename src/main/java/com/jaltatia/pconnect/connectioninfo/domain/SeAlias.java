/*
 * Serializable pair of an alias type and its string value.
 */
package com.jaltatia.pconnect.connectioninfo.domain;

import java.io.Serializable;

public class SeAlias implements Serializable {
  static final long serialVersionUID = -4298377589080386290L;

  /**
   * The type constants below are not enforced; any int is stored, and the no-arg constructor
   * leaves 0.
   */
  private int seAliasType;
  private String seAliasValue;

  // Solution Element Alias Types
  public static final int ALARM_ID = 1;
  public static final int OLD_ALARM_ID = 2;

  public SeAlias() {}
  public SeAlias(int seAliasType, String seAliasValue) {
    this.seAliasType = seAliasType;
    this.seAliasValue = seAliasValue;
  }
  public int getSeAliasType() {
    return seAliasType;
  }
  public void setSeAliasType(int seAliasType) {
    this.seAliasType = seAliasType;
  }
  public String getSeAliasValue() {
    return seAliasValue;
  }
  public void setSeAliasValue(String seAliasValue) {
    this.seAliasValue = seAliasValue;
  }
}
