/*
 * Serializable bean for a site's physical location; its setters turn null into an empty string,
 * and toString prints the location as a block of lines.
 */
package com.jaltatia.pconnect.connectioninfo.domain;

import java.io.Serializable;

public class SeSite implements Serializable {
  static final long serialVersionUID = 4118074309632407585L;
  private String address;
  private String cityName;
  private String locationDesc;
  private String postalCode;
  private String stateCode;

  public SeSite () {}
  /**
   * Unlike the setters, the constructor stores nulls as given, so such a field stays null and
   * prints as "null" in toString.
   */
  public SeSite (String address, String cityName, String locationDesc, String postalCode, String stateCode) {
    this.address = address;
    this.cityName = cityName;
    this.locationDesc = locationDesc;
    this.postalCode = postalCode;
    this.stateCode = stateCode;
  }
  public String getAddress() {
    return address;
  }
  public void setAddress(String address) {
    // Replacing null with "" keeps the getter from returning null after a setter call and keeps
    // toString from printing "null".
    this.address = (address == null)? "" : address;
  }
  public String getCityName() {
    return cityName;
  }
  public void setCityName(String cityName) {
    this.cityName = (cityName == null)? "" : cityName;
  }
  public String getLocationDesc() {
    return locationDesc;
  }
  public void setLocationDesc(String locationDesc) {
    this.locationDesc = (locationDesc == null)? "" : locationDesc;
  }
  public String getPostalCode() {
    return postalCode;
  }
  public void setPostalCode(String postalCode) {
    this.postalCode = (postalCode == null)? "" : postalCode;
  }
  public String getStateCode() {
    return stateCode;
  }
  public void setStateCode(String stateCode) {
    this.stateCode = (stateCode == null)? "" : stateCode;
  }

  /**
   * Prints a header line, then description and address on their own lines, then city, state and
   * postal code on one line; with city X, state Y and postal code Z that last line reads "X, Y Z".
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("==== Physical Location =============================\n");
    sb.append(locationDesc +"\n");
    sb.append(address +"\n");
    sb.append(cityName +", ");
    sb.append(stateCode +" ");
    sb.append(postalCode +"\n");
    return sb.toString();
  }
}
