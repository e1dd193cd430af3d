package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.Serializable;

/**
 * The following message is used to acknowledge the Repair request.
 * It's intended be used by a SPIRIT component to acknowledge
 * the Repair request. 
 */
public class AckRepair implements Serializable,MessageIface {

  /**
   * Changing this value breaks deserialization of instances written by components built with the
   * old value.
   */
  private static final long serialVersionUID = 1L;

  private String msg;

  private long createTimestamp;

  private String requestId;

  private String user;

  /**
   * The type, version and destination are static constants, so every instance reports the same
   * values.
   */
  public static final String MESSAGE_TYPE = "AckRepair";

  public static final String MESSAGE_VERSION = "1.0.0";

  public static final String DESTINATION_NAME = "RequestLogHarvest";

  public AckRepair() {
    super();
  }
  
  /**
   * @param msg
   */
  public AckRepair(String msg) {
    super();
    this.msg = msg;
  }

  /**
    * @return the message type
    */
  public static String getMESSAGE_TYPE() {
    return MESSAGE_TYPE;
  }

  /**
   * @return the message version
   */
  public static String getMESSAGE_VERSION() {
    return MESSAGE_VERSION;
  }

  /**
   * @return default destinatin topic
   */
  public static String getDEFAULT_TOPIC(){
    return DESTINATION_NAME;
  }
  
  
  /**
   * @return the msg
   */
  public String getMsg() {
    return msg;
  }
  
  /**
   * @param msg the msg to set
   */
  public void setMsg(String msg) {
    this.msg = msg;
  }
  
  /**
   * @return the createTimestamp
   */
  public long getCreateTimestamp() {
    return createTimestamp;
  }
  
  /**
   * @param createTimestamp the createTimestamp to set
   */
  public void setCreateTimestamp(long createTimestamp) {
    this.createTimestamp = createTimestamp;
  }

  /**
   * 
   * @return the user
   */
  public String getUser() {
    return user;
  }

  /**
   * 
   * @param user the user to set
   */
  public void setUser(String user) {
    this.user = user;
  }

  /**
   * 
   * @return the requestId
   */
  public String getRequestId() {
    return requestId;
  }

  /**
   * 
   * @param requestId the requestId to set
   */
  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }


/* (non-Javadoc)
   * @see com.jaltatia.spirit.datatransport.common.message.MessageIface#createTransportableMessage()
   */
  public TransportableMessage createTransportableMessage() {
    TransportableMessage result = new TransportableMessage();
    
    result.setBody(this);
    
    return result;
  }

  
  /* (non-Javadoc)
   * @see com.jaltatia.spirit.datatransport.common.message.MessageIface#fillInMessage(com.jaltatia.spirit.datatransport.common.TransportableMessage)
   */
  public void fillInMessage(TransportableMessage transMessage) {
  }
  
  /**
   * Returns string representation of the object.
   */
  public String toString(){
    StringBuffer sb = new StringBuffer();
    sb.append("\nAckRepairMessage[");
    sb.append("\nMessageType            =   " + MESSAGE_TYPE);
    sb.append("\nMessageVersion         =   " + MESSAGE_VERSION);
    // Shows 0 when no timestamp has been set, since the field is a primitive long.
    sb.append("\nCreateTimeStamp        =   " + getCreateTimestamp());
    sb.append("\nUser                   =   " + getUser());
    sb.append("\nRequest ID             =   " + getRequestId());
    sb.append("]");
    return sb.toString();
  }
}
