/*
 * Checks that SPIRITCommonLogger writes an event code to the Operational log only when the code's
 * level is high enough. It also checks that plain messages are accepted at FINEST but refused at
 * INFO.
 */
package com.jaltatia.spirit.util.logging;

import static org.junit.Assert.*;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.common.logging.LogFileTail;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.util.EnumSet;

import org.junit.Test;

public class SPIRITCommonLoggerTest {

    private static final String BUNDLE = "com.jaltatia.spirit.util.logging.testcodes.EventCodes";

    /**
     * The two codes share the bundle and logger type and differ in level and id, so the difference
     * in output comes from WARN versus FINE.
     */
    private static final SPIRITEventCode START_FAILED = new SPIRITEventCode(BUNDLE, LogLevel.WARN,
            EnumSet.of(SPIRITEventCode.LoggerType.OPERATIONAL), "O_TEST-001", 1);
    private static final SPIRITEventCode POLLED = new SPIRITEventCode(BUNDLE, LogLevel.FINE,
            EnumSet.of(SPIRITEventCode.LoggerType.OPERATIONAL), "O_TEST-002", 1);

    private final SPIRITCommonLogger logger = new SPIRITCommonLogger(SPIRITLogManager.getLogManager());

    @Test
    public void eventCodeIsWrittenAtItsLevelWithItsBundleText() throws Exception {
        // Opened before logging, so appended() returns only what the calls below add.
        LogFileTail operational = new LogFileTail("Operational");
        logger.log(POLLED, "alarming");
        // The FINE code writes nothing to the operational log.
        assertEquals("", operational.appended());

        logger.log(START_FAILED, "alarming");
        String written = operational.appended();
        // The expected line holds the bundle's package, the code's number and id, and the bundle
        // text with "alarming" filled in.
        assertTrue(written, written.contains(
                "| 1 com.jaltatia.spirit.util.logging.testcodes O_TEST-001 Component alarming could not start"));
        assertTrue(written, written.startsWith("<12>"));
    }

    @Test
    public void plainMessagesAboveFineAreRejected() {
        // FINEST with a format argument is accepted; the INFO message without an event code must
        // throw.
        logger.log(LogLevel.FINEST, "below fine is accepted {0}", "x");
        try {
            logger.log(LogLevel.INFO, "info must go through an event code");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
