package com.jaltatia.spirit.cli;

/**
 * Base of the checked exceptions the CLI connection library reports to its callers.
 */
public class CLIException extends Exception {

	/**
	 * Fixed so that serialized instances stay readable after compatible changes to this class.
	 */
	private static final long serialVersionUID = -2446510270380153427L;

	public CLIException() {
		super();
	}

	public CLIException(String message, Throwable cause) {
		super(message, cause);
	}

	public CLIException(String message) {
		super(message);
	}

	public CLIException(Throwable cause) {
		super(cause);
	}

}
