/*
 * Maps one text step of a fault clearance procedure as a row linked to its AlarmRule.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * One step of an alarm rule's fault clearance procedure.
 */
@Entity
public class FaultClrProcedure implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long id;

	/**
	 * Sized 4000 in a generated schema.
	 */
	@Column(length = 4000)
	private String fltClrProc;

	/**
	 * Owning side of AlarmRule.faultClrProcedures; steps load in order of their generated ids.
	 */
	@ManyToOne
	private AlarmRule alarmRule;

	public void setFltClrProc(String fltClrProc) {
		this.fltClrProc = fltClrProc;
	}

	public AlarmRule getAlarmRule() {
		return alarmRule;
	}

	public void setAlarmRule(AlarmRule alarmRule) {
		this.alarmRule = alarmRule;
	}
}
