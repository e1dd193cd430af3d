/*
 * Maps the root record of an alarm definition, keyed by the alarm object type string that the
 * caller assigns. The owner and the five child lists are inverse sides with cascade ALL, so
 * persisting, merging or removing an AlarmDef does the same to every child. The foreign keys live
 * in the child rows, so each child must point back to this definition through its own setter.
 * AlarmRule entities under it carry a second level of children, reached through the same cascade.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.entities;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;

/**
 * One alarm definition file: its header and the child records built from it. Keyed by the alarm object type; removing it removes every child record.
 */
@Entity
public class AlarmDef implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Not generated: it must be set before persist, and a second definition with the same object
	 * type collides on the primary key.
	 */
	@Id
	private String alarmobjecttype;

	private String alarmlistname;

	/**
	 * Length 4000 only shapes the column in a generated schema; other string columns get the JPA
	 * default length of 255.
	 */
	@Column(length = 4000)
	private String description;

	private String revision;

	private String schemaversion;

	/**
	 * Owner holds the foreign key of this one-to-one, so setting only this field does not link the
	 * rows; Owner.setAlarmDef must be called too.
	 */
	@OneToOne(mappedBy = "alarmDef", cascade = CascadeType.ALL)
	private Owner owner;

	@OneToMany(mappedBy = "alarmDef", cascade = CascadeType.ALL)
	@OrderBy
	private List<AlarmAuxKeyword> alarmAuxKeywords;

	@OneToMany(mappedBy = "alarmDef", cascade = CascadeType.ALL)
	@OrderBy
	private List<ChangeHistory> changeHistories;

	/**
	 * Varbind rows under the alarm rules also refer to these entries, so both paths from this
	 * definition reach them.
	 */
	@OneToMany(mappedBy = "alarmDef", cascade = CascadeType.ALL)
	@OrderBy
	private List<VarbindDef> varbindDefs;

	@OneToMany(mappedBy = "alarmDef", cascade = CascadeType.ALL)
	@OrderBy
	private List<OidAlias> oidAliases;

	@OneToMany(mappedBy = "alarmDef", cascade = CascadeType.ALL)
	@OrderBy
	private List<ProductSupportMatrix> productSupportMatrices;

	@OneToMany(mappedBy = "alarmDef", cascade = CascadeType.ALL)
	@OrderBy
	private List<AlarmRule> alarmRules;

	public String getAlarmobjecttype() {
		return alarmobjecttype;
	}

	public void setAlarmobjecttype(String alarmobjecttype) {
		this.alarmobjecttype = alarmobjecttype;
	}

	public String getAlarmlistname() {
		return alarmlistname;
	}

	public void setAlarmlistname(String alarmlistname) {
		this.alarmlistname = alarmlistname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public void setSchemaversion(String schemaversion) {
		this.schemaversion = schemaversion;
	}

	public Owner getOwner() {
		return owner;
	}

	public void setOwner(Owner owner) {
		this.owner = owner;
	}

	/**
	 * Replaces the list reference only; the keywords' alarmDef back-references are not touched
	 * here.
	 */
	public void setAlarmAuxKeywords(List<AlarmAuxKeyword> alarmAuxKeywords) {
		this.alarmAuxKeywords = alarmAuxKeywords;
	}

	public void setChangeHistories(List<ChangeHistory> changeHistories) {
		this.changeHistories = changeHistories;
	}

	public List<VarbindDef> getVarbindDefs() {
		return varbindDefs;
	}

	public void setVarbindDefs(List<VarbindDef> varbindDefs) {
		this.varbindDefs = varbindDefs;
	}

	public List<OidAlias> getOidAliases() {
		return oidAliases;
	}

	public void setOidAliases(List<OidAlias> oidAliases) {
		this.oidAliases = oidAliases;
	}

	public void setProductSupportMatrices(List<ProductSupportMatrix> productSupportMatrices) {
		this.productSupportMatrices = productSupportMatrices;
	}

	public List<AlarmRule> getAlarmRules() {
		return alarmRules;
	}

	public void setAlarmRules(List<AlarmRule> alarmRules) {
		this.alarmRules = alarmRules;
	}
}
