package com.jaltatia.spirit.eventprocessor.formattranslator;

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
public class SnmpAlarmValuePairFormatTranslator extends 
        AbstractValuePairFormatTranslator<String> implements 
        ValuePairFormatTranslatorIface {

    /** 
     * All oids or varbind names are prefixed with oid.
     */
    public static final String OID_NAME_PREFIX = "oid.";

    /**
     * The variable binding key (with "oid." prefixed) corresponding to
     * the trap OID of an SNMP trap or notification.
     */    
    public static final String TRAP_OID = OID_NAME_PREFIX + "1.3.6.1.6.3.1.1.4.1.0";
	
    /**
     * The logger is accepted for a uniform constructor shape but not used.
     */
    public SnmpAlarmValuePairFormatTranslator(LoggingIface logger) {
        super(String.class);
    }

  
    private Map<String, Object> getVarBindsAsNameValuePairs(PDU pdu) {
        Contract.requireNotNull(pdu);
        // Every varbind, including the trap OID, becomes a "oid."-prefixed key with its value as a
        // string; a repeated OID keeps the last value.
        Vector<? extends VariableBinding> varbinds = pdu.getVariableBindings();          
        Map<String, Object> nameValuePairs = new HashMap<String, Object>();
        for (int i = 0; i < varbinds.size(); i++) {
          String name = OID_NAME_PREFIX + varbinds.get(i).getOid().toString();
          String value = varbinds.get(i).getVariable().toString();
          nameValuePairs.put(name, value);
        }
        Contract.ensureNotNull(nameValuePairs);
        return nameValuePairs;
    }
    
    @Override
	protected Map<String, Object> insertElements(
			String base64EncodedSnmpPduByteStream) throws EventFormatTranslationException {
        // Decode Base64 to BER bytes, then bytes to PDU; a decode failure surfaces as
        // EventFormatTranslationException.
        Contract.requireNotNull(base64EncodedSnmpPduByteStream);
        byte[] snmpPduByteStream = SnmpAlarmMsgDecoder.decodeBase64(base64EncodedSnmpPduByteStream);
        PDU trapPdu = SnmpAlarmMsgDecoder.createSnmpPdu(snmpPduByteStream);
        return getVarBindsAsNameValuePairs(trapPdu);
    }

}
