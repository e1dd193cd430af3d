/*
 * Maps one product version from which an alarm rule stops being supported, as a row linked to that
 * rule.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * The product version from which an alarm rule is no longer supported.
 */
@Entity
public class SupportException implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long id;

	/**
	 * Stored as text, so comparing it with another version as strings orders lexically, e.g. "10"
	 * before "9".
	 */
	private String notSupportedFromVersion;

	/**
	 * Owning side of AlarmRule.supportExceptions; removing the rule removes this row.
	 */
	@ManyToOne
	private AlarmRule alarmRule;

	public String getNotSupportedFromVersion() {
		return notSupportedFromVersion;
	}

	public void setNotSupportedFromVersion(String notSupportedFromVersion) {
		this.notSupportedFromVersion = notSupportedFromVersion;
	}

	public AlarmRule getAlarmRule() {
		return alarmRule;
	}

	public void setAlarmRule(AlarmRule alarmRule) {
		this.alarmRule = alarmRule;
	}
}
