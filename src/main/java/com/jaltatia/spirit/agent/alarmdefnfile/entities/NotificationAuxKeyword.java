/*
 * Maps one auxiliary keyword of an alarm rule as a row linked to that rule.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * An auxiliary keyword of an alarm rule.
 */
@Entity
public class NotificationAuxKeyword implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long id;

	private String auxKeyword;

	/**
	 * Owning side of AlarmRule.notificationAuxKeywords; the rule's list alone does not store the
	 * link.
	 */
	@ManyToOne
	private AlarmRule alarmRule;

	public String getAuxKeyword() {
		return auxKeyword;
	}

	public void setAuxKeyword(String auxKeyword) {
		this.auxKeyword = auxKeyword;
	}

	public AlarmRule getAlarmRule() {
		return alarmRule;
	}

	public void setAlarmRule(AlarmRule alarmRule) {
		this.alarmRule = alarmRule;
	}
}
