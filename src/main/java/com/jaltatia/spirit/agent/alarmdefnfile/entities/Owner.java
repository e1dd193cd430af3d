/*
 * Maps the contact details of one alarm definition as a separate row with a generated id.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToOne;

/**
 * Owner (name, e-mail, team) of an alarm definition.
 */
@Entity
public class Owner implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long id;

	private String name;

	private String email;

	private String team;

	/**
	 * This side holds the foreign key of the one-to-one; AlarmDef.owner is mappedBy, so
	 * setAlarmDef must be called for the link to be stored, and removing the AlarmDef removes this
	 * row by cascade.
	 */
	@OneToOne
	private AlarmDef alarmDef;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	public AlarmDef getAlarmDef() {
		return alarmDef;
	}

	public void setAlarmDef(AlarmDef alarmDef) {
		this.alarmDef = alarmDef;
	}
}
