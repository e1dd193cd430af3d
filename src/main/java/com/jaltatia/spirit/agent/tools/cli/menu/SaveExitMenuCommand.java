package com.jaltatia.spirit.agent.tools.cli.menu;

/**
 *  Menu Command for Save Configuration and Exit CLI
 */
public class SaveExitMenuCommand extends MenuCommand {
	//Default Constructor
	public SaveExitMenuCommand() {
	}
	/**
	 * preProcess runs after the base constructor; it is empty in this class.
	 */
	public SaveExitMenuCommand(int value, String displayString) {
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
		String astring = null;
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
		// Has no sub menu, so null is returned in place of sub menu text.
		return null;
	}
	
	/**
	 * Implement the abstract method processSubChoice
	 */
	@Override
	public String processSubChoice(String subChoice) {
		// No input is validated, so the result is always null and nothing is added to
		// itemSubChoice or parameters.
		return null;
	}
	
}
