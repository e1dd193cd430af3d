package com.jaltatia.spirit.agent.tools.cli;

import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.tools.cli.menu.CustomerFileConfigMenuCommand;
import com.jaltatia.spirit.agent.tools.cli.menu.CLIMenuFactory;
import com.jaltatia.spirit.agent.tools.cli.menu.MenuCommand;
import com.jaltatia.spirit.agent.tools.cli.spiritCommands.SPIRITCommand;
import com.jaltatia.spirit.agent.tools.cli.spiritCommands.SPIRITCommandFactory;
import com.jaltatia.spirit.agent.tools.cli.xml.SPIRITConfigXMLWriter;
import com.jaltatia.spirit.agent.transport.strategy.CLITransportStrategy;
import com.jaltatia.spirit.agent.util.SPIRITCommandListComparator;
import com.jaltatia.spirit.agent.util.TextUtil;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The SPIRIT configuration command-line tool. With no arguments it shows the menus (CLIMenuFactory)
 * and collects the changes as SPIRITCommands; "Save changes and Exit" writes them as a
 * SPIRITConfigDoc and hands it to the running agent over JMX (CLITransportStrategy), or applies it
 * to the configuration files itself when the agent is not running (CLINotification). With
 * arguments it runs one SPIRITCommandLine option (see the usage it prints) the same way.
 */
public class CLI {

    public static String zeroOutString = " (0) Exit (no change)";
    public static String enterOutString = " Press Enter to keep the value shown in ()";
    public static String optionMessage = "\n Please enter an option: ";

    /**
     * The user running the tool; it is the UserId of the configuration documents it sends.
     */
    public static String userName = null;

    /**
     * The command-line options with their number of parameters and help text.
     */
    private static final SPIRITCommandLine[] COMMAND_LINE_OPTIONS = new SPIRITCommandLine[] {
        new SPIRITCommandLine(SPIRITCommandLine.ALARM_ID_CMD, 1, "<alarm id>  new Alarming Module alarm id"),
        new SPIRITCommandLine(SPIRITCommandLine.HEARTBEAT_CMD, 1, "On|Off  heartbeat on or off"),
        new SPIRITCommandLine(SPIRITCommandLine.HEARTBEAT_INC_CMD, 1, "<minutes>  heartbeat interval"),
        new SPIRITCommandLine(SPIRITCommandLine.HEARTBEAT_LAT_CMD, 1, "<minutes>  heartbeat latency"),
        new SPIRITCommandLine(SPIRITCommandLine.ALARMING_RESTART_CMD, 0, "restart the Alarming Module"),
        new SPIRITCommandLine(SPIRITCommandLine.ALARMING_STATUS_CHANGE_CMD, 1, "On|Off  Alarming Module on or off"),
        new SPIRITCommandLine(SPIRITCommandLine.CUSTOMER_LOG_LOCAL_CMD, 1, "<directory>  collect and compress the log files into the directory"),
        new SPIRITCommandLine(SPIRITCommandLine.CUSTOMER_BACKUP_LOCAL_CMD, 1, "<directory>  back up the configuration files into the directory"),
        new SPIRITCommandLine(SPIRITCommandLine.CUSTOMER_RESTORE_LOCAL_CMD, 2, "<directory> <date>  restore CustSpiritBackupConfig.<date>.zip of the directory"),
        new SPIRITCommandLine(SPIRITCommandLine.SPIRIT_RESTART_CMD, 0, "restart the SPIRIT agent"),
        new SPIRITCommandLine(SPIRITCommandLine.RESTORE_FACTORY_CONFIG_CMD, 0, "restore the factory configuration"),
        new SPIRITCommandLine(SPIRITCommandLine.SPIRIT_APP_NAME_CMD, 1, "<user>  SPIRIT application user name"),
        new SPIRITCommandLine(SPIRITCommandLine.SPIRIT_USER_NAME_CMD, 1, "<user>  SPIRIT CLI user name"),
        new SPIRITCommandLine(SPIRITCommandLine.TEST_ALARM_IP_CMD, 1, "<ip address>  test alarm destination"),
        new SPIRITCommandLine(SPIRITCommandLine.SPIRIT_HEALTH_CHECK_CMD, 0, "is the agent active, is alarming on"),
        new SPIRITCommandLine(SPIRITCommandLine.SPIRIT_ACTIVE_CHECK_CMD, 0, "1 if the agent is active, else 0"),
        new SPIRITCommandLine(SPIRITCommandLine.SPIRIT_VER_CHECK_CMD, 0, "agent and CLI versions"),
        new SPIRITCommandLine(SPIRITCommandLine.CREATE_SUPPORTED_PRODUCT_CMD, 5, "<id> <type> <version> <patch> <ip>  new supported products file"),
        new SPIRITCommandLine(SPIRITCommandLine.APPEND_SUPPORTED_PRODUCT_CMD, 5, "<id> <type> <version> <patch> <ip>  add to the supported products file"),
        new SPIRITCommandLine(SPIRITCommandLine.PROXY_STATUS_CMD, 1, "On|Off  use the proxy"),
        new SPIRITCommandLine(SPIRITCommandLine.PROXY_IP_CMD, 1, "<ip address>  proxy address"),
        new SPIRITCommandLine(SPIRITCommandLine.PROXY_PORT_CMD, 1, "<port>  proxy port"),
        new SPIRITCommandLine(SPIRITCommandLine.PROXY_TYPE_CMD, 1, "HTTP|SOCKS  proxy type"),
        new SPIRITCommandLine(SPIRITCommandLine.PROXY_AUTH_CMD, 1, "true|false  proxy authentication"),
        new SPIRITCommandLine(SPIRITCommandLine.PROXY_USER_CMD, 1, "<user>  proxy user"),
        new SPIRITCommandLine(SPIRITCommandLine.PROXY_PASS_CMD, 1, "<password>  proxy password"),
        new SPIRITCommandLine(SPIRITCommandLine.PROXY_SET_CMD, 1, "<set>  connection set"),
    };

    /**
     * One reader serves the whole run. Input already buffered from System.in is therefore not lost
     * between prompts.
     */
    private static BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));

    /**
     * Starts the tool: the menus with no arguments, else the command-line option args[0] with its
     * parameters. Exits with 0, or 1 when the tool could not do its work.
     */
    public static void main(String[] args) {
        // Starts at 1, so an invalid user or any exception ends the process with a failure code.
        int exitCode = 1;
        try {
            SPIRITContext context = SPIRITContext.getSPIRITContext();
            userName = context.getCurrentUserName();
            // An invalid CLI user gets only the message and leaves with exit code 1; no menu or
            // command runs.
            if (!context.isValidCLIUser()) {
                display(CLIMsgCode.INVALID_SPIRIT_USER, userName);
            } else if (args.length == 0) {
                exitCode = runMenus(context);
            } else {
                exitCode = runCommandLine(context, args);
            }
        } catch (Exception e) {
            // String.valueOf makes a null message print as "null" instead of failing.
            display(CLIMsgCode.CLI_UNABLE_STARTUP, String.valueOf(e.getMessage()));
            SPIRITAgentLogger.getCLIDebugLogger().error(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION, new Object[] {e.toString()}));
        }
        // Always reached, so the tool ends here even if other threads are still running.
        System.exit(exitCode);
    }

    /**
     * The interactive menus: the main menu until "Save changes and Exit" or "Exit without saving
     * changes" (or the end of the input, which saves nothing).
     */
    private static int runMenus(SPIRITContext context) throws Exception {
        CLIMenuFactory menuFactory = new CLIMenuFactory();
        SPIRITCommandFactory commandFactory = new SPIRITCommandFactory();
        ArrayList allCommands = new ArrayList();

        display(CLIMsgCode.CLI_WELCOME, context.getCLIVersion());
        try {
            while (true) {
                String choice = getInputString(buildMainMenu(menuFactory));
                MenuCommand menuCommand = null;
                int option = -1;
                // Choices outside 0..EXIT_AND_SAVE_INT_CMD fail before parsing, so parseInt cannot
                // throw. A number in range that the factory maps to null is reported the same way.
                if (validateNumeric(choice, 0L, MenuCommand.EXIT_AND_SAVE_INT_CMD, SPIRITCommand.NUMERIC_MIN_MAX)) {
                    option = Integer.parseInt(choice);
                    menuCommand = menuFactory.createMenuCommand(option);
                }
                if (menuCommand == null) {
                    display(CLIMsgCode.CLI_VALIDATION_NUMERIC_SELECTION, choice);
                } else if (option == MenuCommand.EXIT_WITHOUT_SAVING_INT_CMD) {
                    display(CLIMsgCode.CLI_EXIT_NO_SAVE, "");
                    return 0;
                } else if (option == MenuCommand.EXIT_AND_SAVE_INT_CMD) {
                    return saveCommands(context, allCommands) ? 0 : 1;
                } else {
                    processMenuCommand(menuCommand, commandFactory, allCommands);
                }
            }
        } catch (EOFException e) {
            display(CLIMsgCode.CLI_EXIT_NO_SAVE, "");
            // Running out of input counts as failure (1). An explicit exit without saving returns
            // 0.
            return 1;
        }
    }

    private static String buildMainMenu(CLIMenuFactory menuFactory) {
        StringBuffer menu = new StringBuffer("\n");
        // The options from MODIFY_ALARMING_MODULE_ALARM_INT_CMD to LAST_VALID_CMD must be
        // contiguous. The factory must return a command for each one, or the menu build fails.
        for (int option = MenuCommand.MODIFY_ALARMING_MODULE_ALARM_INT_CMD; option <= MenuCommand.LAST_VALID_CMD; option++) {
            menu.append(menuFactory.createMenuCommand(option).getMainMenuFullyQualifiedOption()).append("\n");
        }
        menu.append(menuFactory.createMenuCommand(MenuCommand.EXIT_AND_SAVE_INT_CMD).getMainMenuFullyQualifiedOption()).append("\n");
        menu.append(menuFactory.createMenuCommand(MenuCommand.EXIT_WITHOUT_SAVING_INT_CMD).getMainMenuFullyQualifiedOption()).append("\n");
        menu.append(optionMessage);
        return menu.toString();
    }

    /**
     * One sub menu: asks until the choice is accepted, then turns it into a SPIRITCommand that is
     * run now or kept (merged with a kept one of the same setting) for the save.
     */
    private static void processMenuCommand(MenuCommand menuCommand, SPIRITCommandFactory commandFactory, ArrayList allCommands) throws IOException {
        // True only when a console is attached. Only CustomerFileConfigMenuCommand receives it.
        boolean isSystemIn = System.console() != null;
        String subChoice;
        String errorMsg;
        do {
            // each try starts with empty results: a menu keeps only the first result it records
            menuCommand.setItemSubChoice(new ArrayList());
            menuCommand.getParameters().clear();
            subChoice = getInputString(menuCommand.getSubMenuDetail());
            if (menuCommand instanceof CustomerFileConfigMenuCommand) {
                errorMsg = ((CustomerFileConfigMenuCommand) menuCommand).processSubChoice(subChoice, isSystemIn);
            } else {
                errorMsg = menuCommand.processSubChoice(subChoice);
            }
            if (errorMsg != null) {
                display(CLIMsgCode.CLI_DISPLAY, errorMsg);
            }
        } while (errorMsg != null);

        // NO_COMMAND stands for "no item chosen" when the menu recorded no item.
        String itemChoice = SPIRITCommand.NO_COMMAND;
        if (!menuCommand.getItemSubChoice().isEmpty()) {
            itemChoice = (String) menuCommand.getItemSubChoice().get(0);
        }
        // "0" at either the sub menu or the item level leaves without creating a command.
        if (subChoice.equalsIgnoreCase(MenuCommand.ZERO_EXIT) || itemChoice.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {
            return;
        }

        // The parameters are copied because the next sub menu attempt clears the menu's own list.
        SPIRITCommand command = commandFactory.createSpiritCommand(menuCommand.getCommand(), subChoice, itemChoice,
                                                                   new ArrayList(menuCommand.getParameters()));
        keepOrExecute(command, allCommands);
    }

    private static void keepOrExecute(SPIRITCommand command, ArrayList allCommands) {
        // A null or invalid command is dropped without any message.
        if (command == null || !command.validateCommand()) {
            return;
        }
        // When executeCommand returns false the command waits for the save. It replaces a kept
        // command for the same setting, or it is appended.
        if (!command.executeCommand()) {
            if (!command.updateCurrentCommand(allCommands)) {
                allCommands.add(command);
            }
        }
    }

    /**
     * One command-line option, e.g. "heartbeatInc 60".
     */
    private static int runCommandLine(SPIRITContext context, String[] args) throws Exception {
        SPIRITCommandLine commandLine = null;
        // No break, and the match ignores case, so the last matching option wins.
        for (int i = 0; i < COMMAND_LINE_OPTIONS.length; i++) {
            if (COMMAND_LINE_OPTIONS[i].getCommandName().equalsIgnoreCase(args[0])) {
                commandLine = COMMAND_LINE_OPTIONS[i];
            }
        }
        if (commandLine == null) {
            display(CLIMsgCode.CLI_COMMAND_LINE_MENU, buildUsage());
            return 1;
        }

        SPIRITCommand command = null;
        try {
            command = new SPIRITCommandFactory().createSearCommandLineCommand(commandLine, args, context);
        } catch (SPIRITCommandLineException e) {
            display(CLIMsgCode.CLI_COMMANDLINE_VALIDATION, e.getMessage());
            return 1;
        }

        ArrayList allCommands = new ArrayList();
        keepOrExecute(command, allCommands);
        // Either the command ran at once or it was dropped, so there is nothing to save and the
        // result is success.
        if (allCommands.isEmpty()) {
            return 0;
        }
        return saveCommands(context, allCommands) ? 0 : 1;
    }

    private static String buildUsage() {
        StringBuffer usage = new StringBuffer();
        for (int i = 0; i < COMMAND_LINE_OPTIONS.length; i++) {
            // Names are padded to 19 columns so the help texts line up.
            usage.append("  ").append(TextUtil.pad(COMMAND_LINE_OPTIONS[i].getCommandName(), 19, " "))
                 .append(COMMAND_LINE_OPTIONS[i].getHelpCommandString()).append("\n");
        }
        return usage.toString();
    }

    /**
     * Writes the kept commands as a SPIRITConfigDoc and sends it to the running agent, or applies
     * it to the configuration when the agent is not running.
     *
     * @return false if the changes could not be delivered
     */
    private static boolean saveCommands(SPIRITContext context, ArrayList allCommands) {
        try {
            // With no kept commands, only CLI_EXITED is shown and the result is still true.
            if (!allCommands.isEmpty()) {
                // the writer needs the commands of one kind next to each other
                Collections.sort(allCommands, new SPIRITCommandListComparator());
                String xml = new SPIRITConfigXMLWriter().getXMLForSPIRITConfig(context.getSPIRITUUID(), userName,
                                                                               context.getSchemaDirectory(), allCommands);
                // isSPIRITActive turns any JMX error into false. An unreachable agent therefore
                // leads to the standalone update of the files.
                if (isSPIRITActive()) {
                    new CLITransportStrategy().loadConfig(xml);
                    display(CLIMsgCode.CLI_SAVE_AND_EXIT, "");
                } else {
                    CLINotification cliNotification = new CLINotification();
                    cliNotification.process(xml);
                    cliNotification.updateConfigStandAlone();
                    display(CLIMsgCode.CLI_STANDALONE_SAVE_AND_EXIT, "");
                }
            } else {
                display(CLIMsgCode.CLI_EXITED, "");
            }
            return true;
        } catch (Exception e) {
            display(CLIMsgCode.CLI_EXCEPTION, String.valueOf(e.getMessage()));
            SPIRITAgentLogger.getCLIDebugLogger().error(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION, new Object[] {e.toString()}));
            return false;
        }
    }

    private static void display(com.jaltatia.spirit.common.logging.SPIRITMsgCode code, String text) {
        SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(code, new Object[] {text}));
    }

    /**
     * Shows the prompt (if any) and reads one line.
     *
     * @param prompt text shown before reading, or null
     * @return the line typed, without surrounding blanks
     * @throws IOException at the end of the input
     */
    public static String getInputString(String prompt) throws IOException {
        if (prompt != null) {
            display(CLIMsgCode.CLI_DISPLAY, prompt);
        }
        String line = reader.readLine();
        if (line == null) {
            throw new EOFException("End of input");
        }
        // Surrounding blanks are removed, so " 3 " validates as 3.
        return line.trim();
    }

    /**
     * Checks that a typed value is a whole number within the bounds that rangeTest selects:
     * SPIRITCommand.NUMERIC_CHECK or NUMERIC_MIN (value &gt;= minValue), NUMERIC_MAX
     * (value &lt;= maxValue), NUMERIC_MIN_MAX (both, inclusive).
     *
     * @return true if the value is valid
     */
    public static boolean validateNumeric(String inputValue, long minValue, long maxValue, int rangeTest) {
        // Empty or null input is rejected before any parsing.
        if (TextUtil.isEmpty(inputValue)) {
            return false;
        }
        long value;
        try {
            // Long.parseLong rejects decimals and values beyond the long range, e.g. "1.5" or
            // "99999999999999999999".
            value = Long.parseLong(inputValue);
        } catch (NumberFormatException e) {
            return false;
        }
        switch (rangeTest) {
        case SPIRITCommand.NUMERIC_CHECK:
        case SPIRITCommand.NUMERIC_MIN:
            return value >= minValue;
        case SPIRITCommand.NUMERIC_MAX:
            return value <= maxValue;
        case SPIRITCommand.NUMERIC_MIN_MAX:
            return value >= minValue && value <= maxValue;
        // Any rangeTest not listed rejects every value.
        default:
            return false;
        }
    }

    /**
     * @return "On" for true, "Off" for false
     */
    public static String convertTrueFalseString(boolean value) {
        return value ? SPIRITCommand.ON_VALUE : SPIRITCommand.OFF_VALUE;
    }

    /**
     * @return the whole minutes in the given seconds
     */
    public static long convertSecondsToMinutes(long seconds) {
        // Integer division truncates toward zero: 119 s gives 1 and -90 s gives -1.
        return seconds / 60;
    }

    /**
     * @return the whole minutes in the given seconds, as text
     */
    public static String convertSecondsToMinutesString(long seconds) {
        return String.valueOf(convertSecondsToMinutes(seconds));
    }

    /**
     * @return true if the SPIRIT agent answers over JMX that it has started
     */
    public static boolean isSPIRITActive() {
        try {
            return new CLITransportStrategy().isSPIRITActive();
        } catch (Exception e) {
            return false;
        }
    }
}
