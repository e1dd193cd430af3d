package com.jaltatia.spirit.cli.util;

import java.nio.channels.Selector;

/**
 * Provides access to Selectors for SelectorTasks.  
 */
public interface SelectorPool {

	/**
	 * Obtains exclusive use of a Selector instance.
	 * Care must be taken to return these instances
	 * for re-use.
	 */
	public Selector borrowSelector();
	
	/**
	 * Release a selector from the borrower
	 */
	public void returnSelector(Selector selector);
}
