/*
 * Routes CLI notification messages from the transport to one of three actions, chosen by the
 * message's notification type string. A load-config notification is parsed by CLINotification.
 * Each component's changed properties are then stored without validation, and configuration-change
 * notices are published on per-type topics. The backup and factory restore paths restore
 * configuration, notify the customer NMS and restart the agent, then write back the JMX service
 * URL that was read before the restart. Errors inside the message paths are caught and logged
 * rather than rethrown to the transport caller.
 */
package com.jaltatia.spirit.agent.transport.handler;

import com.jaltatia.spirit.agent.SPIRITAgent;
import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.agentmgmt.AgentManagementException;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.tools.cli.CLINotification;
import com.jaltatia.spirit.agent.transport.MessageDeliveryLabel;
import com.jaltatia.spirit.agent.transport.MessageTransportException;
import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.message.CLINotificationMessage;
import com.jaltatia.spirit.datatransport.common.message.NotifyConfigurationChangeMessage;
import com.jaltatia.spirit.util.SPIRITProperties;

/**
 * Handles CLI notification messages (load config, backup restore, factory restore).
 *
 */
public class CLINotificationHandler implements AsyncTransportListenerIface {
    /**
     * Method used to get message
     *
     * @param message TransportableMessage
     */
    public void handleMessage(TransportableMessage message) {
        // Any Exception raised here or in the helper methods is logged as HANDLE_MESSAGE_ERROR.
        // That includes a null body: instanceof is false for null, so the else branch calls
        // getClass() on it, and the resulting NullPointerException lands in this catch.
        try {

            if (message.getBody() instanceof CLINotificationMessage) {
                // Dispatch uses exact, case-sensitive string matching. A null or unrecognised type
                // reaches the final else and is only logged with UNKNOWN_CLI_NOTIFICATION_TYPE, so
                // no configuration is touched.
                CLINotificationMessage input = (CLINotificationMessage)message.getBody();

                // Call appropriate handler method.
                if (input.getNotificationType() != null && 
                    input.getNotificationType().equals("loadConfig")) {
                    this.loadConfig(input);
                } else if (input.getNotificationType() != null && 
                           input.getNotificationType().equals("backupRestore")) {
                    this.backupRestore();
                } else if (input.getNotificationType() != null && 
                           input.getNotificationType().equals("factoryRestore")) {
                    this.factoryRestore();
                } else {
                    SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.UNKNOWN_CLI_NOTIFICATION_TYPE, 
                                                                                                new Object[] { input.getNotificationType()} ));
                }
            } else {
                SPIRITCodedMsg agtMsg =
                    new SPIRITCodedMsg(SPIRITAgentMsgCode.UNEXPECTED_MESSAGE_RECEIVED_BY_HANDLER,
                                       new Object[] { this.getClass().getName(),
                                                      CLINotificationMessage.class.getName(),
                                                      message.getBody().getClass().getName() });
                // Store a message in the Agent Log
                SPIRITAgentLogger.getOperationalLogger().error(agtMsg);
            }
        } catch (Exception ex) {
            SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.HANDLE_MESSAGE_ERROR,
                                                                                                 new Object[] { this.getClass().getName() + "handleMessage()",
                                                                                                                ex.getMessage() } ));
        }
    }
    
    
    /**
     * Although declared to throw Exception, this method catches every Exception itself. The XML
     * must be processed first, because all the need-update and need-restart flags and the modified
     * property sets are read from the CLINotification afterwards. If one store throws, the
     * remaining stores, every notice and the NMS message are skipped.
     */
    private void  loadConfig(CLINotificationMessage input) throws Exception{

        try {
            
            CLINotification cliNotification = new CLINotification();
            
            cliNotification.process(input.getXML());            
            
            if (cliNotification.isSpiritNeedsConfigUpdate()) {  
                this.updateConfig("BaseAgentConfig", 
                                  cliNotification.getModifiedSPIRITProperties());
            }

            if (cliNotification.isAlarmingNeedsConfigUpdate()) {               
                this.updateConfig("AlarmingConfig", 
                                  cliNotification.getModifiedAlarmingProperties()); 
            }
 
            if (cliNotification.isInventoryNeedsConfigUpdate()) {  
                this.updateConfig("InventoryConfig", 
                                  cliNotification.getModifiedInventoryProperties()); 
            }
            
            if (cliNotification.isDataTransportNeedsConfigUpdate()) {               
                this.updateConfig("DataTransportConfig", 
                                  cliNotification.getModifiedDataTransportProperties());               
            }
            
            // A base agent restart takes precedence. Only a BaseAgentConfig notice is sent, and
            // the component checks are skipped. Otherwise each flagged component gets its own
            // notice, from zero to three. For example, with alarming and inventory both flagged,
            // messages go to NotifyConfigurationChange_AlarmingConfig and
            // NotifyConfigurationChange_InventoryConfig.
            if (cliNotification.isSpiritNeedsRestart()) {
                this.createOutputForNotify("BaseAgentConfig");                
            }
            else {
                if (cliNotification.isAlarmingNeedsRestart()) {
                    this.createOutputForNotify("AlarmingConfig");                
                }
                
                if (cliNotification.isInventoryNeedsRestart()) {
                    this.createOutputForNotify("InventoryConfig");                
                }
                
                if (cliNotification.isDataTransportNeedsRestart()) {
                    this.createOutputForNotify("DataTransportConfig");                
                }
            }
            
            // This runs only if every earlier step completed without throwing.
            // createOutputForNotify catches MessageTransportException itself, so a failed send
            // does not stop this step.
            if (cliNotification.isCustomerNMSMessageNeeded()) {
                cliNotification.notifyCustomerNMS();                
            }
        } catch (Exception ex) {
            SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.HANDLE_MESSAGE_ERROR,
                                                                                                new Object[] { this.getClass().getName() + "loadConfig()",
                                                                                                               ex.getMessage() } ));
        }
    
    }
    
    /**
     * Sets the type on the object returned by getSpiritPVP and then stores the properties against
     * it, passing "CLI" as the last argument. An AgentManagementException propagates to
     * loadConfig, where it is logged.
     */
    private void updateConfig(String configType, SPIRITProperties properties) throws AgentManagementException{        
        
        ProductVersionPatchIface pvp = SPIRITContext.getSPIRITContext().getAgentConfig().getSpiritPVP();
        pvp.setType(configType);
        
        SPIRITContext.getSPIRITContext().getAgentConfig().storeConfigWithNoValidation(pvp, properties, "CLI");       
        
    }
   
    
    /**
     * The PVP type is set first because both the message type and the topic are read back from it.
     * For example, "InventoryConfig" produces the topic
     * "NotifyConfigurationChange_InventoryConfig", with product, version and patch copied from the
     * same PVP.
     */
    private void createOutputForNotify(String configType) {
        
        ProductVersionPatchIface pvp = SPIRITContext.getSPIRITContext().getAgentConfig().getSpiritPVP();
        
        pvp.setType(configType);
        
        NotifyConfigurationChangeMessage outputMessage = new NotifyConfigurationChangeMessage();
        outputMessage.setType(pvp.getType());
        outputMessage.setProduct(pvp.getProduct());
        outputMessage.setVersion(pvp.getVersion());
        outputMessage.setPatch(pvp.getPatch());
        String topic = "NotifyConfigurationChange_" + pvp.getType();

        try {
            // Sent at high priority. Only MessageTransportException is handled here; any other
            // exception from building or sending the label propagates to the caller.
            MessageDeliveryLabel deliveryLabel = new MessageDeliveryLabel(topic, MessageDeliveryLabel.PRIORITY_HIGH, outputMessage);
            SPIRITContext.getSPIRITContext().getMessageTransport().sendMessage(deliveryLabel);
        } catch (MessageTransportException ex) {
            SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.HANDLE_MESSAGE_ERROR,
                                                                                                new Object[] { this.getClass().getName() + "createOutputForNotify()",
                                                                                                               ex.getMessage() } ));
        }

    }
    
    /**
     * The order is fixed: capture the JMX URL, restore the backup configuration, notify the NMS,
     * restart, then set the captured URL on the AgentConfig instance obtained after the restart.
     * If any step throws, every later step, including the URL write-back, is skipped and the error
     * is logged.
     */
    private void backupRestore(){
        try {
            
            String jmxAddress = com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig.
            getAgentInstance().
            getJMXServiceURL(); 
            
            CLINotification cliNotification = new CLINotification();
       
            cliNotification.restoreConfig();       
           
            cliNotification.notifyCustomerNMS();        
            
            SPIRITAgent.getInstance().restart();
            
            com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig.
            getAgentInstance().
            setJMXServiceURL(jmxAddress);

        } catch (Exception ex) {
            SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.HANDLE_MESSAGE_ERROR,
                                                                                                new Object[] { this.getClass().getName() + "backupRestore()",
                                                                                                               ex.getMessage() } ));
        }
    }
    
    /**
     * Uses the same sequence as backupRestore, but restores the factory configuration instead of
     * the backup. The JMX URL is again captured before the restart and set only if everything
     * before it succeeded.
     */
    private void factoryRestore(){
        try {
           
            String jmxAddress = com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig.
            getAgentInstance().
            getJMXServiceURL();        

            
            CLINotification cliNotification = new CLINotification();
       
            cliNotification.restoreFactoryConfig();       
           
            cliNotification.notifyCustomerNMS();        
            
            SPIRITAgent.getInstance().restart();  
            
            com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig.
            getAgentInstance().
            setJMXServiceURL(jmxAddress);
        } catch (Exception ex) {
            SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.HANDLE_MESSAGE_ERROR,
                                                                                                new Object[] { this.getClass().getName() + "factoryRestore()",
                                                                                                               ex.getMessage() } ));
        }
    }


    /**
     * Method used for time out
     *
     * @param obj Time Out Object
     */
    public void handleTimeout(Object obj) {
        // Only records SPIRIT_UNIMPLEMENTED_METHOD; no timeout handling is performed. obj must be
        // non-null, since its toString() is called to build the log text.
        SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.SPIRIT_UNIMPLEMENTED_METHOD,
                                                                                            new Object[] { this.getClass().getName() + ".handleTimeout( " + obj.toString() + " )" } ));
    }
}
