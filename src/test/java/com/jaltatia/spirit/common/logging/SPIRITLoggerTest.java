/*
 * Checks the SPIRIT logger from the outside. setUp sets the logger's identity and fetches the
 * fatal logger, and each test reads what that logger appended to the Operational log file through
 * LogFileTail. One test matches a coded message against the whole syslog-style line, one checks
 * which levels reach the file, and one checks that decoding a code with no bundle key or no bundle
 * fails with an AssertionError.
 */
package com.jaltatia.spirit.common.logging;

import static org.junit.Assert.*;

import com.jaltatia.common.logging.client.LogLevel;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;

public class SPIRITLoggerTest {

    private static final String LOCATION = "com.jaltatia.spirit.common.logging.testcodes";

    /**
     * An anonymous subclass makes the code concrete; TEST00001 must be a key in the bundle at
     * LOCATION whose text takes the two arguments used in the first test.
     */
    private static final SPIRITMsgCode DISK_FULL = new SPIRITMsgCode("TEST00001", LOCATION) {};

    private SPIRITLogger logger;
    private LogFileTail operational;

    @Before
    public void setUp() {
        // init must run before getFatalLogger so host, process id, process name and product appear
        // in each line; the regex below expects the space in the host name written as an
        // underscore.
        SPIRITLogger.init("test host", "4242", "spiritTest", "com.jaltatia.test", TimeZone.getDefault());
        // the fatal logger is made anew on each call, so it takes the identity just set
        logger = SPIRITLogger.getFatalLogger();
        operational = new LogFileTail("Operational");
    }

    @Test
    public void codedMessageIsWrittenAsOneStandardLine() throws Exception {
        logger.error(new SPIRITCodedMsg(DISK_FULL, "/var", 93));

        String written = operational.appended();
        // The line must end in exactly one platform separator with no newline before it, so one
        // message never spans two lines.
        String sep = System.getProperty("line.separator");
        assertTrue(written, written.endsWith(sep));
        assertEquals(written, -1, written.substring(0, written.length() - sep.length()).indexOf('\n'));
        // <facility 1 * 8 + severity 3 (error)>date host process[pid]: offset year millis format product | payload
        assertTrue(written, written.matches("<11>[A-Z][a-z]{2} [ 0-9]\\d \\d\\d:\\d\\d:\\d\\d test_host spiritTest\\[4242\\]: "
                + "[+-]\\d\\d:\\d\\d \\d{4} \\d{3} 1 com\\.jaltatia\\.test \\| 1 " + LOCATION.replace(".", "\\.")
                + " TEST00001 Disk /var is 93 percent full\\R"));
    }

    @Test
    public void levelBelowTheConfiguredOneIsNotWritten() throws Exception {
        // the fatal logger is configured at INFO: FINE and DEBUG lie below it, WARN above
        assertFalse(logger.isFineEnabled());
        assertFalse(logger.isEnabledFor(LogLevel.DEBUG));
        assertTrue(logger.isEnabledFor(LogLevel.WARN));
        logger.fine(new SPIRITCodedMsg(DISK_FULL, "/tmp", 10));
        logger.debug("not written");
        // Both calls are below INFO, so nothing new reaches the file.
        assertEquals("", operational.appended());

        logger.warn("written");
        // WARN has severity 4, so the priority is 1 * 8 + 4 = 12.
        assertTrue(operational.appended().startsWith("<12>"));

        // an OFF entry (event processor log actions) passes every threshold
        assertTrue(logger.isEnabledFor(LogLevel.OFF));
    }

    @Test
    public void missingKeyOrBundleRaisesAssertionError() {
        SPIRITMsgCode unknownCode = new SPIRITMsgCode("TEST99999", LOCATION) {};
        SPIRITMsgCode unknownBundle = new SPIRITMsgCode("TEST00001", "com.jaltatia.nowhere") {};
        // One code lacks its key in an existing bundle, the other names a bundle that does not
        // exist; both must fail the same way.
        for (SPIRITMsgCode code : new SPIRITMsgCode[] { unknownCode, unknownBundle }) {
            try {
                new SPIRITCodedMsg(code).getDecodedMsg();
                // Reached only if decoding returned normally, which counts as a failure.
                fail("decoded " + code.getNameSpace() + " " + code.getCode());
            } catch (AssertionError expected) {
            }
        }
    }
}
