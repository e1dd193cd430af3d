package com.jaltatia.mgmt.trust.logging;

import com.jaltatia.common.logging.client.Logger;

/**
 * Logging of the trust management classes: they all write through the one
 * logger named after this package.
 */
public final class LogEventCode {

    /** Name of the trust management logger. */
    public static final String LOGGER_NAME = "com.jaltatia.mgmt.trust";

    /**
     * Created once when the class loads, so every caller gets the same Logger object.
     */
    private static final Logger LOGGER = Logger.getLogger(LOGGER_NAME);

    /**
     * All access is static; the class is never instantiated.
     */
    private LogEventCode() {
    }

    /**
     * @return the trust management logger
     */
    public static Logger getLogger() {
        return LOGGER;
    }
}
