package com.jaltatia.spirit.agent.product;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigDataIface;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;

/** Processes changes to the SupportedProductsConfig. */
public class SupportedProductsConfigProcessor 
{
	
	/**
	 * Processes a config data update.
	 *
	 * @param configData the config data object containing the new SupportedProducts XML
	 */
	public static void update(SPIRITConfigDataIface configData)
	{
		// If parsing fails, the exception is logged and init is never reached, so the previous
		// product set stays in place.
		try
		{
			// - parse the config data object's XML into a collection of products
			List list = parse(configData);
			
			// - initialize the supported products list
			SupportedProducts.getInstance().init(list);

			// - attempt to update the SNMPOID configuration
			AgentConfig config = SPIRITContext.getSPIRITContext().getAgentConfig();
			SPIRITConfigDataIface cfgData = null;
			// This runs after init. The OID setter in SupportedProducts only touches products
			// already in its maps.
			cfgData = config.getRulesByProductVersionPatchAndType(configData.getProduct(), configData.getVersion(), configData.getPatch(), "snmpoid");
			if (cfgData != null)
			{
				SNMPOIDConfigProcessor.update(cfgData);
			}
			else
			{
				// A missing snmpoid rule set is only a warning. The new products stay installed,
				// without OIDs.
				SPIRITAgentLogger.getOperationalLogger().warn(new SPIRITCodedMsg(SPIRITAgentMsgCode.SNMPOIDCONFIG_FILE_NOT_FOUND));
			}
		}
		catch (SAXNotRecognizedException e)
		{
			SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.ERROR_UPDATING_CONFIG_DATA, new Object[] { configData.getType(), e.getMessage() }));
		}
		catch (SAXException e)
		{
			SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.ERROR_UPDATING_CONFIG_DATA, new Object[] { configData.getType(), e.getMessage() }));
		}
		catch (IOException e)
		{
			SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.ERROR_UPDATING_CONFIG_DATA, new Object[] { configData.getType(), e.getMessage() }));
		}
		catch (SPIRITException e)
		{
			SPIRITAgentLogger.getDebugLogger().error(e);
		}
	}
	
	/**
	 * Parses a config data object's XML into a collection of products.
	 *
	 * @param configData the config data object containing the SupportedProducts XML
	 * @return the collection of resulting supported products
	 * @exception SAXNotRecognizedException
	 * @exception SAXException
	 * @exception IOException
	 */
	private static ArrayList parse(SPIRITConfigDataIface configData) 
	    throws SAXNotRecognizedException, SAXException, IOException 
	{
		ArrayList result = new ArrayList();
		String xml = configData.getConfigContent();
		// Null content gives an empty list, which init then installs in place of the old set.
		if (xml != null)
		{
			// getBytes uses the platform default charset to encode the XML.
			InputSource source = new InputSource (new ByteArrayInputStream (xml.getBytes()));
			SupportedProductsParser parser = new SupportedProductsParser();
			parser.init(source);
			result = parser.getResult();
		}
		return result;
 	}		
}
