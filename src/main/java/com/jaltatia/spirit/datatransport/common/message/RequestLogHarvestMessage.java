/*
 * Asks for a set of log files to be harvested for one alarm, recording who asked, when, under
 * which request id and with a name-list indicator. The object travels as the body of a
 * TransportableMessage with no tokens, and fillInMessage leaves it unchanged. toString renders
 * every field and lists each file on its own line.
 */
package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.util.LogFile;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class RequestLogHarvestMessage implements Serializable, MessageIface {
    private static final long serialVersionUID = 1L;
    public static final String MESSAGE_TYPE = "RequestLogHarvestMessage";
    public static final String MESSAGE_VERSION = "1.0.0";
    public static final String DESTINATION_NAME = "RequestLogHarvest";
    
    private String alarmId;
    /**
     * Stored as given by the constructor or setFiles, with no copy made, so the caller's later
     * changes to the list are visible here.
     */
    private List<LogFile>  files;
    /**
     * Stays 0 when the no-arg constructor is used and the setter is never called; no unit is
     * enforced here.
     */
    private long createTimestamp;
    private String requestId;
    private String user;
    private String nameListInd;

    
    public RequestLogHarvestMessage() {
    }
    
    /**
     * Mind the order: user comes before requestId here, the reverse of the field order. Swapping
     * these two String arguments still compiles but stores each value in the other's field.
     */
    public RequestLogHarvestMessage( String alarmId, List<LogFile> files, long createTimestamp,
                                    String user, String requestId, String nameListInd) {
        this.alarmId = alarmId;
        this.files   = files;
        this.createTimestamp = createTimestamp;
        this.user      = user;
        this.requestId = requestId;
        this.nameListInd=nameListInd;
    }
    
    public static String getMESSAGE_TYPE () {
		return MESSAGE_TYPE;
	}

	public static String getMESSAGE_VERSION () {
		return MESSAGE_VERSION;
	}

	/**
	 * Returns the destination name under the name DEFAULT_TOPIC. Like the other static getters, it
	 * lets callers read a constant without an instance.
	 */
	public static String getDEFAULT_TOPIC () {
		return DESTINATION_NAME;
	}
	
	public String getAlarmId () {
		return alarmId;
	}
	public void setAlarmId (String alarmId) {
		this.alarmId = alarmId;
	}
	
	public List<LogFile> getFiles () {
		return files;
	}
	public void setFiles (List<LogFile> files) {
		this.files = files;
	}
	
	public long getCreateTimestamp () {
		return createTimestamp;
	}
	public void setCreateTimestamp (long createTimestamp) {
		this.createTimestamp = createTimestamp;
	}
	
	public String getUser () {
		return user;
	}
	public void setUser (String user) {
		this.user = user;
	}
	
	public String getRequestId () {
		return requestId;
	}
	public void setRequestId (String requestId) {
		this.requestId = requestId;
	}
	
	/**
     * Create TransportableMessage from this object
     * @return TransportableMessage
     */
    public TransportableMessage createTransportableMessage() {
        // No tokens are set, so a receiver gets the alarm id, the files and the other fields only
        // from the body.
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
        sb.append("\nRequestLogHarvestMessage[");
        sb.append("\nMessageType            =   " + MESSAGE_TYPE);
        sb.append("\nMessageVersion         =   " + MESSAGE_VERSION);
        sb.append("\nAlarmId                =   " + getAlarmId());
        // A null list and an empty list print the same single Files line with the text null.
        // Otherwise each element prints on its own File line through its toString, so two files
        // give two File lines.
        if ( (this.getFiles() == null) || (this.getFiles().size() < 1) ){
            sb.append("\nFiles                  =   " + "null");
        }
        else {
        	for (Iterator itr = this.getFiles().iterator(); itr.hasNext();) {
        		sb.append("\nFile                   =   " + itr.next());
        	}
        }
        // The timestamp prints as the raw long, for example 0 when it was never set.
        sb.append("\nCreateTimeStamp        =   " + getCreateTimestamp());
        sb.append("\nUser                   =   " + getUser());
        sb.append("\nRequest ID             =   " + getRequestId());
        sb.append("\nName List Indicator    =   " + getNameListInd());
        sb.append("]");
        return(sb.toString());
    }

	public String getNameListInd() {
		return nameListInd;
	}

	public void setNameListInd(String nameListInd) {
		this.nameListInd = nameListInd;
	}

}
