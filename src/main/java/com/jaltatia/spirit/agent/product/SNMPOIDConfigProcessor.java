package com.jaltatia.spirit.agent.product;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigDataIface;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;

/**
 * This class parses the SNMP OID data in SPIRIT agent configurations.
 *
 */

public class SNMPOIDConfigProcessor {
	
	/*
	 *  Parse the contents of config each time. Creates a SNMPOID parser and
	 *  invoke it to process the config contents.
	 */
	public static void update(SPIRITConfigDataIface configData) {

		/* Process data contents */
		try {
			// All three exception types are logged the same way and swallowed, so callers never
			// learn that the update failed.
			SNMPOIDConfigProcessor.parse(configData);
		} catch (SAXNotRecognizedException e) {
			SPIRITAgentLogger.getOperationalLogger().error(
					new SPIRITCodedMsg(SPIRITAgentMsgCode.ERROR_UPDATING_CONFIG_DATA, new Object[]{configData
							.getType(), e.getMessage()}));
		} catch (SAXException e) {
			SPIRITAgentLogger.getOperationalLogger().error(
					new SPIRITCodedMsg(SPIRITAgentMsgCode.ERROR_UPDATING_CONFIG_DATA, new Object[]{configData
							.getType(), e.getMessage()}));
		} catch (IOException e) {
			SPIRITAgentLogger.getOperationalLogger().error(
					new SPIRITCodedMsg(SPIRITAgentMsgCode.ERROR_UPDATING_CONFIG_DATA, new Object[]{configData
							.getType(), e.getMessage()}));
		}
	}


	/*
	 * This method will parse the SNMPOID config content
	 * @throws SAXException 
	 * @throws SAXNotRecognizedException 
	 * @throws IOException 
	 */
	private static void parse(SPIRITConfigDataIface configData) throws SAXNotRecognizedException, SAXException, IOException
	{

		String xml = configData.getConfigContent();

		// Null content does nothing. No previously registered OIDs are cleared.
		if( xml != null ) {

			// getBytes uses the platform's default charset, which may not match the encoding the
			// XML declares.
			InputSource source = new InputSource(new ByteArrayInputStream(xml.getBytes()));
			SNMPOIDConfigParser parser = new SNMPOIDConfigParser();
			parser.init(source);		
		}
		

	}
	
}
