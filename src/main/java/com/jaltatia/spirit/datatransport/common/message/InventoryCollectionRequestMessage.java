/*
 * Requests inventory collection for one managed element identified by a string id, sent by placing
 * the whole object in a TransportableMessage body.
 */
package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.Serializable;

public class InventoryCollectionRequestMessage implements Serializable,MessageIface 
{

    private static final long serialVersionUID = 1L;
	public static final String MESSAGE_TYPE = "InventoryCollectionRequestMessage";
	public static final String MESSAGE_VERSION = "1.0.0";
	public static final String DESTINATION_NAME = "InventoryCollectionRequest";
	/**
	 * Null after the no-arg constructor until setManagedElementId is called; nothing here checks
	 * for a null or empty id.
	 */
	private String managedElementId;
	
	public InventoryCollectionRequestMessage()
	{
	}
	
	public InventoryCollectionRequestMessage(String id)
	{
		this.managedElementId = id;
	}
	
	public String getManagedElementId()
	{
		return managedElementId;
	}
	
	public void setManagedElementId(String id)
	{
		this.managedElementId = id;
	}
	
	public String getMessageType()
	{
		return MESSAGE_TYPE;
	}

	public String getMessageVersion()
	{
		return MESSAGE_VERSION;
	}

	public TransportableMessage createTransportableMessage() 
	{		
		TransportableMessage result = new TransportableMessage();
		// The body is this instance itself rather than separate tokens, which matches
		// fillInMessage leaving the fields alone.
		result.setBody(this);
		return result;
	}
	
	public void fillInMessage(TransportableMessage transMessage)
	{
		// nothing is read back from the transportable message
	}

	/**
	 * Prints the type, version and id, with an unset id shown as null.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\nInventoryCollectionRequestMessage[");
		sb.append("\nMessageType            =   " +MESSAGE_TYPE);
		sb.append("\nMessageVersion         =   " +MESSAGE_VERSION);
		sb.append("\nManagedElementId       =   " + getManagedElementId());
		sb.append("]");
		return sb.toString();
	}

}
