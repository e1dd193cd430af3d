/*
 * Loads the optional agent discovery settings from SpiritAdditionalProperties.properties under the
 * config/agent folder of the SPIRIT_HOME environment directory. The settings go into one static
 * Properties object that every call shares. A missing file or a read error is logged as fatal and
 * is not thrown, so callers always get that object back, even when it is empty.
 */
package com.jaltatia.spirit.agent.util;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * This class is used to read the agent side discovery property file
 *
 */
public class AdditionalPropertyReader
{
    static FileInputStream finStream = null;
    static File fin = null;
    /**
     * Every call loads into this same object, so keys from earlier loads remain and a repeated key
     * takes the value from the latest read.
     */
    static Properties additionalProps = new Properties();
    private static Logger debugLogger = SPIRITLogManager.getLogManager ().getDebugLogger ();

    /**
     * This method reads the properties and returns the properties object.
     */
    public static Properties getAdditionalProperties()
    {
    	try
    	{
    		// If SPIRIT_HOME is not set, the map lookup yields null and string concatenation turns
    		// it into a path beginning "null/config/agent".
    		fin = new File (System.getenv ().get ("SPIRIT_HOME") + "/config/agent/SpiritAdditionalProperties.properties");
                   
    		if (!fin.exists())
    		{
				debugLogger.fatal ("SpiritAdditionalProperties.properties not found");
    		}
    		else{
    			finStream = new FileInputStream (fin);
    			
        		if (finStream != null)
        		{
        			additionalProps.load (finStream);
                  
        		}
    		}
    	}
    	catch (FileNotFoundException e1)
        {
        	debugLogger.fatal ("Error in AdditionalPropertyReader ", e1);
        }
        catch (IOException ie)
        {
        	debugLogger.fatal ("Error in AdditionalPropertyReader ", ie);
        }
        finally
        {
        	if(finStream != null)
        	{
        		try
        		{
        			finStream.close ();
        		}
        		catch (IOException e)
        		{
        			debugLogger.fatal ("Error in AdditionalPropertyReader ", e);
        		}
        	}
        }

    	// When the file is absent or unreadable, this is whatever an earlier call loaded, possibly
    	// nothing.
    	return additionalProps;
    }

}
