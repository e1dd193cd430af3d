/*
 * Drives the heartbeat task through a HeartbeatTaskStrategy fetched from the SPIRIT context on
 * each call. Start sets the strategy up only when heartbeat is switched on, and stop shuts it down
 * only while the inherited flag says started. Restart is built from stop then start, so it can
 * also turn the task off after the setting is switched off. Strategy failures are logged and
 * rethrown, wrapped in Exception on start and in SPIRITException on stop.
 */
package com.jaltatia.spirit.agent.component;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.agentmgmt.heartbeat.strategy.HeartbeatTaskStrategy;
import com.jaltatia.spirit.agent.agentmgmt.heartbeat.strategy.HeartbeatTaskStrategyException;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

public class HeartbeatComponent extends AgentComponent {
	
	private static HeartbeatComponent singleton = null;
	
	private HeartbeatComponent() { }
	
	public static synchronized HeartbeatComponent getInstance() {
		if (singleton == null) {
			singleton = new HeartbeatComponent();
		}
		
		return singleton;
	}
	
	@Override
	public synchronized void start() throws Exception {
		try {
			// When heartbeat is off, start returns quietly and the flag stays as it was.
			if (isConfigured()) {
				SPIRITAgentLogger.getDebugLogger().debug( 
						new SPIRITCodedMsg(SPIRITAgentMsgCode.START_AGENT_COMPONENT, 
								new Object[] { this.getClass().getName() }));
				SPIRITAgentLogger.getDebugLogger().debug(
						new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_TASK_INITIALIZING));
				
				HeartbeatTaskStrategy strategy = HeartbeatTaskStrategy.getInstance(
						SPIRITContext.getSPIRITContext());
				strategy.setUp();
				
				SPIRITAgentLogger.getDebugLogger().debug(
						new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_TASK_INITIALIZED));
				
				// Set only after setUp returns; a HeartbeatTaskStrategyException skips it.
				setStatusStarted();
			}
		} catch (HeartbeatTaskStrategyException htEx) {
			SPIRITAgentLogger.getDebugLogger().fatal(
					new SPIRITCodedMsg(SPIRITAgentMsgCode.HEATBEAT_START_FAILED, new Object[] { htEx }));
			
			throw new Exception(htEx);
		}
	}
	
	/**
	 * Performs a stop followed by a start. If heartbeat is now off, start leaves the component
	 * stopped, and it stays stopped.
	 */
	@Override
	public synchronized void restart() throws Exception {
		try {
			// Runs if heartbeat is on or the task is running. Example: setting switched off while
			// started, so stop shuts the task down, start then does nothing, and the component
			// ends stopped.
			if (isConfigured() || isStarted()) {
				SPIRITAgentLogger.getDebugLogger().debug(
						new SPIRITCodedMsg(SPIRITAgentMsgCode.RESTART_AGENT_COMPONENT,
								new Object[] { this.getClass().getName() }));
				stop();
				start();
				
				// start has already set the flag when heartbeat is on, so this re-reads the
				// setting and only repeats that outcome.
				if (isConfigured()) setStatusStarted();
			}
		} catch (SPIRITException sEx) {
			SPIRITAgentLogger.getDebugLogger().fatal(
					new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_STRATEGY_RESTART_FAILED, new Object[] { sEx }));
			
			// Only SPIRITException from stop is caught here; the plain Exception that start throws
			// on a strategy failure passes through without this second log entry.
			throw new SPIRITException(sEx);
		}
	}
	
	@Override
	public synchronized void stop() throws Exception {
		try {
			if (isStarted()) {
				SPIRITAgentLogger.getDebugLogger().debug( 
						new SPIRITCodedMsg(SPIRITAgentMsgCode.STOP_AGENT_COMPONENT, 
								new Object[] { this.getClass().getName() }));
				SPIRITAgentLogger.getDebugLogger().debug(
						new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_STRATEGY_STOPPING));
				
				HeartbeatTaskStrategy heartbeatTaskStrategy =
						HeartbeatTaskStrategy.getInstance(
								SPIRITContext.getSPIRITContext());
				heartbeatTaskStrategy.shutdownHeartbeatTaskStrategy();
				
				SPIRITAgentLogger.getDebugLogger().debug(
						new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_STRATEGY_STOPPED));
				
				setStatusStopped();
			}
		} catch (HeartbeatTaskStrategyException sEx) {
			// A stop failure is logged at debug level, unlike the fatal entry on start, and the
			// flag stays started.
			SPIRITAgentLogger.getDebugLogger().debug(
					new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_STRATEGY_STOP_FAILED));
			
			throw new SPIRITException(sEx);
		}
	}
	
	@Override
	public boolean isConfigured() throws Exception {
		return SPIRITContext.getSPIRITContext().isHeartbeatOn();
	}
	
}
