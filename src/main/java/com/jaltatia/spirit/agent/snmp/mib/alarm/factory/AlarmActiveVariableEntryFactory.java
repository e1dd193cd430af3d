/*
 * Converts one SNMP4J variable binding into an unsaved AlarmActiveVariableEntry holding the OID
 * text, a value-type tag and the value in the matching typed field. The type is chosen by an
 * instanceof chain whose order decides the tag for subclasses. The index and the parent entry are
 * left for the caller to set.
 */
package com.jaltatia.spirit.agent.snmp.mib.alarm.factory;

import com.jaltatia.spirit.agent.snmp.mib.alarm.AlarmActiveVariableValueType;
import com.jaltatia.spirit.agent.snmp.mib.alarm.entity.AlarmActiveVariableEntry;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class AlarmActiveVariableEntryFactory {

	/**
	 * Returns a fresh entry on every call. A variable type with no branch, such as SNMP Null,
	 * still yields an entry with its ID set but with a null value type and no value.
	 */
	public static AlarmActiveVariableEntry createFromVarBind(VariableBinding vb) {
		AlarmActiveVariableEntry entry = new AlarmActiveVariableEntry();
		entry.setAlarmActiveVariableID(vb.getOid().toString());

		Variable variable = vb.getVariable();

		// TimeTicks is a subclass of UnsignedInteger32 and Opaque of OctetString
		if (variable instanceof Counter32) {
			Counter32 val = (Counter32) variable;
			entry
					.setAlarmActiveVariableValueType(AlarmActiveVariableValueType.COUNTER32);
			entry.setAlarmActiveVariableCounter32Val(val.getValue());
		} else if (variable instanceof UnsignedInteger32 && !(variable instanceof TimeTicks)) {
			UnsignedInteger32 val = (UnsignedInteger32) variable;
			entry
					.setAlarmActiveVariableValueType(AlarmActiveVariableValueType.UNSIGNED32);
			entry.setAlarmActiveVariableUnsigned32Val(val.getValue());
		} else if (variable instanceof TimeTicks) {
			TimeTicks val = (TimeTicks) variable;
			entry
					.setAlarmActiveVariableValueType(AlarmActiveVariableValueType.TIMETICKS);
			entry.setAlarmActiveVariableTimeTicksVal(val.getValue());
		} else if (variable instanceof Integer32) {
			Integer32 val = (Integer32) variable;
			entry
					.setAlarmActiveVariableValueType(AlarmActiveVariableValueType.INTEGER32);
			entry.setAlarmActiveVariableInteger32Val(val.getValue());
		} else if (variable instanceof OctetString && !(variable instanceof Opaque)) {
			OctetString val = (OctetString) variable;
			entry
					.setAlarmActiveVariableValueType(AlarmActiveVariableValueType.OCTETSTRING);
			entry.setAlarmActiveVariableOctetStringVal(val.getValue());
		} else if (variable instanceof IpAddress) {
			IpAddress val = (IpAddress) variable;
			entry
					.setAlarmActiveVariableValueType(AlarmActiveVariableValueType.IPADDRESS);
			entry.setAlarmActiveVariableIpAddressVal(val.toString());
		} else if (variable instanceof OID) {
			OID val = (OID) variable;
			entry
					.setAlarmActiveVariableValueType(AlarmActiveVariableValueType.OBJECTID);
			entry.setAlarmActiveVariableOidVal(val.toString());
		} else if (variable instanceof Counter64) {
			Counter64 val = (Counter64) variable;
			entry.setAlarmActiveVariableValueType(AlarmActiveVariableValueType.COUNTER64);
			entry.setAlarmActiveVariableCounter64Val(val.getValue());
		} else if (variable instanceof Opaque) {
			Opaque val = (Opaque) variable;
			entry.setAlarmActiveVariableValueType(AlarmActiveVariableValueType.OPAQUE);
			entry.setAlarmActiveVariableOpaqueVal(val.getValue());
		}

		return entry;
	}

}
