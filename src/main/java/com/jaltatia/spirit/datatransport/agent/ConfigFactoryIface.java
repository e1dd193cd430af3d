package com.jaltatia.spirit.datatransport.agent;

/**
 * Supplies the agent's transport configuration.
 */
interface ConfigFactoryIface {
    /**
     * Returns the AgentTransportConfig instance for the transport.
     * 
     * @return the AgentTransportConfig
     */
    AgentTransportConfig getTransportConfig();
}
