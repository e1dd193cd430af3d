/*
 * Holds one valid-code record as a serializable bean: an id, a category, a description and
 * abbreviation, default, display-order and active values, and audit strings for update and
 * creation. Values enter through the constructors or setters, leave through the getters, and
 * toString renders them all for logging.
 */
package com.jaltatia.pconnect.connectioninfo.maestro.domain;

import java.io.Serializable;

/**
 * WcValidCode entity.
 */

public class WcValidCode implements Serializable {

	// Fields

	static final long serialVersionUID = 2970960480731348565L;
	/**
	 * Only the id is set by the one-argument constructor, so every other field of such an object
	 * starts out null.
	 */
	private Long wcValidCodeId;
	private String wcCategory;
	private String wcDesc;
	/**
	 * The numeric flags are boxed Long values and may be null, so unboxing one to a primitive long
	 * would throw NullPointerException.
	 */
	private Long wcDefault;
	private Long wcDisplaySeq;
	private String wcAbbrev;
	/**
	 * Times and dates are kept as plain strings; nothing here parses them or checks their format.
	 */
	private String wcUpdateTime;
	private Long wcActive;
	private String swCreatedBy;
	private String swDateCreated;
	private String timestamp;

	// Constructors

	/** default constructor */
	public WcValidCode() {
	}

	/** minimal constructor */
	public WcValidCode(Long wcValidCodeId) {
		// All fields other than the id stay null until their setters are called.
		this.wcValidCodeId = wcValidCodeId;
	}

	/** full constructor */
	public WcValidCode(Long wcValidCodeId, String wcCategory, String wcDesc,
			Long wcDefault, Long wcDisplaySeq, String wcAbbrev,
			String wcUpdateTime, Long wcActive, String swCreatedBy,
			String swDateCreated, String timestamp) {
		// Each argument is stored as given, with no null or range checks, so an argument passed as
		// null stays null.
		this.wcValidCodeId = wcValidCodeId;
		this.wcCategory = wcCategory;
		this.wcDesc = wcDesc;
		this.wcDefault = wcDefault;
		this.wcDisplaySeq = wcDisplaySeq;
		this.wcAbbrev = wcAbbrev;
		this.wcUpdateTime = wcUpdateTime;
		this.wcActive = wcActive;
		this.swCreatedBy = swCreatedBy;
		this.swDateCreated = swDateCreated;
		this.timestamp = timestamp;
	}

	// Property accessors

	public Long getWcValidCodeId() {
		return this.wcValidCodeId;
	}

	/**
	 * The id can be replaced at any time; the class imposes no uniqueness or immutability.
	 */
	public void setWcValidCodeId(Long wcValidCodeId) {
		this.wcValidCodeId = wcValidCodeId;
	}

	public String getWcCategory() {
		return this.wcCategory;
	}

	public void setWcCategory(String wcCategory) {
		this.wcCategory = wcCategory;
	}

	public String getWcDesc() {
		return this.wcDesc;
	}

	public void setWcDesc(String wcDesc) {
		this.wcDesc = wcDesc;
	}

	public Long getWcDefault() {
		return this.wcDefault;
	}

	public void setWcDefault(Long wcDefault) {
		this.wcDefault = wcDefault;
	}

	public Long getWcDisplaySeq() {
		return this.wcDisplaySeq;
	}

	public void setWcDisplaySeq(Long wcDisplaySeq) {
		this.wcDisplaySeq = wcDisplaySeq;
	}

	public String getWcAbbrev() {
		return this.wcAbbrev;
	}

	public void setWcAbbrev(String wcAbbrev) {
		this.wcAbbrev = wcAbbrev;
	}

	public String getWcUpdateTime() {
		return this.wcUpdateTime;
	}

	public void setWcUpdateTime(String wcUpdateTime) {
		this.wcUpdateTime = wcUpdateTime;
	}

	public Long getWcActive() {
		return this.wcActive;
	}

	public void setWcActive(Long wcActive) {
		this.wcActive = wcActive;
	}

	public String getSwCreatedBy() {
		return this.swCreatedBy;
	}

	public void setSwCreatedBy(String swCreatedBy) {
		this.swCreatedBy = swCreatedBy;
	}

	public String getSwDateCreated() {
		return this.swDateCreated;
	}

	public void setSwDateCreated(String swDateCreated) {
		this.swDateCreated = swDateCreated;
	}

	public String getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	/**
	 * general purpose toString method
	 * Put a <pre>line feed</pre> in front of every variable
	 * @return String
	 */
	@Override
	public String toString() {
	  // String concatenation turns null fields into the text "null", so new WcValidCode(5L) yields
	  // "\nwcValidCodeId = 5" followed by "\nwcCategory =    null" and so on. The padding after
	  // each name lines the "=" signs up in one column.
	  StringBuffer sb = new StringBuffer();
	  sb.append("\nwcValidCodeId = " + wcValidCodeId);
	  sb.append("\nwcCategory =    " + wcCategory);
	  sb.append("\nwcDesc =        " + wcDesc);
	  sb.append("\nwcDefault =     " + wcDefault);
	  sb.append("\nwcDisplaySeq =  " + wcDisplaySeq);
	  sb.append("\nwcAbbrev =      " + wcAbbrev);
	  sb.append("\nwcUpdateTime =  " + wcUpdateTime);
	  sb.append("\nwcActive =      " + wcActive);
	  sb.append("\nswCreatedBy =   " + swCreatedBy);
	  sb.append("\nswDateCreated = " + swDateCreated);
	  sb.append("\ntimestamp =     " + timestamp);
		return sb.toString();
	} // end toString  
	

}
