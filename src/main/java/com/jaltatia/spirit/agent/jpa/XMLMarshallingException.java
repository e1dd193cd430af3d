package com.jaltatia.spirit.agent.jpa;

/**
 * User defined exceptions
 * 
 */
public class XMLMarshallingException extends Exception {
	
	/**
	 * The version id
	 */
	private static final long serialVersionUID = 3L;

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

	public XMLMarshallingException() {
	}

	public XMLMarshallingException(String message) {
		super(message);
	}

	public XMLMarshallingException(Throwable cause) {
		super(cause);
	}

	/**
	 * Keeps the cause so the underlying marshalling failure is not lost.
	 */
	public XMLMarshallingException(String message, Throwable cause) {
		super(message, cause);
	}

}
