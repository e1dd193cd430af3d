package com.jaltatia.spirit.util.logging;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.common.logging.helper.EventCode;
import com.jaltatia.spirit.util.Contract;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The class <code>SPIRITEventCode</code> describes a particular log issue.
 */
public class SPIRITEventCode {

	/**
	 * Loggers reprsent SPIRITs common loggers
	 */
	public enum LoggerType {
		OPERATIONAL, SECURITY, AUDIT, FATAL, DEBUG, ALARM,
	};

	// matches the ".EventCodes" suffix of a resource bundle name
	private static final Pattern EVENT_CODES_RESOURCE_REGEX = Pattern.compile("\\.EventCodes$");

	private final int args;
	private final EventCode eventCode;
	private final Set<LoggerType> loggers;
	private final String resourceBundle;

	protected SPIRITEventCode(String resource, LogLevel logLevel, EnumSet<LoggerType> loggers,
			String code, int nArgs)
	{
		Contract.requireNotBlank(code);
		Contract.requireNotNull(loggers);
		// An event code must go to at least one logger.
		Contract.require(!loggers.isEmpty());
		Contract.requireNotBlank(resource);
		Matcher matcher = EVENT_CODES_RESOURCE_REGEX.matcher(resource);
		Contract.require(matcher.find());
		String nameSpace = matcher.replaceAll("");
		resourceBundle =  resource;
		eventCode = new EventCode(code, nameSpace, logLevel);
		args = nArgs;

		// Create a set to clone all elements into
		Set<LoggerType> cloneSet = EnumSet.noneOf(LoggerType.class);
		cloneSet.addAll(loggers);
		this.loggers = Collections.unmodifiableSet(cloneSet);
	}

	/**
	 * Get the number of arguments to substitute into message
	 * 
	 * @return The number of arguments
	 */
	public int getArgs() {
		return args;
	}

	/**
	 * Return the loggers associated with this string
	 * 
	 * @return The loggers
	 */
	public Set<LoggerType> getLoggers() {
		return loggers;
	}

	/**
	 * @return the resourceBundle
	 */
	public String getResourceBundle() {
		return resourceBundle;
	}

	/**
	 * Return the {@link EventCode} that describes the logging to be written
	 * 
	 * @return The event code
	 */
	EventCode getEventCode() {
		return eventCode;
	}

	/**
	 * @return The code that represents this message
	 */
	public String getCode() {
		return eventCode.getCode();
	}

	/**
	 * @return the logLevel describing the minimum run-time level to log pf this message
	 */
	public LogLevel getLogLevel() {
		return eventCode.getLogLevel();
	}
}
