/*
 * Maps one auxiliary keyword string of an alarm definition to its own row, with a generated id and
 * a foreign key to the AlarmDef it belongs to.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * An auxiliary keyword of an alarm definition; definitions sharing a keyword clear each other's alarms.
 */
@Entity
public class AlarmAuxKeyword implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated on persist, so it is null on a new, unsaved keyword.
	 */
	@Id
	@GeneratedValue
	private Long id;

	private String auxkeyword;

	/**
	 * Owning side of AlarmDef.alarmAuxKeywords: the foreign key is written from this field, so
	 * adding the keyword to the parent's list alone stores it without a definition.
	 */
	@ManyToOne
	private AlarmDef alarmDef;

	public String getAuxKeyword() {
		return auxkeyword;
	}

	public void setAuxKeyword(String auxkeyword) {
		this.auxkeyword = auxkeyword;
	}

	public AlarmDef getAlarmDef() {
		return alarmDef;
	}

	public void setAlarmDef(AlarmDef alarmDef) {
		this.alarmDef = alarmDef;
	}
}
