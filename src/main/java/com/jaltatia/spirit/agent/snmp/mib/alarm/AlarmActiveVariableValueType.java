/*
 * Value types an alarm active variable can hold, each with an integer code from 1 to 9 that
 * valueOf returns.
 */
package com.jaltatia.spirit.agent.snmp.mib.alarm;

public enum AlarmActiveVariableValueType {	
	
	COUNTER32(1),
	UNSIGNED32(2),
	TIMETICKS(3),
	INTEGER32(4),
	IPADDRESS(5),
	OCTETSTRING(6),
	OBJECTID(7),
	COUNTER64(8),
	OPAQUE(9);

	private int value;
	
	AlarmActiveVariableValueType(int value) {
		this.value = value;
	}
	
	public int valueOf() {
		return value; 
	}
}
