package com.jaltatia.spirit.cli;

/**
 * Reading from or writing to the device failed because its connection is closed.
 */
public class ConnectionClosedException extends CLIException {

	private static final long serialVersionUID = 3071795962264745103L;

	/**
	 * Wraps the read or write error that showed the connection was closed.
	 */
	public ConnectionClosedException(Throwable cause) {
		super(cause);
	}

}
