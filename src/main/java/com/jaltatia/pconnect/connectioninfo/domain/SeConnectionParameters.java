/*
 * Holds one type and value pair of a connection address as a serializable value object; both
 * strings are set only through the two-argument constructor, as the class has no setters.
 */
package com.jaltatia.pconnect.connectioninfo.domain;

import java.io.Serializable;

/**
 * One parameter of a connection address: its type and value.
 */
public class SeConnectionParameters implements Serializable {
  static final long serialVersionUID = -1747950921586052230L;

  private String parameterType;
  private String parameterValue;

  /**
   * Leaves type and value null, and they stay null.
   */
  public SeConnectionParameters() {}
  public SeConnectionParameters(String parameterType, String parameterValue) {
    this.parameterType = parameterType;
    this.parameterValue = parameterValue;
  }
  public String getParameterType() {
    return parameterType;
  }
  public String getParameterValue() {
    return parameterValue;
  }
}
