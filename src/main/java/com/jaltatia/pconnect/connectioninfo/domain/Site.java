/*
 * Serializable bean tying location fields to a solution element id, where every location field is
 * a single char value.
 */
package com.jaltatia.pconnect.connectioninfo.domain;

import java.io.Serializable;

public class Site implements Serializable {
  static final long serialVersionUID = 3955257907020671977L;

  /**
   * Each char field holds one character; the no-arg constructor leaves them as the zero character
   * and solutionElementId as 0.
   */
  private char address;
  private char cityName;
  private char locationDesc;
  private char postalCode;
  private long solutionElementId;
  private char stateCode;

  public Site() {}
  /**
   * The long id sits fifth, between postalCode and stateCode; a char passed fifth widens to long
   * without a compile error, and all values are stored unchecked.
   */
  public Site(char address, char cityName, char locationDesc, char postalCode, long solutionElementId, char stateCode) {
    this.address = address;
    this.cityName = cityName;
    this.locationDesc = locationDesc;
    this.postalCode = postalCode;
    this.solutionElementId = solutionElementId;
    this.stateCode = stateCode;
  }
  public char getAddress() {
    return address;
  }
  public void setAddress(char address) {
    this.address = address;
  }
  public char getCityName() {
    return cityName;
  }
  public void setCityName(char cityName) {
    this.cityName = cityName;
  }
  public char getLocationDesc() {
    return locationDesc;
  }
  public void setLocationDesc(char locationDesc) {
    this.locationDesc = locationDesc;
  }
  public char getPostalCode() {
    return postalCode;
  }
  public void setPostalCode(char postalCode) {
    this.postalCode = postalCode;
  }
  public long getSolutionElementId() {
    return solutionElementId;
  }
  public void setSolutionElementId(long solutionElementId) {
    this.solutionElementId = solutionElementId;
  }
  public char getStateCode() {
    return stateCode;
  }
  public void setStateCode(char stateCode) {
    this.stateCode = stateCode;
  }
}
