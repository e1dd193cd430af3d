/*
 * Passes six CLI commands through SPIRITConfigXMLWriter and back through SPIRITConfigBuilder,
 * checking each field of the resulting SPIRITConfig, then feeds the builder a hand-written
 * document whose Interval is text and expects an XMLParseException quoting that text.
 */
package com.jaltatia.spirit.agent.tools.cli.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jaltatia.spirit.agent.tools.cli.spiritCommands.SPIRITAlarmIdCommand;
import com.jaltatia.spirit.agent.tools.cli.spiritCommands.SPIRITAlarmingModuleCommand;
import com.jaltatia.spirit.agent.tools.cli.spiritCommands.SPIRITCommand;
import com.jaltatia.spirit.agent.tools.cli.spiritCommands.SPIRITModifyHeartbeatCommand;
import com.jaltatia.spirit.agent.tools.cli.spiritCommands.SPIRITOtherSystemSettingsCommand;
import com.jaltatia.spirit.agent.util.SPIRITCommandListComparator;
import com.jaltatia.spirit.agent.util.xml.XMLParseException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

/**
 * The configuration document the CLI sends: SPIRITConfigXMLWriter writes the CLI's sorted commands,
 * SPIRITConfigBuilder reads them back (checked against the template's CONFIG-SPIRIT.xsd) into the
 * SPIRITConfig that CLINotification applies.
 */
public class SPIRITConfigDocumentTest {

    /**
     * Absolute because the second test puts it into xsi:noNamespaceSchemaLocation; it is resolved
     * against the working directory, so the tests run from the project root.
     */
    private static final String SCHEMA_DIR = new File("src/main/template/config/schema").getAbsolutePath();

    @Test
    public void writtenCommandsAreReadBack() throws Exception {
        ArrayList commands = new ArrayList();
        // Three of the six are heartbeat commands (increment, on, latency); the asserts below show
        // them merged into a single HeartbeatDetail.
        commands.add(new SPIRITOtherSystemSettingsCommand(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD,
                SPIRITCommand.OTHER_SPIRIT_CLI_USERNAME_VALUE, "operator"));
        commands.add(new SPIRITModifyHeartbeatCommand(SPIRITCommand.HEARTBEAT_CMD,
                SPIRITCommand.HEARTBEAT_SET_INCREMENT_VALUE, "60"));
        commands.add(new SPIRITAlarmIdCommand(SPIRITCommand.UPDATE_ALARMING_MODULE_ALARM_ID_CMD, "4711", ""));
        commands.add(new SPIRITModifyHeartbeatCommand(SPIRITCommand.HEARTBEAT_CMD, SPIRITCommand.ON_NUMBER_VALUE, ""));
        commands.add(new SPIRITAlarmingModuleCommand(SPIRITCommand.ALARMING_CMD, SPIRITCommand.ALARMING_OFF_VALUE, ""));
        commands.add(new SPIRITModifyHeartbeatCommand(SPIRITCommand.HEARTBEAT_CMD,
                SPIRITCommand.HEARTBEAT_SET_LATENCY_VALUE, "30"));
        Collections.sort(commands, new SPIRITCommandListComparator());

        // The id and user arguments come back as SPIRITId and UserId.
        String xml = new SPIRITConfigXMLWriter().getXMLForSPIRITConfig("uuid-1", "root", SCHEMA_DIR, commands);
        SPIRITConfig config = new SPIRITConfigBuilder().createSPIRITConfigCommands(xml);

        assertEquals("uuid-1", config.getSPIRITId());
        assertEquals("root", config.getUserId());
        assertEquals("4711", config.getAlarmId().getNewAlarmId());
        // ALARMING_OFF_VALUE is read back as the status text Off, just as ON_NUMBER_VALUE becomes
        // On below.
        assertEquals("Off", config.getAlarmingModule().getStatus());
        assertEquals(1, config.getHeartbeat().getHeartbeatDetails().size());
        HeartbeatDetail detail = (HeartbeatDetail) config.getHeartbeat().getHeartbeatDetails().get(0);
        assertEquals("On", detail.getStatus());
        // minutes in the commands, seconds in the document
        assertEquals("3600", detail.getInterval());
        // A latency of 30 gives 30 × 60 = 1800, as the increment of 60 gave 60 × 60 = 3600.
        assertEquals("1800", detail.getLatency());
        assertEquals("operator", config.getOtherSPIRITSettings().getSPIRITCLIUserName());
    }

    @Test
    public void aDocumentTheSchemaRejectsIsNotRead() {
        // The document holds a HeartbeatDetail with only an Interval, set to the text soon, and
        // names the schema by its absolute path.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<SPIRITConfigDoc xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
            + " xsi:noNamespaceSchemaLocation=\"" + SCHEMA_DIR + "/CONFIG-SPIRIT.xsd\">\n"
            + "<SPIRITConfig><SPIRITId>x</SPIRITId><UserId>root</UserId>"
            + "<Heartbeat><HeartbeatDetail><Interval>soon</Interval></HeartbeatDetail></Heartbeat>"
            + "</SPIRITConfig></SPIRITConfigDoc>\n";
        try {
            new SPIRITConfigBuilder().createSPIRITConfigCommands(xml);
            // fail throws an AssertionError, which the XMLParseException catch does not swallow.
            fail("an interval that is no number was read");
        } catch (XMLParseException expected) {
            // The message also serves as the assertion text, so a failure shows what the builder
            // reported; it must quote the rejected value.
            assertTrue(expected.getMessage(), expected.getMessage().contains("soon"));
        }
    }
}
