package com.jaltatia.spirit.agent.jpa;

/**
 * DB Exceptions specific to Agent
 * 
 */
public class AgentDBException extends Exception {

	/**
	 * The version id
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Overrides Exception message
	 * 
	 * @return Error message
	 */
	@Override
	public String getMessage() {
		
		// Adds nothing to the inherited message; it may be null when the no-argument constructor
		// was used.
		return super.getMessage();
		
	}

	/**
	 * Calls default super constructor
	 */
	public AgentDBException() {
		super();
	}

	/**
	 * Calls super constructor with an existing error message
	 * 
	 * @param message Error message
	 */
	public AgentDBException(String message) {
		super(message);
	}

	/**
	 * Calls super Throwable constructor
	 * 
	 * @param cause	Throwable cause
	 */
	public AgentDBException(Throwable cause) {
		super(cause);
	}

	/**
	 * Calls super constructor
	 * 
	 * @param message	Error message
	 * @param cause	Throwable cause
	 */
	public AgentDBException(String message, Throwable cause) {
		// Keeps both the message and the cause, so the original failure shows up in stack traces.
		super(message, cause);
	}

}
