package com.jaltatia.spirit.agent.alarming;

import com.jaltatia.spirit.agent.BaseContext;
import com.jaltatia.spirit.common.SPIRITException;

import java.io.IOException;

/**
 * Alarming configuration context, one per application name, stored in the shared named singleton
 * map.
 */
public class AlarmingContext extends BaseContext
{
	/**	The ProcessRuntime interface property used to store the type of processlet
	 		instance.  This is configuration data.  */
	public static final String ALARMING_CONFIG_TYPE = "AlarmingConfig";
	/**
	 * The applicationName used for the Alarming context
	 */
	public static final String ALARMING_SEGMENT = "ALARMING";

	/**
	 * Same value as ALARMING_SEGMENT, so both names refer to one context.
	 */
	public static final String ALARMING_CONTEXT = "ALARMING";

	public static final String ALARMING_MODULE_MAINT_ON = "true";

	public static final String ALARMING_MODULE_ON = "on";

	/**
	 * Read as "false", so the module stays off unless the "on" property parses as true.
	 */
	public static final String ALARMING_MODULE_ON_DEFAULT = "false";


	/**
	 * The context constructor is protected because this class will provide the 
	 * general functions for getting access to the context
	 */
	protected AlarmingContext() 
	{
		super(ALARMING_SEGMENT);
	}

	/**
	 * Get the Alarming Context for the JVM
	 * @return the AlarmingContext
	 */
	public synchronized static AlarmingContext getAlarmingContext() 
	{
		// The cast holds only while nothing else registers a different context type under
		// "ALARMING" in the shared map.
		return (AlarmingContext) lookup(ALARMING_SEGMENT);
	}

	/**
	 * Returns/creates the singleton Alarming context associated with the
	 * specified applicationName.
	 *
	 * @param applicationName
	 *               The application name associated with the context that is
	 *               to be returned.
	 *
	 * @return The context associated with the specified
	 *         <code>applicationName</code>.
	 *
	 */
	protected synchronized static BaseContext lookup(
			String applicationName) 
	{
		
		AlarmingContext singleton = 
			(AlarmingContext) namedSingletonMap.get(applicationName);
		if (singleton == null) 
		{
			singleton = new AlarmingContext();
			namedSingletonMap.put(applicationName, singleton);
		}
		
		return singleton;
	}


    /**
     * Always true: it parses the constant "true", not a configured value.
     */
    public boolean isAlarmingModuleMaintOn() 
    {
        return Boolean.valueOf(ALARMING_MODULE_MAINT_ON).booleanValue();
    }

    public boolean isAlarmingModuleOn() 
    {
        String isAlarmingModuleOnStr = getPropertyWithDefault(ALARMING_SEGMENT, ALARMING_MODULE_ON, 
        		ALARMING_MODULE_ON_DEFAULT);
        // Any value other than a case-insensitive "true", including "on" or "yes", yields false.
        boolean isAlarmingModuleOn = (Boolean.valueOf(isAlarmingModuleOnStr)).booleanValue();
        
        return isAlarmingModuleOn;
        
    }

    /**
     * Turns a configuration lookup failure into an IOException carrying only its localized
     * message.
     */
    public String getFullyQualifiedAlarmingFileAppenderName () throws IOException
    {
        try
        {
            return getProperty(ALARMING_SEGMENT, "rolling.file.appender");
        }
        catch (SPIRITException ex)
        {
            throw new IOException (ex.getLocalizedMessage());
        }
    }

	/**
	 * Returns the type of ProcessRuntime for this BaseContext class
	 * 
	 * @return the type of ProcessRuntime
	 */
	@Override
	public String getType()
	{
		return ALARMING_CONFIG_TYPE;
	}

}
