/*
 * Forwards local log messages. Start binds the ProcessLogLocal destination to a LogMessageHandler,
 * then hands the .logbuff buffer files found in the local file directory to LogMessageFileTimer.
 * Stop unbinds the destination, stops the timer and its write timer, then sweeps the same
 * directory for empty buffers. An IOException is logged as fatal on start and at debug level on
 * stop, then rethrown.
 */
package com.jaltatia.spirit.agent.component;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.agentmgmt.logtailing.LogMessageFileTimer;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.transport.handler.LogMessageHandler;
import com.jaltatia.spirit.agent.util.FileUtil;
import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class LogForwardingComponent extends AgentComponent {
	
	private static LogForwardingComponent singleton = null;
	
	private LogForwardingComponent() { }
	
	public static synchronized LogForwardingComponent getInstance() {
		if (singleton == null) {
			singleton = new LogForwardingComponent();
		}
		
		return singleton;
	}
	
	/**
	 * Public constant naming the local log destination; start and stop both use it.
	 */
	public static final String LOG_MESSAGE_LOCAL_DESTINATION_NAME =
			"ProcessLogLocal";
	
	@Override
	public synchronized void start() throws Exception {
		try {
			// isConfigured keeps the base default of true here, so this branch always runs.
			if (isConfigured()) {
				SPIRITAgentLogger.getDebugLogger().debug( 
						new SPIRITCodedMsg(SPIRITAgentMsgCode.START_AGENT_COMPONENT, 
								new Object[] { this.getClass().getName() }));
				SPIRITAgentLogger.getDebugLogger().debug(
						new SPIRITCodedMsg(SPIRITAgentMsgCode.LOG_FORWARDING_TASK_INITIALIZING));
				
				SPIRITContext.getSPIRITContext().getMessageTransport().registerComponent(
						LOG_MESSAGE_LOCAL_DESTINATION_NAME,
						new LogMessageHandler());
				
				// Process buffer files still pending on agent startup
				new FileUtil();
				ArrayList logbufffiles = FileUtil.listFilesInADir(new File(SPIRITContext.getSPIRITContext().getLocalFileDir()),".logbuff",false);
				// Buffers left from an earlier run are processed only after the destination has
				// been registered.
				LogMessageFileTimer.getInstance().processBufferFilesAtStart(logbufffiles);
				
				SPIRITAgentLogger.getDebugLogger().debug(
						new SPIRITCodedMsg(SPIRITAgentMsgCode.LOG_FORWARDING_TASK_INITIALIZED));
				
				setStatusStarted();
			}
		} catch (IOException ioEx) {
			SPIRITAgentLogger.getDebugLogger().fatal(
					new SPIRITCodedMsg(SPIRITAgentMsgCode.LOG_FORWARDING_START_FAILED, new Object[] { ioEx }));
			
			throw new Exception(ioEx);
		}
	}
	
	@Override
	public synchronized void restart() throws Exception {
		// Not guarded by isStarted: on a stopped component stop does nothing and start runs as
		// usual, so restart also starts a stopped component.
		stop();
		start();
	}
	
	@Override
	public synchronized void stop() throws Exception {
		try {
			
			if (isStarted()) {
				SPIRITAgentLogger.getDebugLogger().debug( 
						new SPIRITCodedMsg(SPIRITAgentMsgCode.STOP_AGENT_COMPONENT, 
								new Object[] { this.getClass().getName() }));
				SPIRITAgentLogger.getDebugLogger().debug(
						new SPIRITCodedMsg(SPIRITAgentMsgCode.LOG_FORWARDING_STOPPING));
				
				SPIRITContext.getSPIRITContext().getMessageTransport().deregisterComponent(LOG_MESSAGE_LOCAL_DESTINATION_NAME);
				LogMessageFileTimer.getInstance().getWriteTimer().stop();
				LogMessageFileTimer.getInstance().stop();
				// Delete the empty buffer files; non-empty ones are kept for the next start
				new FileUtil();
				ArrayList logbufffiles = FileUtil.listFilesInADir(new File(SPIRITContext.getSPIRITContext().getLocalFileDir()),".logbuff",false);
				File target = null;
				// Elements are read as path strings; a non-String element would fail with
				// ClassCastException at iter.next().
				for (Iterator<String> iter = logbufffiles.iterator(); iter.hasNext();) {
					target = new File(iter.next());
					// File.length returns 0 both for an empty file and for one already gone, so
					// either case reaches delete, whose boolean result is ignored.
					if (target.length() <= 0) {
						target.delete();
					}
				}
				SPIRITAgentLogger.getDebugLogger().debug(
						new SPIRITCodedMsg(SPIRITAgentMsgCode.LOG_FORWARDING_STOPPED));
				
				// Skipped when the listing throws, leaving the component marked started although
				// the destination and timers were already stopped.
				setStatusStopped();
			}
		} catch (IOException ioEx) {
			SPIRITAgentLogger.getDebugLogger().debug(
					new SPIRITCodedMsg(SPIRITAgentMsgCode.LOG_FORWARDING_STOP_FAILED));
			
			throw new SPIRITException(ioEx);
		}
	}
	
}
