/*
 * Maps a menu item number to the MenuCommand subclass that handles it. Each number constant from
 * MenuCommand is paired with a matching SPIRITCommand command string. The checks run in order and
 * the first match returns a new instance.
 */
package com.jaltatia.spirit.agent.tools.cli.menu;

import com.jaltatia.spirit.agent.tools.cli.spiritCommands.SPIRITCommand;

public class CLIMenuFactory 
{
	public MenuCommand createMenuCommand(int menuItemNumber)
	{
		if(menuItemNumber == MenuCommand.EXIT_WITHOUT_SAVING_INT_CMD)
		{
			return new ExitNoSaveMenuCommand(menuItemNumber, SPIRITCommand.EXIT_WITHOUT_SAVING_CMD);
		}
		else if(menuItemNumber == MenuCommand.MODIFY_ALARMING_MODULE_ALARM_INT_CMD)
		{
			return new SPIRITAlarmIdMenuCommand(menuItemNumber, SPIRITCommand.UPDATE_ALARMING_MODULE_ALARM_ID_CMD);
		}
		else if(menuItemNumber == MenuCommand.MODIFY_HEARTBEAT_INT_CMD)
		{
			return new SPIRITHeartbeatMenuCommand(menuItemNumber, SPIRITCommand.HEARTBEAT_CMD);
		}
		else if(menuItemNumber == MenuCommand.MODIFY_ALARMING_MODULE_INT_CMD)
		{
			return new AlarmingModuleMenuCommand(menuItemNumber, SPIRITCommand.ALARMING_CMD);
		}
		else if(menuItemNumber == MenuCommand.MODIFY_CUST_FILES_INT_CMD)
		{
			return new CustomerFileConfigMenuCommand(menuItemNumber, SPIRITCommand.CUSTOMER_FILE_CONFIG_CMD);
		}
		else if(menuItemNumber == MenuCommand.MODIFY_OTHERS_INT_CMD)
		{
			return new OtherSystemSettingsMenuCommand(menuItemNumber, SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD);
		}
		else if(menuItemNumber == MenuCommand.EXIT_AND_SAVE_INT_CMD)
		{
			return new SaveExitMenuCommand(menuItemNumber, SPIRITCommand.SAVE_AND_EXIT_CMD);
		}
		// Any number not in the chain gives null, so callers must check the result before using
		// it.
		return null;
	}
}
