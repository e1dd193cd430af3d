/*
 * Binds the CLINotification destination and every configuration change notice destination on the
 * message transport, and unbinds them all on stop. Each destination gets a fresh handler instance.
 * Only a full pass through the registrations marks the component started. A transport failure
 * stops the loop, leaves earlier destinations bound and is rethrown as SPIRITException.
 */
package com.jaltatia.spirit.agent.component;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.transport.MessageTransportException;
import com.jaltatia.spirit.agent.transport.handler.CLINotificationHandler;
import com.jaltatia.spirit.agent.transport.handler.NotifyConfigurationChangeHandler;
import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

/**
 * Registers the "CLINotification" destination and those of the configuration change notices its
 * handler sends; it has no configuration check, so start always tries to register.
 */
public class CLINotificationComponent extends AgentComponent {
	
	private static CLINotificationComponent singleton = null;
	
	private CLINotificationComponent() {
	}
	
	public static synchronized CLINotificationComponent getInstance() {
		if (singleton == null) {
			singleton = new CLINotificationComponent();
		}
		
		return singleton;
	}
	
	@Override
	public synchronized void start() throws Exception {
		try {
			SPIRITAgentLogger.getDebugLogger().debug( 
					new SPIRITCodedMsg(SPIRITAgentMsgCode.START_AGENT_COMPONENT, 
							new Object[] { this.getClass().getName() }));
			SPIRITContext.getSPIRITContext().getMessageTransport().registerComponent(
					"CLINotification",
					new CLINotificationHandler());
			// the notices CLINotificationHandler sends once it has stored the changes
			for (int i = 0; i < NotifyConfigurationChangeHandler.DESTINATIONS.length; i++) {
				// A new NotifyConfigurationChangeHandler for each destination, so no two
				// destinations share a handler object; an empty DESTINATIONS array registers
				// nothing.
				SPIRITContext.getSPIRITContext().getMessageTransport().registerComponent(
						NotifyConfigurationChangeHandler.DESTINATIONS[i],
						new NotifyConfigurationChangeHandler());
			}
			
			setStatusStarted();
		}
		catch (MessageTransportException mtEx) {
			throw new SPIRITException(mtEx);
		}
	}
	
	/**
	 * Does nothing: registrations and the started flag are left as they are.
	 */
	@Override
	public synchronized void restart() throws Exception { }
	
	@Override
	public synchronized void stop() throws Exception {
		try {
			SPIRITAgentLogger.getDebugLogger().debug( 
					new SPIRITCodedMsg(SPIRITAgentMsgCode.STOP_AGENT_COMPONENT, 
							new Object[] { this.getClass().getName() }));
			SPIRITContext.getSPIRITContext().getMessageTransport().deregisterComponent(
					"CLINotification");
			// Stop does not check isStarted, so calling it while stopped still asks the transport
			// to deregister every name.
			for (int i = 0; i < NotifyConfigurationChangeHandler.DESTINATIONS.length; i++) {
				SPIRITContext.getSPIRITContext().getMessageTransport().deregisterComponent(
						NotifyConfigurationChangeHandler.DESTINATIONS[i]);
			}
			
			// Skipped if any deregistration throws, so the component then still reports started.
			setStatusStopped();
		}
		catch (MessageTransportException mtEx) {
			throw new SPIRITException(mtEx);
		}
	}
	
}
