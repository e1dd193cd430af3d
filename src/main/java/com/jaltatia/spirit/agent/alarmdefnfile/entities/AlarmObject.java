package com.jaltatia.spirit.agent.alarmdefnfile.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * The part of a varbind (field, regular expression) that identifies the alarmed object.
 */
@Entity
public class AlarmObject implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long id;

	/**
	 * Being a primitive, a field that is never set persists as 0.
	 */
	private int field;

	/**
	 * Stored in column regexpValue, not regexp: use that name in native SQL and the field name in
	 * JPQL. It is limited to 1024 characters.
	 */
	@Column(name = "regexpValue", length = 1024)
	private String regexp;

	@ManyToOne
	private Varbind varbind;

	public int getField() {
		return field;
	}

	public void setField(int field) {
		this.field = field;
	}

	public String getRegexp() {
		return regexp;
	}

	public void setRegexp(String regexp) {
		this.regexp = regexp;
	}

	public Varbind getVarbind() {
		return varbind;
	}

	public void setVarbind(Varbind varbind) {
		this.varbind = varbind;
	}
}
