/*
 * Updates the alarm active table for each sent notification. The notification OID is looked up as
 * an alarm rule, and the rule's type decides whether matching entries are cleared or a new entry
 * is inserted. The rule lookup goes through the DAO factory, while the table writes go through the
 * single table implementation that each helper creates for itself.
 */
package com.jaltatia.spirit.agent.snmp.mib.alarm;

import com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmRule;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.dao.AlarmRuleDAO;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.dao.DAOFactory;
import com.jaltatia.spirit.agent.jpa.AgentDBException;
import com.jaltatia.spirit.agent.snmp.mib.alarm.dao.MOTableAlarmActiveTableImpl;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;

public class AlarmMIBHelper {

	private SPIRITLogManager logMgr = SPIRITLogManager.getLogManager();
	private MOTableAlarmActiveTableImpl mOTableAlarmActiveTableImpl = 
			new MOTableAlarmActiveTableImpl();

	public AlarmMIBHelper() {
	}

	/**
	 * Handles an incoming notification by clearing or inserting the
	 * matching entries in the alarm active table.
	 * @param engineID
	 * @param notificationOID
	 * @param sysUpTime
	 * @param varBindArray
	 * @param ignoreVarbindForAlarmThrottling 
	 * @throws AgentDBException 
	 */
	public void handleNewNotification(OctetString engineID,
			                          String notificationOID,
			                          TimeTicks sysUpTime,
			                          VariableBinding[] varBindArray, 
			                          boolean ackStatus, boolean ignoreVarbindForAlarmThrottling) throws AgentDBException {
		AlarmRuleDAO alarmRuleDAO = DAOFactory.getAlarmRuleDAO();
		//Get the alarm rule corresponding to the OID of the notification.
		AlarmRule alarmRule = alarmRuleDAO.findByAlarmObjectType(notificationOID);
		if (null != alarmRule) {
			// Type is compared ignoring case: RES or CLR clears, ACT or ACT-ONLY inserts, and any
			// other type is dropped without a log entry.
			if (alarmRule.getType().equalsIgnoreCase("RES") || alarmRule.getType().equalsIgnoreCase("CLR")) {
				mOTableAlarmActiveTableImpl.clearAlarmEntries(notificationOID, varBindArray, alarmRule, ignoreVarbindForAlarmThrottling);
			} else if (alarmRule.getType().equalsIgnoreCase("ACT") || alarmRule.getType().equalsIgnoreCase("ACT-ONLY")) {
				mOTableAlarmActiveTableImpl.insertNewAlarmEntry(engineID, notificationOID, sysUpTime,varBindArray, alarmRule, ackStatus, ignoreVarbindForAlarmThrottling);
			}
		} else {
		    // A missing rule is only logged and the method returns normally, so the caller cannot
		    // tell that the notification was skipped.
		    logMgr
		    .getDebugLogger()
		    .error(
		    "Could not find alarmRule for OID = "
		    + notificationOID + "; notification not handled in Alarm MIB.");
		}
	}

}
