/*
 * Serves log harvest requests and runs a tail filter. Start binds RequestLogHarvest to a
 * LogHarvestHandler and then initializes its own TailFilter; stop reverses that order. Neither
 * start nor stop checks the current state, and each fetches the next alarm sequence number and
 * writes it to the debug log. Only MessageTransportException is wrapped in SPIRITException;
 * failures from the tail filter propagate as they are.
 */
package com.jaltatia.spirit.agent.component;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.agentmgmt.TailFilter;
import com.jaltatia.spirit.agent.alarming.alarm.AlarmSequenceNumber;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.transport.MessageTransportException;
import com.jaltatia.spirit.agent.transport.handler.LogHarvestHandler;
import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

public class LogManagementComponent extends AgentComponent {
	
	//-----------------------------------------------------------------------------
	// Singleton
	
	private static LogManagementComponent singleton = null;
	
	//-----------------------------------------------------------------------------
	// Member Data
    private TailFilter tailFilter;
	
	//-----------------------------------------------------------------------------
	// Constructor
	
	private LogManagementComponent() {
		// Separate from the TailFilter in LogTailingComponent, since each component creates and
		// drives its own instance.
		tailFilter = new TailFilter();
	}
	
	//-----------------------------------------------------------------------------
	// Interface Management
	
	public static synchronized LogManagementComponent getInstance() {
		if (singleton == null) {
			singleton = new LogManagementComponent();
		}
		
		return singleton;
	}
	
	@Override
	public synchronized void start() throws Exception {
		try {
			SPIRITAgentLogger.getDebugLogger().debug("Starting Log Management Component");
			
			SPIRITContext.getSPIRITContext().getMessageTransport().registerComponent(
					"RequestLogHarvest",
					new LogHarvestHandler());
//          Start the Tail Filter for parsing the logs.
            tailFilter.init();
            
			// Status is set before the sequence number call, so a failure in next() still leaves
			// the component marked started.
			setStatusStarted();
			// Each start and stop calls next() once, solely to log the value it returns.
			String alarmSeqNum  = AlarmSequenceNumber.getInstance().next();
			SPIRITAgentLogger.getDebugLogger().debug("Alarm Sequence Num in init: "+alarmSeqNum);
			
			SPIRITAgentLogger.getDebugLogger().debug("Log Management Component Started***");
		}
		
		catch (MessageTransportException mtEx) {
			throw new SPIRITException(mtEx);
		}
	}
	
	@Override
	public synchronized void restart() throws Exception {
		SPIRITAgentLogger.getDebugLogger().debug( 
                new SPIRITCodedMsg(SPIRITAgentMsgCode.RESTART_AGENT_COMPONENT, 
                                        new Object[] { this.getClass().getName() }));
		// Restart cycles only the tail filter. The RequestLogHarvest registration stays as it was,
		// and the flag is set to started even if the component had been stopped.
		tailFilter.stop();
		tailFilter.init();
		setStatusStarted();
	}
	
	@Override
	public synchronized void stop() throws Exception {
		try {
			SPIRITAgentLogger.getDebugLogger().debug( 
                new SPIRITCodedMsg(SPIRITAgentMsgCode.STOP_AGENT_COMPONENT, 
                                        new Object[] { this.getClass().getName() }));
			// The filter stops before the destination is unbound; if deregistration then fails,
			// the filter is already stopped but the flag still says started.
			tailFilter.stop();
			SPIRITContext.getSPIRITContext().getMessageTransport().deregisterComponent(
					"RequestLogHarvest");
			setStatusStopped();
			String alarmSeqNum  = AlarmSequenceNumber.getInstance().next();
			SPIRITAgentLogger.getDebugLogger().debug("Alarm Sequence Num in stop: "+alarmSeqNum);
		} catch (MessageTransportException mtEx) {
			throw new SPIRITException(mtEx);
		}
	}
	
}
