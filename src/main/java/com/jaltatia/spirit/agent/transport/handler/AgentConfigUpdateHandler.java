/*
 * Passes an AgentConfigUpdateMessage body to the agent config only after
 * AgentManagementSecurity.canUpdateConfig accepts the whole message, and logs a refusal otherwise.
 * Bodies of other types, and exceptions raised while handling, are logged rather than passed back
 * to the transport.
 */
package com.jaltatia.spirit.agent.transport.handler;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.security.AgentManagementSecurity;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.message.AgentConfigUpdateMessage;

/**
 * Handles remote configuration updates (AgentConfigUpdateMessage): the update is stored (as
 * pending) only when its sender passes AgentManagementSecurity.canUpdateConfig.
 */
public class AgentConfigUpdateHandler implements AsyncTransportListenerIface {

    /**
     * Method used to get message
     *
     * @param message TransportableMessage
     */
    public void handleMessage(TransportableMessage message) {
        try {
            // Checking the body type first keeps the cast below from throwing on other message
            // kinds.
            if (message.getBody() instanceof AgentConfigUpdateMessage) {
                AgentConfigUpdateMessage input = (AgentConfigUpdateMessage) message.getBody();
                // Authorization comes before any store, so a refused update leaves the agent
                // config unchanged.
                if (AgentManagementSecurity.canUpdateConfig(message)) {
                    SPIRITContext.getSPIRITContext().getAgentConfig().storeUnValidated(input);
                } else {
                    // The user id and update type come from the body, so the log shows who was
                    // refused and what they tried to change.
                    SPIRITAgentLogger.getOperationalLogger().error("Configuration update refused for user "
                            + input.getUserId() + ": " + input.getType());
                }
            } else {
                SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.UNEXPECTED_MESSAGE_RECEIVED_BY_HANDLER,
                        new Object[] { this.getClass().getName(),
                                       AgentConfigUpdateMessage.class.getName(),
                                       message.getBody().getClass().getName() }));
            }
        } catch (Exception ex) {
            // Failures in the security check or the store end here as a log entry instead of
            // reaching the transport.
            SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.HANDLE_MESSAGE_ERROR,
                    new Object[] { this.getClass().getName() + "handleMessage()", ex.getMessage() }));
        }
    }
}
