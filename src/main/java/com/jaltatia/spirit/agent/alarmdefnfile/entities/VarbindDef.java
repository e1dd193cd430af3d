/*
 * Maps one variable binding declared by an alarm definition, with a generated id and a foreign key
 * to that AlarmDef; Varbind rows under the definition's rules point at these entries.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * A variable binding declared by an alarm definition: name, OID, SNMP type (ordinal of ObjectIdentifierType) and display hint.
 */
@Entity
public class VarbindDef implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long id;

	private String name;

	private String oid;

	/**
	 * A plain int column with no range check here; it is 0 until set.
	 */
	private int type;

	private String displayHint;

	/**
	 * Owning side of AlarmDef.varbindDefs; removing the AlarmDef removes this row by cascade.
	 */
	@ManyToOne
	private AlarmDef alarmDef;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDisplayHint() {
		return displayHint;
	}

	public void setDisplayHint(String displayHint) {
		this.displayHint = displayHint;
	}

	public AlarmDef getAlarmDef() {
		return alarmDef;
	}

	public void setAlarmDef(AlarmDef alarmDef) {
		this.alarmDef = alarmDef;
	}
}
