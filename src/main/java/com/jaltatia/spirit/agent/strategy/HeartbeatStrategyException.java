/*
 * Checked failure raised when sending a heartbeat pulse, built from a message or wrapping a cause.
 */
package com.jaltatia.spirit.agent.strategy;

public class HeartbeatStrategyException extends Exception
{

	private static final long serialVersionUID = -898710546468788983L;

	public HeartbeatStrategyException(String s)
	{
		super(s);
	}

	public HeartbeatStrategyException(Throwable ex)
	{
		super(ex);
	}

}
