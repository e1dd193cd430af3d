/*
 * Checked exception for failed lookups of connection data; obtainConnection wraps a
 * ConnectionException in it, and resolveAsgChallenge wraps any ASG lookup failure.
 */
package com.jaltatia.spirit.cli;

public class ConnectionInfoNotAvaliableException extends Exception {
	
	private static final long serialVersionUID = 7024021057039533286L;

	public ConnectionInfoNotAvaliableException() {
		super();
	}

	public ConnectionInfoNotAvaliableException(String message) {
		super(message);
	}

	public ConnectionInfoNotAvaliableException(Throwable cause) {
		super(cause);
	}

	public ConnectionInfoNotAvaliableException(String message, Throwable cause) {
		super(message, cause);
	}

}
