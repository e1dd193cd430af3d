package com.jaltatia.spirit.common;

import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigIface;
import com.jaltatia.spirit.common.logging.SPIRITLogManagerIface;
import com.jaltatia.spirit.datatransport.common.TransportIface;

/**
 * It provides external environmental interfaces to the components at runtime.
 * An example implementation can be a wrapper on top of JNDIs
 * 
 *
 */
public interface EnvironmentIface {

    /**
     * @return Transport interface Implementation class
     */
    public TransportIface getTransportIface();

    /**
     * @return SPIRIT Configuration data implementation class
     */
    public SPIRITConfigIface getSpiritConfigIface();

    /**
     * @return SPIRIT Logging manager implementation class
     */
    public SPIRITLogManagerIface getSpiritLogManagerIface();

    /**
     * @return startup strings
     */
    public String[] getStartupStrings();

}
