package com.jaltatia.spirit.agent.transport.handler;

import com.jaltatia.spirit.agent.SPIRITAgent;
import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.message.NotifyConfigurationChangeMessage;

/**
 * Receives the NotifyConfigurationChange_&lt;type&gt; notices that CLINotificationHandler sends
 * after it has stored the CLI's changes, and restarts the agent, whose components then read the
 * stored settings (a BaseAgentConfig notice stands for all; the others name the one config type
 * that changed).
 */
public class NotifyConfigurationChangeHandler implements AsyncTransportListenerIface {

    /**
     * The destinations of the notices: NotifyConfigurationChange_ and the config type.
     */
    public static final String[] DESTINATIONS = new String[] {
        NotifyConfigurationChangeMessage.DESTINATION_NAME_PREFIX + "BaseAgentConfig",
        NotifyConfigurationChangeMessage.DESTINATION_NAME_PREFIX + "AlarmingConfig",
        NotifyConfigurationChangeMessage.DESTINATION_NAME_PREFIX + "InventoryConfig",
        NotifyConfigurationChangeMessage.DESTINATION_NAME_PREFIX + "DataTransportConfig" };

    /**
     * Method used to get message
     *
     * @param message TransportableMessage
     */
    public void handleMessage(TransportableMessage message) {
        try {
            // Only a NotifyConfigurationChangeMessage body restarts the agent; every other body is
            // logged and nothing else happens.
            if (message.getBody() instanceof NotifyConfigurationChangeMessage) {
                // As for a backup restore, the JMX service URL in use is kept across the restart.
                String jmxAddress = AgentConfig.getAgentInstance().getJMXServiceURL();
                // If restart throws, the saved JMX service URL is not set again, and the exception
                // is only logged below.
                SPIRITAgent.getInstance().restart();
                AgentConfig.getAgentInstance().setJMXServiceURL(jmxAddress);
            } else {
                // A null body also lands here; getClass on it throws NullPointerException, which
                // the catch logs as a handling error.
                SPIRITAgentLogger.getOperationalLogger().error(
                    new SPIRITCodedMsg(SPIRITAgentMsgCode.UNEXPECTED_MESSAGE_RECEIVED_BY_HANDLER,
                                       new Object[] { this.getClass().getName(),
                                                      NotifyConfigurationChangeMessage.class.getName(),
                                                      message.getBody().getClass().getName() }));
            }
        } catch (Exception ex) {
            // No exception leaves this method; each is logged with its message only.
            SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.HANDLE_MESSAGE_ERROR,
                new Object[] { this.getClass().getName() + "handleMessage()", ex.getMessage() }));
        }
    }

    /**
     * Method used for time out
     *
     * @param obj Time Out Object
     */
    public void handleTimeout(Object obj) {
        // A timeout only logs the call as unimplemented; nothing is restarted or retried.
        SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.SPIRIT_UNIMPLEMENTED_METHOD,
            new Object[] { this.getClass().getName() + ".handleTimeout( " + obj + " )" }));
    }
}
