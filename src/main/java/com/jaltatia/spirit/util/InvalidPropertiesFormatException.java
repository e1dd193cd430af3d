package com.jaltatia.spirit.util;

/**
 * Thrown by {@link SPIRITProperties#loadFromXML(java.io.InputStream)} when the
 * input is not a valid properties document.
 */
public class InvalidPropertiesFormatException extends
		java.util.InvalidPropertiesFormatException {

	private static final long serialVersionUID = 1L;

	public InvalidPropertiesFormatException(String message) {
		super(message);
	}

	/**
	 * Wraps the JDK exception of the same simple name, which stays reachable through getCause.
	 */
	public InvalidPropertiesFormatException(Throwable cause) {
		super(cause);
	}
}
