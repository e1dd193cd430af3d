package com.jaltatia.spirit.security.rolemapper;

import com.jaltatia.spirit.common.logging.SPIRITLogger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Handler class used to parse the certificate role mapper file It provides the
 * role mapping of the certificate attributes to a role This class is used for
 * validation
 *
 */
public class SpiritRoleMapperValidationHandler implements ErrorHandler {

	/**
	 * Spirit Logger
	 */
	private static SPIRITLogger lgr = SPIRITLogger.getSecurityLogger();

	/**
	 * Receives notification of a recoverable error.
	 * 
	 * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
	 */
	public void error(SAXParseException exception) throws SAXException {
		// Errors are only logged, never rethrown, so validation failures do not stop the parse and
		// the mapping still loads.
		if (lgr != null)
			lgr.error(exception.getCause(), exception);

	}

	/**
	 * Receives notification of a non-recoverable error.
	 * 
	 * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
	 */
	public void fatalError(SAXParseException exception) throws SAXException {
		// Even a fatal error is only logged here; the parser itself may still stop after returning
		// from this call.
		if (lgr != null)
			lgr.error(exception.getCause(), exception);

	}

	/**
	 * Receives notification of a warning
	 * 
	 * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
	 */
	public void warning(SAXParseException exception) throws SAXException {
		// Warnings are logged at error level, the same as errors.
		if (lgr != null)
			lgr.error(exception.getCause(), exception);

	}
}
