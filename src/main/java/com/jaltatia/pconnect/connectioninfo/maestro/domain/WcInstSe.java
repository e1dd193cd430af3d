/*
 * Holds one flat record of 79 values, each a String or a Long, and only stores, returns and prints
 * them. An instance is built empty, from a single identifier, or from every value at once through
 * the positional full constructor, and is then filled or changed field by field through the
 * setters. No method reads a field other than its own or checks a value, so the fields are
 * independent and any of them may be null. The toString method is the only place the values are
 * combined: it walks the fields in declaration order and writes one labelled line for each.
 */
package com.jaltatia.pconnect.connectioninfo.maestro.domain;

import java.io.Serializable;

/**
 * A mutable bean that implements Serializable with no custom readObject or writeObject, so default
 * serialization writes every instance field. Each field is a String or a Long, and both types are
 * serializable, so the whole object can be written. equals and hashCode are not overridden, so two
 * instances holding identical values are unequal and hash separately unless they are the same
 * object.
 */
public class WcInstSe 
implements Serializable{
	
	
	/**
	 * Fixed stream version. Because it is a static final long, serialization uses it instead of
	 * computing one from the class shape. A field added later therefore still lets older streams
	 * load, with the new field left null, while incompatible changes such as changing a field's
	 * type still fail on read.
	 */
	static final long serialVersionUID = -8844475756005888295L;
	
	/**
	 * Identifier set by the minimal constructor and printed first by toString. Nothing in the
	 * class requires it to be non-null or unique.
	 */
	private Long wcInstSeId;
	private Long swSiteId;
	private Long swInstProdId;
	/**
	 * Indicator and code values here are kept as the raw String or Long the caller supplies. No
	 * enumeration, length limit or range check applies.
	 */
	private String wcSeInd;
	private Long wcSePecId;
	private Long wcSiteContrId;
	private String wcSePhone;
	private String wcIssue;
	private String wcFp;
	private String wcInadsPart;
	/**
	 * This value, swDateCreated and timestamp are kept as unparsed Strings, so no format is
	 * enforced. Any ordering done with String methods is lexical, not chronological.
	 */
	private String wcUpdateTime;
	/**
	 * A boxed Long, so an unset value is null. Unboxing it, for example in a numeric comparison or
	 * when assigning it to a long, throws NullPointerException.
	 */
	private Long wcActive;
	private String swCreatedBy;
	private String swDateCreated;
	private String timestamp;
	private String wcHw;
	private String wcServ;
	private String wcDossNo;
	private String wcCenter;
	private String wcModifiedBy;
	private Long wcEdntCodeId;
	private Long wcHdntCodeId;
	private Long wcSePswdId;
	private Long wcSeAlarmId;
	private Long wcSeMaintId;
	/**
	 * Address values are kept as plain Strings; the class neither resolves nor validates them.
	 */
	private String wcIpAddress;
	private String wcLanProtocol;
	private String wcLanResident;
	private String wcLanAccType;
	private Long wcSeReleasesId;
	private String wcIlName;
	private String wcIlCode;
	private String wcTz;
	private String wcDst;
	private String wcSeKey;
	private Long wcOriginStProdId;
	private Long wcRmbflag;
	private String wcRmbPackage;
	private String wcPrimProdCode;
	private Long swProdReleaseId;
	private Long wcPriorityCd;
	private String wcNode;
	private String wcDlockCode;
	private String wcRmbVintageCode;
	private String wcSnmpVerCode;
	private String wc75DrCode;
	private String wcContact;
	private String wcSeCode;
	private String wc75Vnt;
	private String wcIlAddress;
	private String wcIlCity;
	private String wcIlState;
	private String wcIlZip;
	private String wcIlPhone;
	private String wcAlrmIdCode;
	private String wcOldAlrmIdCode;
	/**
	 * Port values are Strings, not numbers, so any text is accepted. A caller that needs a number
	 * must parse it and handle a failed parse itself.
	 */
	private String wcPort1;
	private String wcPort2;
	private Long wcPrimarySeId;
	private String wcCustIpAddress;
	private String wcProcSerialNo;
	private String wcOctelSerial;
	private String wcClanIpAddress;
	private String wcIntlName;
	private String wcMajorRepairtime;
	private String wcMinorRepairTime;
	private Long wcRemoteClose;
	private Long wcRtsSchedId;
	private String wcPatchId;
	private String wcIntlPort1;
	private String wcDnsAddress;
	private String wcSidRfa;
	private String wcMidRfa;
	private Long wcRfaInd;
	private String wcPidDefault;
	private String wcExclpmInd;
	private String wcRfaFlCode;
	private String wcAfsProdName;
	/**
	 * Last declared field. The full constructor takes it as its final argument and toString prints
	 * it last. A new field should go in the matching position in all three places so the orderings
	 * stay aligned.
	 */
	private String wcAfId;

	// Constructors

	/** default constructor */
	public WcInstSe() {
	}

	/** minimal constructor */
	public WcInstSe(Long wcInstSeId) {
		// Only the identifier is set; the other 78 fields stay null until their setters are
		// called.
		this.wcInstSeId = wcInstSeId;
	}

	/** full constructor */
	public WcInstSe(Long wcInstSeId, Long swSiteId, Long swInstProdId, String wcSeInd, Long wcSePecId,
			Long wcSiteContrId, String wcSePhone, String wcIssue, String wcFp, String wcInadsPart,
			String wcUpdateTime, Long wcActive, String swCreatedBy, String swDateCreated, String timestamp,
			String wcHw, String wcServ, String wcDossNo, String wcCenter, String wcModifiedBy, Long wcEdntCodeId,
			Long wcHdntCodeId, Long wcSePswdId, Long wcSeAlarmId, Long wcSeMaintId, String wcIpAddress,
			String wcLanProtocol, String wcLanResident, String wcLanAccType, Long wcSeReleasesId, 
			String wcIlName, String wcIlCode, String wcTz, String wcDst, String wcSeKey, Long wcOriginStProdId,
			Long wcRmbflag, String wcRmbPackage, String wcPrimProdCode, Long swProdReleaseId, 
			Long wcPriorityCd, String wcNode, String wcDlockCode, String wcRmbVintageCode, String wcSnmpVerCode,
			String wc75DrCode, String wcContact, String wcSeCode, String wc75Vnt, String wcIlAddress, 
			String wcIlCity, String wcIlState, String wcIlZip, String wcIlPhone, String wcAlrmIdCode,
			String wcOldAlrmIdCode, String wcPort1, String wcPort2, Long wcPrimarySeId, String wcCustIpAddress, 
			String wcProcSerialNo, String wcOctelSerial, String wcClanIpAddress, String wcIntlName, 
			String wcMajorRepairtime, String wcMinorRepairTime, Long wcRemoteClose, Long wcRtsSchedId, 
			String wcPatchId, String wcIntlPort1, String wcDnsAddress, String wcSidRfa, String wcMidRfa, 
			Long wcRfaInd, String wcPidDefault, String wcExclpmInd, String wcRfaFlCode, String wcAfsProdName, 
			String wcAfId) {
		// Parameters are positional, and many neighbours share the type Long or String. Swapping
		// two same-typed arguments still compiles and silently stores each value in the other's
		// field. The assignments follow declaration order, so a side-by-side check against the
		// parameter list is straightforward.
		this.wcInstSeId = wcInstSeId;
		this.swSiteId = swSiteId;
		this.swInstProdId = swInstProdId;
		this.wcSeInd = wcSeInd;
		this.wcSePecId = wcSePecId;
		this.wcSiteContrId = wcSiteContrId;
		this.wcSePhone = wcSePhone;
		this.wcIssue = wcIssue;
		this.wcFp = wcFp;
		this.wcInadsPart = wcInadsPart;
		this.wcUpdateTime = wcUpdateTime;
		this.wcActive = wcActive;
		this.swCreatedBy = swCreatedBy;
		this.swDateCreated = swDateCreated;
		this.timestamp = timestamp;
		this.wcHw = wcHw;
		this.wcServ = wcServ;
		this.wcDossNo = wcDossNo;
		this.wcCenter = wcCenter;
		this.wcModifiedBy = wcModifiedBy;
		this.wcEdntCodeId = wcEdntCodeId;
		this.wcHdntCodeId = wcHdntCodeId;
		this.wcSePswdId = wcSePswdId;
		this.wcSeAlarmId = wcSeAlarmId;
		this.wcSeMaintId = wcSeMaintId;
		this.wcIpAddress = wcIpAddress;
		this.wcLanProtocol = wcLanProtocol;
		this.wcLanResident = wcLanResident;
		this.wcLanAccType = wcLanAccType;
		this.wcSeReleasesId = wcSeReleasesId;
		this.wcIlName = wcIlName;
		this.wcIlCode = wcIlCode;
		this.wcTz = wcTz;
		this.wcDst = wcDst;
		this.wcSeKey = wcSeKey;
		this.wcOriginStProdId = wcOriginStProdId;
		this.wcRmbflag = wcRmbflag;
		this.wcRmbPackage = wcRmbPackage;
		this.wcPrimProdCode = wcPrimProdCode;
		// Fields with sw and wc prefixes are assigned the same way; the prefix changes no handling
		// anywhere in the class.
		this.swProdReleaseId = swProdReleaseId;
		this.wcPriorityCd = wcPriorityCd;
		this.wcNode = wcNode;
		this.wcDlockCode = wcDlockCode;
		this.wcRmbVintageCode = wcRmbVintageCode;
		this.wcSnmpVerCode = wcSnmpVerCode;
		this.wc75DrCode = wc75DrCode;
		this.wcContact = wcContact;
		this.wcSeCode = wcSeCode;
		this.wc75Vnt = wc75Vnt;
		this.wcIlAddress = wcIlAddress;
		this.wcIlCity = wcIlCity;
		this.wcIlState = wcIlState;
		this.wcIlZip = wcIlZip;
		this.wcIlPhone = wcIlPhone;
		this.wcAlrmIdCode = wcAlrmIdCode;
		this.wcOldAlrmIdCode = wcOldAlrmIdCode;
		this.wcPort1 = wcPort1;
		this.wcPort2 = wcPort2;
		this.wcPrimarySeId = wcPrimarySeId;
		this.wcCustIpAddress = wcCustIpAddress; 
		this.wcProcSerialNo = wcProcSerialNo;
		this.wcOctelSerial = wcOctelSerial;
		this.wcClanIpAddress = wcClanIpAddress;
		this.wcIntlName = wcIntlName;
		this.wcMajorRepairtime = wcMajorRepairtime;
		this.wcMinorRepairTime = wcMinorRepairTime; 
		this.wcRemoteClose = wcRemoteClose;
		this.wcRtsSchedId = wcRtsSchedId;
		this.wcPatchId = wcPatchId;
		this.wcIntlPort1 = wcIntlPort1;
		this.wcDnsAddress = wcDnsAddress;
		this.wcSidRfa = wcSidRfa;
		this.wcMidRfa = wcMidRfa;
		this.wcRfaInd = wcRfaInd;
		this.wcPidDefault = wcPidDefault;
		this.wcExclpmInd = wcExclpmInd;
		this.wcRfaFlCode = wcRfaFlCode;
		this.wcAfsProdName = wcAfsProdName;
		// Null arguments are stored as null; nothing is defaulted or rejected.
		this.wcAfId = wcAfId;
	}

	// Property accessors
	

	public Long getWcInstSeId() {
		// Returns the stored reference directly. String and Long are immutable, so a caller cannot
		// change this object's state through a returned value.
		return wcInstSeId;
	}

	/**
	 * Setters assign without validation or null checks, and none of them touches any other field.
	 * Changing the identifier here leaves related ids such as swSiteId unchanged.
	 */
	public void setWcInstSeId(Long wcInstSeId) {
		this.wcInstSeId = wcInstSeId;
	}

	public Long getSwSiteId() {
		return swSiteId;
	}

	public void setSwSiteId(Long swSiteId) {
		// Accepts any Long, including null, zero and negative values.
		this.swSiteId = swSiteId;
	}


	public Long getSwInstProdId() {
		return swInstProdId;
	}

	public void setSwInstProdId(Long swInstProdId) {
		this.swInstProdId = swInstProdId;
	}

	public String getWcSeInd() {
		return wcSeInd;
	}

	public void setWcSeInd(String wcSeInd) {
		this.wcSeInd = wcSeInd;
	}

	public Long getWcSePecId() {
		return wcSePecId;
	}

	public void setWcSePecId(Long wcSePecId) {
		this.wcSePecId = wcSePecId;
	}

	public Long getWcSiteContrId() {
		return wcSiteContrId;
	}

	public void setWcSiteContrId(Long wcSiteContrId) {
		this.wcSiteContrId = wcSiteContrId;
	}

	public String getWcSePhone() {
		return wcSePhone;
	}

	public void setWcSePhone(String wcSePhone) {
		this.wcSePhone = wcSePhone;
	}

	public String getWcIssue() {
		return wcIssue;
	}

	public void setWcIssue(String wcIssue) {
		this.wcIssue = wcIssue;
	}

	public String getWcFp() {
		return wcFp;
	}

	public void setWcFp(String wcFp) {
		this.wcFp = wcFp;
	}

	public String getWcInadsPart() {
		return wcInadsPart;
	}

	public void setWcInadsPart(String wcInadsPart) {
		this.wcInadsPart = wcInadsPart;
	}

	public String getWcUpdateTime() {
		return wcUpdateTime;
	}

	public void setWcUpdateTime(String wcUpdateTime) {
		// Stores the text as given; no conversion to a date type happens here or when the getter
		// returns it.
		this.wcUpdateTime = wcUpdateTime;
	}

	public Long getWcActive() {
		return wcActive;
	}

	/**
	 * Any Long is kept as is, so a value like 2 or -1 is stored just like 0 or 1.
	 */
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

	public String getWcHw() {
		return wcHw;
	}

	public void setWcHw(String wcHw) {
		this.wcHw = wcHw;
	}

	public String getWcServ() {
		return wcServ;
	}

	public void setWcServ(String wcServ) {
		this.wcServ = wcServ;
	}

	public String getWcDossNo() {
		return wcDossNo;
	}

	public void setWcDossNo(String wcDossNo) {
		this.wcDossNo = wcDossNo;
	}

	public String getWcCenter() {
		return wcCenter;
	}

	public void setWcCenter(String wcCenter) {
		this.wcCenter = wcCenter;
	}

	public String getWcModifiedBy() {
		return wcModifiedBy;
	}

	public void setWcModifiedBy(String wcModifiedBy) {
		this.wcModifiedBy = wcModifiedBy;
	}

	public Long getWcEdntCodeId() {
		return wcEdntCodeId;
	}

	public void setWcEdntCodeId(Long wcEdntCodeId) {
		this.wcEdntCodeId = wcEdntCodeId;
	}

	public Long getWcHdntCodeId() {
		return wcHdntCodeId;
	}

	public void setWcHdntCodeId(Long wcHdntCodeId) {
		this.wcHdntCodeId = wcHdntCodeId;
	}

	public Long getWcSePswdId() {
		return wcSePswdId;
	}

	public void setWcSePswdId(Long wcSePswdId) {
		this.wcSePswdId = wcSePswdId;
	}

	public Long getWcSeAlarmId() {
		return wcSeAlarmId;
	}

	public void setWcSeAlarmId(Long wcSeAlarmId) {
		this.wcSeAlarmId = wcSeAlarmId;
	}

	public Long getWcSeMaintId() {
		return wcSeMaintId;
	}

	public void setWcSeMaintId(Long wcSeMaintId) {
		this.wcSeMaintId = wcSeMaintId;
	}

	public String getWcIpAddress() {
		return wcIpAddress;
	}

	public void setWcIpAddress(String wcIpAddress) {
		// The text is stored verbatim, so leading or trailing spaces are kept.
		this.wcIpAddress = wcIpAddress;
	}

	public String getWcLanProtocol() {
		return wcLanProtocol;
	}

	public void setWcLanProtocol(String wcLanProtocol) {
		this.wcLanProtocol = wcLanProtocol;
	}

	public String getWcLanResident() {
		return wcLanResident;
	}

	public void setWcLanResident(String wcLanResident) {
		this.wcLanResident = wcLanResident;
	}

	public String getWcLanAccType() {
		return wcLanAccType;
	}

	public void setWcLanAccType(String wcLanAccType) {
		this.wcLanAccType = wcLanAccType;
	}

	public Long getWcSeReleasesId() {
		return wcSeReleasesId;
	}

	public void setWcSeReleasesId(Long wcSeReleasesId) {
		this.wcSeReleasesId = wcSeReleasesId;
	}

	public String getWcIlName() {
		return wcIlName;
	}

	public void setWcIlName(String wcIlName) {
		this.wcIlName = wcIlName;
	}


	public String getWcIlCode() {
		return wcIlCode;
	}

	public void setWcIlCode(String wcIlCode) {
		this.wcIlCode = wcIlCode;
	}

	public String getWcTz() {
		return wcTz;
	}

	public void setWcTz(String wcTz) {
		this.wcTz = wcTz;
	}

	public String getWcDst() {
		return wcDst;
	}

	public void setWcDst(String wcDst) {
		this.wcDst = wcDst;
	}

	public String getWcSeKey() {
		return wcSeKey;
	}

	public void setWcSeKey(String wcSeKey) {
		// Stored and returned like any other field; nothing here masks or transforms the value.
		this.wcSeKey = wcSeKey;
	}

	public Long getWcOriginStProdId() {
		return wcOriginStProdId;
	}

	public void setWcOriginStProdId(Long wcOriginStProdId) {
		this.wcOriginStProdId = wcOriginStProdId;
	}

	public Long getWcRmbflag() {
		return wcRmbflag;
	}

	public void setWcRmbflag(Long wcRmbflag) {
		this.wcRmbflag = wcRmbflag;
	}

	public String getWcRmbPackage() {
		return wcRmbPackage;
	}

	public void setWcRmbPackage(String wcRmbPackage) {
		this.wcRmbPackage = wcRmbPackage;
	}

	public String getWcPrimProdCode() {
		return wcPrimProdCode;
	}

	public void setWcPrimProdCode(String wcPrimProdCode) {
		this.wcPrimProdCode = wcPrimProdCode;
	}

	public Long getSwProdReleaseId() {
		return swProdReleaseId;
	}

	public void setSwProdReleaseId(Long swProdReleaseId) {
		this.swProdReleaseId = swProdReleaseId;
	}

	public Long getWcPriorityCd() {
		return wcPriorityCd;
	}

	public void setWcPriorityCd(Long wcPriorityCd) {
		this.wcPriorityCd = wcPriorityCd;
	}

	public String getWcNode() {
		return wcNode;
	}

	public void setWcNode(String wcNode) {
		this.wcNode = wcNode;
	}

	public String getWcDlockCode() {
		return wcDlockCode;
	}

	public void setWcDlockCode(String wcDlockCode) {
		this.wcDlockCode = wcDlockCode;
	}


	public String getWcRmbVintageCode() {
		return wcRmbVintageCode;
	}

	public void setWcRmbVintageCode(String wcRmbVintageCode) {
		this.wcRmbVintageCode = wcRmbVintageCode;
	}

	public String getWcSnmpVerCode() {
		return wcSnmpVerCode;
	}

	public void setWcSnmpVerCode(String wcSnmpVerCode) {
		this.wcSnmpVerCode = wcSnmpVerCode;
	}

	public String getWc75DrCode() {
		return wc75DrCode;
	}

	public void setWc75DrCode(String wc75DrCode) {
		this.wc75DrCode = wc75DrCode;
	}

	public String getWcContact() {
		return wcContact;
	}

	public void setWcContact(String wcContact) {
		this.wcContact = wcContact;
	}

	public String getWcSeCode() {
		return wcSeCode;
	}

	public void setWcSeCode(String wcSeCode) {
		this.wcSeCode = wcSeCode;
	}

	public String getWc75Vnt() {
		return wc75Vnt;
	}

	public void setWc75Vnt(String wc75Vnt) {
		this.wc75Vnt = wc75Vnt;
	}

	public String getWcIlAddress() {
		return wcIlAddress;
	}

	public void setWcIlAddress(String wcIlAddress) {
		this.wcIlAddress = wcIlAddress;
	}

	public String getWcIlCity() {
		return wcIlCity;
	}

	public void setWcIlCity(String wcIlCity) {
		this.wcIlCity = wcIlCity;
	}

	public String getWcIlState() {
		return wcIlState;
	}

	public void setWcIlState(String wcIlState) {
		this.wcIlState = wcIlState;
	}

	public String getWcIlZip() {
		return wcIlZip;
	}

	public void setWcIlZip(String wcIlZip) {
		this.wcIlZip = wcIlZip;
	}

	public String getWcIlPhone() {
		return wcIlPhone;
	}

	public void setWcIlPhone(String wcIlPhone) {
		this.wcIlPhone = wcIlPhone;
	}

	public String getWcAlrmIdCode() {
		return wcAlrmIdCode;
	}

	public void setWcAlrmIdCode(String wcAlrmIdCode) {
		this.wcAlrmIdCode = wcAlrmIdCode;
	}

	public String getWcOldAlrmIdCode() {
		return wcOldAlrmIdCode;
	}

	public void setWcOldAlrmIdCode(String wcOldAlrmIdCode) {
		this.wcOldAlrmIdCode = wcOldAlrmIdCode;
	}

	public String getWcPort1() {
		return wcPort1;
	}

	public void setWcPort1(String wcPort1) {
		// A value such as "abc" is accepted; nothing rejects non-numeric text.
		this.wcPort1 = wcPort1;
	}

	public String getWcPort2() {
		return wcPort2;
	}

	public void setWcPort2(String wcPort2) {
		this.wcPort2 = wcPort2;
	}

	public Long getWcPrimarySeId() {
		return wcPrimarySeId;
	}

	public void setWcPrimarySeId(Long wcPrimarySeId) {
		// Accepts any Long. Nothing checks whether it equals this instance's own wcInstSeId or
		// refers to another instance.
		this.wcPrimarySeId = wcPrimarySeId;
	}

	public String getWcCustIpAddress() {
		return wcCustIpAddress;
	}

	public void setWcCustIpAddress(String wcCustIpAddress) {
		this.wcCustIpAddress = wcCustIpAddress;
	}

	public String getWcProcSerialNo() {
		return wcProcSerialNo;
	}

	public void setWcProcSerialNo(String wcProcSerialNo) {
		this.wcProcSerialNo = wcProcSerialNo;
	}

	public String getWcOctelSerial() {
		return wcOctelSerial;
	}

	public void setWcOctelSerial(String wcOctelSerial) {
		this.wcOctelSerial = wcOctelSerial;
	}

	public String getWcClanIpAddress() {
		return wcClanIpAddress;
	}

	public void setWcClanIpAddress(String wcClanIpAddress) {
		this.wcClanIpAddress = wcClanIpAddress;
	}

	public String getWcIntlName() {
		return wcIntlName;
	}

	public void setWcIntlName(String wcIntlName) {
		this.wcIntlName = wcIntlName;
	}

	public String getWcMajorRepairtime() {
		return wcMajorRepairtime;
	}

	public void setWcMajorRepairtime(String wcMajorRepairtime) {
		// The setter name matches the field's lowercase "time", unlike setWcMinorRepairTime. Bean
		// tools that derive property names from accessors see "wcMajorRepairtime" here.
		this.wcMajorRepairtime = wcMajorRepairtime;
	}

	public String getWcMinorRepairTime() {
		return wcMinorRepairTime;
	}

	public void setWcMinorRepairTime(String wcMinorRepairTime) {
		this.wcMinorRepairTime = wcMinorRepairTime;
	}

	public Long getWcRemoteClose() {
		return wcRemoteClose;
	}

	public void setWcRemoteClose(Long wcRemoteClose) {
		this.wcRemoteClose = wcRemoteClose;
	}

	public Long getWcRtsSchedId() {
		return wcRtsSchedId;
	}

	public void setWcRtsSchedId(Long wcRtsSchedId) {
		this.wcRtsSchedId = wcRtsSchedId;
	}

	public String getWcPatchId() {
		return wcPatchId;
	}

	public void setWcPatchId(String wcPatchId) {
		this.wcPatchId = wcPatchId;
	}

	public String getWcIntlPort1() {
		return wcIntlPort1;
	}

	public void setWcIntlPort1(String wcIntlPort1) {
		this.wcIntlPort1 = wcIntlPort1;
	}

	public String getWcDnsAddress() {
		return wcDnsAddress;
	}

	public void setWcDnsAddress(String wcDnsAddress) {
		this.wcDnsAddress = wcDnsAddress;
	}

	public String getWcSidRfa() {
		return wcSidRfa;
	}

	public void setWcSidRfa(String wcSidRfa) {
		this.wcSidRfa = wcSidRfa;
	}

	public String getWcMidRfa() {
		return wcMidRfa;
	}

	public void setWcMidRfa(String wcMidRfa) {
		this.wcMidRfa = wcMidRfa;
	}

	public Long getWcRfaInd() {
		return wcRfaInd;
	}

	public void setWcRfaInd(Long wcRfaInd) {
		this.wcRfaInd = wcRfaInd;
	}

	public String getWcPidDefault() {
		return wcPidDefault;
	}

	public void setWcPidDefault(String wcPidDefault) {
		this.wcPidDefault = wcPidDefault;
	}

	public String getWcExclpmInd() {
		return wcExclpmInd;
	}

	public void setWcExclpmInd(String wcExclpmInd) {
		this.wcExclpmInd = wcExclpmInd;
	}

	public String getWcRfaFlCode() {
		return wcRfaFlCode;
	}

	public void setWcRfaFlCode(String wcRfaFlCode) {
		this.wcRfaFlCode = wcRfaFlCode;
	}

	public String getWcAfsProdName() {
		return wcAfsProdName;
	}

	public void setWcAfsProdName(String wcAfsProdName) {
		this.wcAfsProdName = wcAfsProdName;
	}

	public String getWcAfId() {
		return wcAfId;
	}

	public void setWcAfId(String wcAfId) {
		// The final setter. Like every setter here it returns void, so calls cannot be chained.
		this.wcAfId = wcAfId;
	}

	@Override
	public String toString() {
		// StringBuffer synchronizes each append, but this buffer is local to the call and no other
		// thread sees it.
		StringBuffer sb = new StringBuffer();

		// The first entry has no leading newline, and each later one starts with \n. The result
		// has one line per field, no blank first line and no trailing newline. Concatenating a
		// null field gives the text "null", so toString never throws on unset fields. For example,
		// an instance from the minimal constructor with id 42 starts "wcInstSeId =          42",
		// then "swSiteId =          null".
		sb.append("wcInstSeId =          " + this.wcInstSeId);
		// Labels are padded so that values line up. "swSiteId" is 8 characters, and adding " ="
		// and 10 spaces makes a 20-character prefix, the same width as "wcMajorRepairtime = ".
		sb.append("\nswSiteId =          " + this.swSiteId);
		sb.append("\nswInstProdId =      " + this.swInstProdId);
		// Labels are fixed literals, separate from the field names. Renaming a field does not
		// change what is printed, and the printed label must be read as it stands.
		sb.append("\nwsSeInd =           " + this.wcSeInd);
		sb.append("\nwsSePecId =         " + this.wcSePecId);
		sb.append("\nwcSiteContrId =     " + this.wcSiteContrId);
		sb.append("\nwcSePhone =         " + this.wcSePhone);
		sb.append("\nwsIssue =           " + this.wcIssue);
		sb.append("\nwsFp =              " + this.wcFp);
		sb.append("\nwcInadsPart =       " + this.wcInadsPart);
		sb.append("\nwcUpdateTime =      " + this.wcUpdateTime);
		sb.append("\nwcActive =          " + this.wcActive);
		sb.append("\nswCreatedBy =       " + this.swCreatedBy);
		sb.append("\nswDateCreated =     " + this.swDateCreated);
		sb.append("\ntimestamp =         " + this.timestamp);
		sb.append("\nwcHw =              " + this.wcHw);
		sb.append("\nwcServ =            " + this.wcServ);
		sb.append("\nwcDossNo =          " + this.wcDossNo);
		sb.append("\nwcCenter =          " + this.wcCenter);
		sb.append("\nwcModifiedBy =      " + this.wcModifiedBy);
		sb.append("\nwcEdntCodeId =      " + this.wcEdntCodeId);
		sb.append("\nwcHdntCodeId =      " + this.wcHdntCodeId);
		sb.append("\nwcSePswdId =        " + this.wcSePswdId);
		sb.append("\nwcSeAlarmId =       " + this.wcSeAlarmId);
		sb.append("\nwcSeMaintId =       " + this.wcSeMaintId);
		
		// Blank lines between groups of appends are only source layout; the output runs on with no
		// empty line between groups.
		sb.append("\nwcIpAddress =       " + this.wcIpAddress);
		sb.append("\nwcLanProtocol =     " + this.wcLanProtocol);
		sb.append("\nwcLanResident =     " + this.wcLanResident);
		sb.append("\nwcLanAccType =      " + this.wcLanAccType);
		sb.append("\nwcSeReleasesId =    " + this.wcSeReleasesId);

		sb.append("\nwcIlName =          " + this.wcIlName);
		sb.append("\nwcIlCode =          " + this.wcIlCode);
		sb.append("\nwcTz =              " + this.wcTz);
		sb.append("\nwcDst =             " + this.wcDst);
		sb.append("\nwcSeKey =           " + this.wcSeKey);
		sb.append("\nwcOriginStProdId =  " + this.wcOriginStProdId);
		// Long fields print in plain decimal through string concatenation, for example 7 prints as
		// "7", with no grouping separators.
		sb.append("\nwcRmbflag =         " + this.wcRmbflag);
		
		sb.append("\nwcRmbPackage =      " + this.wcRmbPackage);
		sb.append("\nwcPrimProdCode =    " + this.wcPrimProdCode);
		sb.append("\nswProdReleaseId =   " + this.swProdReleaseId);
		sb.append("\nwcPriorityCd =      " + this.wcPriorityCd);
		sb.append("\nwcNode =            " + this.wcNode);
		sb.append("\nwcDlockCode =       " + this.wcDlockCode);
		sb.append("\nwcRmbVintageCode =  " + this.wcRmbVintageCode);

		sb.append("\nwcSnmpVerCode =     " + this.wcSnmpVerCode);
		sb.append("\nwc75DrCode =        " + this.wc75DrCode);
		sb.append("\nwcContact =         " + this.wcContact);
		sb.append("\nwcSeCode =          " + this.wcSeCode);
		sb.append("\nwc75Vnt =           " + this.wc75Vnt);

		sb.append("\nwcIlAddress =       " + this.wcIlAddress);
		sb.append("\nwcIlCity =          " + this.wcIlCity);
		sb.append("\nwcIlState =         " + this.wcIlState);
		sb.append("\nwcIlZip =           " + this.wcIlZip);
		sb.append("\nwcIlPhone =         " + this.wcIlPhone);
		
		sb.append("\nwcAlrmIdCode =      " + this.wcAlrmIdCode);
		sb.append("\nwcOldAlrmIdCode =   " + this.wcOldAlrmIdCode);
		sb.append("\nwcPort1 =           " + this.wcPort1);
		sb.append("\nwcPort2 =           " + this.wcPort2);
		
		sb.append("\nwcPrimarySeId =     " + this.wcPrimarySeId);
		sb.append("\nwcCustIpAddress =   " + this.wcCustIpAddress);
		sb.append("\nwcProcSerialNo =    " + this.wcProcSerialNo);
		sb.append("\nwcOctelSerial =     " + this.wcOctelSerial);
		sb.append("\nwcClanIpAddress =   " + this.wcClanIpAddress);
		sb.append("\nwcIntlName =        " + this.wcIntlName);

		// The two longest labels leave a single space after "=", so their values start in the same
		// column as the padded shorter labels.
		sb.append("\nwcMajorRepairtime = " + this.wcMajorRepairtime);
		sb.append("\nwcMinorRepairTime = " + this.wcMinorRepairTime);
		sb.append("\nwcRemoteClose =     " + this.wcRemoteClose);
		sb.append("\nwcRtsSchedId =      " + this.wcRtsSchedId);
		sb.append("\nwcPatchId =         " + this.wcPatchId);
		sb.append("\nwcIntlPort1 =       " + this.wcIntlPort1);
		sb.append("\nwcDnsAddress =      " + this.wcDnsAddress);

		sb.append("\nwcSidRfa =          " + this.wcSidRfa);
		sb.append("\nwcMidRfa =          " + this.wcMidRfa);
		sb.append("\nwcRfaInd =          " + this.wcRfaInd);
		sb.append("\nwcPidDefault =      " + this.wcPidDefault);
		sb.append("\nwcExclpmInd =       " + this.wcExclpmInd);
		sb.append("\nwcRfaFlCode =       " + this.wcRfaFlCode);
		sb.append("\nwcAfsProdName =     " + this.wcAfsProdName);
		sb.append("\nwcAfId =            " + this.wcAfId);

		// Returns a new String on each call. Because it builds a line for every field, the text
		// grows with any field added here, and nothing limits the length of the stored values it
		// includes.
		return sb.toString();
	}

}
