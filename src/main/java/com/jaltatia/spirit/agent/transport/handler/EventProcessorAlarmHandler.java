package com.jaltatia.spirit.agent.transport.handler;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.message.EventProcessorMessageElementsIface;

/**
 * The <code>EventProcessorAlarmHandler</code> class receives the EventProcessorAlarm messages.
 * Message processing is currently a no-op.
 *
 */
public class EventProcessorAlarmHandler
    implements AsyncTransportListenerIface, EventProcessorMessageElementsIface {

    /** PRIORITY Key Name */
    private static String EP_RULES_EXTRA_INFO_DERIVED_PRIORITY = "DerivedPriority";
    
    /**
     * Destination name under which this handler receives EventProcessorAlarm messages.
     */
    public static final String DESTINATION_NAME = "EventProcessorAlarm";
    
    /**
     * Unused in this class's shown methods.
     */
    private static String NO_BODY_MSG =
        "EventProcessorAlarmHandler Received Message Containing No Body.";

    /**
     * This method receives a message and passes it to createOutput
     *
     * @param message TransportableMessage
     */
    public void handleMessage(TransportableMessage message) {
        // Every message, including one with no body, goes to createOutput, which currently does
        // nothing, so received alarms are dropped.
        this.createOutput(message);
    }
  

    /**
     * Output creation for an Event Processor message; currently does nothing.
     *
     * @param message TransportableMessage
     */
    public void createOutput(TransportableMessage message) {
    }

    /**
     * {@inheritDoc}
     */
    public void handleTimeout(Object obj) {
        // Only logs that the method is unimplemented; a null obj causes a NullPointerException
        // from toString.
        SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.SPIRIT_UNIMPLEMENTED_METHOD,
                                                                                            new Object[] { this.getClass().getName() + ".handleTimeout( " + obj.toString() + " )" } ));
    }
}
