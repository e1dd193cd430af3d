/*
 * Extends AlarmMessage with one extra value, a notification string. The constructor passes the
 * fourteen shared alarm fields to the parent and keeps the notification itself. getXML appends
 * that string as a SmartsMsg element after the parent's XML, and toString joins a class header,
 * the parent's text and this XML. The object travels as the body of a TransportableMessage with no
 * tokens, and fillInMessage leaves it unchanged.
 */
package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.Serializable;
import java.util.Date;

public class SmartsMessage extends AlarmMessage implements Serializable, MessageIface {
	
	/**
	 * Explicit serial version; altering it makes instances serialized earlier unreadable as
	 * SmartsMessage.
	 */
	static final long serialVersionUID = 6351253940516718866L;
	
	public static final String MESSAGE_TYPE    = "SmartsMessage";
	public static final String MESSAGE_VERSION = "1.0.0";
	public static final String DESTINATION_NAME = "SMARTS";
		
	/**
	 * Package-private, so other classes in this package can read and write it directly, without
	 * the setter.
	 */
	String smartsNotification;

	/**
	 * Default constructor
	 */
	public SmartsMessage() {
		super();
	}

	public String getSmartsNotification() {
		return smartsNotification;
	}
	
	public void setSmartsNotification(String smartsNotification) {
		this.smartsNotification = smartsNotification;
	}
	
	/**
	 * for construction
	 * @param spiritId
	 * @param alarmServiceAgrmtType
	 * @param alarmingModuleAlarmId
	 * @param alarmingModuleIP
	 * @param alarmSourceAlarmId
	 * @param alarmReceivedTs
	 * @param alarmProcessedTs
	 * @param alarmSourceIpAddr
	 * @param alarmSequenceNum
	 * @param alarmSourceType
	 * @param alarmGUUID
	 * @param smartsNotification
	 * @param product
	 * @param version
	 * @param patch
	 */
	public SmartsMessage(String spiritId,
			        String alarmServiceAgrmtType,
			        String alarmingModuleAlarmId,
			        String alarmingModuleIP,
			        String alarmSourceAlarmId,
			        Date alarmReceivedTs,
			        Date alarmProcessedTs,
			        String alarmSourceIpAddr,
			        String alarmSequenceNum,
			        String alarmSourceType,
			        String alarmGUUID,
			        String smartsNotification,
			        String product,         
			        String version,         
			        String patch) {
		// Every argument except smartsNotification goes to the parent, in the order it arrives.
		// The notification is assigned afterwards because the parent constructor takes no such
		// value.
		super(spiritId, alarmServiceAgrmtType,
				alarmingModuleAlarmId, alarmingModuleIP, alarmSourceAlarmId,
				alarmReceivedTs, alarmProcessedTs, alarmSourceIpAddr,
				alarmSequenceNum, alarmSourceType, alarmGUUID, 
				product, version, patch);
        this.smartsNotification = smartsNotification;
	}
	
	public String getMessageType() {
        return MESSAGE_TYPE;
    }
    
    public String getMessageVersion() {
        return MESSAGE_VERSION;
    }
    
    /**
     * Get XML string
     * @return String
     */
    public String getXML() {
        // The notification is inserted verbatim after the parent's XML; a null notification yields
        // the text null between the tags.
        StringBuffer xml = new StringBuffer(super.getXML());
        xml.append("<SmartsMsg>"+smartsNotification+"</SmartsMsg>");
        
        return xml.toString();
    }
    
    /**
     * Create TransportableMessage from object
     * @return TransportableMessage
     */
    public TransportableMessage createTransportableMessage() {
        TransportableMessage result = new TransportableMessage();
        result.setBody(this);
        return result;
    }

    /**
     * Fill object from TransportableMessage
     * @param transMessage
     */
    public void fillInMessage(TransportableMessage transMessage) {
    }
    
    /**
     * Convert Object to String
     * @return String
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\nSmartsMessage[");
        sb.append("\nMessageType            =   " + MESSAGE_TYPE);
        sb.append("\nMessageVersion         =   " + MESSAGE_VERSION);
        // The parent's text sits between this header and the XML line, and getXML rebuilds the XML
        // on each call.
        sb.append(super.toString());
        sb.append("\nXML                    =   " +getXML());
        sb.append(" ]");
        return(sb.toString());
    }
    

}
