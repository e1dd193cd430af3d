package com.jaltatia.spirit.security.exception;

import javax.security.auth.login.LoginException;

/**
 * This<code>LoginException</code> is thrown when there is a problem accessing
 * the KeyStore
 */
public class UnableToAccessKeyStoreException extends LoginException {

    private static final long serialVersionUID = 4022293595975870851L;
    
    /**
     * Constructs an UnableToAccessKeyStoreException with no detail message.
     * A detail message is a String that describes this particular exception.
     */
    public UnableToAccessKeyStoreException() {
	 	// Extends LoginException, so a keystore access problem fails the login rather than
	 	// escaping as an unchecked error.
	 	fillInStackTrace();
	}

    /**
     * Constructs an UnableToAccessKeyStoreException with the specified detail message.
     * A detail message is a String that describes this particular exception.
     * @param string the detail message.
     */
    public UnableToAccessKeyStoreException(String string) {
	    super(string);
		// The message should say which keystore access step failed.
		fillInStackTrace();
	}

}
