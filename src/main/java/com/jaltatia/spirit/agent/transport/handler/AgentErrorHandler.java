package com.jaltatia.spirit.agent.transport.handler;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.datatransport.common.AsyncTransportErrorListenerIface;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;

/**
 * Class used to log message send errors
 * 
 */

public class AgentErrorHandler implements AsyncTransportErrorListenerIface {
    /**
     * Method to handle message sending
     *
     * @param messages TransportableMessage
     * @throws Exception if there is an error
     * 
     */
    public void handleMessage(TransportableMessage messages)
        throws Exception {
    }

    /**
     * Method is used to handle Discarded Messages
     *
     * @param messages TransportableMessage
     */
    public void handleDiscard(TransportableMessage messages) {    
    }

    /**
     * Method is used to handle Timeout Errors
     *
     * @param messages TransportableMessage
     */
    public void handleTimeout(TransportableMessage messages) {  
    	// A timed-out heartbeat message is logged as undeliverable.
        String destination = messages.getDestination().getComponentOrTopicName();
        // The body is fetched but the result is not used.
        messages.getBody();
        // Only timeouts on the AgentHeartbeat destination are logged; timeouts for every other
        // destination are ignored.
        if (destination.equals("AgentHeartbeat")) {
        	try
        	{
        		SPIRITCodedMsg msgCode = new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_STRATEGY_UNDELIVERABLE_MESSAGES);
                // Decoding is done before logging so that an AssertionError raised by the coded
                // message is caught below, not thrown to the transport.
                msgCode.getDecodedMsg();
                SPIRITAgentLogger.getOperationalLogger().error(msgCode);
        	}
        	catch(AssertionError ae)
        	{
        		// Fallback when the undeliverable-message code cannot be decoded: a
        		// pulse-sent-failed entry is logged instead.
        		SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_STRATEGY_PULSE_SENT_FAILED));
        	}            
        }
    }
}
