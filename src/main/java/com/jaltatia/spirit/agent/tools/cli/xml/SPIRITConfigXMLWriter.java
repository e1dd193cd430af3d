package com.jaltatia.spirit.agent.tools.cli.xml;

import com.jaltatia.spirit.agent.tools.cli.spiritCommands.SPIRITCommand;
import com.jaltatia.spirit.agent.util.xml.XMLWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds the SPIRITConfigDoc XML from a list of SPIRIT commands.
 */
public class SPIRITConfigXMLWriter extends XMLWriter
{
    /**
     * Set on each call to getXMLForSPIRITConfig before startDocument runs, so the schema location
     * in the root element reflects the path passed for that document; the value is used as given,
     * with "/CONFIG-SPIRIT.xsd" appended.
     */
    private String schemaPath = ""; 
    
    /** empty String Constant */
    private static final String EMPTY_STRING = "";

    /**
     * Each command group keeps a pair of flags: "first" stays true until a command of that group
     * has been written, and "wroteLast" becomes true once its closing tags are written. A group's
     * closing is emitted only while first is false and wroteLast is false, so it closes at most
     * once per document.
     */
    boolean firstAlarmingCommand     = true;
    boolean wroteLastAlarmingCommand = false;

    boolean firstInventoryCommand     = true;
    boolean wroteLastInventoryCommand = false;

    boolean firstHeartbeatCommand     = true;
    boolean wroteLastHeartbeatCommand = false;
    
    boolean firstTrapCommand          = true;
    boolean wroteLastTrapCommand      = false;
    
    boolean firstOtherSPIRITCommand          = true;
    boolean wroteLastOtherSPIRITCommand      = false;

    /**
     * Holds the sub command of the previous trap command so writeTrapDetail can tell when the
     * listener kind changes; empty means no trap command has been seen in this document.
     */
    String lastTrapSubCommand = EMPTY_STRING;

    /**
     * Converts time in minutes to time in seconds
     * @param minutes the time value to convert
     * @return the time in seconds
     */
    private String convertMinutesToSeconds(String minutes)
    {
        // Throws NumberFormatException when the text is not a whole number, and that exception is
        // not caught here, so one bad interval or latency value aborts the whole document. For
        // example "5" gives "300". The multiplication is not overflow-checked.
        String returnSeconds  = "0";
        long minuteslong      = Long.parseLong(minutes);
        long secondsString    = minuteslong * 60;
        returnSeconds = String.valueOf(secondsString);

        return returnSeconds;
    }
    
    /**
     * Initialize all the tags
     */
    private void initXMLTag()
    {
        // These flags live on the instance, so without this reset a second document from the same
        // writer would skip the opening tags of groups already seen. Because the state is shared,
        // one instance must not build two documents at the same time.
        firstAlarmingCommand     = true;
        wroteLastAlarmingCommand = false;

        firstInventoryCommand     = true;
        wroteLastInventoryCommand = false;

        firstHeartbeatCommand     = true;
        wroteLastHeartbeatCommand = false;
        
        firstTrapCommand          = true;
        wroteLastTrapCommand      = false;
        
        firstOtherSPIRITCommand = true;
        wroteLastOtherSPIRITCommand = false;

        lastTrapSubCommand = EMPTY_STRING;
    }

    /**
     * Creates the XML for config.
     * 
     * @param searId
     * @param userId
     * @param schemaPath
     * @param commandsToProcess
     * 
     * @throws IOException
     */
    public String getXMLForSPIRITConfig(String searId,
                                        String userId,
                                        String schemaPath,
                                        ArrayList commandsToProcess)
                throws IOException
    {
        // The whole document is buffered in memory and returned as a String; nothing is written
        // out if an IOException occurs partway through.
        StringWriter writer = new StringWriter();

        this.schemaPath = schemaPath;
        
        // config processing is dependent on the state of some variables, so
        // initialize that state for this round of XML writing
        initXMLTag();

        // The order matters: endDocument closes SPIRITConfig, which writeSPIRITConfigBaseElements
        // opened, and group closings must come before it, which writeSPIRITConfigCommands does by
        // its final endOpenXML call.
        startDocument(writer);
        writeSPIRITConfigBaseElements(writer, searId, userId);
        writeSPIRITConfigCommands(writer, commandsToProcess);
        endDocument(writer);

        return writer.toString();
    }

    /**
     * Write the begining of a SPIRITConfig file
     * @param writer main writer
     * @throws IOException
     */
    public void startDocument(Writer writer) throws IOException
    {
        // xml-spec header
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        // document tag
        String elementString = "<SPIRITConfigDoc xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" +
                                " xsi:noNamespaceSchemaLocation=\"" +
                                schemaPath + "/CONFIG-SPIRIT.xsd\">\n";

        // No declaration is written for the default namespace, so element names stay unqualified,
        // matching noNamespaceSchemaLocation.
        writer.write(elementString);
    }

    /**
     * Ends the SPIRITConfig
     * @param writer main writer
     * @throws IOException
     */
    public void endDocument(Writer writer) throws IOException
    {
        // close off end of document tags
        XMLWriter.writeEndCompoundElement(writer, "SPIRITConfig");
        // SPIRITConfig must be closed before SPIRITConfigDoc so the elements nest properly.
        XMLWriter.writeEndCompoundElement(writer, "SPIRITConfigDoc");
    }

    /**
     * Write the elements to the SPIRITConfigDoc file
     * @param writer main writer
     * @param spiritID string to represent the SPIRIT ID
     * @param userID string to represent the userID
     * @throws IOException
     */
    private void writeSPIRITConfigBaseElements(Writer writer,
                                               String spiritID,
                                               String userID)
                 throws IOException
    {
        // the 'header' for the file including spiritID and userID
        XMLWriter.writeStartElement(writer, "SPIRITConfig");
        XMLWriter.writeElement(writer, "SPIRITId", spiritID);
        XMLWriter.writeElement(writer, "UserId", userID);
    }

    /**
     * Write the commands to the SPIRITConfigDoc xml file
     * @param writer main writer
     * @param commandsToProcess the SPIRITCommand objects to be processed
     * @throws IOException
     */
    private void writeSPIRITConfigCommands(Writer writer,
                                           ArrayList commandsToProcess)
                 throws IOException
    {
        // go through our command array and write it out based on some logic
        Iterator iterator = commandsToProcess.iterator();

        // start processing commands
        while (iterator.hasNext())
        {
            // The list must contain only SPIRITCommand objects, otherwise this cast throws
            // ClassCastException. A null getCommand() value throws NullPointerException in the
            // comparisons below.
            SPIRITCommand currentSPIRITCommand = (SPIRITCommand) iterator.next();

            // if necessary, end any open tags that do not correspond to the
            // command we are looking at right now
            endOpenXML(writer, currentSPIRITCommand.getCommand());

            // Alarm id updates need no group wrapper, so they are written directly. Because
            // endOpenXML above has already closed any open group, the AlarmId element never ends
            // up inside another group.
            if (currentSPIRITCommand.getCommand().equalsIgnoreCase(SPIRITCommand.UPDATE_ALARMING_MODULE_ALARM_ID_CMD))
            {
               writeUpdateSPIRITAlarmId(writer, currentSPIRITCommand);
            }
            else if (currentSPIRITCommand.getCommand().equalsIgnoreCase(SPIRITCommand.HEARTBEAT_CMD))
            {
                // open the heartbeat elements on the first heartbeat command
                if (firstHeartbeatCommand)
                {
                    writeHeartbeatStart(writer);
                }

                writeHeartbeat(writer, currentSPIRITCommand);
                // This is cleared only after the detail is written, so the start tags are emitted
                // just once, ahead of the first heartbeat detail.
                firstHeartbeatCommand = false;
            }
            else if (currentSPIRITCommand.getCommand().equalsIgnoreCase(SPIRITCommand.ALARMING_CMD))
            {
                // alarming status on/off or module restart
                if (firstAlarmingCommand)
                {
                    writeAlarmingStart(writer);
                }

                writeAlarming(writer, currentSPIRITCommand);
                firstAlarmingCommand = false;
            }
            else if (currentSPIRITCommand.getCommand().equalsIgnoreCase(SPIRITCommand.INVENTORY_CMD))
            {
                // inventory status on/off or restart
                if (firstInventoryCommand)
                {
                    writeInventoryStart(writer);
                }

                writeInventory(writer, currentSPIRITCommand);
                firstInventoryCommand = false;
            }
            else if (currentSPIRITCommand.getCommand().equalsIgnoreCase(SPIRITCommand.MODIFY_TRAP_LISTENERS_CMD))
            {
                // Need to process  ip, ipInAds, ipInAdsCMS
                if (firstTrapCommand)
                {
                    writeTrapStart(writer);
                }

                writeTrapDetail(writer, currentSPIRITCommand);
                firstTrapCommand = false;
            }
            else if (currentSPIRITCommand.getCommand().equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD))
            {
                // restart, user names, test alarm destination and data transport settings
                if (firstOtherSPIRITCommand)
                {
                    writeOtherSPIRITSettingsStart(writer);
                }

                writeOtherSPIRITSettings(writer, currentSPIRITCommand);
                // Commands matching none of the branches write nothing, but the endOpenXML call
                // for them has already closed every open group.
                firstOtherSPIRITCommand = false;
            }
        } // end of while

        // End any open XML tags that we may need to.
        endOpenXML(writer, null);
    }

    /**
     * Ends the open tags if needed. Checks to see if it needs to be
     * closed before trying to close it.
     *
     * @param writer main writer
     * @param commandName command name to be used for comparison
     * @throws IOException
     */
    private void endOpenXML(Writer writer, String commandName)
        throws IOException
    {
        // Closes a group as soon as a command of a different kind arrives, or at the end when
        // commandName is null. Once a group has been closed, wroteLast blocks any reopening, so
        // commands of that kind that come back later are written outside any wrapper. Callers
        // therefore need to keep commands of one kind together.
        if (!firstAlarmingCommand && !wroteLastAlarmingCommand &&
            (commandName == null ||
             (commandName != null && !commandName.equalsIgnoreCase(SPIRITCommand.ALARMING_CMD))))
        {
            writeAlarmingEnd(writer);
            wroteLastAlarmingCommand = true;
        }

        if (!firstInventoryCommand && !wroteLastInventoryCommand &&
            (commandName == null ||
             (commandName != null && !commandName.equalsIgnoreCase(SPIRITCommand.INVENTORY_CMD))))
        {
            writeInventoryEnd(writer);
            wroteLastInventoryCommand = true;
        }

        if (!firstHeartbeatCommand && !wroteLastHeartbeatCommand &&
            (commandName == null ||
             (commandName != null && !commandName.equalsIgnoreCase(SPIRITCommand.HEARTBEAT_CMD))))
        {
            writeHeartbeatEnd(writer);
            wroteLastHeartbeatCommand = true;
        }

        if (!firstTrapCommand && !wroteLastTrapCommand &&
                (commandName == null ||
                 (commandName != null && !commandName.equalsIgnoreCase(SPIRITCommand.MODIFY_TRAP_LISTENERS_CMD))))
        {
                writeTrapEnd(writer);
                wroteLastTrapCommand = true;
        }
        
        if (!firstOtherSPIRITCommand && !wroteLastOtherSPIRITCommand &&
                (commandName == null ||
                 (commandName != null && !commandName.equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD))))
        {
                writeOtherSPIRITSettingsEnd(writer);
                wroteLastOtherSPIRITCommand = true;
        }
    }
    
    /**
     *
     * Write the Update SPIRIT Alarm Ids
     * @param writer main writer
     * @param currentSPIRITCommand the SPIRIT Command to process
     * @throws IOException
     */
    private void writeUpdateSPIRITAlarmId(Writer writer,
                                          SPIRITCommand currentSPIRITCommand)
            throws IOException
    {
        XMLWriter.writeStartElement(writer, "AlarmId");
        XMLWriter.writeElement(writer, "NewAlarmId", currentSPIRITCommand.getSubCommand());
        XMLWriter.writeEndCompoundElement(writer, "AlarmId");
    }
    

    /**
     *
     * Write the Alarming start
     * @param writer main writer
     */
    private void writeAlarmingStart(Writer writer)
            throws IOException
    {
        XMLWriter.writeStartElement(writer, "AlarmingModule");
    }

    /**
     *
     * Write the Alarming end
     * @param writer main writer
     */
    private void writeAlarmingEnd(Writer writer)
            throws IOException
    {
        XMLWriter.writeEndCompoundElement(writer, "AlarmingModule");
    }

    /**
     *
     * Write the Alarming details
     * @param writer main writer
     * @param currentSPIRITCommand. Associated SPIRIT Command
     */
    private void writeAlarming(Writer writer, SPIRITCommand currentSPIRITCommand)
            throws IOException
    {
        // Sub command values other than on, off or restart are ignored silently, leaving an empty
        // AlarmingModule element if nothing else in the group is written.
        if (currentSPIRITCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.ALARMING_ON_VALUE) ||
            currentSPIRITCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.ALARMING_OFF_VALUE))
        {
            XMLWriter.writeElement(writer, "Status", currentSPIRITCommand.getItemString());
        }
        else if (currentSPIRITCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.ALARMING_RESTART_VALUE))
        {
            XMLWriter.writeElement(writer, "RestartModule", currentSPIRITCommand.getItemString());
        }
    }

    /**
     *
     * Inventory start; writes nothing
     * @param writer main writer
     */
    private void writeInventoryStart(Writer writer)
            throws IOException
    {

    }

    /**
     *
     * Inventory end; writes nothing
     * @param writer main writer
     */
    private void writeInventoryEnd(Writer writer)
            throws IOException
    {

    }

    /**
     *
     * Inventory details; writes nothing
     * @param writer main writer
     * @param currentSPIRITCommand. Associated SPIRIT Command
     */
    private void writeInventory(Writer writer,
                                SPIRITCommand currentSPIRITCommand)
            throws IOException
    {
        // Inventory commands still take part in the group flag handling, so they close other open
        // groups, but they add no XML to the document.
        if (currentSPIRITCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.INVENTORY_ON_VALUE) ||
            currentSPIRITCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.INVENTORY_OFF_VALUE))
        {

        }
        else if (currentSPIRITCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.INVENTORY_RESTART_VALUE))
        {

        }
    }

    /**
     *
     * Write the Heartbeat start
     * @param writer main writer
     */
    private void writeHeartbeatStart(Writer writer)
            throws IOException
    {
        // Both elements stay open until writeHeartbeatEnd, so every heartbeat command in the run
        // writes its details inside a single HeartbeatDetail element.
        XMLWriter.writeStartElement(writer, "Heartbeat");
        XMLWriter.writeStartElement(writer, "HeartbeatDetail");
    }

    /**
     *
     * Write the Heartbeat end
     * @param writer main writer
     */
    private void writeHeartbeatEnd(Writer writer)
            throws IOException
    {
        XMLWriter.writeEndCompoundElement(writer, "HeartbeatDetail");
        XMLWriter.writeEndCompoundElement(writer, "Heartbeat");
    }

    /**
     *
     * Write the Heartbeat details
     * @param writer main writer
     * @param currentSPIRITCommand. Associated SPIRIT Command
     */
    private void writeHeartbeat(Writer writer,
                                SPIRITCommand currentSPIRITCommand)
            throws IOException
    {
        if (currentSPIRITCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.ON_NUMBER_VALUE) ||
            currentSPIRITCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.OFF_NUMBER_VALUE))
        {
            XMLWriter.writeElement(writer, "Status", currentSPIRITCommand.getItemString());
        }
        else if (currentSPIRITCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.HEARTBEAT_SET_INCREMENT_VALUE))
        {
            // Interval and latency values from the command are in minutes; the document stores
            // them in seconds.
            XMLWriter.writeElement(writer, "Interval", convertMinutesToSeconds(currentSPIRITCommand.getItemString()));
        }
        else if (currentSPIRITCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.HEARTBEAT_SET_LATENCY_VALUE))
        {
            XMLWriter.writeElement(writer, "Latency", convertMinutesToSeconds(currentSPIRITCommand.getItemString()));
        }
    }


    /**
     *
     * Trap start; writes nothing
     * @param writer main writer
     */
    private void writeTrapStart(Writer writer)
            throws IOException
    {
    }

    /**
     *
     * Trap end; writes nothing
     * @param writer main writer
     */
    private void writeTrapEnd(Writer writer)
            throws IOException
    {
    }

    /**
     *
     * Trap details; writes nothing, only remembers the last trap sub command
     * @param writer main writer
     * @param currentSPIRITCommand. Associated SPIRIT Command
     */
    private void writeTrapDetail(Writer writer,
                                 SPIRITCommand currentSPIRITCommand)
            throws IOException
    {
        // Comparing against the empty string means the first trap command in a document always
        // counts as a change.
        if (!currentSPIRITCommand.getSubCommand().equalsIgnoreCase(lastTrapSubCommand))
        {
            // change of managers or listeners
            if (!lastTrapSubCommand.equalsIgnoreCase(EMPTY_STRING))
            {
            }

            String trapName = EMPTY_STRING;
            if (currentSPIRITCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.TRAP_SNMP_VALUE))
            {
                trapName = SPIRITCommand.TRAP_SNMP_NAME_VALUE;
            }
            else if (currentSPIRITCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.TRAP_IPINADS_VALUE))
            {
                trapName = SPIRITCommand.TRAP_IPINADS_NAME_VALUE;
            }
            else if (currentSPIRITCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.TRAP_IPINADSCMS_VALUE))
            {
                trapName = SPIRITCommand.TRAP_IPINADSCMS_NAME_VALUE;
            }
        }

        // Calls equalsIgnoreCase on getItemString(), so a null item string throws
        // NullPointerException here.
        if (!currentSPIRITCommand.getItemString().equalsIgnoreCase(SPIRITCommand.ON_NUMBER_VALUE) &&
            !currentSPIRITCommand.getItemString().equalsIgnoreCase(SPIRITCommand.OFF_NUMBER_VALUE))
        {
            if (currentSPIRITCommand.getItemString().equalsIgnoreCase(SPIRITCommand.TRAP_PORT_VALUE))
            {
            }
        }

        // The value is kept for the next trap command in this document and is reset by initXMLTag.
        lastTrapSubCommand = currentSPIRITCommand.getSubCommand();
    }

    /**
     *
     * Write the Other SPIRIT Settings Start
     * @param writer main writer
     *
     * @throws IOException
     */
    private void writeOtherSPIRITSettingsStart(Writer writer)
            throws IOException
    {
        XMLWriter.writeStartElement(writer, "OtherSPIRITSettings");
    }

    /**
     *
     * Write the Other SPIRIT Settings End
     * @param writer main writer
     *
     * @throws IOException
     */
    private void writeOtherSPIRITSettingsEnd(Writer writer)
            throws IOException
    {
        XMLWriter.writeEndCompoundElement(writer, "OtherSPIRITSettings");
    }

    /**
     *
     * Write the Other SPIRIT Settings
     * @param writer main writer
     * @param currentSPIRITCommand. Associated SPIRIT Command
     *
     * @throws IOException
     */
    private void writeOtherSPIRITSettings(Writer writer, SPIRITCommand currentSPIRITCommand)
            throws IOException
    {
        if (currentSPIRITCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_RESTART_VALUE))
        {
            XMLWriter.writeElement(writer, "RestartSPIRIT", currentSPIRITCommand.getItemString());
        }
        else if (currentSPIRITCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_USERNAME_VALUE))
        {
            XMLWriter.writeElement(writer, "SPIRITUserName", currentSPIRITCommand.getItemString());
        }
        else if (currentSPIRITCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_CLI_USERNAME_VALUE))
        {
            XMLWriter.writeElement(writer, "SPIRITCLIUserName", currentSPIRITCommand.getItemString());
        }
        else if (currentSPIRITCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_TEST_ALARM_IP_DEST_VALUE))
        {
            XMLWriter.writeElement(writer, "SPIRITTestAlarmDestIP", currentSPIRITCommand.getItemString());
        }
        else if (currentSPIRITCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_DATA_TRANSPORT_VALUE))
        {
            // For data transport, the item string picks which field is meant and getOneParameter()
            // supplies its value; only on/off writes the item string itself.
            if (currentSPIRITCommand.getItemString().equalsIgnoreCase(SPIRITCommand.ON_NUMBER_VALUE) ||
                    currentSPIRITCommand.getItemString().equalsIgnoreCase(SPIRITCommand.OFF_NUMBER_VALUE))
            {
                    XMLWriter.writeElement(writer, "ProxyStatus", currentSPIRITCommand.getItemString());
            }
            else if (currentSPIRITCommand.getItemString().equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_DT_IPADDRESS_VALUE))
            {
                    XMLWriter.writeElement(writer, "ProxyIP", currentSPIRITCommand.getOneParameter());
            }
            else if (currentSPIRITCommand.getItemString().equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_DT_PORT_VALUE))
            {
                    XMLWriter.writeElement(writer, "ProxyPort", currentSPIRITCommand.getOneParameter());
            }
            else if (currentSPIRITCommand.getItemString().equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_DT_TYPE_VALUE))
            {
                    XMLWriter.writeElement(writer, "ProxyType", currentSPIRITCommand.getOneParameter());
            }
            else if (currentSPIRITCommand.getItemString().equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_DT_AUTH_VALUE))
            {
                    XMLWriter.writeElement(writer, "ProxyAuth", currentSPIRITCommand.getOneParameter());
            }
            else if (currentSPIRITCommand.getItemString().equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_DT_USER_VALUE))
            {
                    XMLWriter.writeElement(writer, "ProxyUser", currentSPIRITCommand.getOneParameter());
            }
            else if (currentSPIRITCommand.getItemString().equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_DT_PASS_VALUE))
            {
                    // The proxy password value is written into the XML as given.
                    XMLWriter.writeElement(writer, "ProxyPass", currentSPIRITCommand.getOneParameter());
            }
            else if (currentSPIRITCommand.getItemString().equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_DT_SET_VALUE))
            {
                    XMLWriter.writeElement(writer, "ProxySet", currentSPIRITCommand.getOneParameter());
            }
        }
    }

}
