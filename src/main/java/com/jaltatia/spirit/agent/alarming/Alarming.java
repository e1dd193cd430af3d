/*
 * Singleton that runs the alarming module's lifecycle. start() feeds each ".xml" file in the alarm
 * definition folder under the spirit.config.dir directory to AlmDefParser.saveWithVersionCheck and
 * then sets the started flag. Any failure is logged as fatal, stop() is tried, and the cause is
 * rethrown as AlarmingException. stop() only clears the flag. restart() leaves the flag alone and
 * sends one high-priority RulesMessage to "eventprocessor" for each "EPLocalRules" configuration
 * element.
 */
package com.jaltatia.spirit.agent.alarming;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfigElement;
import com.jaltatia.spirit.agent.alarmdefnfile.AlmDefParser;
import com.jaltatia.spirit.agent.alarmdefnfile.helper.AgentDBConstants;
import com.jaltatia.spirit.agent.alarming.alarm.AlarmSequenceNumber;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.transport.MessageDeliveryLabel;
import com.jaltatia.spirit.agent.transport.MessageTransportException;
import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.message.MessageIface;
import com.jaltatia.spirit.datatransport.common.message.NotifyConfigurationChangeMessage;

import java.io.File;
import java.util.Iterator;

public class Alarming  {

    /**
     * Must be volatile for the double-checked locking in getInstance; without it another thread
     * could see a reference to a partly built instance.
     */
    private static volatile Alarming alarming;

    /**
     * Set to true only at the end of a successful start(); the constructor and stop() set it to
     * false.
     */
    private boolean isStarted;

    private Alarming() {
        setStarted(false);
    }

    public static Alarming getInstance() {

        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if(alarming == null) {
            synchronized(Alarming.class) {
                if(alarming == null) {
                    alarming = new Alarming();
                }
            }

        }
        return alarming;
    }

    public boolean isStarted() {
        return isStarted;
    }

    private void setStarted(boolean isStarted) {
        this.isStarted = isStarted;
    }


    public void start() throws AlarmingException {

        try {

            SPIRITAgentLogger.getOperationalLogger().debug(
                    new SPIRITCodedMsg(AlarmingMsgCode.ALARMING_MODULE_INITILIZING));

            AlmDefParser parser = new AlmDefParser();

            // If the property is unset, concatenation puts the text "null" in front of the folder
            // name.
            String baseDir = System.getProperty("spirit.config.dir");
            File almDefFileDir = new File(baseDir+File.separator+AgentDBConstants.ALARM_DEFINITION_FOLDER);
            // listFiles returns null when the path is not a directory or cannot be read. An
            // existing empty folder gives an empty array instead, so nothing is parsed and no
            // error is logged.
            File[] almDefFiles = almDefFileDir.listFiles();

            if(almDefFiles!=null){
                for(File almDefFile : almDefFiles) {
                    // The match is case-sensitive: "alarms.xml" is parsed, "alarms.XML" is not.
                    if(almDefFile.getName().endsWith(".xml")){
                        // Files are taken in listFiles order, which is not defined. An exception
                        // from any file stops the loop and goes to the catch block.
                        parser.saveWithVersionCheck(almDefFile);
                    }
                }
            }
            else{
                SPIRITAgentLogger.getOperationalLogger().error("Common alarm definition file directory empty, so no files parsed.");
            }

            // Reached only after every file has parsed, so a failure leaves the flag false.
            setStarted(true);

            SPIRITAgentLogger.getOperationalLogger().info(
                    new SPIRITCodedMsg(AlarmingMsgCode.ALARMING_MODULE_INITIALIZED));
        }
        catch (Throwable e) {

            // Throwable is caught, so Errors also land here. stop() resets the flag, and its own
            // exception is dropped so that the original cause is the one wrapped below.
            SPIRITAgentLogger.getAlarmingOperationalLogger().
                fatal(new SPIRITCodedMsg(AlarmingMsgCode.ALARMING_MODULE_INITIALIZATION_FAILED), e);

            try {
                stop();
            } catch(Exception ex) {
                // ignore
            }

            throw new AlarmingException(e);
        }
    }


    public void stop() throws AlarmingException {

        try {

            SPIRITAgentLogger.getOperationalLogger().debug(
                    new SPIRITCodedMsg(AlarmingMsgCode.ALARM_LISTENERS_STOPPING));

            // Only the flag changes; definitions saved by start() are not touched here.
            setStarted(false);

            SPIRITAgentLogger.getOperationalLogger().info(
                    new SPIRITCodedMsg(AlarmingMsgCode.ALARM_LISTENERS_STOPPED));
        }
        catch (Throwable e) {

            SPIRITAgentLogger.getAlarmingOperationalLogger().
                fatal(new SPIRITCodedMsg(AlarmingMsgCode.ALARMING_MODULE_STOP_FAILED));

            throw new AlarmingException(e);
        }
    }

    /**
     * Does not reparse files or change isStarted; it only resends configuration-change
     * notifications.
     */
    public void restart() throws AlarmingException {

        SPIRITAgentLogger.getOperationalLogger().debug(
                new SPIRITCodedMsg(SPIRITAgentMsgCode.RESTART_AGENT_COMPONENT, new Object[]{getClass().getName()}));
        String logMsg;

        try
        {
            // A SPIRITException from the configuration lookup skips the whole loop and the
            // completion log, and is only logged below, so restart() does not throw it.
            Iterator iterator = SPIRITContext.getSPIRITContext().getAgentConfig ()
                .getRulesByType ("EPLocalRules").iterator ();
            while (iterator.hasNext ())
            {
                AgentConfigElement agentConfigElement = (AgentConfigElement)iterator.next ();
                NotifyConfigurationChangeMessage notifyConfigurationChangeMessage =
                    new NotifyConfigurationChangeMessage();
                notifyConfigurationChangeMessage.setProduct (agentConfigElement.getProduct ());
                notifyConfigurationChangeMessage.setVersion (agentConfigElement.getVersion ());
                notifyConfigurationChangeMessage.setPatch (agentConfigElement.getPatch ());
                notifyConfigurationChangeMessage.setType (agentConfigElement.getType ());

                // Each configuration element gets its own message carrying its product, version,
                // patch and type.
                RulesMessage rulesMessage = new RulesMessage(
                    notifyConfigurationChangeMessage);
                try
                {
                    logMsg = "EP will reconfigure " + agentConfigElement.getType () + " for product " +
                        agentConfigElement.getProduct () + " for version " +
                        agentConfigElement.getVersion () + " for patch " +
                        agentConfigElement.getPatch ();
                    SPIRITAgentLogger.getOperationalLogger().debug(
                        new SPIRITCodedMsg(SPIRITAgentMsgCode.BLANK_MESSAGE, new Object[]{logMsg}));

                    // Addressed to "eventprocessor" at high priority.
                    MessageDeliveryLabel label = new MessageDeliveryLabel("eventprocessor", MessageDeliveryLabel.PRIORITY_HIGH, rulesMessage);
                   // A transport failure for one element is logged, and the loop goes on with the
                   // next element.
                   AlarmingContext.getAlarmingContext().getMessageTransport().sendMessage(label);
                }
                catch (MessageTransportException e)
                {
                    logMsg = "MessageTransport error : " + e.getMessage();
                    SPIRITAgentLogger.getOperationalLogger().
                        error(new SPIRITCodedMsg(SPIRITAgentMsgCode.BLANK_MESSAGE, new Object[]{logMsg}));
                    SPIRITAgentLogger.getDebugLogger().error(e);
                }
            }


            SPIRITAgentLogger.getOperationalLogger().info(
                    new SPIRITCodedMsg(SPIRITAgentMsgCode.RESTART_AGENT_COMPONENT, new Object[]{getClass().getName()}));
        }
        catch (SPIRITException e)
        {
            logMsg = "AgentConfig error : " + e.getMessage();
            SPIRITAgentLogger.getOperationalLogger().
                error(new SPIRITCodedMsg(SPIRITAgentMsgCode.BLANK_MESSAGE, new Object[]{logMsg}));
            SPIRITAgentLogger.getDebugLogger().error(e);
        }
    }

    /**
     * An inner class that adapts a NotifyConfigurationChangeMessage to MessageIface so the
     * transport can build the wire message from it.
     */
    private class RulesMessage implements MessageIface
    {
        private static final String CONV_TYPE = "AvConfigChanged";

        private NotifyConfigurationChangeMessage msg;

        private RulesMessage(NotifyConfigurationChangeMessage msg)
        {
            this.msg = msg;
        }

        public TransportableMessage createTransportableMessage()
        {
            TransportableMessage result = new TransportableMessage();
            result.setConversationType(CONV_TYPE);

            // Each call draws a new sequence number, so repeated calls give different IDs. For
            // example, a UUID of "abc" and a next() of 42 give "abc42".
            String convID = SPIRITContext.getSPIRITContext ().getSPIRITUUID() +
            AlarmSequenceNumber.getInstance().next ();

            result.putToken("ConvId", convID);

            result.setBody(msg);
            return result;

        }
        public void fillInMessage(TransportableMessage param)
        {
        }
    }

}
