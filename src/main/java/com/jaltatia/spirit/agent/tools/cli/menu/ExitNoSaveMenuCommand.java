package com.jaltatia.spirit.agent.tools.cli.menu;

/**
 * Menu entry that only offers the exit-without-saving choice; it has no sub-menu and processing a
 * choice has no effect.
 */
public class ExitNoSaveMenuCommand extends MenuCommand {

    //
    // Default CTOR
    //

    public ExitNoSaveMenuCommand() {

        super();

    }

    //
    // Main CTOR
    //

    public ExitNoSaveMenuCommand(int option, String command) {

        super(option, command);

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

        return null;

    }

    //
    // processSubChoice method
    //

    public String processSubChoice(String subChoice) {

        // Always null: there is no sub-menu for this entry to process.
        return null;

    }

}
