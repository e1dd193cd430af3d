/*
 * Turns heartbeat command-line input into a heartbeat command and merges it into an existing list
 * of commands. The parameter-array constructor validates the typed value and fills command,
 * sub-command and item through SearCommandLineSet. An On/Off switch becomes a numeric sub-command,
 * while interval and latency become fixed sub-commands that carry the typed minutes as the item.
 * preProcess and updateCurrentCommand both turn the numeric On/Off sub-command back into On/Off
 * item text, the first on this object and the second on matching list entries. validateCommand and
 * executeCommand return constant values.
 */
package com.jaltatia.spirit.agent.tools.cli.spiritCommands;

import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.tools.cli.CLI;
import com.jaltatia.spirit.agent.tools.cli.SPIRITCommandLine;
import com.jaltatia.spirit.agent.tools.cli.SPIRITCommandLineException;

import java.util.ArrayList;
import java.util.Iterator;

public class SPIRITModifyHeartbeatCommand extends SPIRITCommand {
	
	public SPIRITModifyHeartbeatCommand() {
		super();
	}
	
	public SPIRITModifyHeartbeatCommand(String command, String subCommand, String item) {
		super(command, subCommand, item);
		preProcess();
    }
	
	public SPIRITModifyHeartbeatCommand(String command, String subCommand, String item, ArrayList commandArguments) {
		super(command, subCommand, item, commandArguments);
		preProcess();
    }

	public SPIRITModifyHeartbeatCommand(SPIRITCommandLine commandLineCommand, String commandParameters[], SPIRITContext spiritContext) throws SPIRITCommandLineException {
		// Runs before any branch below reads commandParameters[1].
		validateNumberOfSearCommandLineParameters(commandLineCommand, commandParameters);
		String commandName = null;
		String commandValue = "";
		ArrayList commandArguments = null;
		boolean isValid = false;
		String errorMessage = null;
		
		// For example, parameters whose second entry is "off" pass validateOnOff and do not equal
		// ON_VALUE ignoring case. They become sub-command OFF_NUMBER_VALUE with an empty item and
		// null arguments.
		if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.HEARTBEAT_CMD)) {
			commandName = commandParameters[1];
			isValid = validateOnOff(commandName);
			if (!isValid) {
				errorMessage = "Please enter a value of 'On' or 'Off' for Heartbeat Command";
				throw new SPIRITCommandLineException(errorMessage);
			} else {
				if (commandName.equalsIgnoreCase(SPIRITCommand.ON_VALUE)){
					commandName = SPIRITCommand.ON_NUMBER_VALUE;
				} else {
					commandName = SPIRITCommand.OFF_NUMBER_VALUE;
				}
				SearCommandLineSet(SPIRITCommand.HEARTBEAT_CMD, commandName, commandValue, commandArguments);
			}
		} else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.HEARTBEAT_INC_CMD)) {
			commandName = commandParameters[1];
			// The context holds the limits in seconds, and they are converted to minutes because
			// the typed value is in minutes. The error message shows the same limits through the
			// string form of the conversion.
			isValid = validateNumeric(commandName, CLI.convertSecondsToMinutes(spiritContext.getHeartbeatIntervalMin()), 
					CLI.convertSecondsToMinutes(spiritContext.getHeartbeatIntervalMax()), 4);
			if (!isValid) {
				errorMessage = "Please enter a heartbeat interval in minutes " +
						 "(min = " + CLI.convertSecondsToMinutesString(spiritContext.getHeartbeatIntervalMin()) + 
						 ",max = " + CLI.convertSecondsToMinutesString(spiritContext.getHeartbeatIntervalMax()) + ")";
				throw new SPIRITCommandLineException(errorMessage);
			} else {
				// Unlike the On/Off branch, the sub-command here is fixed and the typed minutes
				// string becomes the item. updateCurrentCommand later copies that item onto a
				// matching entry.
				SearCommandLineSet(SPIRITCommand.HEARTBEAT_CMD, SPIRITCommand.HEARTBEAT_SET_INCREMENT_VALUE, commandName, commandArguments);
			}
		} else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.HEARTBEAT_LAT_CMD)) {
			commandName = commandParameters[1];
			isValid = validateNumeric(commandName, CLI.convertSecondsToMinutes(spiritContext.getHeartbeatLatencyMin()),
					CLI.convertSecondsToMinutes(spiritContext.getHeartbeatLatencyMax()), 4);
			if (!isValid) {
				errorMessage = "Please enter a heartbeat latency in minutes " +
						 "(min = " + CLI.convertSecondsToMinutesString(spiritContext.getHeartbeatLatencyMin()) + 
						 ",max = " + CLI.convertSecondsToMinutesString(spiritContext.getHeartbeatLatencyMax()) + ")";
				throw new SPIRITCommandLineException(errorMessage);
			} else {
				SearCommandLineSet(SPIRITCommand.HEARTBEAT_CMD, SPIRITCommand.HEARTBEAT_SET_LATENCY_VALUE, commandName, commandArguments);
			}
		}
	}

	/**
	 * Pre process command for some special pre requisite. 
	 * Sets the item string to SPIRITCommand.ON_VALUE/OFF_VALUE
	 * matching the numeric On/Off sub command.
	 */
	@Override
	protected void preProcess(){
        // Only the two numeric On/Off sub-commands are mapped. For the interval and latency
        // sub-commands the item keeps its typed value.
        if (subCommand.equalsIgnoreCase(SPIRITCommand.OFF_NUMBER_VALUE)) {
            setItemString(SPIRITCommand.OFF_VALUE);
        }
        else if (subCommand.equalsIgnoreCase(SPIRITCommand.ON_NUMBER_VALUE)) {
            setItemString(SPIRITCommand.ON_VALUE);
        }
    }
    
	/**
	  * All Command parameters of this command are accepted as valid.
	  *
	  * @return -  boolean - always True
	  */
	@Override
	public boolean validateCommand(){
		boolean isValid = true;
		return isValid;
	}
	
	/**
	  * This method will determine whether or not the command is one that can be
	  * executed immediately from this command object. 
	  * @return	- boolean - True (Command can be executed now)
	  * 			False (Command cannot be executed now)
	  */
	@Override
	public boolean executeCommand(){
		// Fixed at false, so this command always reports that it cannot be executed immediately.
		boolean executeNow = false;
		return executeNow;
	}
	
	/**
	  * This method will update the existing commands in the list of all commands
	  * that match this command.
	  * 
	  * @param	ArrayList allCommands - A list of all the existing SEAR Commands
	  * @return	boolean - True (update was performed)
	  * 						 False (update was not performed)
	  */
	@Override
	public boolean updateCurrentCommand(ArrayList allCommands){
		Iterator iter = null;
		SPIRITCommand currentCommand  = null;
		String myCommand = null;
		boolean updateCurrent = false;
		
		// Every entry whose command name matches ignoring case is examined. The loop does not stop
		// at the first update, so several matching entries can all change.
		myCommand = this.getCommand();
		iter = allCommands.iterator();
		while (iter.hasNext()){
			currentCommand = (SPIRITCommand) iter.next();
			if (currentCommand.getCommand().equalsIgnoreCase(myCommand)){
				// On and Off entries are treated as one slot: a stored On entry is updated by an
				// Off command and the reverse. Only the stored entry's item text changes, not its
				// sub-command, mirroring what preProcess does on this object.
				if ((this.getSubCommand().equalsIgnoreCase(SPIRITCommand.OFF_NUMBER_VALUE) || 
						this.getSubCommand().equalsIgnoreCase(SPIRITCommand.ON_NUMBER_VALUE)) &&
						(currentCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.OFF_NUMBER_VALUE) || 
						currentCommand.getSubCommand().equalsIgnoreCase(SPIRITCommand.ON_NUMBER_VALUE) )) {
					if (this.getSubCommand().equalsIgnoreCase(SPIRITCommand.OFF_NUMBER_VALUE)){
						currentCommand.setItemString(SPIRITCommand.OFF_VALUE);
						updateCurrent = true;
					} else if (this.getSubCommand().equalsIgnoreCase(SPIRITCommand.ON_NUMBER_VALUE)){
						currentCommand.setItemString(SPIRITCommand.ON_VALUE);
						updateCurrent = true;
					}
				} else if (this.getSubCommand().equalsIgnoreCase(SPIRITCommand.HEARTBEAT_SET_INCREMENT_VALUE) &&
		        		currentCommand.getSubCommand().equalsIgnoreCase(this.getSubCommand())) {
		            currentCommand.setItemString(this.getItemString());
		            updateCurrent = true;
		        } else if (this.getSubCommand().equalsIgnoreCase(SPIRITCommand.HEARTBEAT_SET_LATENCY_VALUE) &&
		        		currentCommand.getSubCommand().equalsIgnoreCase(this.getSubCommand())) {
		            currentCommand.setItemString(this.getItemString());
		            updateCurrent = true;
		        }
			}
		}
		// Stays false when no entry was updated, for example when the list holds no command with
		// this name.
		return updateCurrent;
	}
}
