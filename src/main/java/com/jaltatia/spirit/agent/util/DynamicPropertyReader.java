/*
 * Reads the alarm settings file SpiritDynamicProperties.properties from the config/agent folder
 * under the SPIRIT_HOME environment directory into a static Properties object shared by all
 * callers. Problems are logged as fatal instead of thrown, and the shared object is returned in
 * every case.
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
 * This class is used to read the Alarms property file
 *
 */
public class DynamicPropertyReader
{
    static FileInputStream finStream = null;
    static File fin = null;
    /**
     * The same instance is loaded again on each call, so entries accumulate across calls and a key
     * read later replaces the earlier value.
     */
    static Properties alarmProps = new Properties();
    private static Logger debugLogger = SPIRITLogManager.getLogManager ().getDebugLogger ();

    /**
     * This method reads the properties and returns the properties object.
     */
    public static Properties getDynamicProperties()
    {
    	try
    	{
    		// An unset SPIRIT_HOME becomes the text "null" in this path, and the lookup then fails
    		// the exists check.
    		fin = new File (System.getenv ().get ("SPIRIT_HOME") + "/config/agent/SpiritDynamicProperties.properties");
                   
    		if (!fin.exists())
    		{
				debugLogger.fatal ("SpiritDynamicProperties.properties not found");
    		}
    		else{
    			finStream = new FileInputStream (fin);
    			
        		if (finStream != null)
        		{
        			alarmProps.load (finStream);
                  
        		}
    		}
    	}
    	catch (FileNotFoundException e1)
        {
        	debugLogger.fatal ("Error in DynamicPropertyReader ", e1);
        }
        catch (IOException ie)
        {
        	debugLogger.fatal ("Error in DynamicPropertyReader ", ie);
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
        			debugLogger.fatal ("Error in DynamicPropertyReader ", e);
        		}
        	}
        }

    	// Holds only earlier loads, or nothing at all, if this call found no file or hit an IO
    	// error.
    	return alarmProps;
    }

}
