/*
 * Turns an alarming-module request into a command whose command name is ALARMING_CMD, built either
 * from explicit values or from parsed command-line arguments. The command-line constructor maps a
 * restart request to the restart code, and an On/Off status change to the numeric on/off codes.
 * preProcess then derives the item string (On, Off or Yes) from that code. updateCurrentCommand
 * merges this command into a list of pending commands, replacing an earlier on/off choice or
 * matching a restart that is already listed.
 */
package com.jaltatia.spirit.agent.tools.cli.spiritCommands;

import com.jaltatia.spirit.agent.alarming.AlarmingContext;
import com.jaltatia.spirit.agent.tools.cli.SPIRITCommandLine;
import com.jaltatia.spirit.agent.tools.cli.SPIRITCommandLineException;

import java.util.ArrayList;
import java.util.Iterator;

public class SPIRITAlarmingModuleCommand extends SPIRITCommand
{

    public SPIRITAlarmingModuleCommand()
    {
    }

    public SPIRITAlarmingModuleCommand(String command, String subCommand, String itemString)
    {
        super(command, subCommand, itemString);
        // The superclass constructor has already run preProcess once; running it again only sets
        // the same item string from the same subcommand.
        preProcess();
    }

    public SPIRITAlarmingModuleCommand(String command, String subCommand, String itemString, ArrayList parameters)
    {
        super(command, subCommand, itemString, parameters);
        preProcess();
    }

    public SPIRITAlarmingModuleCommand(SPIRITCommandLine commandLineCommand, String args[], AlarmingContext context) throws SPIRITCommandLineException
    {
        // Throws before any field is set when the argument count differs from what the
        // command-line definition expects.
        validateNumberOfSearCommandLineParameters(commandLineCommand, args);

        String subCommand =  null;
        String itemString = "";
        ArrayList parameters = null;
        boolean inputOk = false;
        String errorMsg = null;
        // When the command name matches neither branch, no setter runs, so command, subCommand and
        // itemString keep their default null.
        if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.ALARMING_RESTART_CMD))
        {
            subCommand = SPIRITCommand.ALARMING_RESTART_VALUE;
            itemString = "";
            parameters = null;
            // The empty item string passed here is replaced by Yes in preProcess, because the
            // subcommand is the restart code.
            SearCommandLineSet(SPIRITCommand.ALARMING_CMD,subCommand, itemString, parameters);
        }
        else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.ALARMING_STATUS_CHANGE_CMD))
        {
            // args[1] is the first user parameter, which exists because the parameter count was
            // checked above.
            subCommand = args[1];
            inputOk = validateOnOff(subCommand);

            if (!inputOk)
            {
                errorMsg = "Please enter a value of \'On\' or \'Off\' for Alarming Status Change Command";
                throw new SPIRITCommandLineException(errorMsg);
            }

            // ON_NUMBER_VALUE and OFF_NUMBER_VALUE are 1 and 2, the same strings as
            // ALARMING_ON_VALUE and ALARMING_OFF_VALUE, so preProcess can turn them back into On
            // or Off. For example, an argument of off becomes subcommand 2 with item string Off.
            if (subCommand.equalsIgnoreCase(ON_VALUE))
            {
                subCommand = ON_NUMBER_VALUE;
            }
            else
            {
                subCommand = OFF_NUMBER_VALUE;
            }

            SearCommandLineSet(SPIRITCommand.ALARMING_CMD,subCommand, itemString, parameters);
        }

    }

    /**
     * This method sets the item string from the subcommand.
     */
    protected void preProcess()
    {
        // subCommand must be non-null here; any code other than on, off or restart leaves the item
        // string unchanged.
        if (subCommand.equalsIgnoreCase(ALARMING_ON_VALUE))
        {
            setItemString(ON_VALUE);
        }
        else if (subCommand.equalsIgnoreCase(ALARMING_OFF_VALUE))
        {
            setItemString(OFF_VALUE);
        }
        else if (subCommand.equalsIgnoreCase(ALARMING_RESTART_VALUE))
        {
            setItemString(YES_VALUE);
        }
    }

    /**
     * This method validates the input parameters.
     * @return boolean isValid
     */
    public boolean validateCommand()
    {
        boolean isValid = true;
        return isValid;
    }

    /**
     * This method tells whether the command is executed now.
     * @return boolean executeNow
     */
    public boolean executeCommand()
    {
        boolean executeNow = false;
        return executeNow;
    }

    /**
     * This method updates the matching command in the list.
     * @param allCommands
     * @return true if a matching command was found or updated
     */
    public boolean updateCurrentCommand(ArrayList allCommands)
    {
        boolean updateCurrent = false;
        SPIRITCommand currentCommand;

        String newCommand =  getCommand();
        Iterator iterator = allCommands.iterator();

        while(iterator.hasNext())
        {
            currentCommand = (SPIRITCommand)iterator.next();

            // The loop examines every entry with the same command name, so several matching
            // entries can all be updated in one pass.
            if(currentCommand.getCommand().equalsIgnoreCase(newCommand))
            {
                // An on or off request replaces an existing on or off entry, copying both the code
                // and its item string, so only the latest choice remains. An on request that meets
                // a restart entry matches neither branch and leaves the result false.
                if((getSubCommand().equalsIgnoreCase(ALARMING_ON_VALUE) || getSubCommand().equalsIgnoreCase(ALARMING_OFF_VALUE))&&
                        (currentCommand.getSubCommand().equalsIgnoreCase(ALARMING_ON_VALUE) || currentCommand.getSubCommand().equalsIgnoreCase(ALARMING_OFF_VALUE)))
                {
                    currentCommand.setSubCommand(getSubCommand());
                    currentCommand.setItemString(getItemString());
                    updateCurrent =  true;
                }
                else if(currentCommand.getSubCommand().equalsIgnoreCase(getSubCommand()) && currentCommand.getSubCommand().equalsIgnoreCase(ALARMING_RESTART_VALUE))
                {
                    updateCurrent =  true;
                }
            }
        }

        return updateCurrent;
    }

}
