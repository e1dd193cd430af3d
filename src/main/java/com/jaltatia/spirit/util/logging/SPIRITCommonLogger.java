package com.jaltatia.spirit.util.logging;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.common.logging.SPIRITLogManagerIface;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.SPIRITEventCode.LoggerType;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.EnumMap;
import java.util.Set;

/**
 * The <code>SPIRITCommonLogger</code> class handles basic logging requirements.
 */
public class SPIRITCommonLogger implements LoggingIface {

	// The loggers that represent each logging class
	private final EnumMap<LoggerType, Logger> loggers;

	// Per-thread builder reused when building message traces
	private static final ThreadLocal<StringBuilder> TL_BUILDER = new ThreadLocal<StringBuilder>() {
		protected StringBuilder initialValue() {
			return new StringBuilder();
		}
	};

	/**
	 * Fails at construction if any LoggerType has no logger, so later loggers.get calls never
	 * return null.
	 */
	public SPIRITCommonLogger(SPIRITLogManagerIface logMgr) {
		Contract.requireNotNull(logMgr);
		loggers = new EnumMap<>(LoggerType.class);
		loggers.put(LoggerType.AUDIT, logMgr.getAuditLogger());
		loggers.put(LoggerType.DEBUG, logMgr.getDebugLogger());
		loggers.put(LoggerType.FATAL, logMgr.getFatalLogger());
		loggers.put(LoggerType.OPERATIONAL, logMgr.getOperationalLogger());
		loggers.put(LoggerType.SECURITY, logMgr.getSecurityLogger());
		loggers.put(LoggerType.ALARM, logMgr.getAlarmLogger());

		// Ensure all the loggers are available
		for (LoggerType logger : LoggerType.values()) {
			Contract.requireNotNull(loggers.get(logger));
		}
	}

	/**
	 * Log information based upon a particular {@link SPIRITEventCode}. Depending upon the
	 * event code to be logged, this may be written out to one or more loggers.
	 * 
	 * @param code The code describing what and how it should be logged
	 * @param args The arguments to be substituted into the string
	 */
	public void log(SPIRITEventCode code, Object... args) {
		// Argument count must match the event code exactly; the args array itself is put into the
		// message, so it prints as an array reference.
		Contract.require(code.getArgs() == args.length,
				"Message {0} has the wrong number of arguments: {1}, expected {2}",
				new Object[] { code, args, Integer.valueOf(code.getArgs()) });

		// Just write out the message to the appropriate logger(s) - the message is
		// responsible for ensuring the correct message is output.
		for (LoggerType logger : code.getLoggers()) {
			loggers.get(logger).logEvent(code.getEventCode(), args);
		}
	}

	/** Convert a throwable into a human readable string */
	static String convertThrowable(Throwable t) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	/**
	 * Joins the distinct, non-empty messages down the cause chain, e.g. "timeout caused by
	 * refused". A cause repeating the message just above it is skipped; with no messages at all
	 * the class name is used.
	 */
	protected static String dumpMsgTrace(Throwable e) {
		Contract.requireNotNull(e);
		StringBuilder sb = TL_BUILDER.get();
		sb.setLength(0);
		String lastMsg = null;
		for (Throwable cause = e; cause != null; cause = cause.getCause()) {
			String msg = cause.getLocalizedMessage();
			if (msg != null && (!msg.equals("")) && (!msg.equals(lastMsg))) {
				if (sb.length() > 0) {
					sb.append(" caused by ");
				}
				sb.append(msg);
				lastMsg = msg;
			}
		}
		if (sb.length() == 0 && e != null) {
			sb.append(e.getClass().getName());
		}
		return sb.toString();
	}

	/**
	 * Puts s before args: with args {a, b} the result is {s, a, b}, so message placeholder {0}
	 * refers to s.
	 */
	protected static Object[] appendParameters(Object s, Object[] args) {
		// recreate parameters
		Object[] objs = new Object[args.length + 1];
		objs[0] = s;
		System.arraycopy(args, 0, objs, 1, args.length);
		return objs;
	}

	/**
	 * Maps the level onto the debug logger's fine, finer or finest method; anything below FINER
	 * goes to finest.
	 */
	private void logMsg(String localisedMsg, LogLevel logLevel) {
		int lvlInt = logLevel.intLevel();
		if (lvlInt >= LogLevel.FINE_INT) {
			loggers.get(LoggerType.DEBUG).fine(localisedMsg);
		} else if (lvlInt >= LogLevel.FINER_INT) {
			loggers.get(LoggerType.DEBUG).finer(localisedMsg);
		} else {
			loggers.get(LoggerType.DEBUG).finest(localisedMsg);
		}
	}

	public void log(LogLevel logLevel, String msg, Object... objs) {
		// Only FINE and lower levels are accepted here; higher levels must go through an event
		// code.
		Contract.require(logLevel.intLevel() <= LogLevel.FINE_INT);
		// Gated on FINE being enabled, even when the requested level is FINER or FINEST.
		if (loggers.get(LoggerType.DEBUG).isFineEnabled()) {
			logMsg(MessageFormat.format(msg, objs), logLevel);
		}
	}

	public void log(LogLevel logLevel, String msg, Throwable throwable, Object... args) {
		Contract.require(logLevel.intLevel() <= LogLevel.FINE_INT);
		if (loggers.get(LoggerType.DEBUG).isFineEnabled()) {
			// The full stack trace is placed as parameter {0}, so the caller's own arguments start
			// at {1}.
			String s = convertThrowable(throwable);
			log(logLevel, msg, appendParameters(s, args));
		}
	}

	public void log(SPIRITEventCode code, Throwable throwable, Object... args) {
		// Log the error if the default logging level allows it
		Set<LoggerType> codeLoggers = code.getLoggers();
		boolean dumpTrace = false;
		// Test whether we should dump cause to the loggers
		for (LoggerType logType : codeLoggers) {
			Logger logger = loggers.get(logType);
			if (logger.isEnabledFor(code.getLogLevel())) {
				dumpTrace = true;
				break;
			}
		}

		// Exit if no logger will write out message, no need to do more
		if (!dumpTrace) {
			return;
		}

		// Create the appropriate string to display
		String messageTrace = dumpMsgTrace(throwable);

		// Write out the message to all the loggers
		for (LoggerType logType : codeLoggers) {

			Logger logger = loggers.get(logType);
			if (logger.isEnabledFor(code.getLogLevel())) {

				// The message trace comes first, so event texts logged with a throwable take it as
				// {0}.
				logger.logEvent(code.getEventCode(), appendParameters(messageTrace, args));

				// Only log to debug the full stack trace
				if (logType == LoggerType.DEBUG) {
					// Debug logger also writes out full stack trace related to SPIRIT code
					LogLevel level = code.getLogLevel();
					// Only the debug logger also gets the full stack trace, at the same level as
					// the event; ERROR is written through fatal.
					String stacktrace = code.getCode() + "\n" + convertThrowable(throwable);

					if (level.intLevel() == LogLevel.FATAL.intLevel()
							|| level.intLevel() == LogLevel.ERROR.intLevel()) {
						logger.fatal(stacktrace);
					} else if (level.intLevel() == LogLevel.WARN.intLevel()) {
						logger.warn(stacktrace);
					} else if (level.intLevel() == LogLevel.INFO.intLevel()) {
						logger.info(stacktrace);
					} else if (level.intLevel() == LogLevel.FINE.intLevel()) {
						logger.fine(stacktrace);
					} else if (level.intLevel() == LogLevel.FINER.intLevel()) {
						logger.finer(stacktrace);
					} else {
						logger.finest(stacktrace);
					}
				}
			}
		}
	}
}
