/*
 * Holds the shared state and helpers of the CLI command objects: a command name, a subcommand
 * code, an item string and an optional list of string parameters. The public string constants give
 * the command names and menu codes that subclasses store in those fields, and the NUMERIC_
 * constants select the range test in validateNumeric. Both value constructors and
 * SearCommandLineSet assign all four fields before calling the subclass preProcess, which can then
 * derive the item string from the subcommand. Subclasses supply validation, execution and
 * list-merging logic, and check raw arguments with validateNumberOfSearCommandLineParameters,
 * validateNumeric and validateOnOff before initializing themselves.
 */
package com.jaltatia.spirit.agent.tools.cli.spiritCommands;

import com.jaltatia.spirit.agent.tools.cli.SPIRITCommandLine;
import com.jaltatia.spirit.agent.tools.cli.SPIRITCommandLineException;
import com.jaltatia.spirit.agent.util.TextUtil;

import java.util.ArrayList;
import java.util.Iterator;

/** * The superclass for all SPIRIT CLI commands. * */
public abstract class SPIRITCommand
{

    /**
     * Command names identify the kind of command; the subclasses shown compare them ignoring case
     * when merging a command into a list.
     */
    public static String UPDATE_ALARMING_MODULE_ALARM_ID_CMD = "Update Alarming Module Alarm ID";
    public static String HEARTBEAT_CMD = "Modify SPIRIT Heartbeat";
    public static String ALARMING_CMD = "Alarming Module";
    public static String TEST_ALARM_CMD = "Test Alarm";
    public static String MODIFY_TRAP_LISTENERS_CMD = "Modify Alarming Trap Listeners";
    public static String MODIFY_MANAGED_ALARMING_CMD = "Modify Managed Services Alarming Configuration";
    public static String JALTATIA_IPS_CMD = "Modify Jaltatia Internet Proxy Server IP addresses";
    public static String INVENTORY_CMD = "Inventory Module";
    public static String CUSTOMER_FILE_CONFIG_CMD = "Customer File Configuration Management";
    public static String OTHER_SPIRIT_SYSTEM_SETTINGS_CMD = "Other SPIRIT System Settings";
    public static String EXIT_WITHOUT_SAVING_CMD = "Exit without saving changes";
    public static String SAVE_AND_EXIT_CMD =  "Save changes and Exit";
    public static String NO_COMMAND = "";

    /**
     * Codes mean something only together with their command name: many share the same string, such
     * as 1, so a code has to be read against the command it is stored with.
     */
    public static String TEST_ALARM_VALUE = "1";
    public static String TEST_HEARTBEAT_VALUE = "1";
    public static String HEARTBEAT_SET_INCREMENT_VALUE = "3" ;
    public static String HEARTBEAT_SET_LATENCY_VALUE = "4" ;
    public static String TRAP_SNMP_VALUE = "1" ;
    public static String TRAP_IPINADS_VALUE = "2";
    public static String TRAP_IPINADSCMS_VALUE = "3";
    public static String TRAP_SNMP_NAME_VALUE = "SNMP";
    public static String TRAP_IPINADS_NAME_VALUE = "INADS";
    public static String TRAP_IPINADSCMS_NAME_VALUE = "CMS";
    public static String TRAP_PORT_VALUE = "3";
    public static String JALTATIA_PRIMARY_IP_VALUE = "1";
    public static String JALTATIA_BACKUP_IP_VALUE = "2";
    public static String CUST_NMS_IP_VALUE = "3";
    public static String CUST_NMS_NAME_VALUE = "4";
    public static String REQUEST_MAINTENANCE_SEED_VALUE = "1";
    public static String CUST_FILE_CONFIG_COMPRESS_LOGS = "1";
    public static String CUST_FILE_CONFIG_BACKUP = "2";
    public static String CUST_FILE_CONFIG_RESTORE = "3";
    public static String LOCAL_FILE_COPY = "1";
    public static String REMOTE_FILE_COPY = "2";
    public static String CUST_ENV_SET_PRIMARY_IP_VALUE = "3";
    public static String CUST_ENV_SET_BACKUP_IP_VALUE = "4";
    /**
     * These equal ON_NUMBER_VALUE and OFF_NUMBER_VALUE. The alarming command relies on this: it
     * turns On or Off into the number codes and then matches them against these values.
     */
    public static String ALARMING_ON_VALUE = "1";
    public static String ALARMING_OFF_VALUE = "2";
    public static String ALARMING_RESTART_VALUE = "3";
    public static String INVENTORY_ON_VALUE = "1";
    public static String INVENTORY_OFF_VALUE = "2";
    public static String INVENTORY_RESTART_VALUE = "3";
    public static String INVENTORY_COLLECT_VALUE = "4";
    public static String OTHER_SPIRIT_RESTART_VALUE = "1";
    public static String OTHER_SPIRIT_FACTORY_RESTORE_VALUE = "2";
    public static String OTHER_SPIRIT_USERNAME_VALUE = "3";
    public static String OTHER_SPIRIT_CLI_USERNAME_VALUE = "4";
    public static String OTHER_SPIRIT_TEST_ALARM_IP_DEST_VALUE = "5";
    public static String OTHER_SPIRIT_DATA_TRANSPORT_VALUE = "6";
    public static String OTHER_SPIRIT_DT_ON_VALUE = "1";
    public static String OTHER_SPIRIT_DT_OFF_VALUE = "2";
    public static String OTHER_SPIRIT_DT_IPADDRESS_VALUE = "3";
    public static String OTHER_SPIRIT_DT_PORT_VALUE = "4";
    public static String OTHER_SPIRIT_DT_TYPE_VALUE = "5";
    public static String OTHER_SPIRIT_DT_AUTH_VALUE = "6";
    public static String OTHER_SPIRIT_DT_USER_VALUE = "7";
    public static String OTHER_SPIRIT_DT_PASS_VALUE = "8";
    public static String OTHER_SPIRIT_DT_SET_VALUE = "9";
    public static String OTHER_SPIRIT_HEALTH_CHECK_VALUE = "HC";
    public static String OTHER_SPIRIT_VER_CHECK_VALUE = "VC";
    public static String OTHER_SPIRIT_CREATE_SUP_PROD_VALUE = "CSP";
    public static String OTHER_SPIRIT_APPEND_SUP_PROD_VALUE = "ASP";
    public static String OTHER_SPIRIT_ACTIVE_CHECK_VALUE = "AC";
    public static String ON_NUMBER_VALUE = "1";
    public static String OFF_NUMBER_VALUE = "2";
    public static String ON_VALUE = "On";
    public static String OFF_VALUE = "Off";
    public static String YES_VALUE = "Yes";
    public static final String NO_VALUE = "No";
    public static final String TRUE_VALUE = "true";
    public static final String FALSE_VALUE = "false";
    public static String CUST_LOGS_FILE_NAME = "CustSpiritLogs";
    public static String CUST_BACK_UP_FILE_NAME = "CustSpiritBackupConfig";
    public static String ZIP_FILE_EXTENTION = ".zip";
    public static String CUST_FACTORY_BACKUP_FILE_NAME = "CustSpiritFactoryBackupConfig.zip";
    /**
     * Range-test modes for validateNumeric; any other mode value makes that method reject every
     * input.
     */
    public static final int NUMERIC_CHECK = 1;
    public static final int NUMERIC_MIN = 2;
    public static final int NUMERIC_MAX = 3;
    public static final int NUMERIC_MIN_MAX = 4;

    protected String command;
    protected String subCommand;
    protected String itemString;
    /**
     * May be null; addParameter and updateOneParameter create a list on first use.
     */
    protected ArrayList parameters;

    public SPIRITCommand()
    {
    }

    public SPIRITCommand(String command, String subCommand, String itemString)
    {
        setCommand(command);
        setSubCommand(subCommand);
        setItemString(itemString);
        setParameters(null);
        // preProcess is called from the constructor, so a subclass override runs before that
        // subclass's own constructor body and field initializers.
        preProcess();
    }

    public SPIRITCommand(String command, String subCommand, String itemString, ArrayList parameters)
    {
        setCommand(command);
        setSubCommand(subCommand);
        setItemString(itemString);
        setParameters(parameters);
        preProcess();
    }

    /**
     * This method initializes the command from the parsed command line values.
     * @param command
     * @param subCommand
     * @param itemString
     * @param parameters
     */
    protected void SearCommandLineSet(String command, String subCommand, String itemString, ArrayList parameters)
    {
        // Command-line constructors call this after validating their arguments, since they run the
        // empty superclass constructor. preProcess has to come last because it reads the fields
        // set just above.
        setCommand(command);
        setSubCommand(subCommand);
        setItemString(itemString);
        setParameters(parameters);
        preProcess();
    }

    /**
     * This method performs validation of numbers of parameters
     * @param searCommandLine
     * @param args
     * @throws SPIRITCommandLineException
     */
    protected void validateNumberOfSearCommandLineParameters(SPIRITCommandLine searCommandLine, String args[]) throws SPIRITCommandLineException
    {
        String errorValue = null;

        // The first array element is not counted as a parameter. For example, a definition needing
        // 1 parameter accepts a two-element array and rejects a three-element one with the message
        // Command: name requires 1 parameter(s).
        if ((args.length - 1) != searCommandLine.getNumberOfParameters())
        {
            errorValue = "Command: " + searCommandLine.getCommandName() + " requires " + searCommandLine.getNumberOfParameters() + " parameter(s)";
            throw new SPIRITCommandLineException(errorValue);
        }
    }

    /**
    * This method preprocesses the input parameters.
    */
    protected abstract void preProcess();

    /**
    * This method validates the input parameters.
    * @return boolean isValid
    */
    public abstract boolean validateCommand();

    /**
    * This method tells whether the command is executed now.
    * @return boolean executeNow
    */
    public abstract boolean executeCommand();

    /**
    * This method updates the matching command in the list.
    * @param allCommands
    * @return true if a matching command was updated
    */
    public abstract boolean updateCurrentCommand(ArrayList allCommands);

    /**
    * Gets the command.
    */
    public String getCommand()
    {
        return command;
    }

    /**
    * Sets the command.
    * @param command
    */
    protected void setCommand(String command)
    {
        this.command = command;
    }

    /**
    * This method gets the subcommand.
    */
    public String getSubCommand()
    {
        return subCommand;
    }

    /**
    * This method sets the subcommand.
    * @param subCommand
    */
    protected void setSubCommand(String subCommand)
    {
        this.subCommand = subCommand;
    }

    /**
    * This method gets the item string.
    */
    public String getItemString()
    {
        return itemString;
    }

    /**
    * This method sets the item string.
    * @param itemString
    */
    protected void setItemString(String itemString)
    {
        this.itemString = itemString;
    }

    /**
    * This method gets SPIRIT CLI parameters.
    */
    private ArrayList getParameters()
    {
        return parameters;
    }

    /**
    * This method sets SPIRIT CLI parameters.
    * @param parameters
    */
    protected void setParameters(ArrayList parameters)
    {
        // The list is stored by reference, so later addParameter or updateOneParameter calls also
        // change the list the caller passed in.
        this.parameters = parameters;
    }

    /**
    * This method adds SPIRIT CLI parameter.
    * @param parameter
    */
    protected void addParameter(String parameter)
    {
        // Creates the list lazily, so parameters stays null until the first parameter is added.
        if (parameters == null)
        {
            setParameters(new ArrayList());
        }

        parameters.add(parameter);
    }

    /**
    * This method replaces the SPIRIT CLI parameters with the given one.
    * @param parameter
    */
    protected void updateOneParameter(String parameter)
    {
        if (parameters == null)
        {
            setParameters(new ArrayList());
        }
        else
        {
            // Clearing in place keeps the same list object, so after this call the list holds
            // exactly the one given parameter.
            getParameters().clear();
        }

        parameters.add(parameter);
    }

    /**
    * This method gets the first CLI parameter, or null if there is none.
    */
    public String getOneParameter()
    {
        // Returns null both when no list exists and when the list is empty.
        if ((parameters != null) && (!getParameters().isEmpty()))
        {
            return (String)getParameters().get(0);
        }
        return null;
    }

    /**
     * Compares two <code>SPIRITCommand</code> instances by command and subcommand, ignoring case.
     *
     * @param o The object to compare against this <code>SPIRITCommand</code>.
     * @return <code>true</code> if the commands are equal;  <code>false</code> otherwise.
     */
    public boolean equals(final Object o)
    {
        boolean ret = false;

        if (o != null)
        {
            if (o instanceof SPIRITCommand)
            {
                SPIRITCommand spiritCommand = (SPIRITCommand)o;

                // Only command and subCommand take part in the comparison; itemString and
                // parameters are ignored. A null command or subCommand on this object throws
                // NullPointerException.
                if (command.equalsIgnoreCase(spiritCommand.getCommand()))
                {
                    if (subCommand.equalsIgnoreCase(spiritCommand.getSubCommand()))
                    {
                        ret = true;
                    }
                    else
                    {
                        ret = false;
                    }
                }
                else
                {
                    ret = false;
                }
            }
        }

        return ret;
    }

    public String toString()
    {
        String itemValue;

        StringBuffer buf = new StringBuffer();
        buf.append("\nSearCommand");

        buf.append("\n  Command      = " + getCommand());
        buf.append("\n  SubCommand   = " + getSubCommand());
        buf.append("\n  ItemString   = " + getItemString());
        buf.append("\n  Parameters   = ");

        // Each parameter is cast to String, so the list must hold only strings.
        if (parameters != null)
        {
            Iterator iterator = parameters.iterator();

            while (iterator.hasNext())
            {
                itemValue = (String)iterator.next();
                buf.append("\n                 " + itemValue);
            }
        }

        buf.append("\n");
        return buf.toString();
    }

    protected static boolean validateNumeric(String inputValue, long minValue, long maxValue, int rangeTest)
    {
        boolean isInvalid = true;
        Long testlong = null;

        // Empty input, as TextUtil.isEmpty judges it, is rejected before any parsing.
        if (TextUtil.isEmpty(inputValue))
        {
            isInvalid =  true;
        }
        else
        {
            try
            {
                // Parsing accepts only an optional sign and decimal digits. Text such as 1.5,
                // surrounding spaces or a value outside the long range throws
                // NumberFormatException and is rejected below.
                testlong =  new Long(inputValue);

                switch(rangeTest)
                {
                // NUMERIC_CHECK tests only the lower bound, like NUMERIC_MIN, and ignores
                // maxValue. With minValue 0, as the alarm id command passes, 5 is accepted and -1
                // rejected.
                case NUMERIC_CHECK:
                    isInvalid = false;
                    isInvalid = testlong.longValue() < minValue;
                    break;
                case NUMERIC_MIN:
                    isInvalid = testlong.longValue() < minValue;
                    break;
                case NUMERIC_MAX:
                    isInvalid = testlong.longValue() > maxValue;
                    break;
                // Both bounds are inclusive: with 1 and 10, both 1 and 10 pass while 0 and 11
                // fail.
                case NUMERIC_MIN_MAX:
                    isInvalid = ((testlong.longValue() < minValue) || (testlong.longValue() > maxValue));
                    break;
                default:
                    isInvalid = true;
                    break;
                }
            }
            catch (NumberFormatException exp)
            {
                isInvalid = true;
            }
        }

        return (!isInvalid);
    }

    /**
     * Accepts only On or Off in any letter case; empty input and every other word return false.
     */
    protected static boolean validateOnOff(String inputValue)
    {
        boolean isInvalid = true;

        if (TextUtil.isEmpty(inputValue))
        {
            isInvalid =  true;
        }
        else if (inputValue.equalsIgnoreCase(ON_VALUE) || inputValue.equalsIgnoreCase(OFF_VALUE))
        {
            isInvalid =  false;
        }

        return (!isInvalid);
    }
}
