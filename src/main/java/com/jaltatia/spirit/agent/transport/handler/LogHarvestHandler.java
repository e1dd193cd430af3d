/*
 * Receives control requests and dispatches each one by the runtime type of its body. A log harvest
 * request starts a HarvestFile built from the requested files, the creation timestamp and a
 * numeric request id. Test-alarm, repair and repair-acknowledgement requests each go to a newly
 * created handler instance. Any failure during dispatch is caught, printed and logged, so it is
 * not thrown back to the transport. testUpdateMessage builds a fixed RequestLogHarvestMessage with
 * two file entries and sends it on the RequestLogHarvest topic.
 */
package com.jaltatia.spirit.agent.transport.handler;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.agentmgmt.logharvest.HarvestFile;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.transport.MessageDeliveryLabel;
import com.jaltatia.spirit.agent.transport.MessageTransportException;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.message.AckRepair;
import com.jaltatia.spirit.datatransport.common.message.RequestLogHarvestMessage;
import com.jaltatia.spirit.datatransport.common.message.RequestRepair;
import com.jaltatia.spirit.datatransport.common.message.RequestTestAlarm;
import com.jaltatia.spirit.util.LogFile;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides the implementation for the listener that receives
 * log harvest, test alarm, repair and repair acknowledgement requests.
 *
 */
public class LogHarvestHandler implements AsyncTransportListenerIface {

   
	/**
	 * Implementation of the handleMessage method.  For a RequestLogHarvestMessage,
	 * create a HarvestFile object with the files specified in the request and start it.
	 * Test alarm, repair and repair acknowledgement requests are passed to their handlers.
	 *
	 * @see com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface#handleMessage(com.jaltatia.spirit.datatransport.common.TransportableMessage)
	 */
	@Override
	public void handleMessage(TransportableMessage message)
		{
			RequestLogHarvestMessage msg = null;
			
			try
			{
				Object input = message.getBody();
				
				if (input instanceof RequestLogHarvestMessage)
				{
					msg = (RequestLogHarvestMessage)input;
					
					// The request id must parse as a long; a non-numeric id throws
					// NumberFormatException, which the catch below logs.
					HarvestFile hf = new HarvestFile(msg.getFiles(), msg.getCreateTimestamp(), Long.parseLong(msg.getRequestId()));
	                    
					hf.start();
				}
				else if(input instanceof RequestTestAlarm)
				{
					SPIRITAgentLogger.getOperationalLogger().info("Requested for Test Alarm.");
					new TestAlarmHandler().generateTestAlarm();
				}
				else if(input instanceof RequestRepair)
				{
					SPIRITAgentLogger.getOperationalLogger().info("Requested for Repair.");
					new RepairRequestHandler().repair();
				}
				else if(input instanceof AckRepair)
				{
					SPIRITAgentLogger.getOperationalLogger().info("Requested for resetting reiitialized flag to false.");
					new AckRepairRequestHandler().resetFlag();
				}
				else
				{
					// Unknown body types are logged with RequestLogHarvestMessage named as the
					// expected type. A null body fails every instanceof test, throws a
					// NullPointerException on getClass() here, and ends in the catch.
					SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.UNEXPECTED_MESSAGE_RECEIVED_BY_HANDLER,
						     new Object[] { this.getClass().getName(), RequestLogHarvestMessage.class.getName(), message.getBody().getClass().getName()}));
				}
				
				
			}
			catch(Throwable ex)
			{
				// Catching Throwable means errors as well as exceptions are printed to standard
				// error and logged instead of propagating.
				ex.printStackTrace();
				SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.HANDLE_MESSAGE_ERROR,
	   					new Object[] {this.getClass().getName() + "handleMessage()", ex.getMessage()}));
			}
			
					return;
	}   
  
	
	/**
	 * Implementation of the handleTimeout method
	 *
	 * @see com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface#handleTimeout(java.lang.Object)
	 */
	public void handleTimeout(Object object) 
	{
		
		// Timeouts get no handling beyond this error entry; the argument's toString() is part of
		// the text, so the argument must not be null.
		SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.SPIRIT_UNIMPLEMENTED_METHOD,
	             new Object[] { this.getClass().getName() + ".handleTimeout( " + object.toString() + " )"}));
		
		return;
	}

    /**
     * Generate and send a test LogHarvestMessage. 
     *
     * @param spiritContext
     */
    public static void testUpdateMessage(SPIRITContext spiritContext) {

        List<LogFile> files = new ArrayList<LogFile>();
        // Both entries use the same path, so the request lists that file twice.
        LogFile f1 = new LogFile("C:\\Temp\\testlogfile.log", false, null);
        LogFile f2 = new LogFile("C:\\Temp\\testlogfile.log", false, null);
        files.add(f1);
        files.add(f2);
        
        RequestLogHarvestMessage outputMessage = new RequestLogHarvestMessage("1000000023", files, 321658L, "Panther C User", "36", "TRUE");
        String topic = "RequestLogHarvest";
        MessageDeliveryLabel deliveryLabel;
        
        try {
            deliveryLabel = new MessageDeliveryLabel(topic, MessageDeliveryLabel.PRIORITY_HIGH, outputMessage);
            SPIRITContext.getSPIRITContext().getMessageTransport().sendMessage(deliveryLabel);
        } catch (MessageTransportException e) {
            // A send failure is printed and logged as a warning, and nothing is rethrown.
            e.printStackTrace();
            SPIRITAgentLogger.getOperationalLogger().warn("Testing Update Message", e);
        }
    }


}
