/*
 * Turns miscellaneous agent command-line requests (factory restore, application and CLI user
 * names, test alarm destination, restart, health, active and version checks, supported-products
 * file creation and appending, and proxy settings) into SPIRITCommand objects, then runs or merges
 * them. The command-line constructor matches the command name, checks and copies the arguments,
 * and records a command, sub command, item string and optional parameter list through
 * SearCommandLineSet. executeCommand later branches on that sub command to log status, write or
 * extend the supported-products XML file, or restore the factory configuration through the running
 * agent or locally. updateCurrentCommand folds a new command into matching queued ones so later
 * values replace earlier ones.
 */
package com.jaltatia.spirit.agent.tools.cli.spiritCommands;

import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.alarming.AlarmingContext;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.tools.cli.CLI;
import com.jaltatia.spirit.agent.tools.cli.CLIMsgCode;
import com.jaltatia.spirit.agent.tools.cli.CLINotification;
import com.jaltatia.spirit.agent.tools.cli.SPIRITCommandLine;
import com.jaltatia.spirit.agent.tools.cli.SPIRITCommandLineException;
import com.jaltatia.spirit.agent.tools.cli.xml.SPIRITSupportedProductsXMLWriter;
import com.jaltatia.spirit.agent.transport.strategy.CLITransportStrategy;
import com.jaltatia.spirit.agent.transport.ws.client.ClientTransportException;
import com.jaltatia.spirit.agent.util.FileUtil;
import com.jaltatia.spirit.agent.util.TextUtil;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The SPIRITOtherSystemSettingsCommand class is for parsing/managing
 * the setting commands from the SPIRITCommandLine class.  
 *
 */

public class SPIRITOtherSystemSettingsCommand extends SPIRITCommand
{              
   private static String APP_NAME = "SpiritOtherSystemSettingsCommnad";
   /**
    * Used by both the create and append branches of executeCommand, so appending edits the same
    * file in the agent config directory that creating wrote.
    */
   private static String SUPPORTED_PRODUCTS_FILE_NAME = "SPIRITAgent_1_0_supportedproducts_orig.xml";
   
   //============================================================
   // Properties
   //============================================================   
   // None


   //============================================================
   // Constructor
   //============================================================  
  /**
    * Constructor for the SPIRITOtherSystemSettingsCommand.
    */   
   public SPIRITOtherSystemSettingsCommand() {
      super();
   }
   
  /**
    * Constructor for the SPIRITOtherSystemSettingsCommand.
    * 
    *@param inCommand specifies command
    *@param inSubCommand specifies sub command
    *@param inItemString specifies item string
    */   
   public SPIRITOtherSystemSettingsCommand(String inCommand, String inSubCommand, String inItemString) {
      super(inCommand, inSubCommand, inItemString);
      // Runs after super so the sub command and item string it checks are already stored; for a
      // restart it replaces whatever item string was passed with YES_VALUE.
      preProcess();
   }

  /**
    * Constructor for the SPIRITOtherSystemSettingsCommand.
    * 
    *@param inCommand specifies command
    *@param inSubCommand specifies sub command
    *@param inItemString specifies item string
    *@param inParameters specifies parameters
    */   
   public SPIRITOtherSystemSettingsCommand(String inCommand, String inSubCommand, String inItemString, ArrayList inParameters) {
      super(inCommand, inSubCommand, inItemString, inParameters);
      // Same as the three-argument form; the parameter list reaches the superclass before
      // preProcess runs.
      preProcess();
   }
   
  /**
    * Constructor for the SPIRITOtherSystemSettingsCommand.
    * 
    *@param commandLineCommand specifies command
    *@param args specifies command line arguments
    *@param inAlarmingContext specifies alarming context
    *@exception SPIRITCommandLineException if unable to construct commands
    */
   public SPIRITOtherSystemSettingsCommand(SPIRITCommandLine commandLineCommand, String[] args, AlarmingContext inAlarmingContext) throws SPIRITCommandLineException
   {
      // Called before any args entry is read below; each branch reads its values by fixed
      // position, starting at args[1].
      validateNumberOfSearCommandLineParameters(commandLineCommand, args);
      // Stays null for commands with no extra values; the proxy and supported-product branches
      // replace it with a fresh list.
      ArrayList parameters = null; 
      String subCommand = null; 
      String itemString = ""; 
      boolean inputOk = false;
      String errorMsg = null;

      // Each branch compares the command name case-insensitively and records
      // OTHER_SPIRIT_SYSTEM_SETTINGS_CMD as the command, so only the sub command, item string and
      // parameters differ. Commands with no user value, such as this factory restore, use
      // ON_NUMBER_VALUE as the item string.
      if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.RESTORE_FACTORY_CONFIG_CMD)) {
    	  SearCommandLineSet(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD, SPIRITCommand.OTHER_SPIRIT_FACTORY_RESTORE_VALUE, SPIRITCommand.ON_NUMBER_VALUE, parameters);
      } else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.SPIRIT_APP_NAME_CMD)) {			
         // The application name is stored under OTHER_SPIRIT_USERNAME_VALUE with the name as the
         // item string; updateCurrentCommand matches it by that sub command.
         itemString = (String) args[1];			
         SearCommandLineSet(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD, SPIRITCommand.OTHER_SPIRIT_USERNAME_VALUE, itemString, parameters);
      } else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.SPIRIT_USER_NAME_CMD)) {       
         // The CLI user name uses its own sub command, so merging never lets it overwrite the
         // application name.
         itemString = (String) args[1];            
         SearCommandLineSet(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD, SPIRITCommand.OTHER_SPIRIT_CLI_USERNAME_VALUE, itemString, parameters);
      } else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.TEST_ALARM_IP_CMD)) {       
         itemString = (String) args[1];            
         SearCommandLineSet(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD, SPIRITCommand.OTHER_SPIRIT_TEST_ALARM_IP_DEST_VALUE, itemString, parameters);
      } else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.SPIRIT_RESTART_CMD)) {
    	  // Restart is recorded with an empty item string here; the constructors that call
    	  // preProcess set YES_VALUE instead.
    	  itemString = "";
    	  parameters = null;    	 
    	  SearCommandLineSet(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD, SPIRITCommand.OTHER_SPIRIT_RESTART_VALUE, itemString, parameters);
      } else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.SPIRIT_HEALTH_CHECK_CMD)) {
    	   SearCommandLineSet(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD, SPIRITCommand.OTHER_SPIRIT_HEALTH_CHECK_VALUE, SPIRITCommand.ON_NUMBER_VALUE, parameters);
      } else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.SPIRIT_VER_CHECK_CMD)) {
   	   	   SearCommandLineSet(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD, SPIRITCommand.OTHER_SPIRIT_VER_CHECK_VALUE, SPIRITCommand.ON_NUMBER_VALUE, parameters);
      } else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.CREATE_SUPPORTED_PRODUCT_CMD)) {
    	  // Reads args[1] through args[5] in order, so args needs at least six entries or an
    	  // ArrayIndexOutOfBoundsException leaves the constructor; executeCommand reads them back
    	  // in the same order as id, type, version, patch and IP.
    	  parameters = new ArrayList();
    	  parameters.add(args[1]);
    	  parameters.add(args[2]);
    	  parameters.add(args[3]);
    	  parameters.add(args[4]);
    	  parameters.add(args[5]);
   	   	  SearCommandLineSet(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD, SPIRITCommand.OTHER_SPIRIT_CREATE_SUP_PROD_VALUE, SPIRITCommand.ON_NUMBER_VALUE, parameters);
      } else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.APPEND_SUPPORTED_PRODUCT_CMD)) {
    	  // Same five positional values as the create command; only the sub command differs, which
    	  // makes executeCommand add an entry to the existing file instead of writing a new one.
    	  parameters = new ArrayList();
    	  parameters.add(args[1]);
    	  parameters.add(args[2]);
    	  parameters.add(args[3]);
    	  parameters.add(args[4]);
    	  parameters.add(args[5]);
   	   	  SearCommandLineSet(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD, SPIRITCommand.OTHER_SPIRIT_APPEND_SUP_PROD_VALUE, SPIRITCommand.ON_NUMBER_VALUE, parameters);
      } else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.SPIRIT_ACTIVE_CHECK_CMD)) {
   	   	   SearCommandLineSet(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD, SPIRITCommand.OTHER_SPIRIT_ACTIVE_CHECK_VALUE, SPIRITCommand.ON_NUMBER_VALUE, parameters);
      } else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.PROXY_STATUS_CMD)) {
    		 
    	  // The on/off word is checked before anything is recorded, so a bad value throws and no
    	  // command is set.
    	  subCommand = (String) args[1];        
   	   
    	  inputOk = validateOnOff(subCommand);
          if (!inputOk) {
           errorMsg = "Please enter a value of 'on' or 'off' for Proxy Status Command";
           throw new SPIRITCommandLineException(errorMsg);
          }                     
           
          // The status travels in the item string as OTHER_SPIRIT_DT_ON_VALUE or
          // OTHER_SPIRIT_DT_OFF_VALUE with no parameters; any value that passed validateOnOff and
          // is not ON_VALUE is treated as off.
          if (subCommand.equalsIgnoreCase(ON_VALUE)) {
        	  itemString = OTHER_SPIRIT_DT_ON_VALUE;
          } else {
        	  itemString = OTHER_SPIRIT_DT_OFF_VALUE;
          }
          
          SearCommandLineSet(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD, SPIRITCommand.OTHER_SPIRIT_DATA_TRANSPORT_VALUE, itemString, parameters);      	   
       } else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.PROXY_IP_CMD)) {
    	   					
          // Each remaining proxy command shares the data-transport sub command; the item string
          // names which proxy field is set and the value is the single entry of the parameter
          // list. For example an IP command stores OTHER_SPIRIT_DT_IPADDRESS_VALUE as the item
          // string and the address as the only parameter.
          itemString = (String) args[1];
          
          parameters = new ArrayList();              
          parameters.add(itemString);
       
          SearCommandLineSet(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD, SPIRITCommand.OTHER_SPIRIT_DATA_TRANSPORT_VALUE, SPIRITCommand.OTHER_SPIRIT_DT_IPADDRESS_VALUE, parameters); 
   	    	           
      } else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.PROXY_PORT_CMD)) {
   	   	  
   	      itemString = (String) args[1];
   	      	   	     
   	      // A port that fails validateNumeric throws before the parameter list is built, so
   	      // nothing is recorded.
   	      inputOk = validateNumeric(itemString, 0L, 1L, 1);
          if (!inputOk) {
           errorMsg = "Please enter a valid port number:";
           throw new SPIRITCommandLineException(errorMsg);
          }         
          
          parameters = new ArrayList();              
          parameters.add(itemString);
          
          SearCommandLineSet(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD, SPIRITCommand.OTHER_SPIRIT_DATA_TRANSPORT_VALUE, SPIRITCommand.OTHER_SPIRIT_DT_PORT_VALUE, parameters); 
   	      
      } else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.PROXY_TYPE_CMD)) {
   	   	  
   	      itemString = (String) args[1];
   	      
   	      // An empty type skips the whole branch, so no SearCommandLineSet call is made and no
   	      // error is raised; a non-empty type must be HTTP or SOCKS in any letter case, so 'socks'
   	      // passes.
   	      if (!TextUtil.isEmpty(itemString)) {
   	    	  if (!itemString.equalsIgnoreCase("HTTP") && !itemString.equalsIgnoreCase("SOCKS")) { 
   	    		errorMsg = "Please enter 'HTTP' or 'SOCKS' for Proxy Type:";
   	            throw new SPIRITCommandLineException(errorMsg);   	    		  
   	    	  }
   	    	  
   	    	  parameters = new ArrayList();              
              parameters.add(itemString);
               
   	    	  SearCommandLineSet(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD, SPIRITCommand.OTHER_SPIRIT_DATA_TRANSPORT_VALUE, SPIRITCommand.OTHER_SPIRIT_DT_TYPE_VALUE, parameters);
   	      }
   	      
   	      
      } else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.PROXY_AUTH_CMD)) {
   	   	  
   	      itemString = (String) args[1];
   	      
   	      // Same pattern as proxy type: an empty value is ignored without error, otherwise only
   	      // 'true' or 'false' in any case is accepted.
   	      if (!TextUtil.isEmpty(itemString)) {
    	      if (!itemString.equalsIgnoreCase("true") && !itemString.equalsIgnoreCase("false")) {
    	    	errorMsg = "Please enter 'true' or 'false' for Proxy Authentication:";
    	        throw new SPIRITCommandLineException(errorMsg);   	    		  
    	      }
    	      
    	      parameters = new ArrayList();              
              parameters.add(itemString);
               
              SearCommandLineSet(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD, SPIRITCommand.OTHER_SPIRIT_DATA_TRANSPORT_VALUE, SPIRITCommand.OTHER_SPIRIT_DT_AUTH_VALUE, parameters);  
   	      }         
  	   	      
      } else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.PROXY_USER_CMD)) {
 	   	   	  
 	      // User name, password and the set value are stored as given, with no check of the value.
 	      itemString = (String) args[1];
 	            	      	      	      
    	  parameters = new ArrayList();              
          parameters.add(itemString);
           
          SearCommandLineSet(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD, SPIRITCommand.OTHER_SPIRIT_DATA_TRANSPORT_VALUE, SPIRITCommand.OTHER_SPIRIT_DT_USER_VALUE, parameters);  
 	   	            
      } else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.PROXY_PASS_CMD)) {
    	          
 	      itemString = (String) args[1];
 	             	      	      	      
    	  parameters = new ArrayList();              
          parameters.add(itemString);
           
          SearCommandLineSet(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD, SPIRITCommand.OTHER_SPIRIT_DATA_TRANSPORT_VALUE, SPIRITCommand.OTHER_SPIRIT_DT_PASS_VALUE, parameters);  
 	   	           
      }  else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.PROXY_SET_CMD)) {
     	   	  
 	      itemString = (String) args[1];
 	      
 	      parameters = new ArrayList();              
          parameters.add(itemString);
           
          SearCommandLineSet(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD, SPIRITCommand.OTHER_SPIRIT_DATA_TRANSPORT_VALUE, SPIRITCommand.OTHER_SPIRIT_DT_SET_VALUE, parameters);  
 	   	            
      } 
   }
              
	/**
	 * Called from the two field-based constructors after the superclass has stored the values; a
	 * restart built there always ends up with YES_VALUE as its item string, whatever was passed.
	 */
	@Override
	protected void preProcess() {
		if (subCommand.equalsIgnoreCase(OTHER_SPIRIT_RESTART_VALUE)) {
			// Restart SPIRIT
			setItemString(YES_VALUE);
		}   
		
		if (subCommand.equalsIgnoreCase(OTHER_SPIRIT_DATA_TRANSPORT_VALUE)) {
			if (!itemString.equalsIgnoreCase(OTHER_SPIRIT_DT_ON_VALUE)) {
                if (itemString.equalsIgnoreCase(OTHER_SPIRIT_DT_OFF_VALUE)) {
                }
            } else {
            }
		}
	}
    
   /**
    * Validates this command.
    *@return the validation results
    */
    public boolean validateCommand() {
       boolean isValid = true;                               
         
       return isValid;
    }
    
   /**
    * Executes this command.
    *@return the command execution results
    */
   public boolean executeCommand() {
      // Returns true for every sub command handled below, even when a step fails and is only
      // logged, and false for any other sub command, such as the name, test alarm, restart and
      // proxy settings.
      boolean executeNow = false;
      if (getSubCommand().equalsIgnoreCase(OTHER_SPIRIT_FACTORY_RESTORE_VALUE)) {
    	  
    	  // The factory restore goes ahead only when CUST_FACTORY_BACKUP_FILE_NAME exists in the
    	  // context's backup directory; otherwise its name is logged and the method returns true
    	  // without restoring.
    	  String localDir = SPIRITContext.getSPIRITContext().getBackupDirectory();    	     	              
          File zipFileName = new File(localDir, CUST_FACTORY_BACKUP_FILE_NAME); 
    	        	             
          if (!zipFileName.exists()) { 
        	  SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_VALIDATION_FILE_EXISTS, new Object[] {zipFileName.getName()}));	                      	  
              return true;
          }        	  
    	  
    	  restoreFactoryConfigNow();
    	  executeNow = true;
         } else if (getSubCommand().equalsIgnoreCase(OTHER_SPIRIT_HEALTH_CHECK_VALUE)) {
        	 boolean startResult = false; 
        	 // Logs two booleans: whether the agent reports as active and whether the alarming
        	 // module is on.
        	 startResult = CLI.isSPIRITActive();
             SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_SPIRIT_ACTIVE, new Object[] {Boolean.valueOf(startResult)})); 
             SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_ALARMING_ENABLED, new Object[] {Boolean.valueOf(AlarmingContext.getAlarmingContext().isAlarmingModuleOn())}));            
             executeNow = true; 
        } else if (getSubCommand().equalsIgnoreCase(OTHER_SPIRIT_ACTIVE_CHECK_VALUE)) {
       	   // Check if the SPIRIT Agent is active.
       	   boolean startResult = false;
       	   startResult = CLI.isSPIRITActive();
       	   // Activity is reported as the string 1 or 0 rather than a boolean; an inactive agent
       	   // logs 0.
       	   String activeNumber = "0";
       	   if (startResult) {
       		   activeNumber = "1";
       	   }
       	   SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_VALIDATION, new Object[] {activeNumber})); 
       	   executeNow = true;
        } else if (getSubCommand().equalsIgnoreCase(OTHER_SPIRIT_VER_CHECK_VALUE)) {       	
           // Logs the agent version and then the CLI version, both under the same message code.
           SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_SPIRIT_VERSION, new Object[] {SPIRITContext.getSPIRITContext().getSpiritVersion()})); 
           SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_SPIRIT_VERSION, new Object[] {SPIRITContext.getSPIRITContext().getCLIVersion()})); 
           executeNow = true;
        } else if (getSubCommand().equalsIgnoreCase(OTHER_SPIRIT_CREATE_SUP_PROD_VALUE)) {       	
           // Create logs both versions first, then builds a whole supported-products document from
           // the five stored parameters.
           SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_SPIRIT_VERSION, new Object[] {SPIRITContext.getSPIRITContext().getSpiritVersion()})); 
           SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_SPIRIT_VERSION, new Object[] {SPIRITContext.getSPIRITContext().getCLIVersion()})); 
           // Without parameters nothing is written, yet the command still counts as executed.
           if (parameters != null && !parameters.isEmpty()) {
        	   Iterator paramIter = parameters.iterator();
        	   String idField = null;   	
        	   String typeField = null;
        	   String versionField = null;
        	   String patchField = null;
        	   String ipField = null;
        	   
        	   try {
        		   // Values are read in the order the constructor added them: id, type, version,
        		   // patch, IP. A list with fewer than five entries makes next() throw
        		   // NoSuchElementException, which the catch below logs like any other failure.
        		   idField = (String) paramIter.next();
                   typeField = (String) paramIter.next();
                   versionField = (String) paramIter.next();
                   patchField = (String) paramIter.next();
                   ipField = (String) paramIter.next();
                   
                   SPIRITSupportedProductsXMLWriter writer = new SPIRITSupportedProductsXMLWriter();
                   String supportedProductsXML = writer.getXMLForConfig(idField, typeField, versionField, patchField, ipField);
                   
                   FileUtil fileUtil = new FileUtil();
                   File configDir = new File(SPIRITContext.getSPIRITContext().getAgentConfigDirectory());
                   // Writes the generated document under SUPPORTED_PRODUCTS_FILE_NAME in the agent
                   // config directory.
                   fileUtil.copyStringToFile(supportedProductsXML, configDir, SUPPORTED_PRODUCTS_FILE_NAME);                   
                   
        	   } catch (Exception exp) {	
                   // Any failure in reading parameters, building XML or writing is logged to the
                   // CLI log and the debug log and not rethrown, so the caller still gets true.
                   SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_LOCAL_LOG_COPY, new Object[] {exp.getLocalizedMessage()}));            
                   SPIRITAgentLogger.getCLIDebugLogger().error(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_LOCAL_LOG_COPY, new Object[] {exp.getLocalizedMessage()}));
        	   }        	              	   
           }           
           executeNow = true;
        } else if (getSubCommand().equalsIgnoreCase(OTHER_SPIRIT_APPEND_SUP_PROD_VALUE)) {       	
           SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_SPIRIT_VERSION, new Object[] {SPIRITContext.getSPIRITContext().getSpiritVersion()})); 
           SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_SPIRIT_VERSION, new Object[] {SPIRITContext.getSPIRITContext().getCLIVersion()})); 
           if (parameters != null && !parameters.isEmpty()) {
        	   Iterator paramIter = parameters.iterator();
        	   String idField = null;   	
        	   String typeField = null;
        	   String versionField = null;
        	   String patchField = null;
        	   String ipField = null;
        	   
        	   try {
        		   idField = (String) paramIter.next();
                   typeField = (String) paramIter.next();
                   versionField = (String) paramIter.next();
                   patchField = (String) paramIter.next();
                   ipField = (String) paramIter.next();
                   
                   SPIRITSupportedProductsXMLWriter writer = new SPIRITSupportedProductsXMLWriter();
                   
                   FileUtil fileUtil = new FileUtil();
                   File configDir = new File(SPIRITContext.getSPIRITContext().getAgentConfigDirectory());
                   File outputFile = new File(configDir, SUPPORTED_PRODUCTS_FILE_NAME);
                   // Reads the current file as text; any exception raised here reaches the catch
                   // below and the file is not rewritten.
                   String theFile = FileUtil.getFileAsString(outputFile.getCanonicalPath());
                   String supportedProductsXML = writer.getXMLEntryForConfig(idField, typeField, versionField, patchField, ipField);
                   // The new entry is spliced in just before the first closing supportedProducts
                   // tag, so the tag follows it. For example a file holding entry A and then the
                   // closing tag becomes A, the new entry, a newline and the closing tag. If the
                   // text holds no such tag, replaceFirst changes nothing and the text is written
                   // back unchanged.
                   String endit = supportedProductsXML + "\n</p:supportedProducts>"; 
                   theFile = theFile.replaceFirst("</p:supportedProducts>", endit);
                   // The whole text, old entries plus the new one, is written back under the same
                   // file name.
                   fileUtil.copyStringToFile(theFile, configDir, SUPPORTED_PRODUCTS_FILE_NAME);                                      
        	   } catch (Exception exp) {	
                   SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_LOCAL_LOG_COPY, new Object[] {exp.getLocalizedMessage()}));            
                   SPIRITAgentLogger.getCLIDebugLogger().error(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_LOCAL_LOG_COPY, new Object[] {exp.getLocalizedMessage()}));
        	   }        	              	   
           }           
           executeNow = true;
        }
         
        return executeNow;
      }
        
     /**
      * Takes on particular command and alters this particular command.
      *@return updateCurrent Returns a value to indicate if the command was updated
      */
      public boolean updateCurrentCommand(ArrayList allCommands) {
         // Scans every queued command rather than stopping at the first match, so each matching
         // queued command is updated; the result is true if at least one was.
         boolean updateCurrent = false;
         String newCommand = getCommand();
         
         // Determine if we need to roll up into the existing command.
         for (Iterator iterator=allCommands.iterator(); iterator.hasNext();) {
            // Each element of allCommands is cast to SPIRITCommand, so the list must hold only
            // commands or a ClassCastException escapes.
            SPIRITCommand currentCommand = (SPIRITCommand)iterator.next();
               
            // Command and sub command must both match case-insensitively before any field is
            // copied; queued commands differing in either are left alone.
            if (currentCommand.getCommand().equalsIgnoreCase(newCommand)) {
               if (currentCommand.getSubCommand().equalsIgnoreCase(getSubCommand())) {                     
                  // A matching queued restart is left as it is and only reported as merged.
                  if (getSubCommand().equalsIgnoreCase(OTHER_SPIRIT_RESTART_VALUE)) {
                	  updateCurrent = true;
                  } else if (getSubCommand().equalsIgnoreCase(OTHER_SPIRIT_USERNAME_VALUE)) {          	   
                	  // This is the Application Name.
                      if (currentCommand.getSubCommand().equalsIgnoreCase(getSubCommand())) {
                    	  // The newer application name replaces the queued one; a queued name A
                    	  // followed by a new name B leaves one queued command holding B.
                    	  currentCommand.setItemString(getItemString());
                    	  updateCurrent = true;                 	  
                      }
                  } else if (getSubCommand().equalsIgnoreCase(OTHER_SPIRIT_CLI_USERNAME_VALUE)) {          	   
                	  // This is the User Name for the CLI.
                      if (currentCommand.getSubCommand().equalsIgnoreCase(getSubCommand())) {
                    	  currentCommand.setItemString(getItemString());
                    	  updateCurrent = true;                 	  
                      }
                  } else if (getSubCommand().equalsIgnoreCase(OTHER_SPIRIT_TEST_ALARM_IP_DEST_VALUE)) { 
                	  if (currentCommand.getSubCommand().equalsIgnoreCase(getSubCommand())) {
                    	  currentCommand.setItemString(getItemString());
                    	  updateCurrent = true;                 	  
                      }
                  } else if (subCommand.equalsIgnoreCase(OTHER_SPIRIT_DATA_TRANSPORT_VALUE)) {
                	  // Status commands merge only with status commands: when both item strings
                	  // are the on or off value, the queued command takes the new state and
                	  // parameter, so on followed by off leaves a single off.
                	  if ((getItemString().equalsIgnoreCase(OTHER_SPIRIT_DT_ON_VALUE) || getItemString().equalsIgnoreCase(OTHER_SPIRIT_DT_OFF_VALUE)) &&
                		 (currentCommand.getItemString().equalsIgnoreCase(OTHER_SPIRIT_DT_ON_VALUE) || currentCommand.getItemString().equalsIgnoreCase(OTHER_SPIRIT_DT_OFF_VALUE))) {
                		 currentCommand.setItemString(getItemString());
                		 currentCommand.updateOneParameter(getOneParameter());
                		 updateCurrent = true; 
                	  } else {
                		  // Field commands merge only with a queued command for the same proxy
                		  // field, and only its parameter is replaced. For example a queued port
                		  // command holding 8080 and a new port command holding 3128 leave the
                		  // queued command holding 3128, while a new port command never touches a
                		  // queued IP command.
                		  if (getItemString().equalsIgnoreCase(OTHER_SPIRIT_DT_IPADDRESS_VALUE)) {                            	  
                              if (currentCommand.getItemString().equalsIgnoreCase(getItemString())) {                            	  
                            	  currentCommand.updateOneParameter(getOneParameter());
                            	  updateCurrent = true;
                              }
                		  } else if (getItemString().equalsIgnoreCase(OTHER_SPIRIT_DT_PORT_VALUE)) {                            	  
                              if (currentCommand.getItemString().equalsIgnoreCase(getItemString())) {
                            	  currentCommand.updateOneParameter(getOneParameter());
                            	  updateCurrent = true;
                              } 
	               		  } else if (getItemString().equalsIgnoreCase(OTHER_SPIRIT_DT_TYPE_VALUE)) {                            	  
                              if (currentCommand.getItemString().equalsIgnoreCase(getItemString())) {
                            	  currentCommand.updateOneParameter(getOneParameter());
                            	  updateCurrent = true;
                              } 
	               		  } else if (getItemString().equalsIgnoreCase(OTHER_SPIRIT_DT_AUTH_VALUE)) {                            	  
                              if (currentCommand.getItemString().equalsIgnoreCase(getItemString())) {
                            	  currentCommand.updateOneParameter(getOneParameter());
                            	  updateCurrent = true;
                              }
	               		  } else if (getItemString().equalsIgnoreCase(OTHER_SPIRIT_DT_USER_VALUE)) {                            	  
                              if (currentCommand.getItemString().equalsIgnoreCase(getItemString())) {
                            	  currentCommand.updateOneParameter(getOneParameter());
                            	  updateCurrent = true;
                              } 
	               		  } else if (getItemString().equalsIgnoreCase(OTHER_SPIRIT_DT_PASS_VALUE)) {                            	  
                              if (currentCommand.getItemString().equalsIgnoreCase(getItemString())) {
                            	  currentCommand.updateOneParameter(getOneParameter());
                            	  updateCurrent = true;
                              } 
	               		  } else if (getItemString().equalsIgnoreCase(OTHER_SPIRIT_DT_SET_VALUE)) {                            	  
                              if (currentCommand.getItemString().equalsIgnoreCase(getItemString())) {
                            	  currentCommand.updateOneParameter(getOneParameter());
                            	  updateCurrent = true;
                              } 
	               		  }
                	  }            		                            		         		  
                  }
               }
            }
         }
         
         // False means no queued command absorbed this one.
         return updateCurrent;
      }
      
      /**
       * This method will execute the restore factory config file.
       * The way it works is that if the SPIRIT module is up and running then it calls the
       * CLITransportStrategy in order to execute the command. If its a
       * stand alone application (SPIRIT module is not up) then we call the 
       * CLINotification to execute this request locally on this machine.
       *
       */
      private void restoreFactoryConfigNow()
      {
         	boolean startResult = false; 
         	// The restore path depends on whether the agent is active at call time: a running
         	// agent is asked through CLITransportStrategy, otherwise the restore runs locally.
         	startResult = CLI.isSPIRITActive();
         	CLITransportStrategy cliWSClientTransportStrategy = null;
         	if (startResult) {					
         		try {
         			cliWSClientTransportStrategy = new CLITransportStrategy();
         			cliWSClientTransportStrategy.factoryRestore();
         		} catch (ClientTransportException e) {
         			// A transport failure is logged as an error and not rethrown, so
         			// executeCommand still returns true.
         			SPIRITAgentLogger.getCLILogger().error(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION, new Object[] {e.getLocalizedMessage()}));
         		}
         	} else {
         		// Restore factory configurations locally.
         	    CLINotification cliNotification = new CLINotification();
         	    try {
         	    	// The local restore runs before updateConfigRestoreStandAlone; if
         	    	// restoreFactoryConfig throws, the update is skipped and the exception is
         	    	// logged to both CLI loggers.
         	    	cliNotification.restoreFactoryConfig();
         	    	cliNotification.updateConfigRestoreStandAlone();
         	    } catch(Exception exp) {
                    SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_LOCAL_RESTORE_FACTORY, new Object[] {exp.getLocalizedMessage()}));            
                    SPIRITAgentLogger.getCLIDebugLogger().error(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_LOCAL_RESTORE_FACTORY, new Object[] {exp.getLocalizedMessage()}));
         	    }           		
         	}

      }
}
