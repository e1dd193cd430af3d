package com.jaltatia.spirit.agent.jpa;

/**
 * User defined exceptions
 *
 */
public class XMLParsingException extends Exception {
	
	/**
	 * The version id
	 */
	private static final long serialVersionUID = 2L;

	/**
	 * Get message from super
	 * 
	 * @return	Error message
	 */
	@Override
	public String getMessage() {
		// Returns null when built with the no-argument constructor.
		return super.getMessage();
	}

	public XMLParsingException() {
	}

	public XMLParsingException(String message) {
		super(message);
	}

	public XMLParsingException(Throwable cause) {
		super(cause);
	}

	/**
	 * Keeps the cause so the underlying parser failure is not lost.
	 */
	public XMLParsingException(String message, Throwable cause) {
		super(message, cause);
	}

}
