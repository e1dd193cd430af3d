/*
 * CLIException subtype that obtainConnection throws when the connection type matches neither SSH
 * nor TELNET exactly, since it compares with case-sensitive equals.
 */
package com.jaltatia.spirit.cli;

public class ConnectionTypeNotSupported extends CLIException {

	private static final long serialVersionUID = 1857668510364808006L;

	public ConnectionTypeNotSupported() {
		super();
	}

	public ConnectionTypeNotSupported(String message, Throwable cause) {
		super(message, cause);

	}

	public ConnectionTypeNotSupported(String message) {
		super(message);
	}

	public ConnectionTypeNotSupported(Throwable cause) {
		super(cause);
	}

}
