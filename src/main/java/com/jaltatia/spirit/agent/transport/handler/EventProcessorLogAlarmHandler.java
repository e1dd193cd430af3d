/*
 * Receives normalized log-alarm messages, decides whether each one carries the agent's own
 * product/version/patch or a NOTFOUND source element, matches it to a supported product by host
 * name, log tag or log product type, and builds a SpiritAgentLogMessage from the event fields, the
 * matched product and the agent context. handleMessage passes each message to createOutput.
 * createOutput routes it either to processLogAlarm, which forwards matches to the Enterprise over
 * the SNMP topic, or to processSpiritAgentPVP, which chooses between the Enterprise and the
 * eventprocessor topic and can retry the match under NOTFOUND. All lookups read the
 * NormalisedEvent and SourceElemID tokens, and the PVP retry rewrites SourceElemID on the incoming
 * message itself.
 */
package com.jaltatia.spirit.agent.transport.handler;

import com.jaltatia.spirit.agent.BaseContext;
import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig;
import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfigElement;
import com.jaltatia.spirit.agent.alarming.AlarmingContext;
import com.jaltatia.spirit.agent.alarming.AlarmingMsgCode;
import com.jaltatia.spirit.agent.alarming.alarm.AlarmSequenceNumber;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.product.Product;
import com.jaltatia.spirit.agent.product.SupportedProducts;
import com.jaltatia.spirit.agent.transport.MessageDeliveryLabel;
import com.jaltatia.spirit.agent.transport.MessageTransportException;
import com.jaltatia.spirit.agent.transport.SpiritAgentLogMessage;
import com.jaltatia.spirit.agent.util.TextUtil;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.message.EventProcessorMessageElementsIface;
import com.jaltatia.spirit.datatransport.common.message.LogMessage;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class provides the implementation for the listener that receives
 * output from the format of normalized alarms originating from log files.
 *
 */
public class EventProcessorLogAlarmHandler implements AsyncTransportListenerIface, EventProcessorMessageElementsIface {
	public static final String DESTINATION_NAME = "EventProcessorLogAlarm";

	/**
	 * Every normalized-event key read in this class except the PVP fields starts with this prefix,
	 * so the map keys are, for example, log.Hostname and log.Tag.
	 */
	private final static String EP_LOG_PREFIX	   = "log.";
	public final static String EP_LOG_HOSTNAME	  = EP_LOG_PREFIX + "Hostname";
	public final static String EP_LOG_MESSAGE	   = EP_LOG_PREFIX + "Message";
	public final static String EP_LOG_TS			= EP_LOG_PREFIX + "Timestamp";
    public final static String EP_LOG_SEVERITY	  = EP_LOG_PREFIX + "Severity";
    public final static String EP_LOG_TAG		   = EP_LOG_PREFIX + "Tag";
    public final static String EP_LOG_PRODUCT_TYPE  = EP_LOG_PREFIX + "ProductType";
    public final static String EP_LOG_MESSAGE_FORMAT= EP_LOG_PREFIX + "MessageFormat";

	/**
	 * Implementation of the handleMessage method
	 *
	 * @see com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface#handleMessage(com.jaltatia.spirit.datatransport.common.TransportableMessage)
	 */
	public void handleMessage(TransportableMessage message) {
		// All routing and sending happen inside this call, in the thread that delivers the
		// message.
		createOutput(message);
	}

	/**
	 * Implementation of the handleTimeout method
	 *
	 * @see com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface#handleTimeout(java.lang.Object)
	 */
	public void handleTimeout(Object object) {

		// Timeouts get no handling beyond this error entry; the argument's toString() is part of
		// the text, so the argument must not be null.
		SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.SPIRIT_UNIMPLEMENTED_METHOD,
		     new Object[] { this.getClass().getName() + ".handleTimeout( " + object.toString() + " )"}));




		return;
	}

    /**
     * Checks whether the message carries the agent's own product/version/patch,
     * or its source element is NOTFOUND.
     *
     * @param msg
     */
    private boolean isSpiritAgentPVP( TransportableMessage msg ) {
        boolean isSpiritAgentPVP = false;

        AgentConfigElement agentPVP = AgentConfig.getSpiritPVPConfigElement();
        // Holds the product/version/patch taken from the event; if the NormalisedEvent token is
        // missing, its fields stay unset and only the NOTFOUND test below can make the result
        // true.
        AgentConfigElement msgPVP = new AgentConfigElement();

        Map normalizedEvent = (Map)msg.getToken( "NormalisedEvent" );
        String alarmId = (String)msg.getToken("SourceElemID");

        if (normalizedEvent != null)
        {
            // The product fields are read under event.-prefixed keys, not the log.-prefixed keys
            // used by the other lookups in this class.
            msgPVP.setProduct((String)normalizedEvent.get( "event.ProductType" ));
            msgPVP.setVersion((String)normalizedEvent.get( "event.ProductVer" ));
            msgPVP.setPatch((String)normalizedEvent.get( "event.ProductPatch" ));

        }

        // String.valueOf turns a missing SourceElemID into the text "null", so a null token never
        // matches NOTFOUND and cannot throw here.
        if ( agentPVP.sameProductVersionPatch( msgPVP ) || String.valueOf(alarmId).equals("NOTFOUND" ) )
        {
            isSpiritAgentPVP = true;
        }

        return isSpiritAgentPVP;
    }

    /**
     * Looks up the supported product matching the normalized log event.
     *
     * @param msg
     */
    private Product findMatchingProduct( TransportableMessage msg ) {
        // Returns null when nothing matches or when the NormalisedEvent token is missing; both
        // callers treat null as "product not found".
        Product product = null;
        String hostName = null;
        String logProductType = null;
        String logTag = null;

        Map normalizedEvent = (Map)msg.getToken( "NormalisedEvent" );

        if ( normalizedEvent != null ) {
            hostName = (String)normalizedEvent.get( EP_LOG_HOSTNAME );
            logProductType = (String) normalizedEvent.get( EP_LOG_PRODUCT_TYPE);
            logTag = (String)normalizedEvent.get( EP_LOG_TAG);
            // The products registered for the event's host are fetched up front because several
            // branches below fall back to the first of them.
            List hostNameItems = SupportedProducts.getInstance().getProductsByHostName( hostName );

            // With no MessageFormat, matching uses the log tag; with a MessageFormat, it uses the
            // log product type instead.
            if ( TextUtil.isEmpty((String) normalizedEvent.get( EP_LOG_MESSAGE_FORMAT))) {
                // With no tag, the first product registered for the host wins, whatever its tag.
                if ( TextUtil.isEmpty( logTag ) ) {
                    if (!hostNameItems.isEmpty()) {
                        product = (Product) hostNameItems.get( 0 );
                    }
                }
                else {
                    List items = SupportedProducts.getInstance().getProductsByHostNameAndLogTagContains( hostName, logTag );

                    if ( !items.isEmpty() ) {
                        product = (Product)items.get( 0 );
                    }
                    else {
                        // When the tag matches nothing, the host's product is used only if it is
                        // unambiguous: one host product gives that product, while two give null.
                        if ( hostNameItems.size() == 1 ) {
                            product = (Product)hostNameItems.get( 0 );
                        }
                    }
                }
            }
            else {
                if ( TextUtil.isEmpty( logProductType ) ) {
                    if ( !hostNameItems.isEmpty() ) {
                        product = (Product)hostNameItems.get( 0 );
                    }
                }
                else {
                    // Unlike the tag branch, a product type that matches nothing gives null even
                    // when the host has exactly one product.
                    List items = SupportedProducts.getInstance().getProductsByHostNameAndLogProductTypeContains( hostName, logProductType );

                    if ( !items.isEmpty() ) {
                        product = (Product)items.get( 0 );
                    }
                }
            }
            String alarmId = (String)msg.getToken("SourceElemID");
            // This fallback applies only when SourceElemID is the literal NOTFOUND; it looks up
            // the product whose managed element id is NOTFOUND. processSpiritAgentPVP relies on it
            // when it rewrites the token and retries.
            if ( product == null && String.valueOf(alarmId).equals("NOTFOUND" ) )
            {
                product = SupportedProducts.getInstance().getProductByMeid( (String)alarmId );
            }

        }
        else {
            // Without a normalized event nothing can be matched, so the body is logged as an error
            // and the lookup ends.
            SPIRITAgentLogger.getAlarmingOperationalLogger().error( new SPIRITCodedMsg( AlarmingMsgCode.LOG_ALARM_NO_NORMALIZED_EVENT, new Object[]{ msg.getBody() }) );
            return null;
        }

        return product;
    }

    /**
     * Process incoming logs
     * @param msg
     */
    private void processLogAlarm( TransportableMessage msg ) {

        // Non-PVP messages go only to the Enterprise; an unmatched one is logged at info level and
        // dropped.
        Product product = findMatchingProduct( msg );
        if ( product == null ) {
            SPIRITAgentLogger.getAlarmingOperationalLogger().info( new SPIRITCodedMsg( AlarmingMsgCode.PRODUCT_NOT_FOUND_SUPPORTED_PRODUCTS, new Object[]{ msg.getBody() } ) );
        }
        else {
            sendEnterpriseMessage( buildLogMessage( msg, product) );
        }
    }

    /**
     * Builds the outgoing message from three sources: the fields of the normalized event, the
     * matched product's identity, and the agent's own context. The product must not be null,
     * because its getters are called unconditionally.
     */
    private SpiritAgentLogMessage buildLogMessage( TransportableMessage msg, Product product ) {

        SPIRITAgentLogger.getOperationalLogger().debug("Product is " + product);

        SpiritAgentLogMessage message = new SpiritAgentLogMessage();

        Map normalizedEvent = (Map)msg.getToken( "NormalisedEvent" );

        String severity = null;
        String logTS = null;
        String logMessage = null;

        if ( normalizedEvent != null ) {
            severity = (String)normalizedEvent.get( EP_LOG_SEVERITY );
            logTS = (String )normalizedEvent.get( EP_LOG_TS );
            logMessage = (String )normalizedEvent.get( EP_LOG_MESSAGE );
        }
        else
        {
            // Without a normalized event, the whole body is the log message.
            logMessage = (String)msg.getBody();
        }

        // error information from parsers added to tokens
        Map tokens = msg.getMessageTokens();
        // A SpiritAgentLogMessage token contributes only its log file name, and it is removed from
        // the map returned by getMessageTokens before that map is attached below.
        if ( msg.getToken( SpiritAgentLogMessage.class.getName() ) != null ) {
            SpiritAgentLogMessage aMessage = (SpiritAgentLogMessage)msg.getToken( SpiritAgentLogMessage.class.getName() );
            message.setLogFileName( aMessage.getLogFileName() );
            tokens.remove( SpiritAgentLogMessage.class.getName() );
        }

        HashMap tokenMap = new HashMap();
        // All remaining incoming tokens are nested under the single key SpiritAgentMessageTokens.
        tokenMap.put( "SpiritAgentMessageTokens", tokens );

        message.addTokens( tokenMap );

        message.setLogEntry( logMessage );
        message.setSeverity( severity );
        // The product's managed element id is the default source alarm id; a non-blank override id
        // set further down replaces it.
        message.setSourceAlarmId( product.getManagedElementId() );
        message.setProduct( product.getType() );
        message.setVersion( product.getVersion() );
        message.setPatch( product.getPatch() );
        message.setSourceIpAddress( product.getIpAddress() );

        // Set Alarm Sequence Number
        message.setAlarmSequenceNum( (String)msg.getToken( "AlarmSequenceNumber" ) );

        /*
		 * Without a log timestamp, ReceiptDateTime is used; it may be a String or a Date.
         */
        if (logTS == null) {
	        // This is reached only when the event has no timestamp. Any non-String token is cast
	        // to Date, so a missing token passes null, and a token of another type would throw
	        // ClassCastException.
	        Object tsObj = msg.getToken("ReceiptDateTime");
	        if (tsObj instanceof String) {
	            message.setLogReceivedTs((String)tsObj);
	        } else {
	            message.setLogReceivedTs( (Date)tsObj);
	        }
        } else {
                message.setLogReceivedTs(logTS);
        }
        // set values of that SPIRIT infrastructure
        SPIRITContext ctx = SPIRITContext.getSPIRITContext();
        ctx.getAgentConfig().getSpiritPVP();
        message.setSpiritId( ctx.getSPIRITUUID() );
        // The context's alarm id is stored as text through String.valueOf.
        message.setAlarmingModuleAlarmId(String.valueOf(ctx.getSPIRITAlarmId()));
        message.setAlarmingModuleIpAddr( BaseContext.getHostIpAddress() );
        // The raw message body is set as the log entry here, after the log.Message value set
        // earlier, so the body is the entry that is kept.
        message.setLogEntry( (String)msg.getBody() );

        if ( !TextUtil.isEmpty( product.getOverrideMeId() ) ) {

        	SPIRITAgentLogger.getOperationalLogger().debug("Using OverrideMeId : "+product.getOverrideMeId());
            // A non-blank override id wins over the managed element id and is trimmed first, so "
            // ME1 " becomes "ME1".
            message.setSourceAlarmId( product.getOverrideMeId().trim() );
        }

        return message;
    }

    /**
     * Send the message to the Event Processor.
     *
     * @param message
     */
    private void sendEPMessage( SpiritAgentLogMessage message ) {

        MessageDeliveryLabel deliveryLabel = null;

        try {
            // The message is sent on the eventprocessor topic at high priority. No new sequence
            // number is drawn here, so the message keeps the AlarmSequenceNumber token value
            // copied in buildLogMessage.
            deliveryLabel = new MessageDeliveryLabel( "eventprocessor",
                                                      MessageDeliveryLabel.PRIORITY_HIGH, message );
            SPIRITAgentLogger.getDebugLogger().debug( new SPIRITCodedMsg( AlarmingMsgCode.FORWARD_ALARM_TO_EVENT_PROCESSOR,
                                                      new Object[] { message.toString() } ) );

            // send the log system message to the event processor.
            SPIRITContext.getSPIRITContext().getMessageTransport().sendMessage( deliveryLabel );
        }
        catch (MessageTransportException e) {
            // Transport failures are logged and swallowed, so the caller cannot tell that delivery
            // failed.
            SPIRITAgentLogger.getAlarmingOperationalLogger().error( new SPIRITCodedMsg( AlarmingMsgCode.ALARM_SEQ_NUM_KEYED_MSG, new Object[]{"seq num", "Send to EventProcessor : " + e.getMessage()} ) );
            SPIRITAgentLogger.getDebugLogger().error( e );
        }

    }

    /**
     * Send the message to the Enterprise
     * @param msg
     */
    private void sendEnterpriseMessage( SpiritAgentLogMessage msg ) {

        // Get new alarm sequence number
        String alarmSeqNum = AlarmSequenceNumber.getInstance().next();
        // Every Enterprise send draws a fresh sequence number, overwriting the value copied from
        // the token; the same number is used in the success and the failure log entries.
        msg.setAlarmSequenceNum( alarmSeqNum );

        try {
            LogMessage baseMessage = new LogMessage();

            // The label wraps a fresh LogMessage and is handed to fillInLogMessage before sending,
            // so the fill has to come before the send.
            MessageDeliveryLabel deliveryLabel =
                    new MessageDeliveryLabel( "SNMP",
                                              MessageDeliveryLabel.PRIORITY_HIGH,
                                              baseMessage );

			msg.fillInLogMessage(deliveryLabel);

			// Send the paired DataTransport message for SPIRIT to Enterprise
            AlarmingContext.getAlarmingContext().getMessageTransport().sendMessage(deliveryLabel);

            SPIRITAgentLogger.getOperationalLogger().debug( "Sending this message To Enterprise: " + msg );

            SPIRITAgentLogger.getOperationalLogger().info( new SPIRITCodedMsg( AlarmingMsgCode.FORWARD_ALARM_TO_ENTERPRISE, new Object[] { alarmSeqNum, msg.getSourceAlarmId() } ) );
        }
        catch ( Throwable e ) {
            // Any Throwable, including runtime errors, is logged with the sequence number and is
            // not rethrown.
            SPIRITAgentLogger.getAlarmingOperationalLogger().error( new SPIRITCodedMsg( AlarmingMsgCode.ALARM_SEQ_NUM_KEYED_MSG, new Object[]{ alarmSeqNum, e.getMessage() } ) );
            SPIRITAgentLogger.getDebugLogger().error( e );
        }
    }

    /**
     * Process the PVP logs. A matched product is sent to the Enterprise when the
     * source element is NOTFOUND, otherwise to the EP. Without a match, the lookup
     * is retried as NOTFOUND and the result is sent to the EP.
     * @param msg
     */
    private void processSpiritAgentPVP( TransportableMessage msg ) {
        Product product = findMatchingProduct( msg );

        if ( product != null ) {
            String alarmId = (String)msg.getToken("SourceElemID");
            
            SpiritAgentLogMessage logMessage = buildLogMessage( msg, product );
            // SourceElemID is checked before any rewrite, so only messages that arrived as
            // NOTFOUND go to the Enterprise; matches with any other source element go to the event
            // processor.
            if( String.valueOf(alarmId).equals("NOTFOUND" ) ) {
            	sendEnterpriseMessage( logMessage );
            } else {
            	sendEPMessage( logMessage );
            }
            
        } else {
            String alarmId = (String)msg.getToken("SourceElemID");
            // A message that arrived as NOTFOUND and still matched no product is dropped without a
            // log entry, since retrying under NOTFOUND would repeat the same lookup.
            if ( !String.valueOf(alarmId).equals("NOTFOUND") )
            {
                SPIRITAgentLogger.getOperationalLogger().info( new SPIRITCodedMsg( AlarmingMsgCode.PRODUCT_NOT_FOUND_SUPPORTED_PRODUCTS, new Object[]{ msg.getBody() } ) );
                
                // Retry the lookup with the SourceElemID token set to "NOTFOUND" to get the product registered for "NOTFOUND".
                msg.putToken("SourceElemID","NOTFOUND");
                // The token was rewritten on the incoming message itself, so later readers see
                // NOTFOUND. The retry runs the host-based lookups again and then uses the NOTFOUND
                // fallback.
                Product notFoundProduct = findMatchingProduct( msg );
            	if ( notFoundProduct != null ) {
                    SpiritAgentLogMessage logMessage = buildLogMessage( msg, notFoundProduct );
                    // A match found only by the retry always goes to the event processor, never to
                    // the Enterprise.
                    sendEPMessage( logMessage );
            	}
            }
        }
    }

    /**
     * Route the message by whether it carries the agent's own product/version/patch.
     *
     * @param msg TransportableMessage
     */
    public void createOutput(TransportableMessage msg) {
        // The full token map is written to the debug log before routing.
        SPIRITAgentLogger.getDebugLogger().debug( new SPIRITCodedMsg( AlarmingMsgCode.RECEIVE_ALARM_FROM_EVENT_PROCESSOR,
                                                  new Object[] { msg.getMessageTokens().toString() } ) );

        // Messages with the agent's own product/version/patch, or with SourceElemID NOTFOUND, take
        // the PVP path; all others are handled as ordinary log alarms.
        if ( isSpiritAgentPVP( msg ) ) {
            processSpiritAgentPVP( msg );
        }
        else
        {
            processLogAlarm( msg );
        }
    }

}
