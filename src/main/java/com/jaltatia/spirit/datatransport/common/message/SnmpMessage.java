package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.Serializable;
import java.util.Date;

/**
  * SnmpMessage is a container for an encoded SNMP trap together with
  * the alarm information of its originator.
  */
public class SnmpMessage extends AlarmMessage implements Serializable, MessageIface {
	
	/**
	 * A fixed non-default UID: it must stay compatible with the serialized form that peers already
	 * use.
	 */
	static final long serialVersionUID =  1947828261997005552L;
	
	public static final String MESSAGE_TYPE    = "SNMPMessage";
	public static final String MESSAGE_VERSION = "1.0.0";
	public static final String DESTINATION_NAME = "SNMP";
	
	
	
	String encodedTrap;


	public String getEncodedTrap() {
		return encodedTrap;
	}
	public void setEncodedTrap(String encodedTrap) {
		this.encodedTrap = encodedTrap;
	}

	/**
	 * Default constructor
	 */
	public SnmpMessage() {
		super();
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
	 * @param encodedTrap
	 * @param product
	 * @param version
	 * @param patch
	 */
	public SnmpMessage(String spiritId,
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
			            String encodedTrap,
			            String product,         
			            String version,         
			            String patch) {
		// The base class receives every field except encodedTrap.
		super(spiritId, alarmServiceAgrmtType,
			    alarmingModuleAlarmId, alarmingModuleIP, alarmSourceAlarmId,
				 alarmReceivedTs, alarmProcessedTs, alarmSourceIpAddr,
				 alarmSequenceNum, alarmSourceType, alarmGUUID,
				 product, version, patch);
		this.encodedTrap = encodedTrap;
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
        StringBuffer xml = new StringBuffer(super.getXML());
        // The trap text is appended without escaping; the element is named RawAlarm, not after
        // SNMP, and a null trap prints as "null".
        xml.append("<RawAlarm>"+encodedTrap+"</RawAlarm>");
        
        return xml.toString();
    }
    
    /**
     * Create TransportableMessage from object
     * @return TransportableMessage
     */
    public TransportableMessage createTransportableMessage() {
        // The body is the whole object; no tokens are set, so the alarm fields can only be reached
        // by deserializing it.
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
        // The XML repeats the base fields already printed by super.toString.
        StringBuffer sb = new StringBuffer();
        sb.append("\nSnmpMessage[");
        sb.append("\nMessageType            =   " + MESSAGE_TYPE);
        sb.append("\nMessageVersion         =   " + MESSAGE_VERSION);
        sb.append(super.toString());
        sb.append("\nXML                    =   " +getXML());
        sb.append(" ]");
        return(sb.toString());
    }
    

}
