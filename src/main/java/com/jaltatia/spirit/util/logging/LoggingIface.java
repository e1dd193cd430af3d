package com.jaltatia.spirit.util.logging;

import com.jaltatia.common.logging.client.LogLevel;

/**
 * Describe a logging interface that allows messages to be logged. Logging can be in a standard
 * {@link Logger} fashion or based upon an {@link SPIRITEventCode}.
 * 
 */
public interface LoggingIface {

	/**
	 * Based upon a log level log a message. Typically used for debug and below logging. Note
	 * that is an {@link IllegalArgumentException} for the log level to be above {@link
	 * LogLevel#FINE}
	 * 
	 * @param logLevel The valid log level
	 * @param msg The message to be localised
	 * @param objs Parameters to substitute into the message
	 */
	void log(LogLevel logLevel, String msg, Object... objs);

	/**
	 * Based upon a log level log a message and a throwable. Typically used for debug and below
	 * logging. Note that is an {@link IllegalArgumentException} for the log level to be above
	 * {@link LogLevel#FINE}
	 * 
	 * @param logLevel The valid log level
	 * @param msg The message to be localised
	 * @param throwable The throwable
	 * @param args Parameters to substitute into the message
	 */
	void log(LogLevel logLevel, String msg, Throwable throwable, Object... args);

	/**
	 * Log information based upon a particular {@link SPIRITEventCode}. Depending upon the
	 * event code to be logged, this may be written out to one or more loggers.
	 * 
	 * @param code The code describing what and how it should be logged
	 * @param args The arguments to be substituted into the string
	 */
	void log(SPIRITEventCode code, Object... args);

	/**
	 * Log information based upon a particular {@link SPIRITEventCode} and a throwable.
	 * Depending upon the event code to be logged, this may be written out to one or more
	 * loggers.
	 * 
	 * @param code The code describing what and how it should be logged
	 * @param throwable The throwable to be logged
	 * @param args The arguments to be substituted into the string
	 */
	void log(SPIRITEventCode code, Throwable throwable, Object... args);

}
