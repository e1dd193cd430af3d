/*
 * Base class that tracks a started/stopped flag for an agent component, starting out stopped.
 * Subclasses supply start, stop and restart and flip the flag through the two protected setters.
 * isConfigured defaults to true, and the SPIRIT initialize and finalize hooks do nothing unless
 * overridden.
 */
package com.jaltatia.spirit.agent.component;

import com.jaltatia.spirit.common.EnvironmentIface;

public abstract class AgentComponent implements AgentComponentIface {
	
//-----------------------------------------------------------------------------
// Class Data

	private static final boolean STARTED = true;
	private static final boolean STOPPED = false;

//-----------------------------------------------------------------------------
// Member Data

	private boolean status;
	
//-----------------------------------------------------------------------------
// Constructor

	/**
	 * Do not construct.  Subclasses should provide their own inaccessible constructor.
	 */
	public AgentComponent() {
		status = STOPPED;	// Start Stopped, not running.
	}

//-----------------------------------------------------------------------------
// Lifecycle Interface Management

	@Override
	abstract public void start() throws Exception;

	@Override
	abstract public void stop() throws Exception;

	@Override
	abstract public void restart() throws Exception;

	@Override
	public boolean isConfigured() throws Exception {
		// Default for components with no on/off setting, so any start guarded by isConfigured goes
		// ahead unless a subclass overrides this.
		return true;
	}

	@Override
	public boolean isStarted() {
		// Returns only what was last set through setStatusStarted or setStatusStopped, unless a
		// subclass overrides it.
		return status;
	}

//-----------------------------------------------------------------------------
// Protected Methods

	protected void setStatusStarted() {
		// Not synchronized itself; the subclasses shown call both setters from their synchronized
		// lifecycle methods.
		status = STARTED;
	}

	protected void setStatusStopped() {
		status = STOPPED;
	}

//-----------------------------------------------------------------------------
// SPIRIT Lifecycle Interface Management

	@Override
	public void spiritInitialize(EnvironmentIface environment) {
		// NOP
	}
	
	@Override
	public void spiritFinalize() {
		// NOP
	}

}
