/*
 * Receives transported log messages and, while log forwarding is started, decides for each message
 * whether its log entry is written to its log file. A message that names a filter class is judged
 * by an instance of that class, created by reflection on first use and cached per log file name. A
 * message without one is judged by the built-in default filter, which compares the entry's leading
 * priority number with forwarding settings read from the agent context. A filter result of true
 * drops the entry; otherwise a LogMessageFileWriter is created for it and started.
 */
package com.jaltatia.spirit.agent.transport.handler;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.agentmgmt.logtailing.LogMessageFileWriter;
import com.jaltatia.spirit.agent.component.LogForwardingComponent;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.transport.MessageDeliveryLabel;
import com.jaltatia.spirit.agent.transport.MessageTransportException;
import com.jaltatia.spirit.agent.util.LogTypeEnum;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface;
import com.jaltatia.spirit.datatransport.common.LogMessageFilter;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.message.LogMessage;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LogMessageHandler implements AsyncTransportListenerIface {

	/**
	 * Filter instances keyed by log file name and filled only by createNewLogMessageFilter. The
	 * filter class of the first message seen for a file decides the filter for every later message
	 * on that file, whatever filter name those later messages carry.
	 */
	private final Map<String, LogMessageFilter> fileFilters = new HashMap<String, LogMessageFilter>();
	
    public void handleMessage( TransportableMessage message ) {
    	
    	LogMessage msg = null;    	
    	boolean isFilterLog = false;
    	
    	// When forwarding is not started, the message is dropped without any logging.
    	if(LogForwardingComponent.getInstance().isStarted()) {
				try {				
				 Object input = message.getBody();				 
		         if( input instanceof LogMessage ) {
		        	 msg = (LogMessage) input;
		        	 String logFileName = msg.getLogFileName();
		        	 String filterName = null;
		        	 // A non-null filter name selects a custom filter class; otherwise the shared
		        	 // default priority filter decides.
		        	 if(null != (filterName = msg.getFilterName())){
		        		 isFilterLog = filterLogMessage(msg, logFileName, filterName);		        		 
		        	 } else {
		        		 isFilterLog = DefaultLogMessageFilter.getInstance().doFilter((LogMessage) input);		        		 
		        	 }
		         
		        	 /*write to logfile only when log is not a filter log  */
		        	 if(!isFilterLog){
		        		 // Reached when the chosen filter returned false, or when a custom filter
		        		 // could not be created; each kept entry gets its own writer.
		        		 LogMessageFileWriter entrywriter = new
		        		 LogMessageFileWriter(msg.getLogEntry(), logFileName);
		        		 entrywriter.start(); 
			         }
	 
		         } else {
		            // Bodies of any other type are only reported, with the handler, expected and
		            // actual class names.
		            SPIRITAgentLogger.getOperationalLogger().error( new SPIRITCodedMsg(SPIRITAgentMsgCode.UNEXPECTED_MESSAGE_RECEIVED_BY_HANDLER,
			                                                     new Object[] { this.getClass().getName(), LogMessage.class.getName(),
			                                                                        message.getBody().getClass().getName() }) );
	            }
	         
	         
			 }catch (Throwable ex) {
				 /*  Ignore StringIndex OOB exceptions of log lines without a closing '>' (substring(1, -1): "String index out of range: -2" before Java 9, "begin 1, end -1, ..." since). */
				 if (ex.getMessage() == null || !(ex.getMessage().trim().contains("String index out of range: -2") || ex.getMessage().startsWith("begin 1, end -1,"))) {
					 
	                 // Every other failure is logged with its message, including exceptions thrown
	                 // by a custom filter's doFilter. Catching Throwable keeps any error from
	                 // leaving the listener.
	                 SPIRITAgentLogger.getOperationalLogger().error(
	                                    new SPIRITCodedMsg(SPIRITAgentMsgCode.HANDLE_MESSAGE_ERROR,
	                                    new Object[] { this.getClass().getName() + "handleMessage()", ex.getMessage() }) );
				 } 
			
			}
			
    		
    	}
		
    }


	/**
	 * Looks up the cached filter for the file and creates one on a miss. Returns false, so the
	 * entry is kept, when no filter could be created; a bad filter class name therefore never
	 * suppresses entries.
	 */
	private boolean filterLogMessage(LogMessage msg, String logFileName,
			String filterName) throws Exception {
		
		boolean toFilter = false;
		
		// Checked before entering the synchronized creator, so the common cached case takes no
		// lock.
		LogMessageFilter filter = fileFilters.get(logFileName);
		
		if(null == filter) {
			filter = createNewLogMessageFilter(logFileName, filterName);			
		}
		
		if(null != filter) {
			toFilter = filter.doFilter(msg);
		} else {
			toFilter = false;
		}
		
		return toFilter;
		
	}


	/**
	 * Synchronized and re-checking the map so that concurrent first messages for one file create
	 * and cache a single instance. The class is loaded by name and built through its no-argument
	 * constructor. On any failure, or if the object is not a LogMessageFilter, the problem goes to
	 * the debug logger, nothing is cached and null is returned, so the next message for that file
	 * tries again.
	 */
	private synchronized  LogMessageFilter createNewLogMessageFilter(String logFileName,
			String filterName) throws Exception{
		
		LogMessageFilter filter = fileFilters.get(logFileName);
		
		if(null == filter){
			try {				
				Class clazz = Class.forName(filterName);
				Object o = clazz.newInstance();
				if(null != o && o instanceof LogMessageFilter){
					filter = LogMessageFilter.class.cast(o);
					fileFilters.put(logFileName, filter);
				} else {
					SPIRITAgentLogger.getDebugLogger().warn("Log Message not filtered. " +
							"Filter class " + 
							filterName + 
							" not found or is invalid: " +
							(null == o ? "Filter object is NULL." :
							 o.getClass().getCanonicalName() + " cannot be cast to " +  
							LogMessageFilter.class.getCanonicalName()));
				}
			} catch (Exception e) {
				SPIRITAgentLogger.getDebugLogger().error(e.getLocalizedMessage(), e);				
			}
			
		}
		return filter;
	}
 
    /**
     * Timeouts are not acted on; each one is only logged as an unimplemented operation.
     */
    public void handleTimeout( Object object ) {
 
        SPIRITAgentLogger.getOperationalLogger().error( new SPIRITCodedMsg(SPIRITAgentMsgCode.SPIRIT_UNIMPLEMENTED_METHOD,
                                         new Object[] { this.getClass().getName() + ".handleTimeout( " + object.toString() + " )" }) );
 
    }
    
    
    /**
     * Sends a sample log message on the "ProcessLog" topic.
     * 
     * @param context 
     * 
     */
    public static void testUpdateMessage( SPIRITContext context ) {
 
        // Sample message with placeholder values; no log entry is set on it.
        LogMessage outputMessage = new LogMessage();
        outputMessage.setAlarmSourceType("spiritId");
        outputMessage.setAlarmingModuleAlarmId("alarmingModuleAlarmId");
        outputMessage.setAlarmingModuleIpAddr("alarmingModuleIpAddr");
        outputMessage.setLogReceivedTs(new Date());
        outputMessage.setProduct("product");
        outputMessage.setVersion("version");
        outputMessage.setPatch("patch");
        outputMessage.setLogFileName("logFileName");
        String topic = "ProcessLog";
        
        try {
	        MessageDeliveryLabel deliveryLabel = new MessageDeliveryLabel( topic,
	                                                                      MessageDeliveryLabel.PRIORITY_HIGH,
	                                                                      outputMessage );
	
	        // Sent at high priority through the global context's transport. A transport failure is
	        // printed and logged as a warning, not rethrown.
	        SPIRITContext.getSPIRITContext().getMessageTransport().sendMessage( deliveryLabel );
	        
        }  catch( MessageTransportException ex ) {
			ex.printStackTrace();
			SPIRITAgentLogger.getOperationalLogger().warn("Testing Update Message", ex );
			
        }
 
 
    }    

    /**
     * Stateless shared filter driven by the agent's forwarding settings. It returns true to drop
     * an entry and false to keep it.
     */
    private static class DefaultLogMessageFilter implements
            LogMessageFilter {
    	
        private static final LogMessageFilter singleton = new DefaultLogMessageFilter();

        public static LogMessageFilter getInstance()
        {
            return singleton;
        }

        @Override
        public boolean doFilter(LogMessage message) {
			
			// Settings are read on every call, so a change in the context applies from the next
			// message on.
			String forwardLogs =  SPIRITContext.getSPIRITContext().getForwardLogs().trim();
			String forward_cs1klocal3_logs = SPIRITContext.getSPIRITContext().getFORWARD_CS1KLOCAL3_LOGS();
			
			boolean isWriteLogsToBuffer = false;
			
			Integer priority = null;
			
			try{
			// The priority is the text between the first character and the first '>': for
			// "<134>text" that is substring(1, 4) = "134". A non-numeric value such as "<ab>"
			// drops the entry. An entry with no '>' makes substring throw
			// StringIndexOutOfBoundsException, which is not caught here and reaches handleMessage.
			priority = Integer.valueOf(message.getLogEntry().substring(1, message.getLogEntry().indexOf('>')));
			}catch(NumberFormatException ex){
				return true;
			}
			
			// An empty setting keeps the AUDIT, SECAUTH4 and SECAUTH10 ranges. "audit" keeps AUDIT
			// only, "security" keeps both SECAUTH ranges, and any other value keeps none of them.
			// All bounds are inclusive.
			if (forwardLogs.equalsIgnoreCase("") || forwardLogs == null) {
				if ((priority.intValue() >= LogTypeEnum.LogTypes.AUDIT.getLow() && priority.intValue() <= LogTypeEnum.LogTypes.AUDIT.getHigh())
						|| (priority.intValue() >= LogTypeEnum.LogTypes.SECAUTH4.getLow() && priority.intValue() <= LogTypeEnum.LogTypes.SECAUTH4.getHigh())
						|| (priority.intValue() >= LogTypeEnum.LogTypes.SECAUTH10.getLow() && priority.intValue() <= LogTypeEnum.LogTypes.SECAUTH10.getHigh())) {
					isWriteLogsToBuffer = true;
				}
			} else if (forwardLogs.equalsIgnoreCase("audit")) {
				if (priority
						.intValue() >= LogTypeEnum.LogTypes.AUDIT.getLow()
						&& priority
								.intValue() <= LogTypeEnum.LogTypes.AUDIT.getHigh()) {
					isWriteLogsToBuffer = true;
				}
			} else if (forwardLogs.equalsIgnoreCase("security")) {
				// Since && binds tighter than ||, this reads as in SECAUTH4 or in SECAUTH10.
				if (priority
						.intValue() >= LogTypeEnum.LogTypes.SECAUTH4.getLow()
						&& priority
								.intValue() <= LogTypeEnum.LogTypes.SECAUTH4.getHigh()
						|| priority
								.intValue() >= LogTypeEnum.LogTypes.SECAUTH10
										.getLow()
								&& priority
										.intValue() <= LogTypeEnum.LogTypes.SECAUTH10
												.getHigh()) {
					isWriteLogsToBuffer = true;
				}
			}
			// When the flag is "true" in any case, the CS1KLOCAL3 range is kept in addition to
			// whatever the branch above allowed.
			if (!isWriteLogsToBuffer && forward_cs1klocal3_logs.equalsIgnoreCase("true")) {
				if (priority
						.intValue() >= LogTypeEnum.LogTypes.CS1KLOCAL3
								.getLow()
						&& priority
								.intValue() <= LogTypeEnum.LogTypes.CS1KLOCAL3
										.getHigh()) {
					isWriteLogsToBuffer = true;
				}
			}
			// Inverted because callers treat true as drop: a kept priority returns false and its
			// entry is written.
			return !isWriteLogsToBuffer;
		}

	}
 
    
}
