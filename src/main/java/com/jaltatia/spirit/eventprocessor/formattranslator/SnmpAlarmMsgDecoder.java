package com.jaltatia.spirit.eventprocessor.formattranslator;

import com.jaltatia.spirit.util.Contract;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.commons.codec.binary.Base64;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.MutablePDU;
import org.snmp4j.PDU;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.MutableStateReference;
import org.snmp4j.mp.PduHandle;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;

/**
 * Decoder that accepts SNMP trap indications as Base64 encoded strings and returns
 * the corresponding SNMP4J PDU object.
 */
public final class SnmpAlarmMsgDecoder {

    public static final String SNMP_DECODING_ERR = "Error decoding the SNMP notification to an SNMP PDU object";
    
    /**
     * Decodes the given Base64 encoded string.
     * @param base64EncodedString Base64 encoded string
     * @return byte stream corresponding to the Base64 encoded string
     */
    public static byte[] decodeBase64(String base64EncodedString) {
        // A null input is rejected; the string is turned into bytes with the platform default
        // charset, which is enough for Base64 text.
        Contract.requireNotNull(base64EncodedString);
        byte[] base64EncodedByteStream = base64EncodedString.getBytes();
        byte[] base64DecodedByteStream = Base64.decodeBase64(base64EncodedByteStream);
        return base64DecodedByteStream;
     }
    
    /***
     * Creates an SNMP4J PDU object from the given SNMP pdu byte stream.
     * @param snmpPduByteStream SNMP PDU byte stream
     * @return SNMP4J PDU object
     * @throws EventFormatTranslationException if the byte stream cannot be decoded
     */
    public static PDU createSnmpPdu(byte[] snmpPduByteStream) throws EventFormatTranslationException {
        // Decoding runs the SNMPv2c message processing model against dummy dispatcher, address and
        // handle objects, only so the PDU is filled into mPdu.
        Contract.requireNotNull(snmpPduByteStream);
        PDU pdu = null;
        BERInputStream berInStream = null;
        
        try{
          // Decoding snmpPduByteStream into an SNMP MutablePDU object
          ByteBuffer byteBuff = ByteBuffer.wrap(snmpPduByteStream);
          berInStream = new BERInputStream(byteBuff);
          MessageProcessingModel mpv2 = new MPv2c();
          MutablePDU mPdu = new MutablePDU();
          // Output parameters such as status and security fields are discarded; only the decoded
          // PDU is kept.
          mpv2.prepareDataElements(new MessageDispatcherImpl(),
                                   new UdpAddress(),
                                   berInStream, 
                                   null, //tmStateReference
                                   new Integer32(0), //smHandle
                                   new Integer32(0), //status
                                   new OctetString(),//securityName
                                   new Integer32(0), //securityLevel
                                   mPdu, 
                                   new PduHandle(),  //handle
                                   new Integer32(),  //maxSizeResponseScopedPDU
                                   new StatusInformation(), //statusInfo
                                   new MutableStateReference()); //stateReference
          // A decode that does not throw but leaves no PDU fails the ensureNotNull check below
          // instead of returning null.
          pdu = mPdu.getPdu();
        } catch(IOException e) {
             //Unexpected failure decoding SNMP message 
             throw new EventFormatTranslationException(SNMP_DECODING_ERR, e);
        } finally{
          if (berInStream != null) {
            try {
              // A failure on close is only printed, so it never hides the decoding result or the
              // exception already thrown.
              berInStream.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
        Contract.ensureNotNull(pdu);
        return pdu;
    }
        
}
