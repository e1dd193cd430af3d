/*
 * Wraps the shared Alarming service as an agent component and, while it runs, binds three event
 * processor destinations on the message transport to their handlers. Start and restart act only
 * when the alarming module is switched on in AlarmingContext, and stop acts only while Alarming
 * reports itself started. Running state comes from Alarming itself, not from the inherited flag,
 * which this class never sets. A transport failure while binding or unbinding is logged as fatal
 * and rethrown as AlarmingException.
 */
package com.jaltatia.spirit.agent.component;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.alarming.Alarming;
import com.jaltatia.spirit.agent.alarming.AlarmingContext;
import com.jaltatia.spirit.agent.alarming.AlarmingException;
import com.jaltatia.spirit.agent.alarming.AlarmingMsgCode;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.transport.MessageTransportException;
import com.jaltatia.spirit.agent.transport.handler.EventProcessorAlarmHandler;
import com.jaltatia.spirit.agent.transport.handler.EventProcessorLogAlarmHandler;
import com.jaltatia.spirit.agent.transport.handler.EventProcessorNmsHandler;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

public class AlarmingComponent extends AgentComponent {
	
	/**
	 * Built lazily by getInstance and never reset, so repeated stop and start calls reuse one
	 * instance.
	 */
	private static AlarmingComponent singleton = null;
	
	/**
	 * Static but assigned in the private constructor, so it is set when getInstance first builds
	 * the singleton.
	 */
	private static Alarming alarming;
	
	private AlarmingComponent() {
		alarming = Alarming.getInstance();
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized AlarmingComponent getInstance() {
		if (singleton == null) {
			singleton = new AlarmingComponent();
		}
		
		return singleton;
	}
	
	
	@Override
	public synchronized void start() throws Exception {
		if (isConfigured()) {
			SPIRITAgentLogger.getDebugLogger().debug(
					new SPIRITCodedMsg(
							SPIRITAgentMsgCode.START_AGENT_COMPONENT,
							new Object[] { this.getClass().getName() }));
			
			// Alarming starts before the handlers are registered; if registration then throws,
			// Alarming stays started and the exception propagates.
			alarming.start();
			
			registerHandlers();
		}
	}
	
	@Override
	public synchronized void restart() throws Exception {
		if (isConfigured()) {
			SPIRITAgentLogger.getDebugLogger().debug(
					new SPIRITCodedMsg(
							SPIRITAgentMsgCode.RESTART_AGENT_COMPONENT,
							new Object[] { this.getClass().getName() }));
			
			// Restart touches only Alarming; the three destinations keep the handlers bound at
			// start.
			alarming.restart();
		}
	}
	
	@Override
	public synchronized void stop() throws Exception {
		if (isStarted()) {
			SPIRITAgentLogger.getDebugLogger().debug(
					new SPIRITCodedMsg(
							SPIRITAgentMsgCode.STOP_AGENT_COMPONENT,
							new Object[] { this.getClass().getName() }));
			
			alarming.stop();
			
			// Deregistration runs after Alarming has stopped, so a transport failure here leaves
			// Alarming stopped while some destinations are still bound.
			deregisterHandlers();
		}
	}
	
	private void registerHandlers() throws Exception {
		try {
			SPIRITAgentLogger.getDebugLogger().debug(
					new SPIRITCodedMsg(
							AlarmingMsgCode.ALARMING_EVENT_PROCESSOR_REGISTERING));
			
			/* Registration for Alarm destination. */
			SPIRITContext.getSPIRITContext().getMessageTransport()
				.registerComponent("EventProcessorAlarm",
					new EventProcessorAlarmHandler());
			
			/* Registration for LogAlarm destination. */
			SPIRITContext.getSPIRITContext().getMessageTransport()
			.registerComponent("EventProcessorLogAlarm",
				new EventProcessorLogAlarmHandler());
			/* Registration for NMS destination. */
			SPIRITContext.getSPIRITContext().getMessageTransport()
							.registerComponent("EventProcessorNMS",
								new EventProcessorNmsHandler());
			// Reached only when all three registrations succeed; a failure on any of them skips
			// the rest, and earlier destinations stay registered.
			SPIRITAgentLogger.getAlarmingOperationalLogger().fine(
					new SPIRITCodedMsg(
							AlarmingMsgCode.ALARMING_EVENT_PROCESSOR_REGISTERED));
		} catch (MessageTransportException mtEx) {
			SPIRITAgentLogger.getAlarmingOperationalLogger().fatal(
					new SPIRITCodedMsg(
							AlarmingMsgCode.ALARMING_EVENT_PROCESSOR_ALARM_REGISTRATION_FAILED));
			
			throw new AlarmingException(mtEx);
		}
	}
	
	
	private void deregisterHandlers() throws Exception {
		try {
			SPIRITAgentLogger.getDebugLogger().debug(
					new SPIRITCodedMsg(
							AlarmingMsgCode.ALARMING_EVENT_PROCESSOR_ALARM_DEREGISTERING));
			
			SPIRITContext.getSPIRITContext().getMessageTransport()
			.deregisterComponent("EventProcessorAlarm");
			SPIRITContext.getSPIRITContext().getMessageTransport()
			.deregisterComponent("EventProcessorLogAlarm");
			SPIRITContext.getSPIRITContext().getMessageTransport()
			.deregisterComponent("EventProcessorNMS");
			
			SPIRITAgentLogger.getAlarmingOperationalLogger().info(
					new SPIRITCodedMsg(
							AlarmingMsgCode.ALARMING_EVENT_PROCESSOR_ALARM_DEREGISTERED));
		} catch (MessageTransportException mtEx) {
			SPIRITAgentLogger.getAlarmingOperationalLogger().fatal(
					new SPIRITCodedMsg(
							AlarmingMsgCode.ALARMING_EVENT_PROCESSOR_ALARM_DEREGISTERING_FAILED));
			
			throw new AlarmingException(mtEx);
		}
	}
	
	
	@Override
	public boolean isConfigured() throws Exception {
		// Reads the module switch on every call, so start and restart follow its current value.
		return AlarmingContext.getAlarmingContext().isAlarmingModuleOn();
	}
	
	@Override
	public boolean isStarted() {
		// Delegates to Alarming, so the component counts as started whenever the service is,
		// however it was started.
		return alarming.isStarted();
	}
	
}
