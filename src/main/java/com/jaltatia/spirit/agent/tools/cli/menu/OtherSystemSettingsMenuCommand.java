/*
 * Builds and handles the "other settings" submenu of the CLI. The menu text lists five options and
 * shows the current application and CLI user names from SPIRITContext. processSubChoice validates
 * the chosen number, then runs a follow-up prompt for that option. The result goes into the
 * inherited itemSubChoice list (the chosen or entered value) and the parameters list (an extra
 * value for some data transport options), and the method returns an error message. For the data
 * transport option, the code reads the DataTransportConfig properties and loops on a nine-option
 * proxy menu until it gets a valid entry or an exit.
 */
package com.jaltatia.spirit.agent.tools.cli.menu;

import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig;
import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfigElement;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.tools.cli.CLI;
import com.jaltatia.spirit.agent.tools.cli.CLIMsgCode;
import com.jaltatia.spirit.agent.tools.cli.spiritCommands.SPIRITCommand;
import com.jaltatia.spirit.agent.util.TextUtil;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.util.SPIRITProperties;

import java.io.IOException;

/**
 *  Menu Command for SPIRIT Other System Settings
 */
public class OtherSystemSettingsMenuCommand extends MenuCommand {
	//Default Constructor
	public OtherSystemSettingsMenuCommand() {
	}
	/**
	 * The superclass constructor runs before preProcess, which is empty in this class, so the
	 * two-argument form only stores the value and display string.
	 */
	public OtherSystemSettingsMenuCommand(int value, String displayString) {
		super(value, displayString);
		preProcess();
	}
	
	/**
	 * Implement the abstract method getMainMenuDetail
	 * Get String for display in the main menu as detail
	 * 
	 * @return astring
	 */
	@Override
	protected String getMainMenuDetail() {
		// A null detail means this entry shows no current value beside its name in the main menu.
		String astring = null;
	    return astring;
	}
	
	/**
	 * Implement abstract method preProcess
	 */
	@Override
	protected void preProcess() {
	}
	

	/**
	 * Implement the abstract method getSubMenuDetail
	 * Get String for display in the sub menu as detail
	 * 
	 * @return astring
	 */
	@Override
	public String getSubMenuDetail() {
		// The menu text is rebuilt on every call, so the user names shown always come from the
		// context as it is at that moment.
		String astring = buildSubValueForOtherSpirit();
	    return astring;
	}
	
    /**
     * Build sub menu details for Other SPIRIT
     * @return the sub menu text
     */
	private static String buildSubValueForOtherSpirit() {
		SPIRITContext context = SPIRITContext.getSPIRITContext();

		//build current value
		String returnSubCurrent = "\n";
		returnSubCurrent += CLI.zeroOutString + "\n";
		
		//add the options
		returnSubCurrent += " (1) Restart SPIRIT" + "\n";
		returnSubCurrent += " (2) Restore Factory Configuration" + "\n";
	    // Each user name comes from SPIRITContext at build time; if the getter returns null,
	    // string concatenation shows the word "null".
	    returnSubCurrent += " (3) SPIRIT Application User" + " ("  + context.getSPIRITUserName() + ")" + "\n";
	    returnSubCurrent += " (4) SPIRIT CLI and Admin User Name" + " ("  + context.getCLIUserName() + ")" + "\n";
	    returnSubCurrent += " (5) Data Transport" + "\n";
	    returnSubCurrent += CLI.optionMessage;

	    return returnSubCurrent;
	}
	
	/**
	 * Implement the abstract method processSubChoice
	 * Process the sub choice 
	 * 
	 * @param subChoice selection for the sub choice
	 */
	@Override
	public String processSubChoice(String subChoice) throws IOException{
	    // Unlike some sibling menus, this method does not reset itemSubChoice or parameters, so
	    // they keep whatever they already hold.
	    return processSubChoiceForOtherSpirit(subChoice);
	}
	
    /**
     * Process the sub choice for Other SPIRIT
     * @return String value for the sub choice validation result
     */
    private String processSubChoiceForOtherSpirit(String subChoice) throws IOException {
		//return value
		String itemChoice = SPIRITCommand.NO_COMMAND;
		
		//validation flag
		boolean inputOk = false;
		
		// A null error message means the selection passed validation; the caller gets it back
		// unchanged on success.
		String errorMsg = null;
		
		// The selection must pass CLI.validateNumeric for the range 0 to 5 before any option runs;
		// otherwise only errorMsg is set, and itemChoice stays NO_COMMAND.
		inputOk = CLI.validateNumeric(subChoice, 0L, 5L, 4);
		if (!inputOk) {
			errorMsg =  "\nPlease enter a valid numeric selection:\n";			
		} else {
		    // Choosing the exit value skips every branch, so NO_COMMAND is what gets recorded.
		    if (!subChoice.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {
				boolean subValueOk = false;
				
				// Every matched branch sets subValueOk to true or breaks, so this loop repeats
				// only in the data transport branch, through its inner menu loop.
				while (!subValueOk) {
				    if (subChoice.equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_RESTART_VALUE)) {
				        //restart SPIRIT
						subValueOk = true;
				    } else if (subChoice.equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_FACTORY_RESTORE_VALUE)) {
				        //Factory Config
				        itemChoice = processSubChoiceForOtherSpiritRestoreFactorySettings();
						// For the factory restore option, the nested prompt returns either the
						// validated restore choice or ZERO_EXIT, and that becomes the recorded
						// value.
						subValueOk = true;
				    } else if (subChoice.equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_USERNAME_VALUE)) {
				        //SPIRIT Application Username
						String newUserName = "\n" + CLI.zeroOutString + "\n";							 
						newUserName = newUserName + " SPIRIT Application User: ";
	
						// For options 3 and 4, the typed name itself becomes itemChoice and is
						// recorded in itemSubChoice, not in parameters; the input is not checked
						// against ZERO_EXIT here.
						itemChoice = CLI.getInputString(newUserName);
						
						subValueOk = true;					
				    } else if (subChoice.equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_CLI_USERNAME_VALUE)) {
				        //CLI Username
						String newUserName = "\n" + CLI.zeroOutString + "\n";							 
						newUserName = newUserName + " SPIRIT CLI and Admin User Name: ";

						itemChoice = CLI.getInputString(newUserName);
																					   					
						subValueOk = true;					
				     } else if (subChoice.equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_DATA_TRANSPORT_VALUE)) {
				    	// These start as null; if the lookup below throws, the exception is
				    	// swallowed and dataTransportProperties stays null, which is reported
				    	// to the user below.
				    	SPIRITProperties dataTransportProperties = null;
				    	AgentConfig config = null;
					    AgentConfigElement configElement = null;
	    		    	//get the data transport properties			
	    		    		try 
	    		    		{
	    		    			 	config = SPIRITContext.getSPIRITContext().getAgentConfig();	    		    
	    				    	// Any failure in this lookup, such as a missing config or a failed
	    				    	// cast, is swallowed by the empty catch below.
	    				    	configElement = (AgentConfigElement) config.getForTypeForSpiritPVP("DataTransportConfig");
	    				    	dataTransportProperties = null;
	    				    	dataTransportProperties = configElement.getConfigContentAsSpiritProperies();
	    						}					
	    				    catch (Exception e) {}		    				    
	    				    	
	    				    //get properties
	    				    if (dataTransportProperties == null) {
	    				    	errorMsg = "\nData transport configuration could not be read.\n";
	    				    	// This break leaves the outer selection loop, not the inner menu
	    				    	// loop, so the method goes straight to recording NO_COMMAND and
	    				    	// returns this message.
	    				    	break;
	    				    }
	    				    // Missing properties come back as null and appear as "null" in the
	    				    // menu labels below.
	    				    String proxyAddress = dataTransportProperties.getProperty("ProxyAddress");
	    				    String proxyPort = dataTransportProperties.getProperty("ProxyPort");
	    				    String proxyType = dataTransportProperties.getProperty("ProxyType");
	    				    String proxyUser = dataTransportProperties.getProperty("ProxyUser");
	    				    String proxyPass = dataTransportProperties.getProperty("ProxyPass");
	    				    String proxyConnectionSet = dataTransportProperties.getProperty("Connection.Set");  
	    				    // The UseProxy key depends on the active connection set; for example,
	    				    // if Connection.Set is "2", the key read is "Connection.2.UseProxy".
	    				    String useProxy = dataTransportProperties.getProperty("Connection." + proxyConnectionSet + ".UseProxy");
	    				    String useAuth = dataTransportProperties.getProperty("ProxyUseAuthentication");
						    // Boolean.valueOf returns true only for "true" in any case, so a
						    // missing or unexpected UseProxy value shows as off.
						    String proxyOnOff = CLI.convertTrueFalseString(Boolean.valueOf(useProxy));
					        
				    	//build data transport menu
		   					while (!subValueOk) {
			   					//build current value
						        String itemString = "\n" + "Data Transport" + " \n\n";
								itemString += CLI.zeroOutString + "\n";
								
								//add the options
								itemString += " (1) Turn Proxy On " + " ("  + proxyOnOff + ")" + "\n";
							    // Both the on and the off entries show the same current proxy
							    // state, computed once before the loop.
							    itemString += " (2) Turn Proxy Off" + " ("  + proxyOnOff + ")" + "\n";
							    itemString += " (3) Modify Proxy IP Address" + " ("  + proxyAddress + ") " + "\n";
				                itemString += " (4) Modify Proxy Port" + " ("  + proxyPort + ")" + "\n";
				                itemString += " (5) Modify Proxy Type" + " ("  + proxyType + ")" + "\n";
				                itemString += " (6) Proxy Authentication" + " ("  + useAuth + ")" + "\n";
				                itemString += " (7) Modify Proxy User" + " ("  + proxyUser + ")" + "\n";
				                itemString += " (8) Modify Proxy Password" + " ("  + proxyPass + ")" + "\n";
				                itemString += " (9) Modify Connection Set" + "("  + proxyConnectionSet + ")" + "\n";
							    itemString += CLI.optionMessage;
							    
							    //get value
							    itemChoice = CLI.getInputString(itemString);
							    
							    // Empty input (NO_DATA) counts the same as exit and is normalized
							    // to ZERO_EXIT before it is recorded.
							    if (itemChoice.equalsIgnoreCase(MenuCommand.ZERO_EXIT) || itemChoice.equalsIgnoreCase(MenuCommand.NO_DATA)) {
									subValueOk = true;
									itemChoice = MenuCommand.ZERO_EXIT;
								} else {
									//validate
									subValueOk = CLI.validateNumeric(itemChoice, 0L, 9L, 4);
									if (!subValueOk) {
										SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_VALIDATION_NUMERIC_SELECTION));
									} else {
										//get needed parameter
										if(!itemChoice.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {
											// Turning the proxy on or off needs no extra value;
											// the option number alone is the result.
											if (itemChoice.equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_DT_ON_VALUE)) { 
												//proxy on
												//nothing to do here
											} else if (itemChoice.equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_DT_OFF_VALUE)) { 
												//proxy off		
												//nothing to do here
											} else if (itemChoice.equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_DT_IPADDRESS_VALUE)) { 
												//get new IP address
												String newIP = "\n" + CLI.zeroOutString + "\n";							 
												newIP = newIP + " New Proxy IP Address: ";
												String aParameter = CLI.getInputString(newIP);
												
												// Entering the exit value replaces the recorded
												// option with ZERO_EXIT, and nothing is added to
												// parameters; other input is added without
												// validation.
												if (aParameter.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {
													itemChoice = aParameter;
												} else {
													parameters.add(aParameter);
												}
											} else if (itemChoice.equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_DT_PORT_VALUE)) { 
												//get new port
												String newTrapPort = "\n" + CLI.zeroOutString + "\n";											
												newTrapPort = newTrapPort + " New Proxy Port: ";
												
												//get input value and validate
												String aParameter = CLI.getInputString(newTrapPort);
												if (aParameter.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {
													itemChoice = aParameter;
												} else {
													// A port that fails validation sets subValueOk back
													// to false, so the port is discarded and the whole
													// data transport menu is shown again.
													subValueOk = CLI.validateNumeric(aParameter, 0L, 1L, 1);
													if (!subValueOk) {
														SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_VALIDATION_PORT_SELECTION));
													} else {
														parameters.add(aParameter);
													}
												}
											} else if (itemChoice.equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_DT_TYPE_VALUE)) { 
												//get new type
												String newProxyType = "\n" + CLI.zeroOutString + "\n";											
												newProxyType = newProxyType + " Modify Proxy Type (" + proxyType + ")\n Enter 'HTTP' or 'SOCKS': ";
												
												//get input value and validate
												String aParameter = CLI.getInputString(newProxyType);
												if (aParameter.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {
													itemChoice = aParameter;
												} else {
													// The proxy type check is case-sensitive: "HTTP" or
													// "SOCKS" passes, while "http" fails and the menu
													// repeats.
													if(TextUtil.isEmpty(aParameter)){
														subValueOk=false;
													}else if(aParameter.equals("HTTP")||
													        aParameter.equals("SOCKS")){
														subValueOk=true;
													}else{
														subValueOk=false;
													}
													if (!subValueOk) {
														SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_VALIDATION_PROXY_TYPE));
													} else {
														parameters.add(aParameter);
													}
												}
											} else if (itemChoice.equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_DT_AUTH_VALUE)) { 
												//get auth flag
												String newProxyAuth = "\n" + CLI.zeroOutString + "\n";											
												newProxyAuth = newProxyAuth + " Use Proxy Authentication (" + useAuth + ")\n Enter 'true' or 'false': ";
												
												//get input value and validate
												String aParameter = CLI.getInputString(newProxyAuth);
												if (aParameter.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {
													itemChoice = aParameter;
												} else {
													// Unlike the proxy type check, this one accepts
													// "true" or "false" in any letter case, for example
													// "TRUE".
													if(TextUtil.isEmpty(aParameter)){
														subValueOk=false;
													}else if(aParameter.equalsIgnoreCase("true")||
													        aParameter.equalsIgnoreCase("false")){
														subValueOk=true;
													}else{
														subValueOk=false;
													}
													if (!subValueOk) {
														SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_VALIDATION_PROXY_AUTH));
													} else {
														parameters.add(aParameter);
													}
												}
											} else if (itemChoice.equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_DT_USER_VALUE)) { 
												//get new user
												String newIP = "\n" + CLI.zeroOutString + "\n";							 
												newIP = newIP + " New Proxy User: ";
												String aParameter = CLI.getInputString(newIP);
												
												if (aParameter.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {
													itemChoice = aParameter;
												} else {
													parameters.add(aParameter);
												}
											} else if (itemChoice.equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_DT_PASS_VALUE)) { 
												//get new pass
												String newIP = "\n" + CLI.zeroOutString + "\n";							 
												newIP = newIP + " New Proxy Password: ";
												String aParameter = CLI.getInputString(newIP);
												
												if (aParameter.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {
													itemChoice = aParameter;
												} else {
													parameters.add(aParameter);
												}
											} else if (itemChoice.equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_DT_SET_VALUE)) { 
												//get new connection set
												String newSet = "\n" + CLI.zeroOutString + "\n";							 
												newSet = newSet + " New Proxy Connection Set: ";												
												String aParameter = CLI.getInputString(newSet);
												
												if (aParameter.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {
													itemChoice = aParameter;
												} else {
													parameters.add(aParameter);
												}
											} 								
										}
									}			
							    }
		   					}	
				       }
				    }					
				}
			}
		
		// The new choice is recorded only when the list is still empty, so an earlier entry left
		// in itemSubChoice takes precedence over this one.
		if (itemSubChoice.isEmpty()) {
			itemSubChoice.add(itemChoice);
		}
		return errorMsg;
	}
    
    /**
     * Process the sub choice for SPIRIT Factory Restore
     * @return String value for the sub choice validation result
     */
    private String processSubChoiceForOtherSpiritRestoreFactorySettings() throws IOException {
		//return value
		String itemChoice = SPIRITCommand.NO_COMMAND;
		
		//validation flag
		boolean subChoiceOk = false;
		
		//Restore
		while (!subChoiceOk) {
			// The restore prompt repeats until it gets exit, empty input or a number that passes
			// validation for the range 0 to 1; a null read also keeps the loop going.
			String restoreFactoryOriginal = "\n" + CLI.zeroOutString + "\n";
			restoreFactoryOriginal += " (1) Restore" + "\n";
			restoreFactoryOriginal += CLI.optionMessage;
			itemChoice = CLI.getInputString(restoreFactoryOriginal); 
			
			if (itemChoice != null) {
				// Empty input and exit both become ZERO_EXIT, so the caller sees a single exit
				// value.
				if (itemChoice.equalsIgnoreCase(MenuCommand.ZERO_EXIT) || itemChoice.equalsIgnoreCase(MenuCommand.NO_DATA)) {
					subChoiceOk = true;
					itemChoice = MenuCommand.ZERO_EXIT;
				} else {				
					subChoiceOk = CLI.validateNumeric(itemChoice, 0L, 1L, 4);
					if (!subChoiceOk) {
						SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_VALIDATION_NUMERIC_SELECTION));
					}
				}
			}
		}
		
		// The result is the raw validated entry, for example "1", or ZERO_EXIT; the caller records
		// it as the submenu choice.
		return itemChoice;
	}
    
}
