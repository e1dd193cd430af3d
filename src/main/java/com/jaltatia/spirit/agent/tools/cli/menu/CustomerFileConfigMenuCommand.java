/*
 * Drives the customer-file maintenance sub-menu of the command-line tool: it shows three options,
 * validates the reply, and opens a second-level dialog for collecting logs, backing up
 * configuration or restoring it. Each dialog asks for local or remote and then walks a chain of
 * prompts. Local adds the directory to the inherited parameters list; remote adds the user name,
 * password, host and directory; restore also adds a backup date. The inherited itemSubChoice list
 * keeps only its first entry: a zero reply at any depth, the dialog's accepted choice, or else
 * NO_COMMAND, so that entry separates an abort from a completed request. Most prompts read through
 * CLI.getInputString; the password alone may read System.in directly, depending on isSystemIn.
 */
package com.jaltatia.spirit.agent.tools.cli.menu;

import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.tools.cli.CLI;
import com.jaltatia.spirit.agent.tools.cli.CLIMsgCode;
import com.jaltatia.spirit.agent.tools.cli.spiritCommands.SPIRITCommand;
import com.jaltatia.spirit.agent.util.PasswordField;
import com.jaltatia.spirit.agent.util.TextUtil;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

import java.io.IOException;

/**
 * Menu entry whose main-menu line never carries extra detail, because getMainMenuDetail returns
 * null.
 */
public class CustomerFileConfigMenuCommand extends MenuCommand {

    /**
     * Chooses how the remote dialog reads the password: true reads System.in through
     * PasswordField, false reads an ordinary CLI line. The field is static, so a value set through
     * the two-argument processSubChoice stays in force for later calls on every instance,
     * including calls through the one-argument overload.
     */
    private static boolean isSystemIn = true;

    //
    // Default CTOR
    //

    public CustomerFileConfigMenuCommand() {

        super();

    }

    //
    // Main Ctor
    //

    public CustomerFileConfigMenuCommand(int option, String command) {

        super(option, command);

        // preProcess is empty in this class, so this call leaves the object's state as the
        // superclass constructor set it.
        preProcess();

    }

    //
    // getMainMenuDetail method
    // - This method should return null or additional detail (e.g. current value)
    //
    protected String getMainMenuDetail() {

        return null;

    }

    //
    // preProcess method
    //

    protected void preProcess() {

    }


    //
    // getSubMenuDetail method
    //

    public String getSubMenuDetail() {

        // The same fixed text is returned on every call; unlike some menus it shows no current
        // configuration values.
        return buildSubValueForCustomerFileMaintenance();

    }

    //
    // buildSubValueForCustomerFileMaintenance method
    //

    private static String buildSubValueForCustomerFileMaintenance() {

        String returnSubCurrent = "\n";

        returnSubCurrent = returnSubCurrent + CLI.zeroOutString + "\n";
        returnSubCurrent = returnSubCurrent + " (1) Collect and Compress Log Files for Sending to Jaltatia\n";
        returnSubCurrent = returnSubCurrent + " (2) Copy Customer Configuration Files for Backup\n";
        returnSubCurrent = returnSubCurrent + " (3) Restore Customer Configuration Files from Backup\n";

        returnSubCurrent = returnSubCurrent + CLI.optionMessage;

        return returnSubCurrent;

    }

    //
    // processSubChoice method
    //

    public String processSubChoice(String subChoice) throws IOException {

        return processSubChoiceForCustomerFileMaintenance(subChoice);

    }

    /**
     * Lets the caller state whether input comes from System.in. The flag is stored before
     * processing because the remote dialog consults it when it reaches the password prompt.
     */
    public String processSubChoice(String subChoice, boolean isReaderSystemIn) throws IOException {

        isSystemIn = isReaderSystemIn;

        return processSubChoiceForCustomerFileMaintenance(subChoice);

    }

    //
    // processSubChoiceForCustomerFileMaintenance method
    //

    private String processSubChoiceForCustomerFileMaintenance(String subChoice) throws IOException {

        // itemChoice is never changed in this method, so if no dialog recorded anything the list
        // receives NO_COMMAND. For example, an invalid reply, a zero reply, or an accepted number
        // matching none of the three constants leaves itemSubChoice as [NO_COMMAND].
        String itemChoice = SPIRITCommand.NO_COMMAND;

        boolean inputOk = false;

        String errorMsg = null;

        // The bounds 0 and 3 cover the zero exit plus the three listed options. A failing reply
        // opens no dialog, and the prompt text below becomes the returned error message.
        inputOk = CLI.validateNumeric(subChoice, 0, 3, 4);

        if (!inputOk) {
            errorMsg = "\nPlease enter a valid numeric selection:\n";
        } else {
            //
            // Zero Exits Without Saving
            //
            if (subChoice.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {

                // Do Nothing. Exiting Gracefully to Prompt Loop

            } else {
                // -----
                // Process Given Choice
                // -----
                if (subChoice.equalsIgnoreCase(SPIRITCommand.CUST_FILE_CONFIG_COMPRESS_LOGS)) {

                    // The return values of the logs and backup dialogs are discarded; of the three
                    // dialogs, only restore passes its error message back to the caller.
                    processSubChoiceForCustomerFileMaintenanceCollectCompressLogsForJaltatia();

                } else if (subChoice.equalsIgnoreCase(SPIRITCommand.CUST_FILE_CONFIG_BACKUP)) {

                    processSubChoiceForCustomerFileMaintenanceCollectCompressConfigForJaltatia();

                } else if (subChoice.equalsIgnoreCase(SPIRITCommand.CUST_FILE_CONFIG_RESTORE)) {

                    errorMsg = processSubChoiceForCustomerFileMaintenanceRestoreConfigForJaltatia();

                }

            }
        }

        // This runs after any dialog, so an entry a dialog already made stays first and NO_COMMAND
        // is not added. Such an entry may be "0" from an aborted nested prompt or the dialog's own
        // reply.
        if (itemSubChoice.isEmpty()) {

            itemSubChoice.add(itemChoice);

        }

        // null when the reply was valid and nothing failed; otherwise the invalid-selection text,
        // or the restore dialog's message such as the empty-date error.
        return errorMsg;

    }

    //
    // processSubChoiceForCustomerFileMaintenanceCollectCompressLogsForJaltatia method
    //

    private String processSubChoiceForCustomerFileMaintenanceCollectCompressLogsForJaltatia() throws IOException {

        String itemChoice = SPIRITCommand.NO_COMMAND;

        String itemString = null;

        String errorMsg = null;

        boolean subValueOk = false;

        // The loop ends only on a zero or empty reply, or on an accepted number. A null reply or a
        // rejected number, which is logged, shows the same menu again.
        while (!subValueOk) {

            itemString = "\nCollect and Compress Log Files for Sending to Jaltatia\n\n";
            itemString = itemString + CLI.zeroOutString + "\n";
            itemString = itemString + " (1) Store Locally\n";
            itemString = itemString + " (2) Store Remotely\n";

            itemString = itemString + CLI.optionMessage;

            itemChoice = CLI.getInputString(itemString);

            if (itemChoice != null) {
                //
                // Zero Exits Without Saving
                //
                if (itemChoice.equalsIgnoreCase(MenuCommand.ZERO_EXIT) || itemChoice.equalsIgnoreCase(MenuCommand.NO_DATA)) {

                    // An empty reply is treated like zero: both end the loop and are normalised to
                    // ZERO_EXIT, so the recorded choice reads as an exit.
                    subValueOk = true;

                    // ZERO_EXIT so exit without saving
                    itemChoice = MenuCommand.ZERO_EXIT;
                } else {
                    // The bounds 0 and 2 match this dialog's zero exit and its two choices. An
                    // accepted value ends the loop even if it matches neither constant, in which
                    // case no copy dialog runs.
                    subValueOk = CLI.validateNumeric(itemChoice, 0, 2, 4);
                    if (!subValueOk) {

                        SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_VALIDATION_NUMERIC_SELECTION));

                    } else {
                        if (itemChoice.equalsIgnoreCase(SPIRITCommand.LOCAL_FILE_COPY)) {

                            // false skips the backup-date prompt. The message this call may return
                            // is ignored, so an abort inside it surfaces only as "0" in
                            // itemSubChoice.
                            localFileDirCopyMenuProcess(false);

                        } else if (itemChoice.equalsIgnoreCase(SPIRITCommand.REMOTE_FILE_COPY)) {

                            remoteFileDirCopyMenuProcess(false);

                        }
                    }
                }
            }

        }

        // Written after the loop, so it records the final choice. The backup and restore dialogs
        // write inside the loop, but only once a choice has been accepted.
        if (itemSubChoice.isEmpty()) {

            // Trace: a reply of 1 followed by zero at the directory prompt leaves itemSubChoice as
            // ["0"], because the nested prompt wrote first. If the directory prompt completes, the
            // reply itself is recorded instead.
            itemSubChoice.add(itemChoice);

        }

        return errorMsg;

    }

    //
    // processSubChoiceForCustomerFileMaintenanceCollectCompressConfigForJaltatia method
    //

    private String processSubChoiceForCustomerFileMaintenanceCollectCompressConfigForJaltatia() throws IOException {

        String itemChoice = SPIRITCommand.NO_COMMAND;

        String itemString = null;

        String errorMsg = null;

        boolean subValueOk = false;

        // Same loop rules as the log dialog; this dialog differs only in where the accepted choice
        // is recorded.
        while (!subValueOk) {

            itemString = "\nCopy Customer Configuration Files for Backup\n\n";
            itemString = itemString + CLI.zeroOutString + "\n";
            itemString = itemString + " (1) Copy Locally\n";
            itemString = itemString + " (2) Copy Remotely\n";

            itemString = itemString + CLI.optionMessage;

            itemChoice = CLI.getInputString(itemString);

            if (itemChoice != null) {
                //
                // Zero Exits Without Saving
                //
                if (itemChoice.equalsIgnoreCase(MenuCommand.ZERO_EXIT) || itemChoice.equalsIgnoreCase(MenuCommand.NO_DATA)) {

                    subValueOk = true;

                    // ZERO_EXIT so exit without saving
                    itemChoice = MenuCommand.ZERO_EXIT;
                } else {
                    subValueOk = CLI.validateNumeric(itemChoice, 0, 2, 4);
                    if (!subValueOk) {

                        SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_VALIDATION_NUMERIC_SELECTION));

                    } else {
                        if (itemChoice.equalsIgnoreCase(SPIRITCommand.LOCAL_FILE_COPY)) {

                            localFileDirCopyMenuProcess(false);

                        } else if (itemChoice.equalsIgnoreCase(SPIRITCommand.REMOTE_FILE_COPY)) {

                            remoteFileDirCopyMenuProcess(false);

                        }
                    }
                }
            }

            // Inside the loop, but only an accepted choice is recorded, and only when nothing was
            // recorded before.
            if (subValueOk && itemSubChoice.isEmpty()) {

                // Trace: reply 2, then zero at the user-name prompt. The remote dialog adds "0"
                // first, so this check finds the list non-empty and "2" is not added.
                itemSubChoice.add(itemChoice);

            }
        }

        return errorMsg;
    }

    //
    // processSubChoiceForCustomerFileMaintenanceRestoreConfigForJaltatia method
    //

    private String processSubChoiceForCustomerFileMaintenanceRestoreConfigForJaltatia() throws IOException {

        String itemChoice = SPIRITCommand.NO_COMMAND;

        String itemString = null;

        String errorMsg = null;

        boolean subValueOk = false;

        while (!subValueOk) {

            itemString = "\nRestore Customer Configuration Files from Backup\n\n";
            itemString = itemString + CLI.zeroOutString + "\n";
            itemString = itemString + " (1) Restore Locally\n";
            itemString = itemString + " (2) Restore Remotely\n";

            itemString = itemString + CLI.optionMessage;

            itemChoice = CLI.getInputString(itemString);

            if (itemChoice != null) {
                //
                // Zero Exits Without Saving
                //
                if (itemChoice.equalsIgnoreCase(MenuCommand.ZERO_EXIT) || itemChoice.equalsIgnoreCase(MenuCommand.NO_DATA)) {

                    subValueOk = true;

                    // ZERO_EXIT so exit without saving
                    itemChoice = MenuCommand.ZERO_EXIT;
                } else {
                    subValueOk = CLI.validateNumeric(itemChoice, 0, 2, 4);
                    if (!subValueOk) {

                        SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_VALIDATION_NUMERIC_SELECTION));

                    } else {
                        if (itemChoice.equalsIgnoreCase(SPIRITCommand.LOCAL_FILE_COPY)) {

                            // true adds the backup-date prompt. The returned error, such as the
                            // one for an empty date, becomes this dialog's result because the loop
                            // ends right after.
                            errorMsg = localFileDirCopyMenuProcess(true);

                        } else if (itemChoice.equalsIgnoreCase(SPIRITCommand.REMOTE_FILE_COPY)) {

                            errorMsg = remoteFileDirCopyMenuProcess(true);

                        }
                    }
                }
            }

            // As in the backup dialog, only an accepted choice is recorded.
            if (subValueOk && itemSubChoice.isEmpty()) {

                itemSubChoice.add(itemChoice);

            }
        }

        return errorMsg;
    }

    //
    // localFileDirCopyMenuProcess method
    //
    private String localFileDirCopyMenuProcess(boolean isBackupRestoreDateNeeded) throws IOException {

        String errorMsg = null;

        SPIRITContext context = SPIRITContext.getSPIRITContext();

        // The prompt shows the configured local directory in parentheses as the default that an
        // empty reply accepts.
        String dirName = "\n" + CLI.zeroOutString + "\n";
        dirName = dirName + CLI.enterOutString + "\n";
        dirName = dirName + " Directory (" + context.getLocalFileDir() + ") : ";

        // A null reply skips everything below, leaving both lists unchanged and returning null.
        String dirInput = CLI.getInputString(dirName);

        if (dirInput != null) {

            //
            // Zero Exits Without Saving
            //
            if (dirInput.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {

                // ZERO_EXIT so exit without saving
                if (itemSubChoice.isEmpty()) {

                    // Records "0" as the abort marker only if nothing was recorded yet. parameters
                    // stays untouched, so an abort here leaves no directory behind.
                    itemSubChoice.add(dirInput);

                }

            } else {
                //
                // Check for Enter Entry
                //
                if (TextUtil.isEmpty(dirInput)) {
                    //
                    // Enter to Accept Current
                    //
                    dirInput = context.getLocalFileDir();

                }


                // parameters grows in prompt order: [directory] for logs and backup, or
                // [directory, date] for a completed restore.
                parameters.add(dirInput);

                if (isBackupRestoreDateNeeded) {
                    String backupDate = "\n Backup Date (YYYYMMDDHHMMSS): ";

                    String backupDateInput = CLI.getInputString(backupDate);

                    if (backupDateInput != null) {

                        if (backupDateInput.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {

                            // ZERO_EXIT so exit without saving
                            if (itemSubChoice.isEmpty()) {

                                // The directory was already added above, so an abort here leaves
                                // parameters as [directory] with "0" as the first recorded choice.
                                itemSubChoice.add(backupDateInput);

                            }

                        } else {

                            if (TextUtil.isEmpty(backupDateInput)) {
                                // Only an empty reply is rejected; any non-empty text is added as
                                // the date. On rejection no date is added, and the message goes
                                // back to the restore dialog.
                                errorMsg = "Please enter a valid date\n";

                            } else {
                                parameters.add(backupDateInput);
                            }
                        }
                    }
                }
            }
        }
        return errorMsg;
    }


    //
    // remoteFileDirCopyMenuProcess method
    //
    private String remoteFileDirCopyMenuProcess(boolean isBackupRestoreDateNeeded) throws IOException {

        String errorMsg = null;

        SPIRITContext context = SPIRITContext.getSPIRITContext();


        String newName = "\n" + CLI.zeroOutString + "\n";
        newName = newName + CLI.enterOutString + "\n";
        newName = newName + " User Name: (" + context.getRemoteUserName() + ")";

        // A null reply here, or at the host, directory or date prompts, stops the chain silently
        // and keeps whatever was already added to parameters.
        String userNameInput = CLI.getInputString(newName);

        if (userNameInput != null) {

            //
            // Zero Exits Without Saving
            //
            if (userNameInput.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {

                // ZERO_EXIT so exit without saving
                if (itemSubChoice.isEmpty()) {

                    itemSubChoice.add(userNameInput);

                }

            } else {
                //
                // Check for Enter Entry
                //
                if (TextUtil.isEmpty(userNameInput)) {
                    //
                    // Enter to Accept Current
                    //
                    userNameInput = context.getRemoteUserName();

                }


                // On completion parameters holds [user, password, host, directory], with the date
                // appended for restore. For example, Enter at the user and host prompts takes the
                // context's remote user name and host name.
                parameters.add(userNameInput);

                char[] password = null;
                String passwordInput = null;

                //System.in
                //if not reading System.in do not prompt with echo off
                //for PASSWORD
                if (isSystemIn) {
                    password = PasswordField.getPassword(System.in, "\n Enter your password: ");
                    if (password != null) {
                        passwordInput = String.valueOf(password);
                    }
                    // An empty password is turned into ZERO_EXIT, so it aborts the remote dialog
                    // instead of being added to parameters.
                    if (TextUtil.isEmpty(passwordInput)) {
                        passwordInput = MenuCommand.ZERO_EXIT;
                    }
                } else {
                    // Reads the next line through CLI with null in place of a prompt text; an
                    // empty line is handled below exactly like a typed zero.
                    String testPassword = CLI.getInputString(null);
                    if (!TextUtil.isEmpty(testPassword)) {
                        passwordInput = testPassword;
                    } else {
                        //if other than System.in Enter/Carriage Return means
                        //no more data - Set passwordInput to ZERO_EXIT
                        passwordInput = MenuCommand.ZERO_EXIT;
                    }
                }

                if (passwordInput != null) {
                    // Reached with ZERO_EXIT for a typed zero, an empty password or an empty line.
                    // All three record "0" and leave parameters as [user].
                    if (passwordInput.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {

                        // ZERO_EXIT so exit without saving
                        if (itemSubChoice.isEmpty()) {

                            itemSubChoice.add(passwordInput);

                        }

                    } else {
                        // The password is kept as a String in parameters, positioned between the
                        // user name and the host name.
                        parameters.add(passwordInput);

                        String hostNamePrompt = "\n Host Name (" + context.getRemoteHostName() + ") : ";

                        String hostNameInput = CLI.getInputString(hostNamePrompt);

                        if (hostNameInput != null) {

                            // Zero Exits Without Saving
                            //
                            if (hostNameInput.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {

                                // ZERO_EXIT so exit without saving
                                if (itemSubChoice.isEmpty()) {

                                    itemSubChoice.add(hostNameInput);

                                }
                            } else {
                                //
                                // Check for Enter Entry
                                //
                                if (TextUtil.isEmpty(hostNameInput)) {
                                    //
                                    // Enter to Accept Current
                                    //
                                    hostNameInput = context.getRemoteHostName();

                                }


                                parameters.add(hostNameInput);

                                String dirPrompt = "\n Directory (" + context.getRemoteFileDir() + ") : ";

                                String dirInput = CLI.getInputString(dirPrompt);

                                if (dirInput != null) {

                                    //
                                    // Zero Exits Without Saving
                                    //
                                    if (dirInput.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {

                                        // ZERO_EXIT so exit without saving
                                        if (itemSubChoice.isEmpty()) {

                                            itemSubChoice.add(dirInput);

                                        }

                                    } else {
                                        //
                                        // Check for Enter Entry
                                        //
                                        if (TextUtil.isEmpty(dirInput)) {
                                            //
                                            // Enter to Accept Current
                                            //
                                            dirInput = context.getRemoteFileDir();

                                        }


                                        // The directory is added before the date prompt, so an
                                        // abort or empty date below still leaves the four
                                        // connection fields in parameters.
                                        parameters.add(dirInput);

                                        if (isBackupRestoreDateNeeded) {
                                            String backupDate = "\n Backup Date (YYYYMMDDHHMMSS): ";

                                            String backupDateInput = CLI.getInputString(backupDate);

                                            if (backupDateInput != null) {

                                                if (backupDateInput.equalsIgnoreCase(MenuCommand.ZERO_EXIT)) {

                                                    // ZERO_EXIT so exit without saving
                                                    if (itemSubChoice.isEmpty()) {

                                                        itemSubChoice.add(backupDateInput);

                                                    }

                                                } else {

                                                    if (TextUtil.isEmpty(backupDateInput)) {
                                                        // Same rule as the local dialog: only an empty reply
                                                        // is rejected, and the message becomes the restore
                                                        // dialog's result.
                                                        errorMsg = "Please enter a valid date\n";

                                                    } else {
                                                        parameters.add(backupDateInput);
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
            }
        }
        return errorMsg;
    }


}
