/*
 * Feeds ValuePairEventFormatTranslator raw events and checks how it refuses those it cannot
 * translate: by exception type, message, or localized error code and arguments. event builds each
 * message with SourceType and ReceiptDateTime tokens and the given body, so every test varies only
 * the source type or the body; one test then removes the Body token. The INADS alarm parser is
 * called directly through assertInadsRejected, which expects an EventFormatTranslationException
 * whose message is the given reason constant. One line without a syslog header shows the
 * translator accepting text rather than refusing it.
 */
package com.jaltatia.spirit.eventprocessor.formattranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.jaltatia.spirit.common.logging.SPIRITLogManager;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.message.RawAlarmMessage;
import com.jaltatia.spirit.eventprocessor.MessageFormatException;
import com.jaltatia.spirit.eventprocessor.logging.EPLoggingCode;
import com.jaltatia.spirit.util.logging.LoggingIface;
import com.jaltatia.spirit.util.logging.SPIRITCommonLogger;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

/**
 * What the event normaliser does with events it cannot translate.
 */
public class ValuePairEventFormatTranslatorTest {

    private final LoggingIface logger = new SPIRITCommonLogger(SPIRITLogManager.getLogManager());
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own translator
     * over the same kind of logger.
     */
    private final ValuePairEventFormatTranslator translator = new ValuePairEventFormatTranslator(logger);

    @Test
    public void emptySyslogBodyIsRejected() throws Exception {
        try {
            translator.translateFormat(event("LOG", ""));
            fail();
        } catch (EventFormatTranslationException expected) {
            // An empty LOG body fails without a localized error code, unlike the unknown source
            // type below, which sets one.
            assertFalse(expected.isLocalizedEPErrorCodeSet());
        }
    }

    @Test
    public void lineWithoutSyslogHeaderIsKeptWholeAsTheMessage() throws Exception {
        // A body without the syslog header is not refused: the whole text becomes log.Message and
        // no log.Hostname key is added.
        Map<String, Object> values = translator.translateFormat(event("LOG", "disk full")).getReformattedEvent();

        assertEquals("disk full", values.get("log.Message"));
        assertFalse(values.containsKey("log.Hostname"));
    }

    @Test
    public void snmpBodyThatIsNoPduIsRejected() throws Exception {
        // The SNMP body travels Base64 encoded; these bytes decode as Base64 but not as a PDU, so
        // the failure comes from the SNMP decoder with its SNMP_DECODING_ERR message.
        String notAPdu = Base64.encodeBase64String("not a PDU".getBytes(StandardCharsets.US_ASCII));
        try {
            translator.translateFormat(event("SNMP", notAPdu));
            fail();
        } catch (EventFormatTranslationException expected) {
            assertEquals(SnmpAlarmMsgDecoder.SNMP_DECODING_ERR, expected.getMessage());
        }
    }

    @Test
    public void malformedInadsAlarmTextsAreRejected() {
        SnmpInadsAlarmValuePairFormatTranslator inads = new SnmpInadsAlarmValuePairFormatTranslator(logger);
        // Each case names the first check it fails: a header too short (a time without seconds, or
        // no text), a full header with no pipe, and a pipe with nothing after it.
        assertInadsRejected(inads, "2000123456 13:30", SnmpInadsAlarmValuePairFormatTranslator.INADS_MSG_FMT_ERR_SMALL_HEADER);
        assertInadsRejected(inads, "", SnmpInadsAlarmValuePairFormatTranslator.INADS_MSG_FMT_ERR_SMALL_HEADER);
        assertInadsRejected(inads, "2000123456 13:30:05 MAJ DISK FULL", SnmpInadsAlarmValuePairFormatTranslator.INADS_MSG_FMT_ERR_NO_PIPE);
        assertInadsRejected(inads, "2000123456 13:30:05 MAJ |", SnmpInadsAlarmValuePairFormatTranslator.INADS_MSG_FMT_ERR_EMPTY_REAL_MSG);
    }

    @Test
    public void unknownSourceTypeIsRejectedWithItsCode() throws Exception {
        try {
            translator.translateFormat(event("SMOKE", "signal"));
            fail();
        } catch (EventFormatTranslationException expected) {
            // The source type that was not recognised is passed as the first argument, so the
            // logged message can name it.
            assertEquals(EPLoggingCode.EP_UNKOWN_SOURCE_TYPE, expected.getLocalizedEPErrorCode());
            assertEquals("SMOKE", expected.getArgsAccompanyingErrorCode()[0]);
        }
    }

    @Test(expected = MessageFormatException.class)
    public void eventWithoutBodyIsRejected() throws Exception {
        TransportableMessage msg = event("LOG", "x");
        // Removing Body after the message is built makes translation throw MessageFormatException,
        // a different type from the other failures.
        msg.removeToken("Body");
        translator.translateFormat(msg);
    }

    private static void assertInadsRejected(SnmpInadsAlarmValuePairFormatTranslator inads, String text, String reason) {
        try {
            // A fresh map each call keeps values from one case out of the next.
            inads.parseInadsAlarmMsg(new HashMap<String, Object>(), text);
            fail(text);
        } catch (EventFormatTranslationException expected) {
            assertEquals(reason, expected.getMessage());
        }
    }

    private static TransportableMessage event(String sourceType, String body) {
        HashMap<String, Object> tokens = new HashMap<String, Object>();
        tokens.put("SourceType", sourceType);
        tokens.put("ReceiptDateTime", new Date());
        return new RawAlarmMessage(tokens, body).createTransportableMessage();
    }
}
