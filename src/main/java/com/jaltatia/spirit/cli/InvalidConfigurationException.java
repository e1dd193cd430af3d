package com.jaltatia.spirit.cli;

/**
 * A remote service named in the CLIConfig (connection info, ASG) could not be used.
 */
public class InvalidConfigurationException extends CLIException {

	private static final long serialVersionUID = 6190587386418426307L;

	/**
	 * Wraps the error raised by the remote service that could not be used.
	 */
	public InvalidConfigurationException(Throwable cause) {
		super(cause);
	}

}
