/*
 * Maps one pair of alarm object type and event number as a row with a generated id, linked to the
 * AlarmRule that owns it.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * An event id of another alarm object type that an alarm rule also stands for.
 */
@Entity
public class AuxEventId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long id;

	/**
	 * A plain string, not a reference to AlarmDef, so no foreign key ties it to a stored
	 * definition.
	 */
	private String alarmObjectType;

	private int auxId;

	/**
	 * Owning side of AlarmRule.auxEventIds; the row's link to its rule comes from this field.
	 */
	@ManyToOne
	private AlarmRule alarmRule;

	public String getAlarmObjectType() {
		return alarmObjectType;
	}

	public void setAlarmObjectType(String alarmObjectType) {
		this.alarmObjectType = alarmObjectType;
	}

	public void setAuxId(int auxId) {
		this.auxId = auxId;
	}

	public AlarmRule getAlarmRule() {
		return alarmRule;
	}

	public void setAlarmRule(AlarmRule alarmRule) {
		this.alarmRule = alarmRule;
	}
}
