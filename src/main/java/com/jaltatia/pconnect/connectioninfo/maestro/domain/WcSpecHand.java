package com.jaltatia.pconnect.connectioninfo.maestro.domain;

import java.io.Serializable;

/**
 * Serializable bean for a special-handling record: its id, expiration date, the object it refers
 * to, critical and type values, subject and note text, creator and employee references, and audit
 * timestamps. Numeric fields are boxed Longs and may be null; the dates and timestamp are kept as
 * plain Strings, with no parsing.
 */
public class WcSpecHand implements Serializable {

	/**
	 * Serialization ID
	 */
	static final long serialVersionUID = 3551296749570479325L;


	/**
	 * Long wcSpecHandId
	 */
	private Long wcSpecHandId;

	/**
	 * String wcExpirationDate
	 */
	private String wcExpirationDate;

	/**
	 * Long swObjectId
	 */
	private Long swObjectId;

	/**
	 * Long wcCritical
	 */
	private Long wcCritical;

	/**
	 * String wcSubject
	 */
	private String wcSubject;

	/**
	 * String wcNote
	 */
	private String wcNote;

	/**
	 * Long wcTypeCd
	 */
	private Long wcTypeCd;

	/**
	 * Long wcCreatedById
	 */
	private Long wcCreatedById;

	/**
	 * String swCreatedBy
	 */
	private String swCreatedBy;

	/**
	 * String swDateCreated
	 */
	private String swDateCreated;

	/**
	 * String timestamp
	 */
	private String timestamp;

	/**
	 * Long wcEmployeeId
	 */
	private Long wcEmployeeId;

	/**
	 * Long wcTsoGroupId
	 */
	private Long wcTsoGroupId;

	/**
	 * Long wcSeCatalogId
	 */
	private Long wcSeCatalogId;

	/**
	 * Long wcTechNote
	 */
	private Long wcTechNote;

	/**
	 * String swObjectType
	 */
	private String swObjectType;

	/**
	 * No-argument constructor, required for bean-style creation. Every field starts as null.
	 */
	public WcSpecHand() {
		super();
	}

	/**
	 * @param wcSpecHandId
	 */
	public WcSpecHand(Long wcSpecHandId) {
		super();
		this.wcSpecHandId = wcSpecHandId;
	}

	/**
	 * @param wcSpecHandId
	 * @param wcExpirationDate
	 * @param swObjectId
	 * @param swObjectType
	 * @param wcCritical
	 * @param wcSubject
	 * @param wcNote
	 * @param wcTypeCd
	 * @param wcCreatedById
	 * @param swCreatedBy
	 * @param swDateCreated
	 * @param timestamp
	 * @param wcEmployeeId
	 * @param wcTsoGroupId
	 * @param wcSeCatalogId
	 * @param wcTechNote
	 */
	public WcSpecHand(Long wcSpecHandId, String wcExpirationDate, Long swObjectId, String swObjectType, Long wcCritical,
			String wcSubject, String wcNote, Long wcTypeCd, Long wcCreatedById, String swCreatedBy,
			String swDateCreated, String timestamp, Long wcEmployeeId, Long wcTsoGroupId, Long wcSeCatalogId,
			Long wcTechNote) {
		super();
		this.wcSpecHandId = wcSpecHandId;
		this.wcExpirationDate = wcExpirationDate;
		this.swObjectId = swObjectId;
		this.swObjectType = swObjectType;
		this.wcCritical = wcCritical;
		this.wcSubject = wcSubject;
		this.wcNote = wcNote;
		this.wcTypeCd = wcTypeCd;
		this.wcCreatedById = wcCreatedById;
		this.swCreatedBy = swCreatedBy;
		this.swDateCreated = swDateCreated;
		this.timestamp = timestamp;
		this.wcEmployeeId = wcEmployeeId;
		this.wcTsoGroupId = wcTsoGroupId;
		this.wcSeCatalogId = wcSeCatalogId;
		this.wcTechNote = wcTechNote;
	}

	/**
	 * @return the wcSpecHandId
	 */
	public Long getWcSpecHandId() {
		return wcSpecHandId;
	}

	/**
	 * @param wcSpecHandId the wcSpecHandId to set
	 */
	public void setWcSpecHandId(Long wcSpecHandId) {
		this.wcSpecHandId = wcSpecHandId;
	}

	/**
	 * @return the wcExpirationDate
	 */
	public String getWcExpirationDate() {
		return wcExpirationDate;
	}

	/**
	 * @param wcExpirationDate the wcExpirationDate to set
	 */
	public void setWcExpirationDate(String wcExpirationDate) {
		this.wcExpirationDate = wcExpirationDate;
	}

	/**
	 * @return the swObjectId
	 */
	public Long getSwObjectId() {
		return swObjectId;
	}

	/**
	 * @param swObjectId the swObjectId to set
	 */
	public void setSwObjectId(Long swObjectId) {
		this.swObjectId = swObjectId;
	}

	/**
	 * @return the wcCritical
	 */
	public Long getWcCritical() {
		return wcCritical;
	}

	/**
	 * @param wcCritical the wcCritical to set
	 */
	public void setWcCritical(Long wcCritical) {
		this.wcCritical = wcCritical;
	}

	/**
	 * @return the wcSubject
	 */
	public String getWcSubject() {
		return wcSubject;
	}

	/**
	 * @param wcSubject the wcSubject to set
	 */
	public void setWcSubject(String wcSubject) {
		this.wcSubject = wcSubject;
	}

	/**
	 * @return the wcNote
	 */
	public String getWcNote() {
		return wcNote;
	}

	/**
	 * @param wcNote the wcNote to set
	 */
	public void setWcNote(String wcNote) {
		this.wcNote = wcNote;
	}

	/**
	 * @return the wcTypeCd
	 */
	public Long getWcTypeCd() {
		return wcTypeCd;
	}

	/**
	 * @param wcTypeCd the wcTypeCd to set
	 */
	public void setWcTypeCd(Long wcTypeCd) {
		this.wcTypeCd = wcTypeCd;
	}

	/**
	 * @return the wcCreatedById
	 */
	public Long getWcCreatedById() {
		return wcCreatedById;
	}

	/**
	 * @param wcCreatedById the wcCreatedById to set
	 */
	public void setWcCreatedById(Long wcCreatedById) {
		this.wcCreatedById = wcCreatedById;
	}

	/**
	 * @return the swCreatedBy
	 */
	public String getSwCreatedBy() {
		return swCreatedBy;
	}

	/**
	 * @param swCreatedBy the swCreatedBy to set
	 */
	public void setSwCreatedBy(String swCreatedBy) {
		this.swCreatedBy = swCreatedBy;
	}

	/**
	 * @return the swDateCreated
	 */
	public String getSwDateCreated() {
		return swDateCreated;
	}

	/**
	 * @param swDateCreated the swDateCreated to set
	 */
	public void setSwDateCreated(String swDateCreated) {
		this.swDateCreated = swDateCreated;
	}

	/**
	 * @return the timestamp
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * @param timestamp the timestamp to set
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * @return the wcEmployeeId
	 */
	public Long getWcEmployeeId() {
		return wcEmployeeId;
	}

	/**
	 * @param wcEmployeeId the wcEmployeeId to set
	 */
	public void setWcEmployeeId(Long wcEmployeeId) {
		this.wcEmployeeId = wcEmployeeId;
	}

	/**
	 * @return the wcTsoGroupId
	 */
	public Long getWcTsoGroupId() {
		return wcTsoGroupId;
	}

	/**
	 * @param wcTsoGroupId the wcTsoGroupId to set
	 */
	public void setWcTsoGroupId(Long wcTsoGroupId) {
		this.wcTsoGroupId = wcTsoGroupId;
	}

	/**
	 * @return the wcSeCatalogId
	 */
	public Long getWcSeCatalogId() {
		return wcSeCatalogId;
	}

	/**
	 * @param wcSeCatalogId the wcSeCatalogId to set
	 */
	public void setWcSeCatalogId(Long wcSeCatalogId) {
		this.wcSeCatalogId = wcSeCatalogId;
	}

	/**
	 * @return the wcTechNote
	 */
	public Long getWcTechNote() {
		return wcTechNote;
	}

	/**
	 * @param wcTechNote the wcTechNote to set
	 */
	public void setWcTechNote(Long wcTechNote) {
		this.wcTechNote = wcTechNote;
	}

	/**
	 * @return the swObjectType
	 */
	public String getSwObjectType() {
		return swObjectType;
	}

	/**
	 * @param swObjectType the swObjectType to set
	 */
	public void setSwObjectType(String swObjectType) {
		this.swObjectType = swObjectType;
	}

	/**
	 * Returns one "name = value" line per field, with no trailing newline. The order follows the
	 * constructor, so swObjectType comes fourth. Null fields print as "null".
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("wcSpecHandId =       " + wcSpecHandId);
		sb.append("\nwcExpirationDate = " + wcExpirationDate);
		sb.append("\nswObjectId =       " + swObjectId);
		sb.append("\nswObjectType =     " + swObjectType);
		sb.append("\nwcCritical =       " + wcCritical);
		sb.append("\nwcSubject =        " + wcSubject);
		sb.append("\nwcNote =           " + wcNote);
		sb.append("\nwcTypeCd =         " + wcTypeCd);
		sb.append("\nwcCreatedById =    " + wcCreatedById);
		sb.append("\nswCreatedBy =      " + swCreatedBy);
		sb.append("\nswDateCreated =    " + swDateCreated);
		sb.append("\ntimestamp =        " + timestamp);
		sb.append("\nwcEmployeeId =     " + wcEmployeeId);
		sb.append("\nwcTsoGroupId =     " + wcTsoGroupId);
		sb.append("\nwcSeCatalogId =    " + wcSeCatalogId);
		sb.append("\nwcTechNote =       " + wcTechNote);
		return sb.toString();
	}

}
