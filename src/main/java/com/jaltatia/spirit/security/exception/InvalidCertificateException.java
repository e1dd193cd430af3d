package com.jaltatia.spirit.security.exception;

import javax.security.auth.login.FailedLoginException;

/** 
 * Thrown when the X509 certificate of a user is invalid.
 *  This could be for example, the X509 certificate is empty and/or is not correct.
 */
public class InvalidCertificateException extends FailedLoginException {

	private static final long serialVersionUID = -4806803381501962315L;
	
	/**
	 * Constructs an InvalidCertificateException with no detail message.
	 * A detail message is a String that describes this particular exception.
	 */
	public InvalidCertificateException() {
		// Extends FailedLoginException, so a generic failed-login handler catches this too.
		fillInStackTrace();
	}

	/**
	 * Constructs an InvalidCertificateException with the specified detail message.
	 * A detail message is a String that describes this particular exception.
	 */
	public InvalidCertificateException(String msg) {
		super(msg);
		// Callers can pass a detail message describing why the certificate was rejected.
		fillInStackTrace();
	}

}
