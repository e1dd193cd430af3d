/*
 * Maps one dated change note of an alarm definition as a row with a generated id, linked to the
 * AlarmDef it describes.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One entry of an alarm definition's change history.
 */
@Entity
public class ChangeHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long id;

	/**
	 * TIMESTAMP keeps both date and time of day, not the date alone.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date timeStamp;

	/**
	 * Sized 4000 in a generated schema instead of the default 255.
	 */
	@Column(length = 4000)
	private String change;

	/**
	 * Owning side of AlarmDef.changeHistories; that list sorts entries by this row's id, not by
	 * timeStamp.
	 */
	@ManyToOne
	private AlarmDef alarmDef;

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}

	public AlarmDef getAlarmDef() {
		return alarmDef;
	}

	public void setAlarmDef(AlarmDef alarmDef) {
		this.alarmDef = alarmDef;
	}
}
