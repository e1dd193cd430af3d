/*
 * Holds one DNT code record as a serializable bean: an id, a code and description, start, end and
 * day values, an active value, and creator, modifier and time strings. It can be built empty, with
 * only the id, or with all twelve fields. Each setter replaces one field without checks. toString
 * lists every field on its own line.
 */
package com.jaltatia.pconnect.connectioninfo.maestro.domain;

import java.io.Serializable;

public class WcDntCodes implements Serializable {

	/**
	 * Serialization ID
	 */
	static final long serialVersionUID = 6942183038120136152L;


	/**
	 * wcDntCodesId
	 */
	private Long wcDntCodesId;

	/**
	 * wcDntCode
	 */
	private String wcDntCode;

	/**
	 * wcDesc
	 */
	private String wcDesc;

	/**
	 * wcDntStart
	 */
	private Long wcDntStart;

	/**
	 * wcDntEnd
	 */
	private Long wcDntEnd;

	/**
	 * wcDntDays
	 */
	private Long wcDntDays;

	/**
	 * wcActive
	 */
	private Long wcActive;

	/**
	 * swCreatedBy
	 */
	private String swCreatedBy;

	/**
	 * swDateCreated
	 */
	private String swDateCreated;

	/**
	 * timestamp
	 */
	private String timestamp;

	/**
	 * wcModifiedBy
	 */
	private String wcModifiedBy;

	/**
	 * wcUpdateTime
	 */
	private String wcUpdateTime;

	/**
	 * Every field is an object type, so after this constructor all twelve read as null.
	 */
	public WcDntCodes() {
		super();
	}

	/**
	 * @param wcDntCodesId
	 */
	public WcDntCodes(Long wcDntCodesId) {
		super();
		// Only the id is set; the other eleven fields stay null until their setters are called.
		this.wcDntCodesId = wcDntCodesId;
	}

	/**
	 * @param wcDntCodesId
	 * @param wcDntCode
	 * @param wcDesc
	 * @param wcDntStart
	 * @param wcDntEnd
	 * @param wcDntDays
	 * @param wcActive
	 * @param swCreatedBy
	 * @param swDateCreated
	 * @param timestamp
	 * @param wcModifiedBy
	 * @param wcUpdateTime
	 */
	public WcDntCodes(Long wcDntCodesId, String wcDntCode, String wcDesc, Long wcDntStart, Long wcDntEnd,
			Long wcDntDays, Long wcActive, String swCreatedBy, String swDateCreated, String timestamp,
			String wcModifiedBy, String wcUpdateTime) {
		super();
		// Assigns in declaration order. Several adjacent parameters share a type (Long, Long,
		// Long, Long and String, String, String, String), so arguments swapped among them compile
		// without error and land in the wrong fields.
		this.wcDntCodesId = wcDntCodesId;
		this.wcDntCode = wcDntCode;
		this.wcDesc = wcDesc;
		this.wcDntStart = wcDntStart;
		this.wcDntEnd = wcDntEnd;
		this.wcDntDays = wcDntDays;
		this.wcActive = wcActive;
		this.swCreatedBy = swCreatedBy;
		this.swDateCreated = swDateCreated;
		this.timestamp = timestamp;
		this.wcModifiedBy = wcModifiedBy;
		this.wcUpdateTime = wcUpdateTime;
	}

	/**
	 * Numeric fields use Long, so any of them may be null; unboxing one to long without checking
	 * throws NullPointerException.
	 */
	public Long getWcDntCodesId() {
		return wcDntCodesId;
	}

	public void setWcDntCodesId(Long wcDntCodesId) {
		this.wcDntCodesId = wcDntCodesId;
	}

	public String getWcDntCode() {
		return wcDntCode;
	}

	public void setWcDntCode(String wcDntCode) {
		this.wcDntCode = wcDntCode;
	}

	public String getWcDesc() {
		return wcDesc;
	}

	public void setWcDesc(String wcDesc) {
		this.wcDesc = wcDesc;
	}

	public Long getWcDntStart() {
		return wcDntStart;
	}

	public void setWcDntStart(Long wcDntStart) {
		this.wcDntStart = wcDntStart;
	}

	public Long getWcDntEnd() {
		return wcDntEnd;
	}

	public void setWcDntEnd(Long wcDntEnd) {
		this.wcDntEnd = wcDntEnd;
	}

	public Long getWcDntDays() {
		return wcDntDays;
	}

	public void setWcDntDays(Long wcDntDays) {
		this.wcDntDays = wcDntDays;
	}

	/**
	 * The active value is a Long, not a boolean, so toString prints it as a number and callers
	 * decide what each value means.
	 */
	public Long getWcActive() {
		return wcActive;
	}

	public void setWcActive(Long wcActive) {
		this.wcActive = wcActive;
	}

	public String getSwCreatedBy() {
		return swCreatedBy;
	}

	public void setSwCreatedBy(String swCreatedBy) {
		this.swCreatedBy = swCreatedBy;
	}

	public String getSwDateCreated() {
		return swDateCreated;
	}

	public void setSwDateCreated(String swDateCreated) {
		this.swDateCreated = swDateCreated;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getWcModifiedBy() {
		return wcModifiedBy;
	}

	public void setWcModifiedBy(String wcModifiedBy) {
		this.wcModifiedBy = wcModifiedBy;
	}

	public String getWcUpdateTime() {
		return wcUpdateTime;
	}

	public void setWcUpdateTime(String wcUpdateTime) {
		this.wcUpdateTime = wcUpdateTime;
	}


	@Override
	public String toString() {
		// Each line after the first starts with a newline, so the result has no trailing newline;
		// null fields print as null.
		StringBuffer sb = new StringBuffer();
		sb.append("wcDntCodesId =    " + wcDntCodesId);
		sb.append("\nwcDntCode =     " + wcDntCode);
		sb.append("\nwcDesc =        " + wcDesc);
		sb.append("\nwcDntStart =    " + wcDntStart);
		sb.append("\nwcDntEnd =      " + wcDntEnd);
		sb.append("\nwcDntDays =     " + wcDntDays);
		sb.append("\nwcActive =      " + wcActive);
		sb.append("\nswCreatedBy =   " + swCreatedBy);
		sb.append("\nswDateCreated = " + swDateCreated);
		sb.append("\ntimestamp =     " + timestamp);
		sb.append("\nwcModifiedBy =  " + wcModifiedBy);
		sb.append("\nwcUpdateTime =  " + wcUpdateTime);
		// Returns the built text; a fresh StringBuffer is made on each call, so repeated calls do
		// not accumulate.
		return sb.toString();
	}



}
