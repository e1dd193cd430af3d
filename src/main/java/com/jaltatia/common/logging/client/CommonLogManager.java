package com.jaltatia.common.logging.client;

import com.jaltatia.common.logging.helper.LogRecordJDO;

import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the identity record (host, process, time zone, product type) of each named logger. The
 * Logger copies it into every record it writes; StandardFormatter looks it up by logger name.
 */
public class CommonLogManager {

    /**
     * ConcurrentHashMap lets loggers read records while others are registered. It rejects null
     * keys, so initializeJDO throws on a null name.
     */
    private static final Map<String, LogRecordJDO> JDOS = new ConcurrentHashMap<String, LogRecordJDO>();

    private CommonLogManager() {
    }

    /**
     * Registers (or replaces) the identity record of the named logger.
     */
    public static void initializeJDO(String loggerName, String hostname, String processId,
            String processName, TimeZone timeZone, String productType) {
        // Replacing a record affects only messages logged afterwards, since Logger copies the
        // fields for each message.
        JDOS.put(loggerName, new LogRecordJDO(hostname, processId, processName, timeZone, productType));
    }

    /**
     * @return the identity record of the named logger, or null when none was registered
     */
    public static LogRecordJDO getLogRecordJDO(String loggerName) {
        // Checked first because a null key would throw in the map lookup.
        if (loggerName == null) {
            return null;
        }
        return JDOS.get(loggerName);
    }
}
