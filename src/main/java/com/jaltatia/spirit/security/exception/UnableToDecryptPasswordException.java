package com.jaltatia.spirit.security.exception;

import javax.security.auth.login.LoginException;

/**
 * Thrown when an encrypted password can't be decrypted.
 */
public class UnableToDecryptPasswordException extends LoginException {

	private static final long serialVersionUID = -8801130881144206456L;

	/**
	 * Constructs an UnableToDecryptPasswordException with no detail message.
	 * A detail message is a String that describes this particular exception.
	 */
	public UnableToDecryptPasswordException() {
		// Extends LoginException, so a password that cannot be decrypted fails the login.
		fillInStackTrace();
	}

	/**
	 * Constructs an UnableToDecryptPasswordException with detail message
	 */
	public UnableToDecryptPasswordException(String msg) {
		super(msg);
		fillInStackTrace();
	}

}
