/*
 * A JPA entity for one variable of an active alarm, with one row per value that the notification
 * carried. alarmActiveVariableValueType names which of the typed value fields holds the data; the
 * other value fields keep their defaults of 0 or null. The rows are ordered within their parent by
 * alarmActiveVariableIndex. AlarmActiveVariableEntryFactory fills the ID, type and value, and
 * AlarmActiveEntryFactory then sets the index and the parent link.
 */
package com.jaltatia.spirit.agent.snmp.mib.alarm.entity;

import com.jaltatia.spirit.agent.snmp.mib.alarm.AlarmActiveVariableValueType;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class AlarmActiveVariableEntry implements Serializable {

	private static final long	serialVersionUID	= 4243460456522472394L;

	/**
	 * Primary key of the row; neither factory in this document assigns it.
	 */
	private OidWrapper instanceOID;
	
	/**
	 * 1-based position in the parent's list: 1 is sysUpTime, 2 is snmpTrapOID, and the
	 * notification's bindings follow from 3.
	 */
	private long alarmActiveVariableIndex;
	/**
	 * Dotted text of the variable's OID, for example "1.3.6.1.2.1.1.3.0" for sysUpTime.
	 */
	private String alarmActiveVariableID;
	   
	/**
	 * Selects the value field to read. It is null when the factory met a variable type it has no
	 * branch for, and in that case no value field is set.
	 */
	private AlarmActiveVariableValueType alarmActiveVariableValueType;
	/**
	 * Held in a long because an unsigned 32-bit counter can exceed Integer.MAX_VALUE.
	 */
	private long alarmActiveVariableCounter32Val;
	/**
	 * Also kept in a long, for the full 0 to 4294967295 range.
	 */
	private long alarmActiveVariableUnsigned32Val;
    /**
     * SNMP TimeTicks, counted in hundredths of a second; 360000 means one hour.
     */
    private long alarmActiveVariableTimeTicksVal;
    private int  alarmActiveVariableInteger32Val;
    /**
     * Raw bytes of an OCTET STRING, with no charset applied.
     */
    private byte[] alarmActiveVariableOctetStringVal;
    /**
     * The address as text produced by IpAddress.toString().
     */
    private String alarmActiveVariableIpAddressVal;
    private String alarmActiveVariableOidVal;
    /**
     * An unsigned 64-bit counter stored as its bit pattern in a signed long, so values above
     * Long.MAX_VALUE read back as negative.
     */
    private long alarmActiveVariableCounter64Val;
    /**
     * Opaque payload bytes, kept apart from the OCTET STRING field so the two types stay distinct.
     */
    private byte[] alarmActiveVariableOpaqueVal;
    
    //Table Connections
    private AlarmActiveEntry alarmActiveEntry;

    @Id
	public OidWrapper getInstanceOID() {
    	return instanceOID;
    }
    
    public void setInstanceOID(OidWrapper instanceOID) {
		this.instanceOID = instanceOID;
	}
    
	public long getAlarmActiveVariableCounter32Val() {
		return alarmActiveVariableCounter32Val;
	}
	public void setAlarmActiveVariableCounter32Val(
			long alarmActiveVariableCounter32Val) {
		this.alarmActiveVariableCounter32Val = alarmActiveVariableCounter32Val;
	}
	public long getAlarmActiveVariableCounter64Val() {
		return alarmActiveVariableCounter64Val;
	}
	public void setAlarmActiveVariableCounter64Val(
			long alarmActiveVariableCounter64Val) {
		this.alarmActiveVariableCounter64Val = alarmActiveVariableCounter64Val;
	}
	public String getAlarmActiveVariableID() {
		return alarmActiveVariableID;
	}
	public void setAlarmActiveVariableID(String alarmActiveVariableID) {
		this.alarmActiveVariableID = alarmActiveVariableID;
	}
	public int getAlarmActiveVariableInteger32Val() {
		return alarmActiveVariableInteger32Val;
	}
	public void setAlarmActiveVariableInteger32Val(
			int alarmActiveVariableInteger32Val) {
		this.alarmActiveVariableInteger32Val = alarmActiveVariableInteger32Val;
	}
	public String getAlarmActiveVariableIpAddressVal() {
		return alarmActiveVariableIpAddressVal;
	}
	public void setAlarmActiveVariableIpAddressVal(
			String alarmActiveVariableIpAddressVal) {
		this.alarmActiveVariableIpAddressVal = alarmActiveVariableIpAddressVal;
	}
	public byte[] getAlarmActiveVariableOctetStringVal() {
		return alarmActiveVariableOctetStringVal;
	}
	public void setAlarmActiveVariableOctetStringVal(
			byte[] alarmActiveVariableOctetStringVal) {
		this.alarmActiveVariableOctetStringVal = alarmActiveVariableOctetStringVal;
	}
	public String getAlarmActiveVariableOidVal() {
		return alarmActiveVariableOidVal;
	}
	public void setAlarmActiveVariableOidVal(String alarmActiveVariableOidVal) {
		this.alarmActiveVariableOidVal = alarmActiveVariableOidVal;
	}
	/**
	 * Marks the byte array explicitly as a basic column value, not a relation.
	 */
	@Basic
	public byte[] getAlarmActiveVariableOpaqueVal() {
		return alarmActiveVariableOpaqueVal;
	}
	public void setAlarmActiveVariableOpaqueVal(byte[] alarmActiveVariableOpaqueVal) {
		this.alarmActiveVariableOpaqueVal = alarmActiveVariableOpaqueVal;
	}
	public long getAlarmActiveVariableTimeTicksVal() {
		return alarmActiveVariableTimeTicksVal;
	}
	public void setAlarmActiveVariableTimeTicksVal(
			long alarmActiveVariableTimeTicksVal) {
		this.alarmActiveVariableTimeTicksVal = alarmActiveVariableTimeTicksVal;
	}
	public long getAlarmActiveVariableUnsigned32Val() {
		return alarmActiveVariableUnsigned32Val;
	}
	public void setAlarmActiveVariableUnsigned32Val(
			long alarmActiveVariableUnsigned32Val) {
		this.alarmActiveVariableUnsigned32Val = alarmActiveVariableUnsigned32Val;
	}
	public AlarmActiveVariableValueType getAlarmActiveVariableValueType() {
		return alarmActiveVariableValueType;
	}
	public void setAlarmActiveVariableValueType(
			AlarmActiveVariableValueType alarmActiveVariableValueType) {
		this.alarmActiveVariableValueType = alarmActiveVariableValueType;
	}


	/**
	 * Back-reference to the owning alarm, which the factory sets for every row it adds to the
	 * parent's list.
	 */
	@ManyToOne
	public AlarmActiveEntry getAlarmActiveEntry() {
		return alarmActiveEntry;
	}
	public void setAlarmActiveEntry(AlarmActiveEntry alarmActiveEntry) {
		this.alarmActiveEntry = alarmActiveEntry;
	}
	
	public long getAlarmActiveVariableIndex() {
		return alarmActiveVariableIndex;
	}
	public void setAlarmActiveVariableIndex(long alarmActiveVariableIndex) {
		this.alarmActiveVariableIndex = alarmActiveVariableIndex;
	}

}
