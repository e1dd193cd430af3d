/*
 * A log-entry message that carries its own data across the transport and can copy that data onto
 * another message's delivery label. createTransportableMessage puts the log entry in the body,
 * adds selection tokens and stores the whole object as a token under its own class name. On the
 * receiving side, fillInMessage reads that object token back to restore the fields and then takes
 * the log entry from the body. fillInLogMessage copies fields onto the label's LogMessage and
 * replaces the label's tokens with this object's tokens plus source, sequence and severity
 * entries.
 */
package com.jaltatia.spirit.agent.transport;

import com.jaltatia.spirit.agent.util.TextUtil;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.message.LogMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Specializes the internal base class for the SPIRIT agent for log message support.
 *
 */
public class SpiritAgentLogMessage extends LogMessage {
  
  /**
   * The pattern ends in a year because setLogReceivedTs appends the current year to inputs that
   * carry none.
   */
  public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
  
  private static final String CONV_TYPE    = "AvProcessEvent";
  
  private static final String CONV_STAGE   = "RequestToProcess";
  
  private static final long serialVersionUID = 1L;
  
  private static final String SOURCE_TYPE = "LOG";
  
  private String severity = "N/A";
  
  private Map tokens = new HashMap();
  
  public SpiritAgentLogMessage() {
    // The source type is fixed, and the sequence number, alarm id and IP address start as "0"
    // placeholders until callers set them.
    setAlarmSourceType(SOURCE_TYPE);
    setAlarmSequenceNum("0");
    setSourceAlarmId("0");
    setSourceIpAddress("0");
  }

  /**
   * The severity level.
   * @return the severity
   */
  public String getSeverity() {
    return severity;
  }

  /**
   * Set the severity level; defaults to N/A.
   * @param severity the severity to set
   */
  public void setSeverity(String severity) {
    // A null or empty value keeps the N/A default, so the severity token written by
    // fillInLogMessage is not blank.
    if (TextUtil.isEmpty(severity)) {
      severity = "N/A";
    }
    this.severity = severity;
  }
  
  /**
   * Create a log message for external distribution.
   * @return A well-formed external message.
   */
  public LogMessage createLogMessage ( ) {
    LogMessage message = new LogMessage ( );
    message.setLogFileName(getLogFileName());
    message.setLogReceivedTs(getLogReceivedTs());
    message.setProduct(getProduct());
    message.setVersion(getVersion());
    message.setPatch(getPatch());
    message.setSourceAlarmId(getSourceAlarmId());
    message.setSpiritId(getSpiritId());
    message.setSourceIpAddress(getSourceIpAddress());
    message.setAlarmSourceType(getAlarmSourceType());
    message.setLogEntry(getLogEntry());
    message.setFilterName(getFilterName());
    return message;
  }
  
  public void fillInMessage ( TransportableMessage transMessage ) {
  	// The token is keyed by this class's name, as stored in createTransportableMessage; when it is
  	// absent only the log entry is restored.
  	SpiritAgentLogMessage message = (SpiritAgentLogMessage)transMessage.getToken ( this.getClass().getName() );
  	if ( message != null ) {
  		setLogFileName(message.getLogFileName());
      setLogReceivedTs(message.getLogReceivedTs());
      setProduct(message.getProduct());
      setVersion(message.getVersion());
      setPatch(message.getPatch());
      setSourceAlarmId(message.getSourceAlarmId());
      setSpiritId(message.getSpiritId());
      setSourceIpAddress(message.getSourceIpAddress());
      setAlarmSourceType(message.getAlarmSourceType());
  	}
  	// The body is expected to be the String log entry that createTransportableMessage put there.
  	setLogEntry ( (String)transMessage.getBody());
  }
  
  /**
   * Set the receive timestamp, parsing from the string to a date; falls back to the
   * current date if the string cannot be parsed.
   * @param ts The receiveTs string. The pattern for the timestamp is: MMM dd HH:mm:ss, read in the
   *        current year.
   */
  public void setLogReceivedTs (String ts ) {
    Date theDate = null;
    try {
      // For input "Mar 05 14:22:10" the parsed text is that value plus a space and the current
      // year; any parse failure, including a null ts, falls through to the current date.
      theDate = dateFormat.parse(ts + " " + Calendar.getInstance().get(Calendar.YEAR));
      setLogReceivedTs(theDate);
    }
    catch ( Throwable t ) {
      setLogReceivedTs( new Date ( ));
    }
  }
  
  
  
  public void fillInLogMessage ( MessageDeliveryLabel label ) {
    // The label must hold a LogMessage, otherwise this cast throws.
    LogMessage message = (LogMessage)label.getMessage();
    message.setLogFileName(getLogFileName());
    message.setLogReceivedTs(getLogReceivedTs());
    message.setProduct(getProduct());
    message.setVersion(getVersion());
    message.setPatch(getPatch());
    message.setSpiritId(getSpiritId());
    message.setAlarmSourceType(getAlarmSourceType());
    message.setLogEntry(getLogEntry());
    message.setAlarmingModuleAlarmId(getAlarmingModuleAlarmId());
    message.setAlarmingModuleIpAddr(getAlarmingModuleIpAddr());
    // The label gets a new map, so its previous tokens, including the agent host name, are
    // dropped; MessageDeliveryLabel.getMessageTokens adds the host name again when the key is
    // missing.
    Map extraDataMap = new HashMap();
    if (!getTokens().isEmpty()) {
      extraDataMap.putAll(getTokens());
    }
    // These fixed keys are written after the custom tokens, so they override any custom entries
    // with the same names.
    extraDataMap.put("logMessage.sourceAlarmId",getSourceAlarmId());
    extraDataMap.put("logMessage.sourceIpAddress",getSourceIpAddress());
    extraDataMap.put("logMessage.AlarmSequenceNum",getAlarmSequenceNum());
    extraDataMap.put("logMessage.severity",getSeverity());
    label.setMessageTokens(extraDataMap);
  }
  
  public String getAlarmSourceType ( ) {
    // Returns the constant whatever setAlarmSourceType stored, so the value copied in
    // fillInMessage does not change this result.
    return SOURCE_TYPE;
  }
  
  @Override
  public TransportableMessage createTransportableMessage() {
    TransportableMessage transMessage = super.createTransportableMessage();
    transMessage.setBody(getLogEntry());
    
    // Tokens used for selection at the agent.
    transMessage.putToken("SourceElemID",        getSourceAlarmId());
    transMessage.putToken("SourceIpAddr",        getSourceIpAddress());
    transMessage.putToken("AlarmSequenceNumber", getAlarmSequenceNum());
    transMessage.putToken("ProductType",         getProduct());
    transMessage.putToken("ProductVer",          getVersion());
    transMessage.putToken("ProductPatch",        getPatch());
    transMessage.putToken("ReceiptDateTime",     getLogReceivedTimestamp());
    transMessage.putToken("SourceType",          getAlarmSourceType());
    
    // Add a token for the entire message.
    transMessage.putToken(this.getClass().getName(), this);
    transMessage.setConversationType(CONV_TYPE);
    transMessage.putToken("ConvSubType", CONV_STAGE);
    // The conversation id is the alarm sequence number, which is "0" unless it is set after
    // construction.
    transMessage.putToken("ConvId",getAlarmSequenceNum());
    
    return transMessage;
  }
  
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append("\nSeverity                    =   " + severity);
    return sb.toString();
  }

  /**
   * @return the tokens
   */
  public Map getTokens() {
    return tokens;
  }

  /**
   * @param tokens the tokens to set
   */
  public void setTokens(Map tokens) {
    // The caller's map is kept by reference, so later addTokens calls write into that same map.
    this.tokens = tokens;
  }
  
  public void addTokens (Map tokens ) {
    this.tokens.putAll(tokens);
  }
}
