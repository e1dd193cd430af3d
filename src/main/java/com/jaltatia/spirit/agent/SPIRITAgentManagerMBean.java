package com.jaltatia.spirit.agent;

/**
 * The SPIRITAgentManager MBean
 */
public interface SPIRITAgentManagerMBean {
    /**
     * The MBean Name for SPIRITAgentManagerMBean
     */
    public static String AGENT_SPIRITAGENT_MANAGER_M_BEAN = "agent:type=SPIRITAgentManagerMBean";

    /**
     * load the configuration xml
     * @throws java.lang.Exception
     */
    public void loadConfig(String xml) throws Exception;

    /**
     * Requests inventory collection for the managed element
     * @throws java.lang.Exception
     */
    public void inventoryRequest(String managedElementId) throws Exception;


    /**
     * Factory Restore
     * @throws java.lang.Exception
     */
    public void factoryRestore() throws Exception;

    /**
     * Backup Restore
     * @throws java.lang.Exception
     */
    public void backupRestore() throws Exception;

    /**
     * Reports on the status of the agent. This method must return a non empty string for the agent
     * to be considered started.
     *
     * @returns a string identifying the state of the agent, if its a non-empty string then the agent is
     * considered alive.
     * @throws java.lang.Exception
     */
    public String reportAgentStatus() throws Exception;

    /**
     * Starts the agent. Once this method is executed the agent should be in a running state.
     * @throws java.lang.Exception
     */
    public void startAgent() throws Exception;

    /**
     * Signals the agent to stop and complete clean up.
     * @throws java.lang.Exception
     */
    public void stopAgent() throws Exception;

    /**
     * Restarts the agent: reloads its configuration and restarts its components,
     * or starts it when it is stopped.
     * @throws java.lang.Exception
     */
    public void restartAgent() throws Exception;

    /**
     * Starts the effective agent.
     * @throws java.lang.Exception
     */
    public void start() throws Exception;

    /**
     * Stops the effective agent.
     * @throws java.lang.Exception
     */
    public void stop() throws Exception;

    /**
     * Reports the state of the spirit agent
     * @return string identifying the state of the spirit agent. if this string is not empty, then the
     * agent will be assumed to be running or healthy.
     * @throws java.lang.Exception
     */
    public String getState() throws Exception;

    /**
     * Get the status of the spiritagent.
     * @return str reflecting the status of the agent.
     * @throws java.lang.Exception
     */
    public String getStatus() throws Exception;

    /**
     * Reloads the agent configuration.
     * @throws java.lang.Exception
     */
    public void reloadConfig() throws Exception;

}
