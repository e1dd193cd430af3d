/*
 * Maps one use of a declared variable binding inside an alarm rule. It owns two foreign keys, to
 * its VarbindDef and to its AlarmRule, and is the parent of three child lists (alarm instance,
 * alarm object and aux keyword parts) with cascade ALL. Persisting a rule thus reaches each
 * Varbind, its parts and any new VarbindDef, while removing a Varbind removes its parts but not
 * the definition.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.entities;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

/**
 * A variable binding of an alarm rule: the declared varbind it refers to and the instance, object and aux keyword ids taken from it.
 */
@Entity
public class Varbind implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long id;

	/**
	 * Cascade PERSIST only: persisting a Varbind also persists a new VarbindDef, but removing the
	 * Varbind leaves it, as AlarmDef.varbindDefs also holds it.
	 */
	@ManyToOne(cascade = CascadeType.PERSIST)
	private VarbindDef varbindDef;

	/**
	 * Owning side of AlarmRule.varbinds; set it for the row to be linked to its rule.
	 */
	@ManyToOne
	private AlarmRule alarmRule;

	/**
	 * Each part list loads sorted by the part's primary key, and its parts must call setVarbind
	 * with this varbind to be linked.
	 */
	@OneToMany(mappedBy = "varbind", cascade = CascadeType.ALL)
	@OrderBy
	private List<AlarmInstance> alarmInstances;

	@OneToMany(mappedBy = "varbind", cascade = CascadeType.ALL)
	@OrderBy
	private List<AlarmObject> alarmObjects;

	@OneToMany(mappedBy = "varbind", cascade = CascadeType.ALL)
	@OrderBy
	private List<AuxKeywordInstance> auxKeywordInstances;

	public VarbindDef getVarbindDef() {
		return varbindDef;
	}

	public void setVarbindDef(VarbindDef varbindDef) {
		this.varbindDef = varbindDef;
	}

	public AlarmRule getAlarmRule() {
		return alarmRule;
	}

	public void setAlarmRule(AlarmRule alarmRule) {
		this.alarmRule = alarmRule;
	}

	public void setAlarmInstances(List<AlarmInstance> alarmInstances) {
		this.alarmInstances = alarmInstances;
	}

	public List<AlarmObject> getAlarmObjects() {
		return alarmObjects;
	}

	public void setAlarmObjects(List<AlarmObject> alarmObjects) {
		this.alarmObjects = alarmObjects;
	}

	public void setAuxKeywordInstances(List<AuxKeywordInstance> auxKeywordInstances) {
		this.auxKeywordInstances = auxKeywordInstances;
	}
}
