package com.jaltatia.spirit.agent.tools.cli.spiritCommands;

import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.tools.cli.SPIRITCommandLine;
import com.jaltatia.spirit.agent.tools.cli.SPIRITCommandLineException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This command is used to update the alarming module alarm id.
 */

public class SPIRITAlarmIdCommand extends SPIRITCommand
{
    /**
     * No-argument form leaves command, subCommand and itemString null until a setter or
     * SearCommandLineSet runs.
     */
    public SPIRITAlarmIdCommand()
    {
    }

    public SPIRITAlarmIdCommand(String command, String subCommand, String itemString)
    {
        super(command, subCommand, itemString);
        // The superclass constructor already ran preProcess, so it runs twice here; it must stay
        // safe to repeat.
        preProcess();
    }

    public SPIRITAlarmIdCommand(String command, String subCommand, String itemString, ArrayList parameters)
    {
        super(command, subCommand, itemString, parameters);
        preProcess();
    }

    public SPIRITAlarmIdCommand(SPIRITCommandLine commandLineCommand, String args[], SPIRITContext context) throws SPIRITCommandLineException
    {
        // Throws unless exactly one argument follows the command name, so args[1] below exists.
        validateNumberOfSearCommandLineParameters(commandLineCommand, args);

        if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.ALARM_ID_CMD))
        {
            String subCommand =  null;
            String itemString = "";
            ArrayList parameters = null;
            boolean inputOk = false;
            String errorMsg = null;

            subCommand = args[1];
            // NUMERIC_CHECK tests only the lower bound, so any whole number of 0 or more passes,
            // e.g. "42" passes and "-1" or "4a" fail.
            inputOk = validateNumeric(subCommand, 0, 1, NUMERIC_CHECK);

            if (!inputOk)
            {
                errorMsg = "Please enter a valid numeric SPIRIT Alarming Id:";
                throw new SPIRITCommandLineException(errorMsg);
            }

            // With any other command name nothing is set and command stays null.
            SearCommandLineSet(SPIRITCommand.UPDATE_ALARMING_MODULE_ALARM_ID_CMD,subCommand, itemString, parameters);
        }
    }

    /**
     * This method preprocesses the input parameters.
     */
    protected void preProcess()
    {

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
     * @return true if a matching command was updated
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

            // Every entry with the same command name gets the new alarm id, not only the first one
            // found.
            if(currentCommand.getCommand().equalsIgnoreCase(newCommand))
            {
                currentCommand.setSubCommand(getSubCommand());
                updateCurrent =  true;
            }
        }

        return updateCurrent;
    }

}
