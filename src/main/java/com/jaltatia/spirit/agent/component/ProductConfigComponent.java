/*
 * Pushes the "supported products" section of the agent configuration into
 * SupportedProductsConfigProcessor. Start and restart each fetch that section from the SPIRIT
 * context, apply it, and then mark the component started. Stop only logs and clears the flag; it
 * does not undo what was applied. Start wraps AgentManagementException in SPIRITException, while
 * restart lets it through unwrapped.
 */
package com.jaltatia.spirit.agent.component;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.agentmgmt.AgentManagementException;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.product.SupportedProductsConfigProcessor;
import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigDataIface;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

public class ProductConfigComponent extends AgentComponent {
	
	//-----------------------------------------------------------------------------
	// Singleton
	
	private static ProductConfigComponent singleton = null;
	
	//-----------------------------------------------------------------------------
	// Constructor
	
	private ProductConfigComponent() { }
	
	//-----------------------------------------------------------------------------
	// Interface Management
	
	public static synchronized ProductConfigComponent getInstance() {
		if (singleton == null) {
			singleton = new ProductConfigComponent();
		}
		
		return singleton;
	}
	
	/**
	 * Applies the configuration and sets the status to started.
	 */
	@Override
	public synchronized void start() throws Exception {
		try {
			SPIRITAgentLogger.getDebugLogger().debug( 
				new SPIRITCodedMsg(SPIRITAgentMsgCode.START_AGENT_COMPONENT, 
					new Object[] { this.getClass().getName() }));
			
			// Fetched from the context on every start, so configuration changed since the last
			// start is picked up.
			SPIRITConfigDataIface configData = SPIRITContext.getSPIRITContext().getAgentConfig().getForTypeForSpiritPVP(
				"supported products"
			);
			
			// If update throws, setStatusStarted is skipped and the flag keeps its previous value.
			SupportedProductsConfigProcessor.update(configData);
			
			setStatusStarted();
		} catch (AgentManagementException ipEx) {
			throw new SPIRITException(ipEx);
		}
	}
	
	@Override
	public synchronized void restart() throws Exception {
		SPIRITAgentLogger.getDebugLogger().debug( 
			new SPIRITCodedMsg(SPIRITAgentMsgCode.RESTART_AGENT_COMPONENT, 
				new Object[] { this.getClass().getName() }));
		
		// Same steps as start but without the try, so restarting a stopped component also applies
		// the configuration and marks it started.
		SPIRITConfigDataIface configData = SPIRITContext.getSPIRITContext().getAgentConfig().getForTypeForSpiritPVP(
			"supported products");
		
		SupportedProductsConfigProcessor.update(configData);
		
		setStatusStarted();
	}
	
	@Override
	public synchronized void stop() throws Exception {
		SPIRITAgentLogger.getDebugLogger().debug( new SPIRITCodedMsg(SPIRITAgentMsgCode.STOP_AGENT_COMPONENT, new Object[] { this.getClass().getName() }));
		// The applied product configuration stays in effect after stop; only the flag changes.
		setStatusStopped();
	}
	
}
