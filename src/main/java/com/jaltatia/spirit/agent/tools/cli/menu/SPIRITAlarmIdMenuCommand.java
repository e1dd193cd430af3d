package com.jaltatia.spirit.agent.tools.cli.menu;

import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.tools.cli.CLI;
import com.jaltatia.spirit.agent.tools.cli.spiritCommands.SPIRITCommand;

import java.io.IOException;
import java.util.ArrayList;

/**
 *  Menu Command for Alarming Module Alarm Id
 */
public class SPIRITAlarmIdMenuCommand extends MenuCommand {
	//Default Constructor
	public SPIRITAlarmIdMenuCommand() {
	}
	/**
	 * preProcess runs here after the base constructor; it is empty in this class.
	 */
	public SPIRITAlarmIdMenuCommand(int value, String displayString) {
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
		SPIRITContext context = SPIRITContext.getSPIRITContext();
	  
		// Shown next to the main menu entry, e.g. " (42)" for an alarm id of 42.
		String astring = " (" + context.getSPIRITAlarmId() + ")";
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
		String astring = buildSubValueForUpdateAlarmingAlarmId();
	    return astring;
	}
	
    /**
     * Build sub menu details for Alarm ID
     * @return the sub menu text
     */
	private static String buildSubValueForUpdateAlarmingAlarmId() {
		SPIRITContext context = SPIRITContext.getSPIRITContext();

		//build current value
		String returnSubCurrent = "\n";
		returnSubCurrent += CLI.zeroOutString;
		
		//build current value
		returnSubCurrent += "\n Current SPIRIT Alarming Id: " + context.getSPIRITAlarmId()+"\n";
		
		returnSubCurrent += " New SPIRIT Alarming Id: ";

	    return returnSubCurrent;
	}
	
	/**
	 * Implement the abstract method processSubChoice
	 * Process the sub choice 
	 * 
	 * @param subChoice selection for the sub choice
	 */
	@Override
	public String processSubChoice(String subChoice) throws IOException {
	    // Both lists are replaced on each call, so the isEmpty check below always passes and stale
	    // choices or parameters are cleared.
	    itemSubChoice = new ArrayList<>();
	    parameters = new ArrayList<>();

	    return processSubChoiceForUpdateAlarmingModuleAlarmId(subChoice);
	}
	
    /**
     * Process the sub choice for Alarming Module Alarm Id
     * @return String value for the sub choice validation result
     */
    private String processSubChoiceForUpdateAlarmingModuleAlarmId(String subChoice){
		//return value
		String itemChoice = SPIRITCommand.NO_COMMAND;
		
		//validation flag
		boolean inputOk = false;
		
		String errorMsg = null;
		
		// Validates the typed alarm id itself with the numeric validator; it is not a menu
		// selection.
		inputOk = CLI.validateNumeric(subChoice, 0L, 1L, 1);
		if (!inputOk) {
			errorMsg =  "\nPlease enter a valid numeric Alarming Module Alarm ID:\n";			
		} 
		
		// itemChoice is never changed in this method, so NO_COMMAND is always recorded.
		if (itemSubChoice.isEmpty()) {
			itemSubChoice.add(itemChoice);
		}
		return errorMsg;
	}
	

}
