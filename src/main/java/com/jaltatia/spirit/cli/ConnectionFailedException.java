package com.jaltatia.spirit.cli;

/**
 * No connection to the device could be made.
 */
public class ConnectionFailedException extends CLIException {

	private static final long serialVersionUID = -5403520788163361279L;

	/**
	 * Takes a plain reason when there is no underlying exception to wrap.
	 */
	public ConnectionFailedException(String message) {
		super(message);
	}

	public ConnectionFailedException(Throwable cause) {
		super(cause);
	}

}
