/*
 * Chooses a concrete SPIRITCommand subclass from a command name, using case-insensitive matching.
 * It works in two ways. createSpiritCommand takes an already split command, sub-command, item
 * string and parameter list. createSearCommandLineCommand takes a parsed SPIRITCommandLine plus
 * raw args, and also picks which context object the command receives. Several names lead to the
 * same class, and that class's constructor then tells them apart by the name. Neither method keeps
 * any state, and both return null for an unknown name.
 */
package com.jaltatia.spirit.agent.tools.cli.spiritCommands;

import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.alarming.AlarmingContext;
import com.jaltatia.spirit.agent.tools.cli.SPIRITCommandLine;
import com.jaltatia.spirit.agent.tools.cli.SPIRITCommandLineException;

import java.util.ArrayList;

public class SPIRITCommandFactory{

	
	/**
	 * Compares command against five constants in order and returns the first match, passing all
	 * four arguments on unchanged. A null command throws NullPointerException at the first
	 * equalsIgnoreCase.
	 */
	public SPIRITCommand createSpiritCommand(String command, String subCommand, String itemString, ArrayList parameters){
		
		if(command.equalsIgnoreCase(SPIRITCommand.UPDATE_ALARMING_MODULE_ALARM_ID_CMD)){
			
			return new SPIRITAlarmIdCommand(command, subCommand, itemString, parameters);
		}
		
		else if(command.equalsIgnoreCase(SPIRITCommand.HEARTBEAT_CMD)){
			
			return new SPIRITModifyHeartbeatCommand(command, subCommand, itemString, parameters);
		}
		
		else if(command.equalsIgnoreCase(SPIRITCommand.ALARMING_CMD)){
			
			return new SPIRITAlarmingModuleCommand(command, subCommand, itemString, parameters);
		}
		
		else if(command.equalsIgnoreCase(SPIRITCommand.CUSTOMER_FILE_CONFIG_CMD)){
			
			return new SPIRITCustomerFileConfigCommand(command, subCommand, itemString, parameters);
		}
		else if(command.equalsIgnoreCase(SPIRITCommand.OTHER_SPIRIT_SYSTEM_SETTINGS_CMD)){
			
			return new SPIRITOtherSystemSettingsCommand(command, subCommand, itemString, parameters);
		}
	
		// No constant matched, so callers must check for null before calling validateCommand or
		// executeCommand on the result.
		return null;
		
	}

	//this throws a SPIRITCommandLineException which must be caught by the instantiating code
	public SPIRITCommand createSearCommandLineCommand(SPIRITCommandLine command, String[] args, SPIRITContext context)
																			throws SPIRITCommandLineException{
	
		
		// Each branch calls getCommandName again. Any name listed below that a constructor does
		// not itself recognise yields an object whose fields were never set from the args.
		if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.ALARM_ID_CMD)){

			// Only the alarm ID and customer file branches pass on the caller's context argument.
			return new SPIRITAlarmIdCommand(command, args, context);
		}
		
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.HEARTBEAT_CMD)){
		
			// The heartbeat names use the SPIRITContext singleton instead of the context
			// parameter, so a different context passed in is ignored here. The same holds for the
			// increment and latitude variants below.
			return new SPIRITModifyHeartbeatCommand(command, args, SPIRITContext.getSPIRITContext());
		}
			
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.HEARTBEAT_INC_CMD)){
				
				return new SPIRITModifyHeartbeatCommand(command, args, SPIRITContext.getSPIRITContext());
		}
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.HEARTBEAT_LAT_CMD)){
			
			return new SPIRITModifyHeartbeatCommand(command, args, SPIRITContext.getSPIRITContext());
	    }
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.ALARMING_RESTART_CMD)){
		
			// The alarming restart and status-change names get the AlarmingContext singleton
			// rather than a SPIRITContext.
			return new SPIRITAlarmingModuleCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.ALARMING_STATUS_CHANGE_CMD)){
		
			return new SPIRITAlarmingModuleCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.CUSTOMER_LOG_LOCAL_CMD)){
					
			// SPIRITCustomerFileConfigCommand chooses its sub-command by checking this same name
			// again. The three customer names routed here must match the three it tests, or its
			// fields stay unset.
			return new SPIRITCustomerFileConfigCommand(command, args, context);
		}
		
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.CUSTOMER_BACKUP_LOCAL_CMD)){
			
			return new SPIRITCustomerFileConfigCommand(command, args, context);
		}
		
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.CUSTOMER_RESTORE_LOCAL_CMD)){
			
			return new SPIRITCustomerFileConfigCommand(command, args, context);
		}
		
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.SPIRIT_RESTART_CMD)){
			
			// Every remaining system, product and proxy name shares
			// SPIRITOtherSystemSettingsCommand with the AlarmingContext singleton. Adding a name
			// there needs both a branch here and handling in that class.
			return new SPIRITOtherSystemSettingsCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.RESTORE_FACTORY_CONFIG_CMD)){
			
			return new SPIRITOtherSystemSettingsCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.SPIRIT_APP_NAME_CMD)){
			
			return new SPIRITOtherSystemSettingsCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.SPIRIT_USER_NAME_CMD)){
			
			return new SPIRITOtherSystemSettingsCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.SPIRIT_HEALTH_CHECK_CMD)){
			
			return new SPIRITOtherSystemSettingsCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.SPIRIT_VER_CHECK_CMD)){
			
			return new SPIRITOtherSystemSettingsCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.SPIRIT_ACTIVE_CHECK_CMD)){
			
			return new SPIRITOtherSystemSettingsCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.CREATE_SUPPORTED_PRODUCT_CMD)){
			
			return new SPIRITOtherSystemSettingsCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.APPEND_SUPPORTED_PRODUCT_CMD)){
			
			return new SPIRITOtherSystemSettingsCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.PROXY_STATUS_CMD)){
			
			return new SPIRITOtherSystemSettingsCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.PROXY_IP_CMD)){
			
			return new SPIRITOtherSystemSettingsCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.PROXY_PORT_CMD)){
			
			return new SPIRITOtherSystemSettingsCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.PROXY_TYPE_CMD)){
			
			return new SPIRITOtherSystemSettingsCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.PROXY_AUTH_CMD)){
			
			return new SPIRITOtherSystemSettingsCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.PROXY_USER_CMD)){
			
			return new SPIRITOtherSystemSettingsCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.PROXY_PASS_CMD)){
			
			return new SPIRITOtherSystemSettingsCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		else if(command.getCommandName().equalsIgnoreCase(SPIRITCommandLine.PROXY_SET_CMD)){
			
			return new SPIRITOtherSystemSettingsCommand(command, args, AlarmingContext.getAlarmingContext());
		}
		
		// Unknown command-line name. The SPIRITCommandLineException in the signature can only come
		// from the constructors called above.
		return null;
	}
}
