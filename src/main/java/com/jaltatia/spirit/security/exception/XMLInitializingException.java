package com.jaltatia.spirit.security.exception;

/**
 * This class is used to throw Exception while Initializing the properties/values from xml config file.
 */
public class XMLInitializingException extends Exception {
    
	private static final long serialVersionUID = -4598376489333354758L;

	/**
     * Constructor to initialize message.
     * @param message - exception message.
     */
	public XMLInitializingException(String message) {
		// This is a checked Exception, not a LoginException, so callers must handle it separately
		// from login failures.
		super(message);
		fillInStackTrace();
	}

}
