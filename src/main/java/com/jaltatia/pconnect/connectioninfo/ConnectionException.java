/*
 * Checked exception for connection-info requests that pairs an int error value with a text code
 * from EXCEPTIONTEXT and logs both. The two constructors that take arguments store the value,
 * derive the code, then set the message. So each such exception writes an error line and a
 * completion info line as soon as it is built.
 */
package com.jaltatia.pconnect.connectioninfo;

import org.apache.log4j.Logger;

public class ConnectionException extends Exception
{
  private static Logger log = Logger.getLogger(ConnectionException.class);

  public static final int INVALIDSEID            = 0;
  public static final int FAILEDTOLOCATE         = 1;
  public static final int FAILEDAUTHORIZATION    = 2;
  public static final int INVALIDCERTIFICATE     = 3;
  public static final int MULTIPLERECORDS        = 4;

  /**
   * Indexed by the error constants above, so each constant must equal the position of its text;
   * value 2 gives "FAILEDAUTHORIZATION".
   */
  public static final String EXCEPTIONTEXT[] = {
    "INVALIDSEID",
    "FAILEDTOLOCATE",
    "FAILEDAUTHORIZATION",
    "INVALIDCERTIFICATE",
    "MULTIPLERECORDS"
  };
  
  private int errorValue;
  private String errorCode;
  private String message;

  /**
   * Leaves the value at 0 and the code and message null, and logs nothing because setMessage is
   * never called.
   */
  public ConnectionException () {
    super();
  }

  public ConnectionException (int error, String message) {
    super(message);
    this.errorValue = error;
    // The value is stored first because the mapping reads the field, and the code must exist
    // before setMessage logs it.
    setErrorCode(this.errorValue);
    setMessage(message);
  }

  public ConnectionException (int error, Exception exception) {
    super(exception);
    this.errorValue = error;
    setErrorCode(this.errorValue);
    // A null exception passes super but throws NullPointerException here.
    setMessage(exception.getMessage());
  }

  public void setErrorValue(int errorValue) {
    this.errorValue = errorValue;
  }

  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }

  /**
   * Values 0 to 4 map to their EXCEPTIONTEXT entry, and any other value, such as 7 or -1, becomes
   * "UNKNOWN", so the array is never indexed out of range.
   */
  public void setErrorCode(int errorValue) {
    switch (this.errorValue) {
      case INVALIDSEID:
      case FAILEDTOLOCATE:
      case FAILEDAUTHORIZATION:
      case INVALIDCERTIFICATE:
      case MULTIPLERECORDS:
        this.errorCode = EXCEPTIONTEXT[this.errorValue];
        break;
      default:
        this.errorCode = "UNKNOWN";
        break;
    }
  }

  public void setMessage(String message) {
    this.message = message;
    log.error(this.errorCode + ": " + this.message);
    log.info ("Connection Info Request Completed ===================================== ");
  }

  public int getErrorValue() {
    return this.errorValue;
  }

  public String getErrorCode() {
    return this.errorCode;
  }

  public String getMessage() {
    return this.message;
  }
}
