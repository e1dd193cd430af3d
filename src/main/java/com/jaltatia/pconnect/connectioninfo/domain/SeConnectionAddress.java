/*
 * Serializable bean for one connection address: the address string, a connection type from the
 * constants below, customer-IP and international flags, a lock modem code and an array of
 * SeConnectionParameters.
 */
package com.jaltatia.pconnect.connectioninfo.domain;

import java.io.Serializable;

public class SeConnectionAddress implements Serializable {
  static final long serialVersionUID = 3287924598892320888L;

  /**
   * Type codes run 1 to 6; nothing in this class checks that connectionType is one of them, and
   * the no-arg constructor leaves it 0, which matches none.
   */
  public static final int IP_CONN_TYPE = 1;
  public static final int ASYNC_CONN_TYPE = 2;
  public static final int LANDNS_CONN_TYPE = 3;
  public static final int PORT2600_CONN_TYPE = 4;
  public static final int SECPORT_CONN_TYPE = 5;
  public static final int OCTELPORT_CONN_TYPE = 6;

  private String connectionAddress;
  private int connectionType;
  /**
   * Both flags are false after the no-arg constructor; their setters drop the "is" prefix to pair
   * with the isX getters.
   */
  private boolean isCustomerIPInd;
  private boolean isInternationalInd;
  private String lockModemCode;
  private SeConnectionParameters[] seConnectionParameters;

  public SeConnectionAddress() {}
  public SeConnectionAddress(String connectionAddress, int connectionType, boolean isCustomerIPInd, 
      boolean isInternationalInd, String lockModemCode, SeConnectionParameters[] seConnectionParameters) {
    this.connectionAddress = connectionAddress;
    this.connectionType = connectionType;
    this.isCustomerIPInd = isCustomerIPInd;
    this.isInternationalInd = isInternationalInd;
    this.lockModemCode = lockModemCode;
    // The array reference is stored, not copied, so later changes to the caller's array show
    // through this object.
    this.seConnectionParameters = seConnectionParameters;
  }
  public String getConnectionAddress() {
    return connectionAddress;
  }
  public void setConnectionAddress(String connectionAddress) {
    this.connectionAddress = connectionAddress;
  }
  public int getConnectionType() {
    return connectionType;
  }
  public void setConnectionType(int connectionType) {
    this.connectionType = connectionType;
  }
  public boolean isCustomerIPInd() {
    return isCustomerIPInd;
  }
  public void setCustomerIPInd(boolean isCustomerIPInd) {
    this.isCustomerIPInd = isCustomerIPInd;
  }
  public boolean isInternationalInd() {
    return isInternationalInd;
  }
  public void setInternationalInd(boolean isInternationalInd) {
    this.isInternationalInd = isInternationalInd;
  }
  public String getLockModemCode() {
    return lockModemCode;
  }
  public void setLockModemCode(String lockModemCode) {
    this.lockModemCode = lockModemCode;
  }
  /**
   * Returns the same array held internally, so changes to it alter this object; it is null when
   * never set.
   */
  public SeConnectionParameters[] getSeConnectionParameters() {
    return seConnectionParameters;
  }
  public void setSeConnectionParameters(SeConnectionParameters[] seConnectionParameters) {
    this.seConnectionParameters = seConnectionParameters;
  }
}
