/*
 * Wraps a map of alarm elements and, unlike the sibling messages, sends each entry as a separate
 * token of the TransportableMessage instead of carrying itself as the body. The constructor and
 * setter store the caller's map reference directly, so the map is shared and not copied.
 */
package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * Alarm message whose elements are passed on as tokens of the transportable message.
 */

public class EventProcessorAlarmMessage implements Serializable,MessageIface 
{
	private static final long serialVersionUID = 1L;
	public static final String MESSAGE_TYPE = "EventProcessorAlarmMessage";
	public static final String MESSAGE_VERSION = "1.0.0";
	public static final String DESTINATION_NAME = "EventProcessorAlarm";
	/**
	 * Raw Map; its keys must be Strings, because createTransportableMessage and toString cast
	 * them.
	 */
	private Map alarmElements;
	
	public EventProcessorAlarmMessage()
	{
	}
	
	public EventProcessorAlarmMessage(Map al)
	{
		alarmElements = al;
	}

	public Map getAlarmElements()
	{
		return alarmElements;
	}
	public void setAlarmElements(Map al)
	{
		alarmElements = al;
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
		// Requires a non-null map. Each key is cast to String and put with its value, so token
		// order follows the map's iteration order and a non-String key throws ClassCastException.
		Iterator it = alarmElements.keySet().iterator();
		while (it.hasNext())
		{
			String key = (String) it.next();
			result.putToken(key, alarmElements.get(key));
		}
		return result;
	}
	
	public void fillInMessage(TransportableMessage transMessage)
	{
		// nothing is read back from the transportable message
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\nEventProcessorAlarmMessage[");
		if(alarmElements == null)
		{
			sb.append("\nNo Alarm Elements in this message.");
		}
		else
		{
			Iterator it = alarmElements.keySet().iterator();
			while (it.hasNext())
			{
				String key = (String) it.next();
				Object value = alarmElements.get(key);
				// Each value must be non-null here, because toString is called on it.
				sb.append("\n"+key+"          "+ value.toString());
			}
		}
		sb.append("]");
		return sb.toString();
	}
	

}
