/*
 * Callback run when a state's timeout expires, given the device, machine and state.
 */
package com.jaltatia.spirit.cli.fsm;

import com.jaltatia.spirit.cli.nodes.Device;

public interface TimeoutHandler {
	public boolean respond(Device device, StateMachine sm, State state);
}
