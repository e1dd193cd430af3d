/*
 * Carries an XML inventory snapshot for one managed element, together with the agent that produced
 * it and a creation time. It can be built fully through the five-argument constructor, or field by
 * field through setters, and is then sent as the body of a TransportableMessage; fillInMessage
 * reads nothing back.
 */
package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.Serializable;
import java.util.Calendar;

public class InventoryMessage implements Serializable, MessageIface 
{
	
	private static final long serialVersionUID = 1L;
	public static final String MESSAGE_TYPE = "InventoryMessage";
	public static final String MESSAGE_VERSION = "1.0.0";
	public static final String DESTINATION_NAME = "Inventory";
	private String agentUUID;
	private String agentManagedElementName;
	/**
	 * Calendar is mutable and is stored by reference, so changing the caller's Calendar after
	 * construction or after setCreateTimestamp changes this message's timestamp.
	 */
	private Calendar createTimestamp;
	private String managedElementId;
	private String inventoryXML;
	public InventoryMessage()
	{
	}
	
	/**
	 * Arguments are stored as given, with no null checks; the order puts the timestamp before the
	 * managed element id.
	 */
	public InventoryMessage( String agentUUID, String agentManagedElementName,
	                         Calendar createTimestamp, String managedElementId,
	                         String inventoryXML)
	{
		this.agentUUID=agentUUID;
		this.agentManagedElementName=agentManagedElementName;
		this.createTimestamp=createTimestamp;
		this.managedElementId=managedElementId;
		this.inventoryXML=inventoryXML;
	}

	public String getMessageType()
	{
		return MESSAGE_TYPE;
	}

	public String getMessageVersion()
	{
		return MESSAGE_VERSION;
	}
	
	public String getAgentUUID()
	{
		return agentUUID;
	}
	public void setAgentUUID(String s)
	{
		agentUUID = s;
	}
	public String getManagedElementId()
	{
		return managedElementId;
	}
	public void setManagedElementId(String s)
	{
		managedElementId = s;
	}
	public String getAgentManagedElementName()
	{
		return agentManagedElementName;
	}
	public void setAgentManagedElementName(String s)
	{
		agentManagedElementName = s;
	}
	public Calendar getCreateTimestamp()
	{
		return createTimestamp;
	}
	/**
	 * The parameter is named eventTimestamp, but it sets the creation timestamp field.
	 */
	public void setCreateTimestamp(Calendar eventTimestamp)
	{
		this.createTimestamp = eventTimestamp;
	}
	public String getInventoryXML()
	{
		return inventoryXML;
	}
	public void setInventoryXML(String s)
	{
		inventoryXML = s;
	}
	
	public TransportableMessage createTransportableMessage() 
	{		
		TransportableMessage result = new TransportableMessage();
		result.setBody(this);
		return result;
	}
	
	public void fillInMessage(TransportableMessage transMessage)
	{
		// nothing is read back from the transportable message
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\nInventoryMessage[");
		sb.append("\nMessageType            =   " +MESSAGE_TYPE);
		sb.append("\nMessageVersion         =   " +MESSAGE_VERSION);
		sb.append("\nUUID                   =   " + getAgentUUID());
		sb.append("\nAgentManagedElementName=   " + getAgentManagedElementName());
		// Concatenation uses Calendar.toString, which prints the object's full internal state
		// rather than a formatted date.
		sb.append("\nCreateTimestamp        =   " + getCreateTimestamp());
		sb.append("\nManagedEl;ementId      =   " + getManagedElementId());
		sb.append("\nInventoryXML           =   " + getInventoryXML());
		sb.append(" ]");
		return sb.toString();
	}

}
