/*
 * Serializable bean holding an SE login account's type code, user name and password.
 */
package com.jaltatia.pconnect.connectioninfo.domain;

import java.io.Serializable;

public class SeLoginAccount implements Serializable {
  static final long serialVersionUID = -4881712712443584807L;

  // SE login account types
  public static final int ACCESS1_TYPE    = 1;
  public static final int ACCESS2_TYPE    = 2;
  public static final int ACCESS3_TYPE    = 3;
  public static final int ACCESS4_TYPE    = 4;
  public static final int ACCESS5_TYPE    = 5;
  public static final int RMBMGR_TYPE     = 10;
  public static final int RMBUSR_TYPE     = 11;
  public static final int PORT2600_TYPE   = 20;
  public static final int RAS_TYPE        = 30;

  /**
   * Meant to hold one of the codes above, which come in groups with gaps (1 to 5, 10 and 11, 20,
   * 30); any int is accepted, and 0 matches none.
   */
  private int loginAcctType;
  private String loginUser;
  private String loginPassword;

  public SeLoginAccount() {}
  public SeLoginAccount(int loginAcctType, String loginUser, String loginPassword) {
    this.loginAcctType = loginAcctType;
    this.loginUser= loginUser;
    this.loginPassword = loginPassword;
  }
  
  public int getLoginAcctType() {
    return loginAcctType;
  }
  public void setLoginAcctType(int loginAcctType) {
    this.loginAcctType = loginAcctType;
  }
  /**
   * User and password accessors are spelled with a lowercase "l" after get or set, and they store
   * and return values as given, with no null handling.
   */
  public String getloginUser() {
    return loginUser;
  }
  public void setloginUser(String loginUser) {
    this.loginUser= loginUser;
  }
  public String getloginPassword() {
    return loginPassword;
  }
  public void setloginPassword(String loginPassword) {
    this.loginPassword = loginPassword;
  }
}
