package com.jaltatia.spirit.agent.snmp;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;

/**
 * Listeners to notifications that have been sent.
 * 
 */
public interface NotificationListener {

	/**
	 * Listens for notifications that have been sent.
	 * @param engineID
	 * @param notificationOID
	 * @param sysUpTime
	 * @param varBindArray
	 */
	void fireNotificationSent(OctetString engineID, String notificationOID,
			TimeTicks sysUpTime, VariableBinding[] varBindArray,
			boolean ackStatus, boolean ignoreVarbindForAlarmThrottling);

}
