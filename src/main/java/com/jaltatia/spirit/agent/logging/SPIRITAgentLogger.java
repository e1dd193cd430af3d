package com.jaltatia.spirit.agent.logging;

import com.jaltatia.spirit.common.logging.SPIRITLogger;

/**
 * The agent log implementation.
 *
 *
 */
public class SPIRITAgentLogger extends SPIRITLogger {
	
	// Alarming Category
	public static final String ALARMING_OPERATIONAL_LOG	 		= "AlarmingOperationalLogger";
	
	/**
	 * These names are the logger category keys passed to SPIRITLogger.getLogger; renaming one
	 * sends output to a different category.
	 */
	public static final String INVENTORY_OPERATIONAL_LOG	 		= "InventoryOperationalLogger";

	// CLI Category for debug console logging
	public static final String CLI_DEBUG_CONSOLE_LOGGER	    = "CLIDebugLogger";
	// CLI Category
	public static final String CLI_CONSOLE_LOGGER	    		= "CLILogger";

	
	/**
	 * 
	 * Get Alarming Operational Logger.  Use for operations that are alarming Related.
	 * 
	 */
	public static SPIRITLogger getAlarmingOperationalLogger()
    {
		// Each call looks the logger up by name instead of caching it.
		return SPIRITLogger.getLogger(ALARMING_OPERATIONAL_LOG);
    }

	
	/**
	 * 
	 * Get Inventory Operational Logger.  Use for operations that are Inventory Related.
	 * 
	 */
	public static SPIRITLogger getInventoryOperationalLogger()
    {

		return SPIRITLogger.getLogger(INVENTORY_OPERATIONAL_LOG);
    }

	/**
	 * Returns the CLI logger
	 * 
	 * @return the CLI logger
	 */
	public static SPIRITLogger getCLILogger()
	{
		return SPIRITLogger.getLogger(CLI_CONSOLE_LOGGER);
	}
	
	/**
	 * Returns the CLI debug logger
	 * 
	 * @return the CLI debug logger
	 */
	public static SPIRITLogger getCLIDebugLogger()
	{
		// The debug console logger is a separate category from CLILogger, so the two can be set up
		// independently.
		return SPIRITLogger.getLogger(CLI_DEBUG_CONSOLE_LOGGER);
	}
	

}
