/*
 * Holds one alarm record as plain fields that callers fill through setters, then sends it by
 * wrapping the whole object as the body of a TransportableMessage. The type, version and
 * destination constants are fixed for the class, and getMessageType and getMessageVersion return
 * them whatever the fields hold. fillInMessage leaves every field untouched, so nothing is copied
 * back from a transportable message. toString renders every field as text for logging.
 */
package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.Serializable;

/**
 * This class identifies the message type, the message version, and all the fields in the message,
 * and the field getter/setters.
 *
 */
public class AlarmServerMessage implements Serializable,MessageIface 
{
	/**
	 * Declared explicitly, so Java serialization checks compatibility against this fixed value
	 * instead of one computed from the class shape; adding or removing fields does not change it.
	 */
	private static final long serialVersionUID = 1L;
	public static final String MESSAGE_TYPE = "AlarmServerMessage";
	public static final String MESSAGE_VERSION = "1.0.0";
	public static final String DESTINATION_NAME = "AlarmServer";
	/**
	 * Both ids are primitive longs, so an unset message reports 0 for them, while every String
	 * field below starts as null.
	 */
	private long customerId;
	private long agentManagedElementId;
	private String customerManagedElementName;
	private String agentUUID;
	private String logAlarmNumber;
	private String managedElementId;
	/**
	 * Timestamps are kept as strings; nothing here parses or checks them, so their format is
	 * whatever the caller supplies.
	 */
	private String alarmReceivedTimestamp;
	private String alarmProcessedTimestamp;
	private String alarmSource;
	private String alarmType;
	private String alarmUUID;
	private String encodedTrap;
	private String XML;
	private String textMessage;
	public String getMessageType()
	{
		return MESSAGE_TYPE;
	}

	public String getMessageVersion()
	{
		return MESSAGE_VERSION;
	}

	public long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public long getAgentManagedElementId() {
		return agentManagedElementId;
	}

	public void setAgentManagedElementId(long agentManagedElementId) {
		this.agentManagedElementId = agentManagedElementId;
	}

	public String getCustomerManagedElementName() {
		return customerManagedElementName;
	}

	public void setCustomerManagedElementName(String customerManagedElementName) {
		this.customerManagedElementName = customerManagedElementName;
	}

	public String getAgentUUID() {
		return agentUUID;
	}

	public void setAgentUUID(String agentUUID) {
		this.agentUUID = agentUUID;
	}

	public String getManagedElementId() {
		return managedElementId;
	}

	public void setManagedElementId(String managedElementId) {
		this.managedElementId = managedElementId;
	}

	public String getAlarmReceivedTimestamp() {
		return alarmReceivedTimestamp;
	}

	public void setAlarmReceivedTimestamp(String alarmReceivedTimestamp) {
		this.alarmReceivedTimestamp = alarmReceivedTimestamp;
	}

	public String getAlarmProcessedTimestamp() {
		return alarmProcessedTimestamp;
	}

	public void setAlarmProcessedTimestamp(String alarmProcessedTimestamp) {
		this.alarmProcessedTimestamp = alarmProcessedTimestamp;
	}

	public String getAlarmSource() {
		return alarmSource;
	}

	public void setAlarmSource(String alarmSource) {
		this.alarmSource = alarmSource;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public String getAlarmUUID() {
		return alarmUUID;
	}

	public void setAlarmUUID(String alarmUUID) {
		this.alarmUUID = alarmUUID;
	}

	public String getEncodedTrap() {
		return encodedTrap;
	}

	public void setEncodedTrap(String encodedTrap) {
		this.encodedTrap = encodedTrap;
	}

	public String getXML() {
		return XML;
	}

	/**
	 * The parameter is lower-case xml and the field is upper-case XML, so the plain assignment
	 * needs no this qualifier.
	 */
	public void setXML(String xml) {
		XML = xml;
	}

	public String getTextMessage() {
		return textMessage;
	}

	public void setTextMessage(String textMessage) {
		this.textMessage = textMessage;
	}

	public String getLogAlarmNumber() {
		return logAlarmNumber;
	}

	public void setLogAlarmNumber(String logAlarmNumber) {
		this.logAlarmNumber = logAlarmNumber;
	}

	public TransportableMessage createTransportableMessage() 
	{		
		// the whole message instance is carried as the body
		TransportableMessage result = new TransportableMessage();
		result.setBody(this);
		return result;
	}

	public void fillInMessage(TransportableMessage transMessage)
	{
		// nothing is read back from the transportable message
	}
	
	/**
	 * Builds a multi-line dump with one labelled line per field in a fixed order. String
	 * concatenation turns null fields into the text null, so unset fields never make it fail; for
	 * example, a fresh instance prints CustomerId = 0 and AgentUUID = null.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\nAlarmServerMessage[");
		sb.append("\nMessageType            =   " +MESSAGE_TYPE);
		sb.append("\nMessageVersion         =   " +MESSAGE_VERSION);
		sb.append("\nCustomerId             =   " + getCustomerId());
		sb.append("\nAgentManagedElementId  =   " + getAgentManagedElementId());
		sb.append("\nCustomerManagedElementName =   " + getCustomerManagedElementName());
		sb.append("\nAgentUUID              =   " + getAgentUUID());
		// This line comes after AgentUUID rather than in field declaration order, and labels mix
		// styles (managedElementId, AlarmReceivedTS), so anything reading these logs must match
		// these exact labels.
		sb.append("\nLogAlarmNumber         =   " + getLogAlarmNumber());
		sb.append("\nmanagedElementId       =   " + getManagedElementId());
		sb.append("\nAlarmReceivedTS        =   " + getAlarmReceivedTimestamp());
		sb.append("\nAlarmProcessedTS       =   " + getAlarmProcessedTimestamp());
		sb.append("\nAlarmSource            =   " + getAlarmSource());
		sb.append("\nAlarmType              =   " + getAlarmType());
		sb.append("\nAlarmUUID              =   " + getAlarmUUID());
		sb.append("\nEncodedTrap            =   " + getEncodedTrap());
		sb.append("\nXML                    =   " + getXML());
		sb.append("\nTextMessage            =   " + getTextMessage());
		sb.append("]");
		return sb.toString();
	}
}
