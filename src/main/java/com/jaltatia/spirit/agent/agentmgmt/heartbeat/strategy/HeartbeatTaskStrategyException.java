/*
 * Checked exception for the heartbeat task strategy, built either from a message or by wrapping an
 * underlying cause.
 */
package com.jaltatia.spirit.agent.agentmgmt.heartbeat.strategy;

/**
 * This represents the exceptions that HeartbeatTaskStrategy can throw
 *
 */
public class HeartbeatTaskStrategyException extends Exception {
	
    private static final long serialVersionUID = -898710546468788983L;

	public HeartbeatTaskStrategyException(String message) {
            super(message);
    }
    public HeartbeatTaskStrategyException(Throwable cause) {
            super(cause);
    }
}
