/*
 * Holds a HashMap of error elements and sends the whole object as a TransportableMessage body;
 * toString lists each entry as key = value, or notes that there are none.
 */
package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Message carrying the error elements reported by the event processor.
 */

public class EventProcessorErrorMessage implements Serializable ,MessageIface 
{
	private static final long serialVersionUID = 1L;
	public static final String MESSAGE_TYPE = "EventProcessorErrorMessage";
	public static final String MESSAGE_VERSION = "1.0.0";
	public static final String DESTINATION_NAME = "EventProcessorError";
	/**
	 * Shared by reference with the caller through the constructor, getter and setter. Java
	 * serialization of this object also needs the map's keys and values to be serializable.
	 */
	private HashMap elements;
	
	public EventProcessorErrorMessage()
	{
	
	}
	
	public EventProcessorErrorMessage( HashMap elements)
	{
		this.elements = elements;
	}

	public HashMap getErrorElements()
	{
		return this.elements;
	}
	public void setErrorElements(HashMap elements)
	{
		this.elements = elements;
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
		// the whole message instance is carried as the body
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
		sb.append("\nEventProcessorErrorMessage[");
		// A null map is reported in the text, but an empty map prints only the header and the
		// closing bracket.
		if(null == elements)
		{
			sb.append("\nNo Error Elements in this message.");
		}
		else
		{
		  Iterator it = elements.keySet().iterator();
		  while (it.hasNext())
		  {
			 // Each key is cast to String, and each value must be non-null, because toString is
			 // called on it.
			 String key = (String) it.next();	
			 Object value = elements.get(key);		
			  sb.append("\n"+key+"                 =   " + value.toString());
		  }
		}
		sb.append("]");
		return sb.toString();
	}
}
