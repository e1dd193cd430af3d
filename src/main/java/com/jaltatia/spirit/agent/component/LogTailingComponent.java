/*
 * Runs its own TailFilter as an agent component with no configuration check. Start initializes the
 * filter, stop stops it, and restart stops and then re-initializes it. Start and stop wrap any
 * Throwable, errors included, in SPIRITException, while restart lets exceptions through unwrapped.
 */
package com.jaltatia.spirit.agent.component;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.agentmgmt.TailFilter;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

public class LogTailingComponent extends AgentComponent {
	
	//-----------------------------------------------------------------------------
	// Singleton
	
	private static LogTailingComponent singleton = null;
	
	//-----------------------------------------------------------------------------
	// Member Data
    private TailFilter tailFilter;
	//-----------------------------------------------------------------------------
	// Constructor
	
	private LogTailingComponent() {
		tailFilter = new TailFilter();
	}
	
	//-----------------------------------------------------------------------------
	// Interface Management
	
	public static synchronized LogTailingComponent getInstance() {
		if (singleton == null) {
			singleton = new LogTailingComponent();
		}
		
		return singleton;
	}
	
	@Override
	public synchronized void start() throws Exception {
		try {
			SPIRITAgentLogger.getDebugLogger().debug("Starting Log Tailing Component");
			
			tailFilter.init();
			
			// Reached only if init returns normally, so a failed init leaves the flag unchanged.
			setStatusStarted();
			SPIRITAgentLogger.getDebugLogger().debug("Log Tailing Component Started*************");
		} catch (Throwable cEx) {
			throw new SPIRITException(cEx);
		}
	}
	
	// Re-initializes the tail filter
	@Override
	public synchronized void restart() throws Exception {
		SPIRITAgentLogger.getDebugLogger().debug( 
                new SPIRITCodedMsg(SPIRITAgentMsgCode.RESTART_AGENT_COMPONENT, 
                                        new Object[] { this.getClass().getName() }));
		// No state check: the filter is stopped before init whatever the current state, and the
		// component is then marked started.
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
			tailFilter.stop();
			// Set only when tailFilter.stop returns; any throwable keeps the component marked
			// started.
			setStatusStopped();
		}
		catch (Throwable cEx)
		{
			throw new SPIRITException(cEx);
		}
	}
	
}
