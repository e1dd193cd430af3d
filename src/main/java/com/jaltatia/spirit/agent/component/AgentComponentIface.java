/*
 * Lifecycle contract for agent components: start, restart and stop, plus configuration and
 * running-state queries.
 */
package com.jaltatia.spirit.agent.component;

import com.jaltatia.spirit.common.ComponentIface;

public interface AgentComponentIface extends ComponentIface {
	
	public void start() throws Exception;
	public void restart() throws Exception;
	public void stop() throws Exception;
	
	public boolean isConfigured() throws Exception;
	public boolean isStarted();
	
}
