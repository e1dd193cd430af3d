/*
 * Drops the process from root to a named OS user's ID through the UIDCommands native calls, and
 * logs the outcome. It acts only when the name is non-blank and the current UID is 0; when not
 * running as root it does nothing and logs nothing.
 */
package com.jaltatia.spirit.agent.util;

import com.jaltatia.spirit.agent.alarming.AlarmingMsgCode;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

public class UIDDowngrade
{
	public static void downgrade(String uname)
	{
		if ((uname != null) && (uname.trim().length() != 0)) {
			try
			{
				int currentUID = UIDCommands.getUID();
				
				//Since we are running with full privs, the current UID should be 0
				if(currentUID==0)
				{
					int alarmingUID = UIDCommands.getUIDByName(uname);
					// A looked-up ID of 0 or less is treated as failure, so the process is never
					// switched to UID 0 or to an unknown user.
					if (alarmingUID > 0)
					{
						// The UID is read back after setUID, so success is only logged if
						// the switch did happen.
						UIDCommands.setUID(alarmingUID);
						if (UIDCommands.getUID() == alarmingUID)
						{
							SPIRITAgentLogger.getDebugLogger().debug(new SPIRITCodedMsg(AlarmingMsgCode.USER_DOWNGRADE_OK, new Object[]{Integer.toString(alarmingUID)}));
						}
						else
						{
							SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(AlarmingMsgCode.USER_DOWNGRADE_FAILED, new Object[]{uname}));
						}
					}
					else
					{
						SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(AlarmingMsgCode.USER_DOWNGRADE_FAILED, new Object[]{uname}));
					}
				}				
			}
			catch (Throwable e)
			{
				// Throwable also catches errors from the native layer, such as the library failing
				// to load, so downgrade never throws.
				SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(AlarmingMsgCode.UNEXPECTED_EXCEPTION, new Object[]{e.getMessage()}));
				SPIRITAgentLogger.getDebugLogger().error(e);
			}			
		}
		else {
			SPIRITAgentLogger.getDebugLogger().error(new SPIRITCodedMsg(AlarmingMsgCode.USER_DOWNGRADE_FAILED, new Object[]{"Valid OS user name not provided"}));
		}
	}
}
