/*
 * Abstract base for delivery strategies that ship a message delivery label and report
 * configuration validity. Subclasses set themselves up in init().
 */
package com.jaltatia.spirit.agent.strategy;

import com.jaltatia.spirit.agent.BaseContext;
import com.jaltatia.spirit.agent.BaseStrategy;
import com.jaltatia.spirit.agent.transport.MessageDeliveryLabel;

public abstract class DeliveryStrategy extends BaseStrategy
{

	/**
	 * Parameterized Constructor
	 */
	protected DeliveryStrategy(BaseContext context, String name)
			throws DeliveryStrategyException
	{
		super(context, name);
		// init() runs inside this constructor, before any subclass constructor body or field
		// initializer, so it must not rely on state those set.
		init();
	}

	public abstract boolean isValidConfiguration()
			throws DeliveryStrategyException;

	public abstract String shipXMLDocument(MessageDeliveryLabel deliveryLabel)
			throws DeliveryStrategyException;

	protected abstract void init() throws DeliveryStrategyException;
}
