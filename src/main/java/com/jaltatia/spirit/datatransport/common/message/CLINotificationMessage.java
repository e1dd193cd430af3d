/*
 * Carries a notification type string and an XML payload, sent by wrapping the whole object as a
 * TransportableMessage body; fillInMessage reads nothing back and toString prints both fields.
 */
package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.Serializable;

/**
 * Notification about a configuration load, backup restore or factory restore.
 */
public class CLINotificationMessage implements Serializable,MessageIface 
{
	private static final long serialVersionUID = 1L;
	public static final String MESSAGE_TYPE = "CLINotificationMessage";
	public static final String MESSAGE_VERSION = "1.0.0";
	public static final String DESTINATION_NAME = "CLINotification";
	
	/**
	 * Candidate values for the notification type; setNotificationType accepts any string,
	 * including null, and does not check it against these three.
	 */
	public static final String MESSAGE_TYPE_LOAD_CONFIG = "loadConfig";
	public static final String MESSAGE_TYPE_BACKUP_RESTORE = "backupRestore";
	public static final String MESSAGE_TYPE_FACTORY_RESTORE = "factoryRestore";
	
	/**
	 * Null until setNotificationType is called, in which case toString shows null.
	 */
	private String notificationType;
	private String xml;
	

	public String getMessageType()
	{
		return MESSAGE_TYPE;
	}

	public String getMessageVersion()
	{
		return MESSAGE_VERSION;
	}

	public String getXML() {
		return xml;
	}

	public void setXML(String xml) {
		this.xml = xml;
	}

	public void setNotificationType(String value)
	{
		this.notificationType = value;
	}
	
	public String getNotificationType()
	{
		return this.notificationType;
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
	 * Ends with a space before the closing bracket; unset fields print as null through string
	 * concatenation.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\nCLINotificationMessage[");
		sb.append("\nMessageType            =   " +MESSAGE_TYPE);
		sb.append("\nMessageVersion         =   " +MESSAGE_VERSION);
		sb.append("\nNotificationType       =   " + getNotificationType());
		sb.append("\nXML                    =   " + getXML());
		sb.append(" ]");
		return sb.toString();
	}

}
