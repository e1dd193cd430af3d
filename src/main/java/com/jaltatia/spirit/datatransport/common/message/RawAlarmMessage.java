/*
 * Carries a raw alarm string plus a map of supplemental values, and converts between that pair and
 * a TransportableMessage in both directions. createTransportableMessage puts the alarm in the
 * body, tags the conversation with a fixed type and stage, and turns each map entry into a token.
 * fillInMessage reverses this: a Body token becomes the alarm, and every other token except the
 * two conversation keys goes into the map.
 */
package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * RawAlarmMessage carries a raw alarm string as the message body
 * together with its supplemental alarm data as message tokens.
 */
public class RawAlarmMessage implements Serializable, MessageIface {
    private static final long serialVersionUID = 1L;
    public static final String MESSAGE_TYPE = "RawAlarmMessage";
    public static final String MESSAGE_VERSION = "1.0.0";
    public static final String DESTINATION_NAME = "eventprocessor";
    public static final String CONV_TYPE = "AvProcessEvent";
	public static final String CONV_STAGE = "RequestToProcess";
	
	/**
	 * A raw HashMap whose keys must be Strings, because createTransportableMessage, fillInMessage
	 * and toString all cast each key to String.
	 */
	private HashMap supplementalAlarmData;
	private String alarm;
	
	public RawAlarmMessage() {}
	
	/**
	 * Stores the caller's map itself, so later changes the caller makes to it show up in the
	 * tokens this object produces.
	 */
	public RawAlarmMessage(HashMap supplementalAlarmData, String alarm) {
	    this.supplementalAlarmData = supplementalAlarmData;
	    this.alarm = alarm;
	}
			
	public String getMessageType() {
        return MESSAGE_TYPE;
    }
    
    public String getMessageVersion() {
        return MESSAGE_VERSION;
    }


    /**
     * Create TransportableMessage from object
     * @return TransportableMessage
     */
    public TransportableMessage createTransportableMessage() {
        // supplementalAlarmData must be non-null here. After the no-arg constructor it stays null
        // until fillInMessage runs, and the keySet call would then throw NullPointerException.
        TransportableMessage result = new TransportableMessage();
        result.setConversationType(CONV_TYPE);
    	// Map entries are written after this token, in HashMap iteration order, which is
    	// unspecified.
    	result.putToken("ConvSubType", CONV_STAGE);
        result.setBody(alarm);
        Iterator it = supplementalAlarmData.keySet().iterator();
        while( it.hasNext() ) {
            String key = (String)it.next();
            result.putToken(key, supplementalAlarmData.get(key));
        }
        return result;
    }

    /**
     * Fill object from TransportableMessage
     * @param transMessage
     */
    public void fillInMessage(TransportableMessage transMessage) {
        // The existing map is reused after clearing, so values from an earlier fill never survive
        // into this one.
        if (supplementalAlarmData == null) {
            supplementalAlarmData = new HashMap();
        } else {
            supplementalAlarmData.clear();
        }
        Map map = transMessage.getMessageTokens();
        for(Iterator it = map.keySet().iterator(); it.hasNext();) {
            String key = (String)it.next();
            // The conversation keys are dropped because createTransportableMessage adds them
            // itself; keeping them would carry them in the map as if they were alarm data.
            if(key.equals("ConvType") || key.equals("ConvSubType") )
                continue;
            Object value = map.get(key);
            if(key.equals("Body")) {
                // A non-String Body value throws ClassCastException. If there is no Body token,
                // alarm keeps its previous value, because only the map is reset.
                alarm = (String)value;
            } else {
                supplementalAlarmData.put(key, value);
            }
        }
    }
    
    /**
     * Convert Object to String
     * @return String
     */    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Only String and Date values are printed; entries of other types, or with null values,
        // are skipped without notice. The loop throws NullPointerException when the map was never
        // set.
        for(Iterator it = supplementalAlarmData.keySet().iterator(); it.hasNext();) {
            String key = (String)it.next();
            Object value = supplementalAlarmData.get(key);
            if( value instanceof String ) {
                sb.append("\n" + key    + "                 =   " + (String)value);
            } else if( value instanceof Date ) {
                sb.append("\n" + key    + "                 =   " + (Date)value);
            } 
        }
        sb.append ("\nalarm                 =   " + alarm);
        return(sb.toString());
    }

	
}
