/*
 * Checked failure raised by delivery strategies, built from a message or wrapping a cause.
 */
package com.jaltatia.spirit.agent.strategy;

public class DeliveryStrategyException extends Exception
{

	private static final long serialVersionUID = -898710546468788983L;

	public DeliveryStrategyException(String s)
	{
		super(s);
	}

	public DeliveryStrategyException(Throwable ex)
	{
		super(ex);
	}

}
