/*
 * Checked exception for alarm definition file errors, offering the four standard Throwable
 * constructor forms; getMessage just delegates to the superclass, so messages and causes behave as
 * in Exception.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.exceptions;

public class CommonAlmDefFileException extends Exception {
    private static final long serialVersionUID = 1L;

    public String getMessage() {
        return super.getMessage();
    }

    public CommonAlmDefFileException() {
	}

	public CommonAlmDefFileException(String message) {
        super(message);
    }

    public CommonAlmDefFileException(Throwable cause) {
        super(cause);
    }

    public CommonAlmDefFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
