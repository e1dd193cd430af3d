package com.jaltatia.common.logging.client;

import org.apache.logging.log4j.Level;

/**
 * The levels of the common logging client. A higher int level is more severe; FINE, FINER and
 * FINEST lie below INFO, and DEBUG sits with FINE. Each level carries the log4j2 level it is
 * written at and the syslog severity (0..7) that StandardFormatter puts into the PRI.
 */
public final class LogLevel {

    /**
     * The largest int, so no level ranks above OFF.
     */
    public static final int OFF_INT = Integer.MAX_VALUE;
    public static final int FATAL_INT = 1100;
    public static final int ERROR_INT = 1000;
    public static final int WARN_INT = 900;
    public static final int INFO_INT = 800;
    public static final int FINE_INT = 500;
    /**
     * DEBUG and FINE share an int level, so comparisons cannot tell them apart.
     */
    public static final int DEBUG_INT = FINE_INT;
    public static final int FINER_INT = 400;
    public static final int FINEST_INT = 300;

    /** log4j2 levels for the fine grades; the configuration declares them as CustomLevels. */
    static final Level LOG4J_FINE = Level.forName("FINE", Level.DEBUG.intLevel());
    static final Level LOG4J_FINER = Level.forName("FINER", Level.TRACE.intLevel());
    /**
     * log4j ranks a larger int as less severe, the reverse of this class. FINER equals TRACE (600)
     * and FINEST is 700, so FINEST is enabled only by a threshold past TRACE, such as ALL.
     */
    static final Level LOG4J_FINEST = Level.forName("FINEST", Level.TRACE.intLevel() + 100);

    // An OFF event passes every threshold, as in log4j.
    public static final LogLevel OFF = new LogLevel("OFF", OFF_INT, Level.OFF, 6);
    /**
     * Syslog severities: FATAL 2, ERROR 3, WARN 4, INFO and OFF 6, DEBUG and the fine grades 7; 5
     * is not used.
     */
    public static final LogLevel FATAL = new LogLevel("FATAL", FATAL_INT, Level.FATAL, 2);
    public static final LogLevel ERROR = new LogLevel("ERROR", ERROR_INT, Level.ERROR, 3);
    public static final LogLevel WARN = new LogLevel("WARN", WARN_INT, Level.WARN, 4);
    public static final LogLevel INFO = new LogLevel("INFO", INFO_INT, Level.INFO, 6);
    public static final LogLevel FINE = new LogLevel("FINE", FINE_INT, LOG4J_FINE, 7);
    public static final LogLevel DEBUG = new LogLevel("DEBUG", DEBUG_INT, Level.DEBUG, 7);
    public static final LogLevel FINER = new LogLevel("FINER", FINER_INT, LOG4J_FINER, 7);
    public static final LogLevel FINEST = new LogLevel("FINEST", FINEST_INT, LOG4J_FINEST, 7);

    private final String name;
    private final int level;
    private final Level log4jLevel;
    private final int severity;

    private LogLevel(String name, int level, Level log4jLevel, int severity) {
        this.name = name;
        this.level = level;
        this.log4jLevel = log4jLevel;
        this.severity = severity;
    }

    /**
     * @return the int level; a higher value is more severe
     */
    public int intLevel() {
        return level;
    }

    /**
     * @return the log4j2 level this level is written at
     */
    Level getLog4jLevel() {
        return log4jLevel;
    }

    /**
     * @return the syslog severity of this level
     */
    int getSeverity() {
        return severity;
    }

    @Override
    public String toString() {
        return name;
    }
}
