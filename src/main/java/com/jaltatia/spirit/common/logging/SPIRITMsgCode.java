package com.jaltatia.spirit.common.logging;

import com.jaltatia.common.logging.helper.EventCode;

/**  
 * <p><i>Description:</i>
 * 
 * Base class for all Spirit <code>MessageCode</code>'s.
 * 
 */
@Deprecated
public abstract class SPIRITMsgCode extends EventCode {

    // This is used to point to which messageCodes.properties file has to be used to retrieve a code message.
    private static final String EVENT_CODE_LOCATION = "com.jaltatia.spirit.agent";
    
    /**
     * @param codeName
     */
    @Deprecated
    public SPIRITMsgCode( String codeName ) {
        // Resolves codes against the com.jaltatia.spirit.agent location; subclasses whose codes live
        // elsewhere must use the two-argument constructor.
        super(codeName, EVENT_CODE_LOCATION);
    }

    /**
     * @param codeName
     * @param codesLocation
     */
    @Deprecated
    public SPIRITMsgCode( String codeName, String codesLocation )
    {
        super( codeName, codesLocation );
    }
}
