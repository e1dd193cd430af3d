package com.jaltatia.spirit.eventprocessor.formattranslator;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.eventprocessor.logging.EPLoggingCode;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.snmp4j.PDU;
import org.snmp4j.smi.VariableBinding;

/**
 * This class assumes that the msg body is a string with base64 encoded SNMP trap or inform message
 */
public final class SnmpInadsAlarmValuePairFormatTranslator extends 
        AbstractValuePairFormatTranslator<String> implements 
        ValuePairFormatTranslatorIface {
    
	/**
	 * Fixed header layout: product id at 0..9, alarm time at 11..18, alarm state at 20..22, one
	 * separator byte between fields. Minimum length 24 covers the header plus one following byte.
	 */
	private static final int PRODUCT_ID_LEN_IN_BYTES = 10;
	private static final String EOF_INDICATOR = "EOF";
	private static final String EON_INDICATOR = "EON";
	private static final int ALARM_TIME_OFFSET = PRODUCT_ID_LEN_IN_BYTES+1; //11
	private static final int ALARM_TIME_LEN_IN_BYTES = 8;
	private static final int ALARM_STATE_OFFSET = ALARM_TIME_OFFSET + ALARM_TIME_LEN_IN_BYTES + 1; //20
	private static final int ALARM_STATE_LEN_IN_BYTES = 3;
	private static final int MIN_ALARM_MSG_LEN = ALARM_STATE_OFFSET+ ALARM_STATE_LEN_IN_BYTES + 1; //24
	
    /**
     * The varbind carrying the INADS alarm text; it is expanded into inads.* keys instead of being
     * stored whole.
     */
    private static final String INADS_ALARM_MSG_OID = 
            SnmpAlarmValuePairFormatTranslator.OID_NAME_PREFIX + "1.3.6.1.4.1.6889.2.70.1.1.1.0";
    
    public static final String INADS_MSG_FMT_ERR_NO_PIPE =
            "Malformed Inads alarm message. Does not have a starting |";
    
    public static final String INADS_MSG_FMT_ERR_EMPTY_REAL_MSG =
            "Malformed Inads alarm message. Empty message after the first |";
    
    public static final String INADS_MSG_FMT_ERR_SMALL_HEADER = 
            "Malformed Inads alarm message. Has char len < " + MIN_ALARM_MSG_LEN;

	private final LoggingIface logger;
	
    public SnmpInadsAlarmValuePairFormatTranslator(LoggingIface logger) {
        super(String.class);
        this.logger = logger;
    }
  
    //Given an SNMP pdu, get the name/value pairs from the varbind list
    //This function also drills into the INADS trap and puts the INADS
    //name/value pairs into the map of SNMP name/value pairs
    private Map<String, Object> parseInadsTrap(PDU pdu) throws EventFormatTranslationException {
        Contract.requireNotNull(pdu);
        Vector<? extends VariableBinding> varbinds = pdu.getVariableBindings();          
        Map<String, Object> nameValuePairs = new HashMap<String, Object>();
        for (int i = 0; i < varbinds.size(); i++) {
            String name = SnmpAlarmValuePairFormatTranslator.OID_NAME_PREFIX +
                              varbinds.get(i).getOid().toString();
            String value = varbinds.get(i).getVariable().toString();
                    
            // The trap OID is left out of the map, while the INADS varbind is broken into parts;
            // all other varbinds are kept as they are.
            if (INADS_ALARM_MSG_OID.equals(name)) {
                //Drill into the inads alarm msg and add the parts given in that
                //value the map that is returned
                parseInadsAlarmMsg(nameValuePairs, value); 
            }else if(!SnmpAlarmValuePairFormatTranslator.TRAP_OID.equals(name)) {  // drop the trap OID
                nameValuePairs.put(name, value);
            }
        }
        
        Contract.ensureNotNull(nameValuePairs);
        return nameValuePairs;
    }

    /**
     * Package-private so the INADS text parsing can be driven without a PDU. Reads
     * inads.ProductId, which parseInadsHeader must have put first.
     */
    void parseInadsAlarmMsg(final Map<String, Object> nameValuePairs,
                    final String inadssnmpAlarmMessage) 
                            throws EventFormatTranslationException {
        Contract.requireNotNull(nameValuePairs);
        Contract.requireNotNull(inadssnmpAlarmMessage);
        
        //Given the top of the INADS alarm msg, break it down into parts
        String alarmMsgSeq = parseInadsHeader(nameValuePairs,
                                    inadssnmpAlarmMessage);
        
        //Given, the alarmMsgSeq and the product id, break down all the
        //real alarm messages and put them into the name/value pairs map
        String productId = (String) nameValuePairs.get("inads.ProductId");
        // productId is never null here, since the header parse always stores it or throws.
        parseRealInadsMessage(nameValuePairs,
                              alarmMsgSeq, 
                              productId);
            
    }

   
    //The INADS header is the top portion of the INADS alarm message.
    //This method breaks down the INADS alarm message into its mutliple parts
    //and puts those parts into the nameValuePairs map passed in
    private String parseInadsHeader(final Map<String, Object> nameValuePairs,
                                        final String inadssnmpAlarmMessage) 
                                                throws EventFormatTranslationException {
        Contract.requireNotNull(nameValuePairs);
        Contract.requireNotNull(inadssnmpAlarmMessage);        
        byte[] alarmMsgByteArr = inadssnmpAlarmMessage.getBytes();

        //The header of the Inads alarm msg is at least 24 characters long
        if (alarmMsgByteArr.length < MIN_ALARM_MSG_LEN) {
        	// Checked before any byte is read, so the last byte and the fixed offsets below
        	// cannot run past the array.
        	throw new EventFormatTranslationException(
        			INADS_MSG_FMT_ERR_SMALL_HEADER);
        }
        // Only the final byte is checked. Byte offsets assume a single-byte charset.
        if (Character.isISOControl((char)alarmMsgByteArr[alarmMsgByteArr.length-1])){
            logger.log(LogLevel.FINEST, "Replacing the last control char of the trap msg with a space char",
                       new Object[0]);
            alarmMsgByteArr[alarmMsgByteArr.length-1] = ' ';
        }
        // Trimmed text is used for finding the pipe and the alarm sequence, while the header
        // fields are cut from the untrimmed bytes.
        String inputMsgAsStr = new String(alarmMsgByteArr).trim();
        
        //Get the Product Id from the message and add it to the map
		String productId = new String(alarmMsgByteArr, 0, PRODUCT_ID_LEN_IN_BYTES);
		putInMap(nameValuePairs, "ProductId", productId);
		
		//Get the Alarm Time from the message and add it to the map
		String alarmTime = new String(alarmMsgByteArr, ALARM_TIME_OFFSET, ALARM_TIME_LEN_IN_BYTES);
		putInMap(nameValuePairs, "AlarmTime", alarmTime);
		
		//Get the Alarm State from the message and add it to the map
		String alarmState = new String(alarmMsgByteArr, ALARM_STATE_OFFSET, ALARM_STATE_LEN_IN_BYTES);
		//check Emergency Transfer mode
		if( EON_INDICATOR.equals(alarmState) || EOF_INDICATOR.equals(alarmState) ){
			//do not parse it as alarm state
			String emergencyXfer = alarmState;
			// In emergency transfer mode the real state follows the EON/EOF marker at offset 24;
			// this read needs at least 27 bytes and can throw for a 24..26 byte message.
			alarmState = new String(alarmMsgByteArr, MIN_ALARM_MSG_LEN, ALARM_STATE_LEN_IN_BYTES);
			putInMap(nameValuePairs, "EmergencyTransfer", emergencyXfer);
		}
		putInMap(nameValuePairs, "AlarmState", alarmState);
	
		//find the pipe char and store the position
        int pipeIndex = inputMsgAsStr.indexOf('|');
        
        //The pipe is mandatory
        if (pipeIndex == (-1)) {
        	throw new EventFormatTranslationException(
        			INADS_MSG_FMT_ERR_NO_PIPE);
        }
		
        //Pipe should be at a certain offset after EOF, EON 
        if (pipeIndex != ALARM_STATE_OFFSET+3 && pipeIndex != ALARM_STATE_OFFSET+7) {
            // Expected pipe positions are 23 (no marker) and 27 (after EON/EOF); any other
            // position is only logged, not rejected.
            logger.log(LogLevel.FINE,
                       "First Pipe char at on standard position for inputMsg="
                               + inputMsgAsStr, new Object[0]);
        }
        
        String alarmMsgSeq = null;
        
        // Take the text after the pipe, if there is any
        if (pipeIndex < (inputMsgAsStr.length() - 1)) {
        	int indexOfLastChar = inputMsgAsStr.length()-1;
        	// A single trailing ';' is dropped so splitting does not see it as a terminator.
        	if (inputMsgAsStr.charAt(indexOfLastChar) == ';') {
        		// real message without trailing semicolon
            	alarmMsgSeq = inputMsgAsStr.substring(pipeIndex+1, indexOfLastChar);
        	} else {
        		alarmMsgSeq = inputMsgAsStr.substring(pipeIndex+1);
        	}
        } 
        
        if (alarmMsgSeq == null) {
        	throw new EventFormatTranslationException(
                                                INADS_MSG_FMT_ERR_EMPTY_REAL_MSG);
        }
        
        Contract.ensureNotNull(alarmMsgSeq);
        return alarmMsgSeq;
    }
    
    private void parseRealInadsMessage(Map<String, Object> nameValuePairs,
            String alarmMsgSeq, 
            String productId) 
           throws EventFormatTranslationException {
    	Contract.requireNotNull(nameValuePairs);
    	Contract.requireNotNull(alarmMsgSeq);
    	
    	// Product ids starting with 4 use pipe signs to split alarms, others use semicolons.
    	String splitChar = ";";
    	// A product id beginning with "4" splits alarms on '|' (escaped since split takes a
    	// regex); all others split on ';'.
    	if(productId.startsWith("4",0)) {
    		splitChar = "\\|";
    		logger.log(LogLevel.FINER, "Using | as split char for product id= {0}", new Object[]{productId});
    	}
    	
    	//Break down the real alarm messages into parts
    	String[] alarmMsgs = alarmMsgSeq.split(splitChar);
        
    	//Add the message count
    	int alarmCnt = alarmMsgs.length;
    	// Count is stored as a string like every other inads value; messages are numbered from 1,
    	// e.g. AlarmMsg1, AlarmMsg2.
    	putInMap(nameValuePairs, "AlarmMsgCount", alarmCnt + "");

    	for (int i = 0; i < alarmCnt; i++) {
    		String alarmMsg = alarmMsgs[i];
    		putInMap(nameValuePairs, "AlarmMsg" + (i+1), alarmMsg);
    	}
    }
    
    @Override
    protected Map<String, Object> insertElements(
			String base64EncodedSnmpPduByteStream) throws EventFormatTranslationException {
        Contract.requireNotNull(base64EncodedSnmpPduByteStream);
        byte[] snmpPduByteStream = SnmpAlarmMsgDecoder.decodeBase64(base64EncodedSnmpPduByteStream);
        PDU trapPdu = SnmpAlarmMsgDecoder.createSnmpPdu(snmpPduByteStream);
        // A trap with no INADS varbind yields no inads.* keys, which the checks below turn into an
        // error.
        Map<String, Object> nameValuePairs  = parseInadsTrap(trapPdu);
        
        //Validate all inads tokens were created
        rejectIfNull(nameValuePairs, "inads.AlarmState");
        rejectIfNull(nameValuePairs, "inads.AlarmTime");
        rejectIfNull(nameValuePairs, "inads.ProductId");
        rejectIfNull(nameValuePairs, "inads.AlarmMsgCount");
        rejectIfNull(nameValuePairs, "inads.AlarmMsg1");
        
        return nameValuePairs;
    }
    
    
    private static void rejectIfNull(Map<String, Object> inadsMap, String key)
    		 throws EventFormatTranslationException {
    	
		if ( inadsMap.get(key) ==  null) {
		    EventFormatTranslationException e = new EventFormatTranslationException(
			        "Given SNMP trap did not have the required key: " + key);
		    
		    // The missing key is attached as the error code argument so the failure can be
		    // reported in localized form.
		    e.setLocalizedEPErrorCode( EPLoggingCode.RULE_NOKEY, key); 
		    
		    throw e;
		}
    }


    /**
     * All INADS values share the "inads." prefix, keeping them apart from the "oid." keys in the
     * same map.
     */
    private static void putInMap(Map<String, Object> map, String key, String value){
    	map.put("inads." + key, value);
    }
}
