/*
 * Turns an incoming SNMPv2 notification into an AlarmActiveEntry with its variable rows, ready to
 * persist. A static block resolves the local host once per class load, and every entry built
 * afterwards reuses that address and address type. createFromPDU looks up the alarm rule for the
 * notification OID to get the list name and description. It then adds a sysUpTime row, an
 * snmpTrapOID row and one row per binding, numbering them consecutively. Nothing is persisted
 * here.
 */
package com.jaltatia.spirit.agent.snmp.mib.alarm.factory;

import com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmRule;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.dao.AlarmRuleDAOImpl;
import com.jaltatia.spirit.agent.snmp.mib.alarm.AlarmActiveVariableValueType;
import com.jaltatia.spirit.agent.snmp.mib.alarm.entity.AlarmActiveEntry;
import com.jaltatia.spirit.agent.snmp.mib.alarm.entity.AlarmActiveVariableEntry;
import com.jaltatia.spirit.agent.util.TrapUtils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;

public class AlarmActiveEntryFactory {

	/**
	 * Shared by every entry built in this JVM; the text stays "localhost" when the host cannot be
	 * resolved.
	 */
	private static String ipAddress 	  = "localhost";
	/**
	 * 1 for IPv4; the static block switches it to 2 for an IPv6 local address.
	 */
	private static int addressType        = 1;
	
	static {
		try {
			// Resolved once when the class loads; later changes to the host's address are not seen
			// by entries built afterwards.
			InetAddress inetAddress = InetAddress.getLocalHost();
			if (inetAddress instanceof Inet6Address) {
				addressType = 2;
			}
			ipAddress = inetAddress.getHostAddress();
		} catch (UnknownHostException ukhe) {
			//default to local host if unable to determine what's up.
		}
	}
	
	/**
	 * Builds the entry for one notification. engineID, sysUpTime and vbArgs must be non-null,
	 * because each is dereferenced without a check. The event time is parsed with Long.parseLong,
	 * so a non-numeric event-time value throws NumberFormatException.
	 */
	public static AlarmActiveEntry createFromPDU(OctetString engineID, String notificationOID, TimeTicks sysUpTime, VariableBinding[] vbArgs) {
		
		AlarmRuleDAOImpl alarmRuleDAOImpl=new AlarmRuleDAOImpl();
		// Returns the rule for this notification OID, or null when none is defined; both uses of
		// alarmRule below guard against null.
		AlarmRule alarmRule=alarmRuleDAOImpl.findByAlarmObjectType(notificationOID);
		AlarmActiveEntry alarmActiveEntry = new AlarmActiveEntry();
		alarmActiveEntry.setAlarmActiveNotificationID(notificationOID);
		// Only the first binding with the event-time OID is used; the break skips any later
		// duplicates.
		for (int i=0;i< vbArgs.length;i++){
			if(vbArgs[i].getOid().equals(TrapUtils.AV_AURA_SMGR_NOTIFICATION_EVENT_TIME_OID)){
                VariableBinding vbEventTime = vbArgs[i];				
				alarmActiveEntry.setAlarmActiveDataAndTime(Long.parseLong(vbEventTime.toValueString()));
				break;
			}
		}
	
		String listname = "";
		if(alarmRule != null) {
			listname = alarmRule.getAlarmDef().getAlarmlistname();
		}
		alarmActiveEntry.setAlarmListName(listname);
		
		String description = "";
		if(alarmRule != null) {
			description = alarmRule.getDescription();
		}
		// getBytes() uses the platform default charset, so the stored bytes depend on the JVM's
		// encoding.
		alarmActiveEntry.setAlarmActiveDescription(description.getBytes());
		
		alarmActiveEntry.setAlarmActiveContextName("".getBytes());
		
		alarmActiveEntry.setAlarmActiveEngineID(engineID.getValue());
		alarmActiveEntry.setAlarmActiveEngineAddress(ipAddress.getBytes());
		alarmActiveEntry.setAlarmActiveEngineAddressType(addressType);
		
		List<AlarmActiveVariableEntry> alarmActiveVariableEntryList
			= new ArrayList<AlarmActiveVariableEntry>();
		// Row numbering starts at 1. With three bindings, sysUpTime gets 1, snmpTrapOID gets 2,
		// and the bindings get 3, 4 and 5.
		long tableIndex = 1;
		/*
		 * Decompose generic trap structure args into Variable entries
		 */
		AlarmActiveVariableEntry sysUpTimeVariableEntry = new AlarmActiveVariableEntry();
		sysUpTimeVariableEntry.setAlarmActiveVariableID(SnmpConstants.sysUpTime.toString());
		sysUpTimeVariableEntry.setAlarmActiveVariableTimeTicksVal(sysUpTime.getValue());
		sysUpTimeVariableEntry.setAlarmActiveVariableValueType(AlarmActiveVariableValueType.TIMETICKS);
		sysUpTimeVariableEntry.setAlarmActiveVariableIndex(tableIndex);
		sysUpTimeVariableEntry.setAlarmActiveEntry(alarmActiveEntry);		
		alarmActiveVariableEntryList.add(sysUpTimeVariableEntry);
		tableIndex++;
		
		AlarmActiveVariableEntry snmpTrapVariableEntry = new AlarmActiveVariableEntry();
		snmpTrapVariableEntry.setAlarmActiveVariableID(SnmpConstants.snmpTrapOID.toString());
		snmpTrapVariableEntry.setAlarmActiveVariableOidVal(notificationOID);
		snmpTrapVariableEntry.setAlarmActiveVariableValueType(AlarmActiveVariableValueType.OBJECTID);
		snmpTrapVariableEntry.setAlarmActiveVariableIndex(tableIndex);
		snmpTrapVariableEntry.setAlarmActiveEntry(alarmActiveEntry);
		alarmActiveVariableEntryList.add(snmpTrapVariableEntry);
		tableIndex++;

		/*
		 * Transform snmpv2Trap variable bindings into entries
		 */
	
		for (int i=0;i< vbArgs.length;i++){
			AlarmActiveVariableEntry alarmActiveVariableEntry = AlarmActiveVariableEntryFactory.createFromVarBind(vbArgs[i]);
			alarmActiveVariableEntry.setAlarmActiveVariableIndex(tableIndex);
			alarmActiveVariableEntry.setAlarmActiveEntry(alarmActiveEntry);
			alarmActiveVariableEntryList.add(alarmActiveVariableEntry);
			tableIndex++;
		}

		// Attaching the list lets the PERSIST cascade save all rows when the entry is saved.
		alarmActiveEntry.setAlarmActiveVariableList(alarmActiveVariableEntryList);
		return alarmActiveEntry;
	}

}
