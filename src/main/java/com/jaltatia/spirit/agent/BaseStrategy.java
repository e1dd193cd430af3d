package com.jaltatia.spirit.agent;

import java.util.HashMap;

/**
 * This class is the abstract base class for various strategy classes that
 * implement task-specific algorithms
 */

public abstract class BaseStrategy {
	// ----------------------------------------
	// Define the type of task for setting the
	// harvest framework
	// ----------------------------------------
	public static final String HEARTBEAT_STRATEGY = "HEARTBEAT_STRATEGY";
	public static final String HEARTBEAT_TASK_STRATEGY = "HEARTBEAT_TASK_STRATEGY";
	public static final String SCHEDULER_STRATEGY = "SCHEDULER_STRATEGY";
	public static final String SCHEDULER_TASK_STRATEGY = "SCHEDULER_TASK_STRATEGY";

	// ----------------------------------------
	// Definitions for the name map
	// ----------------------------------------
	private static HashMap nameMap = new HashMap();

	// ----------------------------------------
	// Private attributes of the BaseStrategy
	// ----------------------------------------

	private BaseContext context;
	private String name;

	/**
	 * Creates a strategy bound to the given context.
	 * 
	 * @param context
	 *            the owning context
	 * @param name
	 *            the strategy name
	 */
	protected BaseStrategy(BaseContext context, String name) {
		super();
		// Neither argument is checked, so context and name may be null until one of the setters
		// replaces them.
		this.context = context;
		this.name = name;
	}

	/**
	 * Accessor for the BaseContext
	 * 
	 * @return the context
	 */
	public final BaseContext getContext() {
		// This accessor is final, so subclasses cannot change how the context is read, but
		// setContext can still replace the context at any time.
		return context;
	}

	/**
	 * 
	 * Accessor for the name
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the context.
	 * 
	 * @param context
	 *            the context
	 */
	public void setContext(BaseContext context) {
		this.context = context;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name
	 *            the name
	 */
	public void setName(String name) {
		// The name can change after construction, so nothing keyed on getName() should assume it
		// stays fixed.
		this.name = name;
	}
}
