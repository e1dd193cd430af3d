package com.jaltatia.spirit.eventprocessor.logging;

import com.jaltatia.spirit.common.EnvironmentIface;
import com.jaltatia.spirit.common.SpiritBaseUnCheckedException;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;
import com.jaltatia.spirit.common.logging.SPIRITLogManagerIface;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;
import com.jaltatia.spirit.util.logging.SPIRITCommonLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang.time.DurationFormatUtils;

/**
 * Provides miscellaneous utilities for logging-related operations.
 */
public final class LoggingUtils
{
  /** The shared Logger object for the Event Processor, if one was set. */
  private static LoggingIface Logger;

  /** Timestamp format for event timestamps. */
  private static final String RFC3339_FORMAT = "EEE, d MMM yyyy HH:mm:ss Z";

  /** String representation of the time format for uptime calculations. */
  private static final String UPTIME_FORMAT = "d:HH:mm:ss";

  /** Error message for when an error in calculating uptime occurs. */
  private static final String UPTIME_ERROR_MSG =
      "Unable to obtain up time: end time less than start time.";

  /** The time zone reference for all times. */
  private static final String UTC_TIME_ZONE = "Etc//UTC";

  /** The time zone to be used for all relevant timestamps of this EP. */
  private static TimeZone TIME_ZONE;

  /** The SimpleDateFormat for all event timestamps */
  private static SimpleDateFormat DATE_FORMAT;

  /**
   * The formatter is built before any caller can use it, and the zone is set once here, so every
   * timestamp is rendered in the same zone no matter the host default.
   */
  static
  {
    DATE_FORMAT = new SimpleDateFormat(RFC3339_FORMAT);

    // getTimeZone returns the GMT zone for an ID it does not recognise instead of failing, so a
    // mistyped ID still yields a zero-offset zone.
    TIME_ZONE = TimeZone.getTimeZone(UTC_TIME_ZONE);
    DATE_FORMAT.setTimeZone(TIME_ZONE);
  }

  /**
   * Returns an initialized LoggingIface object to use for logging.
   * <br />This method prefers to use the log manager of the environment, but if it is not available,
   * will then use the global SPIRIT log manager.
   *
   * @param pEnv Non-null EnvironmentObject to use.
   * @return Initialized, non-null Logger object.
   */
  public static LoggingIface genLogger(final EnvironmentIface pEnv)
  {
    // Once a shared logger has been set it is returned for every environment, and the environment
    // argument is then neither read nor checked for null.
    if (Logger != null)
    {
      return Logger;
    }

    // Prefer to use the log manager from the Environment if provided...
    final SPIRITLogManagerIface lLogmgr = pEnv.getSpiritLogManagerIface();
    // A logger built below is not stored in the shared field, so each call made before setLogger
    // creates a new logger.
    final LoggingIface lLogger;

    if (lLogmgr != null)
    {
      lLogger = new SPIRITCommonLogger(lLogmgr);
    }
    else
    {
      // ... then the global installed SPIRIT LogManager...
      lLogger = new SPIRITCommonLogger(SPIRITLogManager.getLogManager());

      // Notes that the environment gave no log manager, logged through the global fallback logger
      // just created.
      lLogger.log(EPLoggingCode.LOG_NO_LOGGER);
    }

    // Both branches assign a freshly constructed logger, so this check cannot fail on the paths
    // shown.
    Contract.ensureNotNull(lLogger);

    return lLogger;
  }

  /**
   * Private constructor to prevent instantiation.
   */
  private LoggingUtils()
  {
    // Empty on purpose: the class holds only static members.
    ;
  }

  /**
   * Sets the shared logger for the Event Processor.
   *
   * @param pLogger A non-null object.
   */
  public static void setLogger(final LoggingIface pLogger)
  {
    // Passing null clears the shared logger, so later genLogger calls build a new logger from the
    // environment again.
    Logger = pLogger;
  }

  /**
   * Returns the message of the ultimate cause for a thrown exception.
   *
   * @param pThrown The thrown object. If no additional cause exists, then returns its message.
   * @return The message of the innermost cause.
   */
  public static synchronized String getRootExMsg(final Throwable pThrown)
  {
    // Recurses down the cause chain, so a chain of n causes uses n stack frames; a cycle in the
    // chain would never end. A null argument throws a NullPointerException.
    final Throwable lCause = pThrown.getCause();

    if (lCause != null)
    {
      return (LoggingUtils.getRootExMsg(lCause));
    }

    // The innermost message may be null, and null is returned as it stands.
    return pThrown.getMessage();
  }

  /**
   * Returns a message trace of a thrown exception that has a critical failure.
   * <br /> Note: If messages are blank, they are ommited.
   *
   * @param pThrown A Throwable to dump message trace.
   * @return The message trace of the Throwable.
   */
  public static synchronized String dumpMsgTrace(final Throwable pThrown)
  {
    // Unlike getRootExMsg, a null argument gives a fixed message instead of an exception.
    if (pThrown != null)
    {
      final StringBuilder sb = new StringBuilder();
      final String lMsg = pThrown.getMessage();

      // A null or empty message adds nothing, so a cause with a message starts the result directly
      // without a leading separator.
      if ((lMsg != null) && !lMsg.equals(""))
      {
        sb.append(lMsg);
      }

      final Throwable lCause = pThrown.getCause();

      if (lCause != null)
      {
        // Only an empty-string cause message drops the separator; a null cause message still adds
        // "Caused by: " followed by the cause's own, possibly empty, trace. For example, an outer
        // message "A" with a cause whose message is "B" gives "A\nCaused by: B".
        if (!"".equals(lCause.getMessage()))
        {
          sb.append("\nCaused by: ");
        }

        sb.append(LoggingUtils.dumpMsgTrace(lCause));
      }

      return sb.toString();
    }
    else
    {
      return ("Error: Unable to provide a Message Trace as the thrown exception "
          + "was null.");
    }
  }

  /**
   * Returns the full stack trace of a thrown exception.
   *
   * @param pThrown The thrown exception.
   * @return The full stack trace of an exception, or an error message if it was a null object.
   */
  public static synchronized String dumpException(final Throwable pThrown)
  {
    if (pThrown != null)
    {
      final ByteArrayOutputStream bstr = new ByteArrayOutputStream();

      // printStackTrace also writes the chained causes, so the result holds the whole trace. The
      // byte stream needs no closing.
      pThrown.printStackTrace(new PrintStream(bstr));

      return bstr.toString();
    }
    else
    {
      return ("Error: Unable to provide a stack Trace as the thrown exception "
          + "was null.");
    }
  }

  /**
   * Reads in an application resource located on the classpath as a String.
   *
   * @param pFilename Non-null path to the resource file to be read.
   * @param pCharSetName Non-null identifying the character set of resource.
   * @return The resource file as a string.
   * @exception IOException Thrown if an error occurred reading the resource string.
   */
  public static String getResourceAsString(final String pFilename,
      final String pCharSetName) throws IOException
  {
    final InputStream lInstream =
        Thread.currentThread().getContextClassLoader().getResourceAsStream(pFilename);

    // A missing resource raises an unchecked exception, not the declared IOException, so callers
    // catching only IOException will not see it.
    if (lInstream == null) { throw new SpiritBaseUnCheckedException(
        "Could not find desired resource: " + pFilename); }

    // An unknown character set name makes this constructor throw before the try block, so the
    // input stream is then not closed.
    final InputStreamReader lInreader = new InputStreamReader(lInstream, pCharSetName);

    final StringBuilder sb = new StringBuilder();

    try
    {
      final int lBufferSize = 100;
      final char[] lBuffer = new char[lBufferSize];

      int lCharsRead = lInreader.read(lBuffer);

      // read returns -1 only at end of stream. A zero count is skipped rather than treated as the
      // end.
      while (lCharsRead > -1)
      {
        if (lCharsRead > 0)
        {
          sb.append(lBuffer, 0, lCharsRead);
        }

        lCharsRead = lInreader.read(lBuffer);
      }
    }
    finally
    {
      // Clean up
      if (lInreader != null)
      {
        // Closing the reader also closes the underlying stream, so the second close below is a
        // repeat call on an already closed stream.
        lInreader.close();
      }

      if (lInstream != null)
      {
        lInstream.close();
      }
    }

    return sb.toString();
  }

  /**
   * Converts a Java date to a timestamp string in UTC.
   *
   * @param pDate The Java date to process.
   * @return The corresponding timestamp String.
   */
  public static synchronized String getRFC3339Timestamp(final Date pDate)
  {
    // SimpleDateFormat is not thread-safe; the synchronized method keeps the shared formatter's
    // use serialised. A null date throws.
    return DATE_FORMAT.format(pDate);
  }

  /**
   * Returns a string of the uptime between two times.
   *
   * @param pStartTime Non-Negative time to start measuring uptime.
   * @param pEndTime Non-Negative system time to calculate uptime to end. Must be greater than
   *        pStartTime.
   * @return Human readable string of the uptime for the EP.
   * <br />Format: "d:HH:mm:ss"
   */
  public static String calculateUptime(final long pStartTime,
      final long pEndTime)
  {
    // Equal start and end times also give the error text, not a zero duration. Otherwise the
    // difference is in milliseconds: 90061000 ms formats as "1:01:01:01".
    if (pEndTime > pStartTime)
    {
      return DurationFormatUtils.formatDuration(pEndTime - pStartTime,
          UPTIME_FORMAT, true);
    }
    else
    {
      // The error is returned as an ordinary string, so callers that need to tell it apart from a
      // real uptime compare against getUptimeErrorMsg.
      return UPTIME_ERROR_MSG;
    }
  }

  /**
   * Sets blank strings to a fixed value.
   *
   * @param pToCheck String to check if blank.
   * @return The specified value with whitespace visibly formatted.
   *  - null if null
   *  - "" if blank but not null.
   */
  public static String formatIfBlank(final String pToCheck)
  {
    // Returns the four-letter word "null" so that a missing value shows in log text instead of
    // vanishing.
    if (pToCheck == null)
    {
      return "null";
    }

    // Only the empty string is quoted; a string of spaces is returned unchanged.
    return pToCheck.equals("") ? "\"\"" : pToCheck;
  }

  /**
   * Returns the error message used when the uptime cannot be calculated.
   *
   * @return The human readable error message.
   */
  public static String getUptimeErrorMsg()
  {
    return UPTIME_ERROR_MSG;
  }
}
