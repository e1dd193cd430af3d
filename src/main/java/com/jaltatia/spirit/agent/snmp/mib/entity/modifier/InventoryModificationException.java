/*
 * A checked exception whose four constructors pass an optional message and cause unchanged to
 * Exception, so callers must catch or declare it.
 */
package com.jaltatia.spirit.agent.snmp.mib.entity.modifier;

public class InventoryModificationException extends Exception {
	
	/** serialVersionUID. */
	private static final long serialVersionUID = -3416834674513411257L;

	/**
	 * Returns the superclass message as is; the override changes no behaviour.
	 */
	@Override
	public String getMessage(){
		return super.getMessage();
	}
	
	public InventoryModificationException() {
		super();
	}


	public InventoryModificationException(final String message) {
		super(message);
	}


	public InventoryModificationException(final Throwable cause) {
		super(cause);
	}

	public InventoryModificationException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
