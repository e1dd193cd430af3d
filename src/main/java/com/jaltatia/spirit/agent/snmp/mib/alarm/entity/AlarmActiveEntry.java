/*
 * A JPA entity for one active alarm, built from a received notification and saved together with
 * its variable rows. AlarmActiveEntryFactory.createFromPDU fills most of its fields and attaches
 * one AlarmActiveVariableEntry per variable. Each of those rows points back to this entry through
 * its own ManyToOne property. Persistence goes through the getters and setters, not the fields, so
 * mapping annotations belong on the getters.
 */
package com.jaltatia.spirit.agent.snmp.mib.alarm.entity;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;

/**
 * The whole object graph, including the variable list, must be Serializable for this class to
 * serialize, which is why AlarmActiveVariableEntry implements it too.
 */
@Entity
public class AlarmActiveEntry implements Serializable {

	private static final long	serialVersionUID	= 2295781721997357247L;

	/*
	 * Key
	 * Row INDEX for use in persisting to datastore
	 */
	private OidWrapper instanceOID;
	
	/**
	 * Taken from the alarm definition of the rule matching the notification OID; the factory
	 * stores an empty string when no rule matches.
	 */
	private String alarmListName;
	/**
	 * Parsed as a long from the event-time variable binding; stays 0 when the notification carries
	 * no such binding.
	 */
	private long alarmActiveDataAndTime;
	/**
	 * Not set by createFromPDU, so entries from that factory keep 0 until a caller assigns an
	 * index.
	 */
	private long alarmActiveIndex;

	/**
	 * Raw bytes of the sending SNMP engine ID, copied from OctetString.getValue().
	 */
	private byte[] alarmActiveEngineID;
	/**
	 * 1 when the local host resolves to an IPv4 address, 2 when it resolves to an IPv6 address, as
	 * chosen by the factory's static block.
	 */
	private int alarmActiveEngineAddressType;
	private byte[] alarmActiveEngineAddress;
	/**
	 * The factory always stores a zero-length array here.
	 */
	private byte[] alarmActiveContextName;

	/**
	 * Not filled by createFromPDU; the variables themselves are kept in alarmActiveVariableList.
	 */
	private int	alarmActiveVariables;
	private String alarmActiveNotificationID;
	private String alarmActiveResourceId;
	/**
	 * Rule description encoded with the platform default charset, or an empty array when no rule
	 * matched.
	 */
	private byte[] alarmActiveDescription;

	private String alarmActiveLogPointer;
	private String alarmActiveModelPointer;
	private String alarmActiveSpecificPointer;
	
	/**
	 * Defaults to false, so a newly built entry counts as not acknowledged until the setter is
	 * called.
	 */
	private boolean alarmActiveAckStatus;
	//Table Connections
	 private List<AlarmActiveVariableEntry> alarmActiveVariableList;

	@Id
	public OidWrapper getInstanceOID() {
		return instanceOID;
	}
	public void setInstanceOID(OidWrapper instanceID) {
		this.instanceOID = instanceID;
	}
	
	
	public byte[] getAlarmActiveContextName() {
		return alarmActiveContextName;
	}
	public void setAlarmActiveContextName(byte[] alarmActiveContextName) {
		this.alarmActiveContextName = alarmActiveContextName;
	}
	public byte[] getAlarmActiveDescription() {
		return alarmActiveDescription;
	}
	public void setAlarmActiveDescription(byte[] alarmActiveDescription) {
		this.alarmActiveDescription = alarmActiveDescription;
	}
	public byte[] getAlarmActiveEngineAddress() {
		return alarmActiveEngineAddress;
	}
	public void setAlarmActiveEngineAddress(byte[] alarmActiveEngineAddress) {
		this.alarmActiveEngineAddress = alarmActiveEngineAddress;
	}
	public int getAlarmActiveEngineAddressType() {
		return alarmActiveEngineAddressType;
	}
	public void setAlarmActiveEngineAddressType(int alarmActiveEngineAddressType) {
		this.alarmActiveEngineAddressType = alarmActiveEngineAddressType;
	}
	public byte[] getAlarmActiveEngineID() {
		return alarmActiveEngineID;
	}
	public void setAlarmActiveEngineID(byte[] alarmActiveEngineID) {
		this.alarmActiveEngineID = alarmActiveEngineID;
	}
	public String getAlarmActiveLogPointer() {
		return alarmActiveLogPointer;
	}
	public void setAlarmActiveLogPointer(String alarmActiveLogPointer) {
		this.alarmActiveLogPointer = alarmActiveLogPointer;
	}
	public String getAlarmActiveModelPointer() {
		return alarmActiveModelPointer;
	}
	public void setAlarmActiveModelPointer(String alarmActiveModelPointer) {
		this.alarmActiveModelPointer = alarmActiveModelPointer;
	}
	public String getAlarmActiveNotificationID() {
		return alarmActiveNotificationID;
	}
	public void setAlarmActiveNotificationID(String alarmActiveNotificationID) {
		this.alarmActiveNotificationID = alarmActiveNotificationID;
	}
	public String getAlarmActiveResourceId() {
		return alarmActiveResourceId;
	}
	public void setAlarmActiveResourceId(String alarmActiveResourceId) {
		this.alarmActiveResourceId = alarmActiveResourceId;
	}
	public String getAlarmActiveSpecificPointer() {
		return alarmActiveSpecificPointer;
	}
	public void setAlarmActiveSpecificPointer(String alarmActiveSpecificPointer) {
		this.alarmActiveSpecificPointer = alarmActiveSpecificPointer;
	}
	public int getAlarmActiveVariables() {
		return alarmActiveVariables;
	}
	public void setAlarmActiveVariables(int alarmActiveVariables) {
		this.alarmActiveVariables = alarmActiveVariables;
	}

	/**
	 * PERSIST and REMOVE cascade, so saving or deleting the entry also saves or deletes its
	 * variable rows. LAZY means the list is only loaded on first access, which needs an open
	 * persistence context.
	 */
	@OneToMany(cascade={CascadeType.REMOVE, CascadeType.PERSIST},
			fetch=FetchType.LAZY)
	public List<AlarmActiveVariableEntry> getAlarmActiveVariableList() {
		return alarmActiveVariableList;
	}
	public void setAlarmActiveVariableList(List<AlarmActiveVariableEntry> alarmActiveVariableList) {
		this.alarmActiveVariableList = alarmActiveVariableList;
	}
	
	public long getAlarmActiveDataAndTime() {
		return alarmActiveDataAndTime;
	}
	public void setAlarmActiveDataAndTime(long alarmActiveDataAndTime) {
		this.alarmActiveDataAndTime = alarmActiveDataAndTime;
	}
	public long getAlarmActiveIndex() {
		return alarmActiveIndex;
	}
	public void setAlarmActiveIndex(long alarmActiveIndex) {
		this.alarmActiveIndex = alarmActiveIndex;
	}
	public String getAlarmListName() {
		return alarmListName;
	}
	public void setAlarmListName(String alarmListName) {
		this.alarmListName = alarmListName;
	}
	public boolean isAlarmActiveAckStatus() {
		return alarmActiveAckStatus;
	}
	public void setAlarmActiveAckStatus(boolean alarmActiveAckStatus) {
		this.alarmActiveAckStatus = alarmActiveAckStatus;
	}

}
