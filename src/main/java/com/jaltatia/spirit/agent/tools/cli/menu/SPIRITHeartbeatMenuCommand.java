package com.jaltatia.spirit.agent.tools.cli.menu;

import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.tools.cli.CLI;
import com.jaltatia.spirit.agent.tools.cli.CLIMsgCode;
import com.jaltatia.spirit.agent.tools.cli.spiritCommands.SPIRITCommand;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

import java.io.IOException;

/**
 *  Menu Command for SPIRIT Heartbeat
 */
public class SPIRITHeartbeatMenuCommand extends MenuCommand {
	//Default Constructor
	public SPIRITHeartbeatMenuCommand() {
	}
	/**
	 * preProcess runs after the base constructor; it is empty in this class.
	 */
	public SPIRITHeartbeatMenuCommand(int value, String displayString) {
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
		String astring = buildSubValueForModifyHeartbeat();
	    return astring;
	}
	
    /**
     * Build sub menu details for Heartbeat
     * @return the sub menu text
     */
	private static String buildSubValueForModifyHeartbeat() {
		SPIRITContext context = SPIRITContext.getSPIRITContext();

		//build current value
		String returnSubCurrent = "\n";
		returnSubCurrent += CLI.zeroOutString + "\n";
		
		//add the options
		returnSubCurrent += " (1) Turn Heartbeat On " + " ("  + CLI.convertTrueFalseString(context.isHeartbeatOn()) + ")" + "\n";
	    returnSubCurrent += " (2) Turn Heartbeat Off" + " ("  + CLI.convertTrueFalseString(context.isHeartbeatOn()) + ")" + "\n";
	    // Interval and latency are held in seconds and shown converted to minutes.
	    returnSubCurrent += " (3) Modify Heartbeat Increment" + " ("  + CLI.convertSecondsToMinutesString(context.getHeartbeatInterval()) + ")" + "\n";
	    returnSubCurrent += " (4) Modify Heartbeat Latency" + " ("  + CLI.convertSecondsToMinutesString(context.getHeartbeatLatency()) + ")" + "\n";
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
	    return processSubChoiceForModifyHeartbeat(subChoice);
	}
	
    /**
     * Process the sub choice for SPIRIT Heartbeat 
     * @return String value for the sub choice validation result
     */
    private String processSubChoiceForModifyHeartbeat(String subChoice) throws IOException {
		//return value
		String itemChoice = SPIRITCommand.NO_COMMAND;
		
		//validation flag
		boolean inputOk = false;
		
		String errorMsg = null;
		
		// Only selections 0 to 4 pass. Options 1 and 2 need no further input, so they keep
		// NO_COMMAND here.
		inputOk = CLI.validateNumeric(subChoice, 0L, 4L, 4);
		if (!inputOk) {
			errorMsg =  "\nPlease enter a valid numeric selection:\n";			
		} else {
		    if (!subChoice.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {
				if (subChoice.equalsIgnoreCase(SPIRITCommand.HEARTBEAT_SET_INCREMENT_VALUE)) {
		            itemChoice = processSubChoiceForModifyHeartbeatIncrement();
		       	} else if (subChoice.equalsIgnoreCase(SPIRITCommand.HEARTBEAT_SET_LATENCY_VALUE)) {
		       		itemChoice = processSubChoiceForModifyHeartbeatLatency();
		       	}
		    }
		}
		
		// Nothing is added if a choice is already recorded from an earlier call.
		if (itemSubChoice.isEmpty()) {
			itemSubChoice.add(itemChoice);
		}
		return errorMsg;
	}
    
    /**
     * Process the sub choice for Heartbeat increment interval
     * @return String value for the sub choice validation result
     */
    private static String processSubChoiceForModifyHeartbeatIncrement() throws IOException {
		SPIRITContext context = SPIRITContext.getSPIRITContext();

    	//return value
		String itemChoice = SPIRITCommand.NO_COMMAND;
		
		//validation flag
		boolean subValueOk = false;
		
		//manually enter value
		while (!subValueOk) {
			String newHeartbeatIncrement = "\n" + CLI.zeroOutString + "\n";							 
			newHeartbeatIncrement = newHeartbeatIncrement + " New Heartbeat Interval (in minutes): ";
		
			itemChoice = CLI.getInputString(newHeartbeatIncrement);
			if (itemChoice != null) {
				// Exit and empty input are both normalized to ZERO_EXIT.
				if (itemChoice.equalsIgnoreCase(MenuCommand.ZERO_EXIT) || itemChoice.equalsIgnoreCase(MenuCommand.NO_DATA)) {
					subValueOk = true;
					itemChoice = MenuCommand.ZERO_EXIT;
				} else {
					// The bounds are converted from seconds to minutes because the user types
					// minutes.
					subValueOk = CLI.validateNumeric(itemChoice, CLI.convertSecondsToMinutes(context.getHeartbeatIntervalMin()), CLI.convertSecondsToMinutes(context.getHeartbeatIntervalMax()), 4);
					if (!subValueOk) {
						SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_VALIDATION_HEARTBEAT_INTERVAL, new Object[] {CLI.convertSecondsToMinutesString(context.getHeartbeatIntervalMin()), CLI.convertSecondsToMinutesString(context.getHeartbeatIntervalMax())}));
					}
				}
			}
		}
	
	return itemChoice;
	}

    /**
     * Process the sub choice for Heartbeat latency interval
     * @return String value for the sub choice validation result
     */
    private static String processSubChoiceForModifyHeartbeatLatency() throws IOException{
		SPIRITContext context = SPIRITContext.getSPIRITContext();

    	//return value
		String itemChoice = SPIRITCommand.NO_COMMAND;
		
		//validation flag
		boolean subValueOk = false;
		
		//manually enter value
		while (!subValueOk) {
			String newHeartbeatLatency = "\n" + CLI.zeroOutString + "\n";							 
			newHeartbeatLatency = newHeartbeatLatency + " New Heartbeat Latency (in minutes): ";
		
			itemChoice = CLI.getInputString(newHeartbeatLatency);
			if (itemChoice != null) {
				if (itemChoice.equalsIgnoreCase(MenuCommand.ZERO_EXIT) || itemChoice.equalsIgnoreCase(MenuCommand.NO_DATA)) {
					subValueOk = true;
					itemChoice = MenuCommand.ZERO_EXIT;
				} else {
					// Uses the latency bounds, converted to minutes the same way as the interval.
					subValueOk = CLI.validateNumeric(itemChoice, CLI.convertSecondsToMinutes(context.getHeartbeatLatencyMin()), CLI.convertSecondsToMinutes(context.getHeartbeatLatencyMax()), 4);
					if (!subValueOk) {
						SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_VALIDATION_HEARTBEAT_LATENCY, new Object[] {CLI.convertSecondsToMinutesString(context.getHeartbeatLatencyMin()), CLI.convertSecondsToMinutesString(context.getHeartbeatLatencyMax())}));
					}
				}
			}
		}
	
	return itemChoice;
	}

}
