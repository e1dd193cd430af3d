/*
 * Holds one log record and the details of its source (product, version, patch, alarm ids,
 * addresses and receipt time) as a serializable bean that is filled through setters after the
 * no-arg constructor. createTransportableMessage wraps the object itself as the body of a
 * TransportableMessage. It also copies a subset of the fields into named tokens, so those values
 * can be read without opening the body. fillInMessage leaves the object unchanged, and toString
 * gives a multi-line dump of the fields.
 */
package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.Serializable;
import java.util.Date;

public class LogMessage implements Serializable, MessageIface {

	/**
	 * Fixed serial version; changing it makes LogMessage instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public static final String MESSAGE_TYPE = "LogMessage";
	public static final String MESSAGE_VERSION = "1.0.0";
	public static final String DESTINATION_NAME = "ProcessLog";

	private String spiritId;
	/**
	 * Both getAlarmingModuleId and getAlarmingModuleAlarmId read this one field, so they always
	 * return the same value.
	 */
	private String alarmingModuleAlarmId;
	private String alarmingModuleIpAddr;
	/**
	 * getLogReceivedTimestamp and getLogReceivedTs both return this field. The Date is stored and
	 * returned by reference, so changing that Date after setting it changes this message too.
	 */
	private Date logReceivedTs; 
	private String alarmSourceType;
    private String product;         
    private String version;         
    private String patch;       
	private String logEntry;
    private String logFileName; 
    private String alarmSequenceNum; 
    private String sourceAlarmId; 
    private String sourceIpAddress;              
    /**
     * filterName gets no token and is not printed by toString; it reaches a receiver only as part
     * of the body object.
     */
    private String filterName;    

	
	public LogMessage() {}
	
	public String getSpiritId() {
		return spiritId;
	}

	public String getAlarmingModuleId() {
		return alarmingModuleAlarmId;
	}
	
	public String getAlarmingModuleIpAddr() {
		return alarmingModuleIpAddr;
	}
	
	public Date getLogReceivedTimestamp() {
		return logReceivedTs;
	}

	public String getAlarmSourceType() {
		return alarmSourceType;
	}
	
	public String getAlarmingModuleAlarmId() {
		return alarmingModuleAlarmId;
	}
	public void setAlarmingModuleAlarmId(String alarmingModuleAlarmId) {
		this.alarmingModuleAlarmId = alarmingModuleAlarmId;
	}

	public Date getLogReceivedTs() {
		return logReceivedTs;
	}
	public void setLogReceivedTs(Date logReceivedTs) {
		this.logReceivedTs = logReceivedTs;
	}

    public String getProduct()
    {
        return product;
    }
    
    public void setProduct(String product)
    {
        this.product = product;
    }
    
    public String getVersion()
    {
        return version;
    }
    
    public void setVersion(String version)
    {
        this.version = version;
    }
    
    public String getPatch()
    {
        return patch;
    }
    
    public void setPatch(String patch)
    {
        this.patch = patch;
    }
    
	public String getLogEntry() {
		return logEntry;
	}
	
	public void setLogEntry(String logEntry) {
		this.logEntry = logEntry;
	}

	public String getLogFileName() {
		return logFileName;
	}
	
	public void setLogFileName(String logFileName) {
		this.logFileName = logFileName;
	}

	public void setSpiritId(String spiritId) {
		this.spiritId = spiritId;
	}

	public void setAlarmingModuleIpAddr(String alarmingModuleIpAddr) {
		this.alarmingModuleIpAddr = alarmingModuleIpAddr;
	}

	public void setAlarmSourceType(String alarmSourceType) {
		this.alarmSourceType = alarmSourceType;
	}

	public String getAlarmSequenceNum() {
		return alarmSequenceNum;
	}
    
	public void setAlarmSequenceNum(String alarmSequenceNum) {
		this.alarmSequenceNum = alarmSequenceNum;
	}

	public String getSourceAlarmId() {
		return sourceAlarmId;
	}
    
	public void setSourceAlarmId(String sourceAlarmId) {
		this.sourceAlarmId = sourceAlarmId;
	}

	public String getSourceIpAddress() {
		return sourceIpAddress;
	}
    
	public void setSourceIpAddress(String sourceIpAddress) {
		this.sourceIpAddress = sourceIpAddress;
	}

	public String getFilterName() {
		return filterName;
	}
    
	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	/**
     * @see com.jaltatia.spirit.datatransport.common.message.MessageIface#createTransportableMessage()
     */
    public TransportableMessage createTransportableMessage() {
        // Sets the body first, then adds one token per routed field. Token names differ from field
        // names: for example, sourceAlarmId goes under SourceElemID and the alarm source type
        // under SourceType. spiritId, the alarming-module fields, logEntry, logFileName and
        // filterName get no token.
        TransportableMessage transMessage = new TransportableMessage();
        transMessage.setBody(this);
        transMessage.putToken("SourceElemID", this.getSourceAlarmId());
        transMessage.putToken("SourceIpAddr", this.getSourceIpAddress());
        transMessage.putToken("AlarmSequenceNumber", this.getAlarmSequenceNum());
        transMessage.putToken("ProductType", this.getProduct());
        transMessage.putToken("ProductVer", this.getVersion());
        transMessage.putToken("ProductPatch", this.getPatch());
        // This token carries the Date object itself rather than formatted text, unlike the String
        // values of the tokens around it.
        transMessage.putToken("ReceiptDateTime", this.getLogReceivedTimestamp());
        transMessage.putToken("SourceType", this.getAlarmSourceType());
        // The last token is keyed by the runtime class name, so an instance of a subclass
        // registers under the subclass's name, with the whole object as the value.
        transMessage.putToken(getClass().getName(), this);
        return transMessage;
    }

    /**
     * @see com.jaltatia.spirit.datatransport.common.message.MessageIface#fillInMessage(com.jaltatia.spirit.datatransport.common.TransportableMessage)
     */
    public void fillInMessage(TransportableMessage transMessage) {
    }

    /**
     * Convert Object to String
     * @return String
     */
    public String toString() {
        // Each field goes on its own line after a leading newline, so the result starts with a
        // line break, and null fields print as the text null. Some labels differ from the field
        // names, for example AlarmReceivedTs for logReceivedTs and AlarmingModuleIP for
        // alarmingModuleIpAddr.
        StringBuffer sb = new StringBuffer();
        sb.append ("\nSpiritId                   =   " + spiritId);
        sb.append ("\nAlarmingModuleAlarmId      =   " + alarmingModuleAlarmId);
        sb.append ("\nAlarmingModuleIP           =   " + alarmingModuleIpAddr);
        sb.append ("\nAlarmReceivedTs            =   " + logReceivedTs);
        sb.append ("\nAlarmSourceType            =   " + alarmSourceType);
        sb.append ("\nproduct                    =   " + product);
        sb.append ("\nversion                    =   " + version);
        sb.append ("\npatch                      =   " + patch);
        sb.append ("\nlogEntry                   =   " + logEntry);
        sb.append ("\nlogFileName                =   " + logFileName);
        sb.append ("\nalarmSequenceNu            =   " + alarmSequenceNum);
        sb.append ("\nsourceAlarmId              =   " + sourceAlarmId);
        sb.append ("\nsourceIpAddress            =   " + sourceIpAddress);
        return sb.toString();
    }
		
}
