package com.jaltatia.spirit.agent.transport;

import com.jaltatia.spirit.agent.BaseContext;
import com.jaltatia.spirit.datatransport.common.message.MessageIface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A collection of data used to send a message.
 *
 */
public class MessageDeliveryLabel {
  
  /**
   * Token key whose presence marks that the sending agent's host name has already been attached.
   */
  private static final String AGENT_HOSTNAME_KEY = "SPIRIT_AGENT_HOST_NAME";

  /**
   * Priority values are passed through unchecked, so nothing here limits a label to these three.
   */
  public static final int PRIORITY_LOW    = 1;

  public static final int PRIORITY_MEDIUM = 2;

  public static final int PRIORITY_HIGH   = 3;
  
  private MessageIface message;
  
  private String       destination;
  
  private int          priority;
  
  private String       convElement;

  private boolean      persistent;

  private long         latency;

  private Map<String,Object> messageTokens = new HashMap<String,Object>();
  
  public MessageDeliveryLabel(String destination, int priority, MessageIface message) {
    // Defaults: persistent delivery and a latency of 0, which means no delivery-failure timeout is
    // set.
    this(destination, priority, message, true, 0l);
  }
  
  public MessageDeliveryLabel(String destination, int priority, MessageIface message, String convElement) {
    // Chains first so the conv element is assigned after all other fields are in place.
    this(destination, priority, message, true, 0l);
    setConvElement(convElement);
  }

  public MessageDeliveryLabel(String destination, int priority, MessageIface message, boolean persistent) {
    this(destination, priority, message, persistent, 0l);
  }

  public MessageDeliveryLabel(String destination, int priority, MessageIface message, boolean persistent, long latency) {
    setDestination(destination);
    setPriority(priority);
    setMessage(message);
    setPersistent(persistent);
    setLatency(latency);
  }

  public MessageDeliveryLabel(String destination, int priority, MessageIface message, long latency) {
    this(destination, priority, message, true, latency);
  }

  public MessageIface getMessage() {
    return message;
  }
  public void setMessage(MessageIface message) {
    this.message = message;
  }
  public String getDestination() {
    return destination;
  }
  public void setDestination(String destination) {
    this.destination = destination;
  }
  public int getPriority() {
    return priority;
  }
  public void setPriority(int priority) {
    this.priority = priority;
  }

  /**
   * @return the convElement
   */
  public String getConvElement() {
    return convElement;
  }

  /**
   * @param convElement the convElement to set
   */
  public void setConvElement(String convElement) {
    this.convElement = convElement;
  }

  /**
   * Accessor for the message tokens.
   * @return
   */
  public Map<String,Object> getMessageTokens() {
    // Lazily adds the agent host name on first read, so any token map replaced through
    // setMessageTokens gains it again before sending.
    if (hasAgentDataBeenSet() == false) {
    	setAgentDataAsTokens();
    }
    return messageTokens;
  }

  /**
   * Set the tokens to be associated to the underlying transportable message for the
   * current message delivery object.
   * @param map The token map; typically added in the agent or specific message processors.
   */
  public void setMessageTokens(Map<String,Object> map) {
    // The map is stored as given, not copied; a null map makes the next getMessageTokens throw,
    // and an unmodifiable map makes it fail when the host name is added.
    messageTokens = map;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("\nMessageDeliveryLabel");
    sb.append("\nDestination        =   " + destination);
    sb.append("\nPriority           =   " + priority);
    sb.append("\nMessage            =   ");
    if (message == null ) {
      sb.append("null");
    } 
    else {
      sb.append(message.toString());
    }
    // Reads the field directly, so printing never adds the agent host-name token.
    if (messageTokens != null && messageTokens.size() > 0) {
      sb.append("\nTokens <Key:Value>");
      Set<String> set = messageTokens.keySet();
      Iterator<String> it = set.iterator();
      while (it.hasNext()) {
        Object key = it.next();
        sb.append("\n" + key + " : " +  messageTokens.get(key));
      }
    }
    return sb.toString();
  }

  /**
   * @return the persistent
   */
  public boolean isPersistent() {
    return persistent;
  }

  /**
   * @param persistent the persistent to set
   */
  public void setPersistent(boolean persistent) {
    this.persistent = persistent;
  }

  /**
   * Get the latency of the message send.
   * @return 0 if there is no latency defined; otherwise the value in milliseconds
   * at which a delivery failure notification is generated.
   */
  public long getLatency() {
    return latency;
  }

  /**
   * Set latency of this message.
   * @param latency 0 if no latency notification is needed; otherwise, the time in milliseconds
   * of a failed send.
   */
  public void setLatency(long latency) {
    this.latency = latency;
  }
  
  /**
   * Is latency set.
   * @return true if latency is set; false otherwise.
   */
  public boolean isLatencySet ( ) {
    boolean isLatencySet=false;
    // Only a strictly positive value counts; zero or a negative latency means no timeout is
    // applied.
    if (getLatency() > 0) {
      isLatencySet = true;
    }
    return isLatencySet;
  }
  
  
  private boolean hasAgentDataBeenSet () {
  	boolean result = false;
  	
  	// A host name stored as null counts as not set, so the lookup is repeated on every read.
  	if ( messageTokens.get(AGENT_HOSTNAME_KEY) != null ) {
  		result = true;
  	}
  	
  	return result;
  }
  
  /**
   * This method should be used to set the agent data to be used to know which agent
   * is sending the message.
   */
  public void setAgentDataAsTokens() {
  	// Overwrites any earlier value under the same key.
  	String hostName = BaseContext.getHostNameAddress();
  	messageTokens.put(AGENT_HOSTNAME_KEY, hostName);
  }
}
