/*
 * Holds a repair request text together with a timestamp, user and request id, as a serializable
 * bean. It is sent as the body of a TransportableMessage without tokens, and fillInMessage leaves
 * it unchanged.
 */
package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.Serializable;

public class RequestRepair implements Serializable, MessageIface {
    private static final long serialVersionUID = 1L;
    public static final String MESSAGE_TYPE = "Repair";
    public static final String MESSAGE_VERSION = "1.0.0";
    public static final String DESTINATION_NAME = "RequestLogHarvest";
    
    private String msg;
    private long createTimestamp;
    private String requestId;
    private String user;

    
    public RequestRepair() {
    }
    
    /**
     * Sets only msg; createTimestamp stays 0, and user and requestId stay null until their setters
     * run.
     */
    public RequestRepair( String  msg) {
        this.msg = msg;
    }
    
    /**
     * The static accessors return the class constants, so callers can read them without an
     * instance.
     */
    public static String getMESSAGE_TYPE () {
		return MESSAGE_TYPE;
	}

	public static String getMESSAGE_VERSION () {
		return MESSAGE_VERSION;
	}

	public static String getDEFAULT_TOPIC () {
		return DESTINATION_NAME;
	}
	
	public String getMsg () {
		return msg;
	}
	public void setMsg (String msg) {
		this.msg = msg;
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
        // The whole object is the body, so msg reaches the receiver only through it.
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
        // Prints type, version, timestamp, user and request id inside brackets, each on its own
        // line; msg is not part of the output.
        StringBuffer sb = new StringBuffer();
        sb.append("\nRequestRepairMessage[");
        sb.append("\nMessageType            =   " + MESSAGE_TYPE);
        sb.append("\nMessageVersion         =   " + MESSAGE_VERSION);
        sb.append("\nCreateTimeStamp        =   " + getCreateTimestamp());
        sb.append("\nUser                   =   " + getUser());
        sb.append("\nRequest ID             =   " + getRequestId());
        sb.append("]");
        return(sb.toString());
    }
}
