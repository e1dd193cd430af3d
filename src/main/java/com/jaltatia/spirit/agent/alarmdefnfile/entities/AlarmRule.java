/*
 * Maps one rule of an alarm definition with a generated id, linked to its AlarmDef by a foreign
 * key this side owns. It is the parent of five child lists (aux keywords, aux event ids, fault
 * clearance steps, varbinds and support exceptions), each an inverse side with cascade ALL, so
 * persist, merge and remove flow from AlarmDef through the rule to every child. Each child must
 * call setAlarmRule with this rule for its row to be linked.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.entities;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

/**
 * One alarm rule of an alarm definition: the notification it sends (OID, type ACT/ACT-ONLY/CLR/RES, event id, severity) and its varbinds. Removing it removes its child records.
 */
@Entity
public class AlarmRule implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long id;

	/**
	 * AlarmRuleDAOImpl.findByAlarmObjectType matches rules on this value and returns the one with
	 * the lowest id when several share it.
	 */
	private String notificationOid;

	private String alarmName;

	private String type;

	/**
	 * Primitive int, so an unset rule holds 0 rather than null.
	 */
	private int eventId;

	private String severity;

	/**
	 * Description and format get 4000-character columns in a generated schema, unlike the other
	 * strings here, which get the default 255.
	 */
	@Column(length = 4000)
	private String description;

	@Column(length = 4000)
	private String format;

	private String category;

	/**
	 * Owning side of AlarmDef.alarmRules; the foreign key is written from this field.
	 */
	@ManyToOne
	private AlarmDef alarmDef;

	/**
	 * Each child list is loaded sorted by the child's primary key.
	 */
	@OneToMany(mappedBy = "alarmRule", cascade = CascadeType.ALL)
	@OrderBy
	private List<NotificationAuxKeyword> notificationAuxKeywords;

	@OneToMany(mappedBy = "alarmRule", cascade = CascadeType.ALL)
	@OrderBy
	private List<AuxEventId> auxEventIds;

	@OneToMany(mappedBy = "alarmRule", cascade = CascadeType.ALL)
	@OrderBy
	private List<FaultClrProcedure> faultClrProcedures;

	/**
	 * Removing a rule removes its Varbinds and, through them, their instance, object and aux
	 * keyword rows; the VarbindDefs they point to remain, since that link cascades persist only.
	 */
	@OneToMany(mappedBy = "alarmRule", cascade = CascadeType.ALL)
	@OrderBy
	private List<Varbind> varbinds;

	@OneToMany(mappedBy = "alarmRule", cascade = CascadeType.ALL)
	@OrderBy
	private List<SupportException> supportExceptions;

	public String getNotificationOid() {
		return notificationOid;
	}

	public void setNotificationOid(String notificationOid) {
		this.notificationOid = notificationOid;
	}

	public String getAlarmName() {
		return alarmName;
	}

	public void setAlarmName(String alarmName) {
		this.alarmName = alarmName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public AlarmDef getAlarmDef() {
		return alarmDef;
	}

	public void setAlarmDef(AlarmDef alarmDef) {
		this.alarmDef = alarmDef;
	}

	public List<NotificationAuxKeyword> getNotificationAuxKeywords() {
		return notificationAuxKeywords;
	}

	/**
	 * Replaces the list reference only; each keyword still needs setAlarmRule with this rule for
	 * its foreign key.
	 */
	public void setNotificationAuxKeywords(List<NotificationAuxKeyword> notificationAuxKeywords) {
		this.notificationAuxKeywords = notificationAuxKeywords;
	}

	public void setAuxEventIds(List<AuxEventId> auxEventIds) {
		this.auxEventIds = auxEventIds;
	}

	public void setFaultClrProcedures(List<FaultClrProcedure> faultClrProcedures) {
		this.faultClrProcedures = faultClrProcedures;
	}

	public List<Varbind> getVarbinds() {
		return varbinds;
	}

	public void setVarbinds(List<Varbind> varbinds) {
		this.varbinds = varbinds;
	}

	public void setSupportExceptions(List<SupportException> supportExceptions) {
		this.supportExceptions = supportExceptions;
	}
}
