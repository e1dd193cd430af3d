/*
 * Base class for one entry of the command-line menu: it holds the option number and label, formats
 * the main-menu line, and carries two lists that a subclass fills while handling a sub-menu reply.
 * Subclasses supply the detail texts, the preProcess hook and processSubChoice. Callers read the
 * results back through getItemSubChoice and getParameters.
 */
package com.jaltatia.spirit.agent.tools.cli.menu;

import java.io.IOException;
import java.util.ArrayList;

//
// MenuCommand abstract class
//
//     This class defines MenuCommand object
//     that supports the CLI tool.
//

public abstract class MenuCommand {
    
    
    //
    // PUBLIC DATA VALUES
    //
    
    public static int EXIT_WITHOUT_SAVING_INT_CMD = 0;
    /**
     * 99 lies outside the run of numbered commands below, and its two-digit label "(99)" is the
     * width that one-digit labels are padded to.
     */
    public static int EXIT_AND_SAVE_INT_CMD = 99;
    
    public static int MODIFY_ALARMING_MODULE_ALARM_INT_CMD = 1;
    /**
     * Each code is the previous one plus one: heartbeat 2, alarming module 3, customer files 4,
     * others 5, so LAST_VALID_CMD is 5.
     */
    public static int MODIFY_HEARTBEAT_INT_CMD = MODIFY_ALARMING_MODULE_ALARM_INT_CMD + 1;
    public static int MODIFY_ALARMING_MODULE_INT_CMD = MODIFY_HEARTBEAT_INT_CMD + 1;
    public static int MODIFY_CUST_FILES_INT_CMD = MODIFY_ALARMING_MODULE_INT_CMD + 1;
    public static int MODIFY_OTHERS_INT_CMD = MODIFY_CUST_FILES_INT_CMD + 1;
    
    public static int LAST_VALID_CMD = MODIFY_OTHERS_INT_CMD;
    
    public static String ZERO_EXIT =  "0";
    public static String NO_DATA = "";
    
    //
    // PRIVATE DATA VALUES
    //
    private static String SPACE = " ";
    /**
     * Length of a one-digit label such as "(4)"; labels of exactly this length get a leading
     * space.
     */
    private static int MENUONENUMBERLENGTH = 3;
    
    
    //
    // INSTANCE VARIABLES
    //
    
    private int option;
    
    /**
     * Subclasses add the first recorded reply or abort marker here; each instance starts with its
     * own empty list.
     */
    protected ArrayList itemSubChoice = new ArrayList();
    
    protected ArrayList parameters = new ArrayList();
    
    protected String command;
    
    
    //
    // Default Ctor
    //
    public MenuCommand() {
        
        
        
    }
    
    //
    // Main Ctor
    //
    public MenuCommand(int option, String command) {
        
        setCommand(command);
        
        setOption(option);
        
        // preProcess is called from this constructor, so a subclass override runs before the
        // subclass's own field initializers and constructor body.
        preProcess();
        
    }
    
    
    protected abstract String getMainMenuDetail();
    
    public abstract String getSubMenuDetail();
    
    public abstract String processSubChoice(String subChoice) throws IOException;
    
    protected abstract void preProcess();
    
    /**
     *@return Returns the command.
     */
    public String getCommand() {
        return command;
    }
    
    /**
     *@param command The command to set.
     */
    private void setCommand(String command) {
        this.command = command;
    }
    
    /**
     *@param itemSubChoice the item sub choices to set
     */
    public void setItemSubChoice(ArrayList itemSubChoice) {
        
        // Replaces the reference, so later additions by this object go into the caller's list.
        this.itemSubChoice = itemSubChoice;
        
    }
    
    public ArrayList getItemSubChoice() {
        
        // Returns the live list, not a copy; changes made through it affect this object.
        return itemSubChoice;
        
    }
    
    /**
     *@param parameters the parameters to set
     */
    protected void setParameters(ArrayList parameters) {
        
        this.parameters = parameters;
        
    }
    
    
    public ArrayList getParameters() {
        
        return parameters;
        
    }
    
    /**
     *@param option to set
     */
    protected void setOption(int option) {
        
        this.option = option;
    }
    
    /**
     * @return the option number
     */
    protected int getOption() {
      
        return option;
        
    }
    
    
    public String getMainMenuFullyQualifiedOption() {
        
        String menuStringItem = null;
        menuStringItem = "(" + getOption() + ")";
        // Worked: option 4 gives "(4)", length 3, which becomes " (4)"; option 99 gives "(99)",
        // length 4, and stays as is, so both labels are four characters wide.
        if (menuStringItem.length() == MENUONENUMBERLENGTH) {
            menuStringItem = SPACE + menuStringItem;
        }
        // The command text follows the label directly, with no separator added.
        menuStringItem = menuStringItem + getCommand();
        // getMainMenuDetail is called twice, once to test for null and once to append its text.
        if (getMainMenuDetail() != null) {
            menuStringItem = menuStringItem + getMainMenuDetail();
        }
        return menuStringItem;
        
    }
    
    /**
     * toString method: creates a String representation of the object
     *
     * @return the String representation
     */
    public String toString() {
        
        StringBuffer buf = new StringBuffer();
        
        buf.append("\nMenuCommand");
        
        // Only the option and the command are shown; itemSubChoice and parameters are left out.
        buf.append("\n  Option       = " + getOption());
        buf.append("\n  Command      = " + getCommand());
        
        buf.append("\n");
        
        return buf.toString();
        
    }
    
    
}
