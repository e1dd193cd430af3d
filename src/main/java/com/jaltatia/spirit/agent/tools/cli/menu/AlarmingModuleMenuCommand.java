/*
 * Builds the alarming-module entry of the CLI menu and handles its sub-menu. The main-menu detail
 * and the sub-menu text both read the module's on/off state from AlarmingContext at call time.
 * processSubChoice checks the user's pick with CLI.validateNumeric and returns an error message or
 * null. It adds a choice to the inherited itemSubChoice list only while that list is empty.
 */
package com.jaltatia.spirit.agent.tools.cli.menu;

import com.jaltatia.spirit.agent.alarming.AlarmingContext;
import com.jaltatia.spirit.agent.tools.cli.CLI;
import com.jaltatia.spirit.agent.tools.cli.spiritCommands.SPIRITCommand;

public class AlarmingModuleMenuCommand extends MenuCommand
{
	public AlarmingModuleMenuCommand(){}
	
	public AlarmingModuleMenuCommand(int option, String command) {
		super(option, command);
		// Runs after super(option, command) returns; preProcess is empty here.
		preProcess();
	}
	
	protected String getMainMenuDetail()
	{
		AlarmingContext alarmingContext = AlarmingContext.getAlarmingContext();
		// The module's on/off flag, turned into text by CLI.convertTrueFalseString, is shown in
		// parentheses after the main menu line.
		return " (" + CLI.convertTrueFalseString(alarmingContext.isAlarmingModuleOn()) + ")";
	}
	
	/**
	 * Pre-processing for sub Menu
	 */
	protected void preProcess()
	{		
	}
	
	
	/**
	 * Called to retrieve sub menu information
	 */
	public String getSubMenuDetail()
	{
		return buildSubValueForAlarmingModule();
	}
	/**
	 * Called to build sub menu string
	 * @return
	 */
	private static String buildSubValueForAlarmingModule()
	{
		AlarmingContext alarmingContext = AlarmingContext.getAlarmingContext();
		String returnSubCurrent = "\n";
		returnSubCurrent += CLI.zeroOutString + "\n";
		// The On and Off lines both show the same current state, so the user sees the module's
		// status next to each action.
		returnSubCurrent += " (1) Turn Alarming Module On  (" + CLI.convertTrueFalseString(alarmingContext.isAlarmingModuleOn()) + ")\n";
		returnSubCurrent += " (2) Turn Alarming Module Off (" + CLI.convertTrueFalseString(alarmingContext.isAlarmingModuleOn()) + ")\n";
		returnSubCurrent += " (3) Restart Alarming Module\n";
		returnSubCurrent += CLI.optionMessage;
		return returnSubCurrent;
	}
	
	

	/**
	 * Sub Menu processing
	 */
	public String processSubChoice(String subChoice)
	{
		return processSubChoiceForAlarmingModule(subChoice);
	}
	
	/**
	 * 
	 * @param subChoice - selection for sub menu
	 * @return
	 */
	private String processSubChoiceForAlarmingModule(String subChoice)
	{
		String itemChoice = SPIRITCommand.NO_COMMAND;
		//validate input and sub choice
		boolean inputOk = false;
		String errorMsg = null;
		// Accepts only numeric input from 0 to 3; the 4 is passed to CLI.validateNumeric as given.
		inputOk = CLI.validateNumeric(subChoice, 0L, 3L, 4);
		if(!inputOk)
		{
			errorMsg = "\nPlease enter a valid numeric selection:\n";
		}
		else
		{
			// ZERO_EXIT skips the matching below; other values are compared with the three
			// SPIRITCommand alarming values.
			if(!subChoice.equalsIgnoreCase(ZERO_EXIT))
			{
				boolean subValueOk = false;
				while(!subValueOk)
				{
					if(subChoice.equalsIgnoreCase(SPIRITCommand.ALARMING_ON_VALUE))
					{
						subValueOk = true;
					}
					else if(subChoice.equalsIgnoreCase(SPIRITCommand.ALARMING_OFF_VALUE))
					{
						subValueOk = true;
					}
					else if(subChoice.equalsIgnoreCase(SPIRITCommand.ALARMING_RESTART_VALUE))
					{
						subValueOk = true;
					}
				}	
			}
		}

		// itemChoice is still SPIRITCommand.NO_COMMAND on every path, and it is added only while
		// itemSubChoice is empty, so repeat calls add no second entry.
		if(itemSubChoice.isEmpty())
		{
			itemSubChoice.add(itemChoice);
		}
		// null when the input passed validation, otherwise the error text.
		return errorMsg;
	}

}
