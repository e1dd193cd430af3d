/*
 * Carries one agent heartbeat as a serializable value: status, customer and element identifiers,
 * agent UUID and host, a timestamp, interval and threshold, plus product, forwarding, reactivation
 * and restart fields. The constructors form a ladder of growing argument lists, each assigning its
 * fields directly rather than calling a shorter one, so a field they do not take keeps its
 * default. Callers fill the object through a constructor or the setters, then call
 * createTransportableMessage to wrap it for sending. toString gives a multi-line dump for logging.
 */
package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.Serializable;
import java.util.Calendar;

/**
 * This message is used to transmit the heartbeat message.
 * It's intended be used by a SPIRIT agent to indicate its current
 * heartbeat status to an application on a different platform.
 */
public class AgentHeartbeatMessage implements Serializable,MessageIface {

  /**
   * The UID is fixed, so Java serialization treats edited versions of this class as compatible;
   * adding, removing or retyping fields changes what a peer with a different build reads back.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Free text: the CONTINUING, INITIAL and STOPPED constants below are the named values, but no
   * setter or constructor checks the string against them.
   */
  private String status;
  
  /**
   * Although deprecated, this is still the only storage behind getCustomerId, setCustomerId and
   * every constructor's customerId argument.
   */
  @Deprecated
  private String customerRefNum;

  private String agentManagedElementId;
  
  private String customerManagedElementName;
  
  private String agentUUID;
  
  private String agentHostAddress;
  
  /**
   * Starts as the time the object was built; every constructor with arguments replaces it with the
   * caller's Calendar, which may be null.
   */
  private Calendar heartbeatTimestamp = Calendar.getInstance();
  
  /**
   * Interval and threshold are plain counts with no unit set here; an object made by the
   * no-argument constructor leaves both at 0.
   */
  private long interval;
  
  private long threshold;
  
  /*
   * Products that this agent is responsible for
   */
  private String products = new String();
  
  /*
   * Is there any need to forward this message the ADC system or not
   */
  private int isForwardToADC;
  
  /*
   * Auto reactivation status
   */
  private String auto_reactivation;
  
  /*
   * Agent restart operation done Yes or No
   */
  private String reinitialized;

  /**
   * Returned by getMessageType and getMessageVersion and printed at the head of toString.
   */
  public static final String MESSAGE_TYPE = "AgentHeartbeatMessage";

  public static final String MESSAGE_VERSION = "1.0.0";

  public static final String DESTINATION_NAME = "AgentHeartbeat";

  /**
   * Status values that a caller may pass to setStatus or the constructors.
   */
  public static final String CONTINUING = "CONTINUING";
  
  public static final String INITIAL = "INITIAL";
  
  public static final String STOPPED = "STOPPED";
  
  /**
   * Leaves every string null except products, which is empty, both numbers and the forward flag at
   * 0, and the timestamp at the current time.
   */
  public AgentHeartbeatMessage() {
    super();
  }
  

  /**
   * Sets nine fields; products stays empty, isForwardToADC stays 0, and auto_reactivation and
   * reinitialized stay null.
   */
  public AgentHeartbeatMessage(String status, String customerId,
      String agentManagedElementId, String customerManagedElementName,
      String agentUUID, String agentHostAddress, Calendar heartbeatTimestamp,
      long interval, long threshold) {
    super();
    this.status = status;
    // The customerId argument lands in the deprecated customerRefNum field.
    customerRefNum = customerId;
    this.agentManagedElementId = agentManagedElementId;
    this.customerManagedElementName = customerManagedElementName;
    this.agentUUID = agentUUID;
    this.agentHostAddress = agentHostAddress;
    // Stores the caller's Calendar reference, so later changes the caller makes to that Calendar
    // also appear in this message.
    this.heartbeatTimestamp = heartbeatTimestamp;
    this.interval = interval;
    this.threshold = threshold;
  }
  
  /**
   * Same as the nine-argument form plus products; passing null here replaces the empty default
   * with null.
   */
  public AgentHeartbeatMessage(String status, String customerId,
      String agentManagedElementId, String customerManagedElementName,
      String agentUUID, String agentHostAddress, Calendar heartbeatTimestamp,
      long interval, long threshold,String products) {
    super();
    this.status = status;
    customerRefNum = customerId;
    this.agentManagedElementId = agentManagedElementId;
    this.customerManagedElementName = customerManagedElementName;
    this.agentUUID = agentUUID;
    this.agentHostAddress = agentHostAddress;
    this.heartbeatTimestamp = heartbeatTimestamp;
    this.interval = interval;
    this.threshold = threshold;
    this.products = products;
  }

  /**
   * Adds the forward flag; any int is stored as given.
   */
  public AgentHeartbeatMessage(String status, String customerId,
      String agentManagedElementId, String customerManagedElementName,
      String agentUUID, String agentHostAddress, Calendar heartbeatTimestamp,
      long interval, long threshold,String products,int isForwardToADC) {
    super();
    this.status = status;
    customerRefNum = customerId;
    this.agentManagedElementId = agentManagedElementId;
    this.customerManagedElementName = customerManagedElementName;
    this.agentUUID = agentUUID;
    this.agentHostAddress = agentHostAddress;
    this.heartbeatTimestamp = heartbeatTimestamp;
    this.interval = interval;
    this.threshold = threshold;
    this.products = products;
    this.isForwardToADC=isForwardToADC;
  }

  /**
   * Adds auto_reactivation; reinitialized stays null.
   */
  public AgentHeartbeatMessage(String status, String customerId,
      String agentManagedElementId, String customerManagedElementName,
      String agentUUID, String agentHostAddress, Calendar heartbeatTimestamp,
	  long interval, long threshold,String products,int isForwardToADC,String auto_reactivation) {
    super();
    this.status = status;
    customerRefNum = customerId;
    this.agentManagedElementId = agentManagedElementId;
    this.customerManagedElementName = customerManagedElementName;
    this.agentUUID = agentUUID;
    this.agentHostAddress = agentHostAddress;
    this.heartbeatTimestamp = heartbeatTimestamp;
    this.interval = interval;
    this.threshold = threshold;
    this.products = products;
    this.isForwardToADC=isForwardToADC;
    this.auto_reactivation = auto_reactivation;
  }
  
  /**
   * The widest form, setting every field; since no constructor delegates to another, a new field
   * must be added to each one by hand.
   */
  public AgentHeartbeatMessage(String status, String customerId,
      String agentManagedElementId, String customerManagedElementName,
      String agentUUID, String agentHostAddress, Calendar heartbeatTimestamp,
	  long interval, long threshold,String products,int isForwardToADC,String auto_reactivation, String reinitialized) {
    super();
    this.status = status;
    customerRefNum = customerId;
    this.agentManagedElementId = agentManagedElementId;
    this.customerManagedElementName = customerManagedElementName;
    this.agentUUID = agentUUID;
    this.agentHostAddress = agentHostAddress;
    this.heartbeatTimestamp = heartbeatTimestamp;
    this.interval = interval;
    this.threshold = threshold;
    this.products = products;
    this.isForwardToADC=isForwardToADC;
    this.auto_reactivation = auto_reactivation;
    this.reinitialized = reinitialized;
  }

  /**
   * @return the status
   */
  public String getStatus() {
    return status;
  }
  
  /**
   * @param status the status to set
   */
  public void setStatus(String status) {
    this.status = status;
  }
  
  /**
   * @return the customerId
   */
  public String getCustomerId() {
    // Reads customerRefNum, the same field setCustomerId writes.
    return customerRefNum;
  }
  
  /**
   * @param customerId the customerId to set
   */
  public void setCustomerId(String customerId) {
    this.customerRefNum = customerId;
  }
  
  /**
   * @return the agentManagedElementId
   */
  public String getAgentManagedElementId() {
    return agentManagedElementId;
  }
  
  /**
   * @param agentManagedElementId the agentManagedElementId to set
   */
  public void setAgentManagedElementId(String agentManagedElementId) {
    this.agentManagedElementId = agentManagedElementId;
  }
  
  /**
   * @return the customerManagedElementName
   */
  public String getCustomerManagedElementName() {
    return customerManagedElementName;
  }
  
  /**
   * @param customerManagedElementName the customerManagedElementName to set
   */
  public void setCustomerManagedElementName(String customerManagedElementName) {
    this.customerManagedElementName = customerManagedElementName;
  }
  
  /**
   * @return the agentUUID
   */
  public String getAgentUUID() {
    return agentUUID;
  }
  
  /**
   * @param agentUUID the agentUUID to set
   */
  public void setAgentUUID(String agentUUID) {
    this.agentUUID = agentUUID;
  }
  
  /**
   * @return the agentHostAddress
   */
  public String getAgentHostAddress() {
    return agentHostAddress;
  }
  
  /**
   * @param agentHostAddress the agentHostAddress to set
   */
  public void setAgentHostAddress(String agentHostAddress) {
    this.agentHostAddress = agentHostAddress;
  }
  
  /**
   * @return the heartbeatTimestamp
   */
  public Calendar getHeartbeatTimestamp() {
    return heartbeatTimestamp;
  }
  
  /**
   * @param heartbeatTimestamp the heartbeatTimestamp to set
   */
  public void setHeartbeatTimestamp(Calendar heartbeatTimestamp) {
    this.heartbeatTimestamp = heartbeatTimestamp;
  }
  
  /**
   * @return the interval
   */
  public long getInterval() {
    return interval;
  }
  
  /**
   * @param interval the interval to set
   */
  public void setInterval(long interval) {
    this.interval = interval;
  }
  
  /**
   * @return the threshold
   */
  public long getThreshold() {
    return threshold;
  }
  
  /**
   * @param threshold the threshold to set
   */
  public void setThreshold(long threshold) {
    this.threshold = threshold;
  }
  
  /**
    * @return the message type
    */
  public String getMessageType() {
    return MESSAGE_TYPE;
  }

  /**
   * @return the message version
   */
  public String getMessageVersion() {
    return MESSAGE_VERSION;
  }
  
  /* (non-Javadoc)
   * @see com.jaltatia.spirit.datatransport.common.message.MessageIface#createTransportableMessage()
   */
  public TransportableMessage createTransportableMessage() {
    // Hands the message object itself to setBody and sets nothing else on the wrapper;
    // fillInMessage has an empty body, so nothing is read back from a received
    // TransportableMessage.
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
    // Lists most fields in a fixed order but leaves out customerManagedElementName and
    // reinitialized.
    StringBuffer sb = new StringBuffer();
    sb.append("\nAgentHeartbeatMessage[");
    sb.append("\nMessageType                =   " + MESSAGE_TYPE);
    sb.append("\nMessageVersion             =   " + MESSAGE_VERSION);
    sb.append("\nStatus                     =   " + getStatus());
    sb.append("\nCustomerId                 =   " + getCustomerId());
    sb.append("\nAgentManagedElementId      =   " + getAgentManagedElementId());
    sb.append("\nAgentUUID                  =   " + getAgentUUID());
    sb.append("\nAgentHostAddress           =   " + getAgentHostAddress());
    // getTime is called on the stored Calendar, so a heartbeat built with a null timestamp throws
    // NullPointerException here rather than printing null.
    sb.append("\nHeartbeatTimestamp         =   " + getHeartbeatTimestamp().getTime());
    sb.append("\nInterval                   =   " + getInterval());
    sb.append("\nThreshold                  =   " + getThreshold());
    sb.append("\nProduct List               =   "+ getProducts());
    // Prints isForwardToADC under the label Other Flag.
    sb.append("\nOther Flag               =   "+ getIsForwardToADC());
    // Ends the dump; with the default constructor this line shows null because auto_reactivation
    // was never set.
    sb.append("\nAuto Reactivation status  =   "+ getAuto_reactivation());
    sb.append(" ]");
    return sb.toString();
  }

  /**
   * @return the products
   */
  public String getProducts() {
    return products;
  }

  /**
   * @param products the products to set
   */
  public void setProducts(String products) {
    this.products = products;
  }

  /**
   * @return the isForwardToADC
   */
  public int getIsForwardToADC() {
    return isForwardToADC;
  }

  /**
   * @param isForwardToADC the isForwardToADC to set
   */
  public void setIsForwardToADC(int isForwardToADC) {
    // Accepts any int; the shown code only stores and prints it and does not branch on its value.
    this.isForwardToADC = isForwardToADC;
  }

  /**
   * @return the auto_reactivation
   */
  public String getAuto_reactivation() {
    return auto_reactivation;
  }
  
  /**
   * @param auto_reactivation the auto_reactivation to set
   */
  public void setAuto_reactivation(String auto_reactivation) {
    this.auto_reactivation = auto_reactivation;
  }


/**
 * @return the reinitialized
 */
public String getReinitialized() {
	// Set only by the widest constructor or this class's setter, and not included in toString
	// output.
	return reinitialized;
}


/**
 * @param reinitialized the reinitialized to set
 */
public void setReinitialized(String reinitialized) {
	this.reinitialized = reinitialized;
}
}
