package com.jaltatia.spirit.agent;

import com.jaltatia.spirit.agent.agentmgmt.AgentManagementException;
import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig;
import com.jaltatia.spirit.agent.transport.handler.AgentErrorHandler;
import com.jaltatia.spirit.common.EnvironmentIface;
import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigIface;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;
import com.jaltatia.spirit.common.logging.SPIRITLogManagerIface;
import com.jaltatia.spirit.datatransport.common.TransportIface;

/**
 * This is an implementation of the EnvironmentIface interface for the SPIRIT agent. It
 * provides access to certain predefined objects to avoid the need for components
 * to access those objects via class loading.
 * The environment is created by the SPIRITAgent class, and the environment is passed
 * to the agent's components when they are started by the SPIRITAgent class (via the
 * ComponentIface.spiritInitialize method).
 */
public class SPIRITAgentEnvironment implements EnvironmentIface {

    // Array of startup strings passed on the command line.
    private static String[] startupStrings = new String[ 0 ];

    /**
     * Returns the SPIRIT configuration manager.
     * @return The interface.
     */
    public SPIRITConfigIface getSpiritConfigIface() {
        SPIRITConfigIface config = null;
        try{
            config = AgentConfig.getInstance();
        }catch(AgentManagementException ex){
            // The checked config exception is wrapped as unchecked, because this interface method
            // declares no exceptions.
            throw new RuntimeException(ex);
        }
        return config;
    }

    /**
     * Returns the SPIRIT logging manager.
     * @return The interface.
     */
    public SPIRITLogManagerIface getSpiritLogManagerIface() {
        return SPIRITLogManager.getLogManager();
    }

    /**
     * Returns the transport manager object.
     * @return The interface.
     */
    public TransportIface getTransportIface() {
        return SPIRITContext.getSPIRITContext().getMessageTransport()
            .getEnvironmentTransportIface();
    }

    /**
     * Gets the startup command line
     * @return the startup strings.
     */
    public String[] getStartupStrings() {
        // The strings are held in a static field, so every environment instance returns the same
        // array that was last set.
        return startupStrings;
    }

    /**
     * Sets the startup command line strings
     * @param strings The strings.
     */
    public void setStartupStrings(String[] strings) {
        // The caller's array reference is stored as given, without a copy.
        startupStrings = strings;
    }

    /**
     * Initialize the environment for use, creating underlying objects as needed,
     * opening connections, etc. The state of the objects in the environment will
     * not be changed at this point.
     *
     * @throws Exception
     */
    public void initializeEnvironment() throws Exception {

        // Initialize the configuration
        getSpiritConfigIface();

        // Initialize SPIRIT Message Transport
        SPIRITContext.getSPIRITContext().getMessageTransport()
                .spiritInitialize(this);

        // The error handler is registered only after the transport is initialized, so transport
        // errors go to the agent's handler from then on.
        SPIRITContext.getSPIRITContext().getMessageTransport()
                .registerErrorComponent("SPIRITAgentMessageTransport",
                                        new AgentErrorHandler());
    }

    /**
     * Prepares to stop the environment. This signals the environment that it will
     * be wrapped up, and is typically used to close things like pending
     * connections without finalizing the environment completely. The finalizeEnvironment
     * method will be called later to complete finalization.
     * 
     * @throws SPIRITException
     */
    public void prepareToStopEnvironment() throws SPIRITException {
        try {
            SPIRITContext.getSPIRITContext().getMessageTransport().
                spiritPrepareToShutDown();
        }catch(Throwable ex){
            // Any throwable from transport shutdown is wrapped, so the agent's stop sequence sees
            // only SPIRITException.
            throw new SPIRITException(ex);
        }
    }

    /**
     * Finalizes the environment for use, destroying underlying objects as needed,
     * closing connections, etc. The state of the objects in the environment will
     * not be changed at this point.
     *
     * @throws SPIRITException
     */
    public void finalizeEnvironment() throws SPIRITException {
        try{
            SPIRITContext.getSPIRITContext().getMessageTransport().spiritFinalize();
        }catch(Throwable ex){
            // When finalization fails, the transport may stay partly open, and the caller leaves
            // the agent status as STARTED.
            throw new SPIRITException(ex);
        }
    }
}
