package com.jaltatia.spirit.agent.transport.handler;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.component.SubAgentComponent;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.util.TrapUtils;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.message.EventProcessorMessageElementsIface;

/**
 **
 * This class provides the implementation for the listener that receives
 * output from the format of normalized traps originating from log files.
 *
 */
public class EventProcessorNmsHandler implements AsyncTransportListenerIface, EventProcessorMessageElementsIface
{
	private static String NO_BODY_MSG = "EventProcessorNmsHandler Received Message Containing No Body.";
	
	public static final String DESTINATION_NAME = "EventProcessorNMS";

	/**
	 * Implementation of the handleMessage method
	 *
	 * @see com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface#handleMessage(com.jaltatia.spirit.datatransport.common.TransportableMessage)
	 */
	public void handleMessage(TransportableMessage message) 
	{
		createOutput(message);
		return;
	}

	/**
	 * Implementation of the handleTimeout method
	 *
	 * @see com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface#handleTimeout(java.lang.Object)
	 */
	public void handleTimeout(Object object) 
	{
		
		SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.SPIRIT_UNIMPLEMENTED_METHOD,
	             new Object[] { this.getClass().getName() + ".handleTimeout( " + object.toString() + " )"}));
		
		
		
		
		return;
	}

	/**
	 * Generate the output for the SubAgentComponent.
	 * 
	 * @param msg TransportableMessage
	 */
	public void createOutput(TransportableMessage msg) 
	{
		String sourceType = (String) msg.getToken("SourceType");
		// A missing SourceType token throws a NullPointerException here; any source type other
		// than LOG is ignored without logging.
		if (sourceType.equals("LOG"))	//	trap from a log source
		{
			// All notification details are taken from the message by TrapUtils, including the
			// throttling attribute and the var binding excluded from throttling.
			SubAgentComponent.getInstance().notifyNMS(TrapUtils.getNotificationOID(msg), TrapUtils.createVariableBindings(msg),
					TrapUtils.getAlarmThrottleIntervalAttributeName(msg), TrapUtils.getIgnoreVarBindForAlarmThrottling(msg));
		}
		return;
	}

}
