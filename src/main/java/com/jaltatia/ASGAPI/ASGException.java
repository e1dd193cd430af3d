/*
 * Unchecked exception for the ASG client that carries a numeric error code with its message; the
 * code-only constructor looks the message up in reasons by that code, while the others take it as
 * given.
 */
package com.jaltatia.ASGAPI;

///////////////////////////////////////////////////////////////////////////
// ASGException
// Extension of the Exception class.
/////////////////////////////////////////////////////////////////////////////
public class ASGException extends RuntimeException
{
  public ASGException(int errorCode) {
    // The code indexes reasons, so a value outside 0 to 7 throws ArrayIndexOutOfBoundsException
    // here.
    this(reasons[errorCode]);
    this.errorCode = errorCode;
  }
  public ASGException(int errorCode, String reason) {
    this(reason);
    this.errorCode = errorCode;
  }
  /**
   * Leaves the code at 0, the same value as SERVER_ERROR.
   */
  public ASGException(String reason) { super(reason); }
  public int getCode()
  {
    return errorCode;
  }

  private int errorCode = 0;
  private String errorMessage;

  public static final int SERVER_ERROR = 0,
                      TIMEOUT = 1,
                      SEND_ERROR = 2,
                      INVALID_USERID = 3,
                      INVALID_RESPONSE = 4,
                      INIT_ERROR = 5,
                      INVALID_SERVER_RESPONSE = 6,
                      INVALID_FIELD = 7;

  public static String[] reasons = {
    "Server Error", "Request Timed Out", "Unable To Send Data", "Invalid User ID",
    "Invalid Login Response", "Error Initializing Session", "Invalid Server Response",
    "Invalid Field" };
}
