/*
 * Holds one record of port, access, login, change-tracking and audit values as a plain mutable
 * bean that can go through Java serialization. Callers either build it empty and fill it through
 * setters, set only the id through the one-argument constructor, or pass every value positionally
 * to the all-arguments constructor. There is no validation, copying or derived state, so each
 * getter returns exactly what the last setter or constructor stored, null included. Apart from the
 * constructors and toString, no method reads or writes more than one field. toString renders each
 * instance field, in declaration order, as one labelled line.
 */
package com.jaltatia.pconnect.connectioninfo.maestro.domain;

import java.io.Serializable;

/**
 * Neither equals nor hashCode is overridden, so two instances holding identical values are still
 * unequal and count as distinct keys in hash-based collections. Code that matches records must
 * compare the wanted fields itself, for example the ids.
 */
public class WcSePswd implements Serializable {
	/**
	 * A fixed serial version means the JVM does not compute one from the class shape. Adding a
	 * field therefore does not by itself stop older serialized instances from loading, where the
	 * new field simply comes back null, but changing a field's type would break them.
	 */
	static final long serialVersionUID = 9148591320709491814L;
	/**
	 * Held as a Long wrapper, so null stands for an id that has not been set. The no-argument
	 * constructor leaves it null, while the one-argument constructor sets only this field.
	 */
	private Long wcSePswdId;
	private String wcPort1;
	private String wcPort2;
	private String wcAccess1;
	private String wcAccess2;
	private String wcAccess3;
	private String wcAccess4;
	private String wcAccess5;
	private String wcLogin;
	private String wcGetComm;
	private String wcSetComm;
	private String swCreatedBy;
	/**
	 * These creation and update values, and timestamp below, are Strings. Nothing here parses or
	 * checks their format, so ordering or comparing them compares text, not time.
	 */
	private String swDateCreated;
	private String wcModifiedBy;
	private String wcUpdateTime;
	private String timestamp;
	/**
	 * Long wrappers may be null. Assigning the result of their getter to a primitive long then
	 * throws NullPointerException on unboxing.
	 */
	private Long wcInstSeId;
	private Long wcCreatedById;
	private String wcAuthenic2Star;
	private String wcPrivacy2Star;
	private String wcRmbUserPswd;
	private String wcRmbMgrPswd;
	/**
	 * The code fields are plain Long values. The class keeps no list of allowed codes, so any
	 * number or null is accepted and stored.
	 */
	private Long wcConnType1Cd;
	private Long wcConnType2Cd;
	private Long wcConnSpeed1Cd;
	private Long wcConnSpeed2Cd;
	private Long wcsPaCd;
	private String wcsPaNum;
	private String wcsPaTel;
	/**
	 * The indicator fields are Long rather than boolean, so any value can be stored, not just 0
	 * and 1. Callers decide how to read them.
	 */
	private Long wcpMarkedInd;
	/**
	 * There is no increment method. Raising a count means get, add, then set, and that sequence is
	 * not atomic if two threads share one instance.
	 */
	private Long wcpFailCount;
	private Long wcpFailCode;
	private Long wcpChgDelay;
	private String wcpLastChg;
	/**
	 * The change interval has no unit in this code, and the last and next change values are
	 * Strings. Nothing here derives the next change from the last change plus the interval, so
	 * callers must keep the three consistent themselves.
	 */
	private Long wcpChgIntvl;
	private String wcpNextChg;
	private String wcpLogrChg;
	private Long wcpChgAccess1Ind;
	private Long wcpChgAccess2Ind;
	private Long wcpChgAccess3Ind;
	private Long wcsFailCount;
	private Long wcsFailCode;
	private String wcsLastChg;
	private Long wcsChgIntvl;
	private String wcsNextChg;
	private Long wcChgPriorityCd;
	private Long wcPcsFlagInd;
	private Long wcCheckPcs;
	private String wcRasAccess;
	private String wcRasLogin;
	private String wcOctelPort1;
	private String wcOctelPort2;
	private String wcOctelAccess1;
	private String wcOctelAccess2;
	private Long wcEngLineInd;
	private String wcIntlPort1;
	private String wcTr2600Port;
	private String wcTr2600Pswd;
	/**
	 * The port count is stored as a String, so arithmetic needs parsing first. For example,
	 * Long.parseLong on "8" gives 8, while parsing null or "eight" throws NumberFormatException.
	 */
	private String wcNumPorts;
	private Long wcPctFlagInd;
	private String wcOctelAccess3;
	private String wcOctelAccess4;
	private String wcOctelAccess5;
	private String wcSebSerialNum;
	private String wcSebPort;

	/**
	 * Every field starts null. Callers fill the instance through setters before use.
	 */
	public WcSePswd() {
	}

	/**
	 * Only the id is set, and every other field stays null. This suits a lookup or reference by id
	 * where the remaining values are not needed.
	 */
	public WcSePswd(Long wcSePswdId) {
		// The explicit super() runs Object's constructor, exactly as the implicit call would.
		super();
		this.wcSePswdId = wcSePswdId;
	}

	/**
	 * Takes all 65 fields positionally, in the same order as the declarations. Long runs of
	 * adjacent String parameters mean two swapped arguments still compile and silently land in the
	 * wrong fields. Adding a field means updating this parameter list, the assignments, a getter
	 * and setter pair, and toString so they stay aligned.
	 */
	public WcSePswd(Long wcSePswdId, String wcPort1, String wcPort2, String wcAccess1, String wcAccess2,
			String wcAccess3, String wcAccess4, String wcAccess5, String wcLogin, String wcGetComm, String wcSetComm,
			String swCreatedBy, String swDateCreated, String wcModifiedBy, String wcUpdateTime, String timestamp,
			Long wcInstSeId, Long wcCreatedById, String wcAuthenic2Star, String wcPrivacy2Star, String wcRmbUserPswd,
			String wcRmbMgrPswd, Long wcConnType1Cd, Long wcConnType2Cd, Long wcConnSpeed1Cd, Long wcConnSpeed2Cd,
			Long wcsPaCd, String wcsPaNum, String wcsPaTel, Long wcpMarkedInd, Long wcpFailCount, Long wcpFailCode,
			Long wcpChgDelay, String wcpLastChg, Long wcpChgIntvl, String wcpNextChg, String wcpLogrChg,
			Long wcpChgAccess1Ind, Long wcpChgAccess2Ind, Long wcpChgAccess3Ind, Long wcsFailCount, Long wcsFailCode,
			String wcsLastChg, Long wcsChgIntvl, String wcsNextChg, Long wcChgPriorityCd, Long wcPcsFlagInd,
			Long wcCheckPcs, String wcRasAccess, String wcRasLogin, String wcOctelPort1, String wcOctelPort2,
			String wcOctelAccess1, String wcOctelAccess2, Long wcEngLineInd, String wcIntlPort1, String wcTr2600Port,
			String wcTr2600Pswd, String wcNumPorts, Long wcPctFlagInd, String wcOctelAccess3, String wcOctelAccess4,
			String wcOctelAccess5, String wcSebSerialNum, String wcSebPort) {
		super();
		// Each assignment stores the argument reference as given. String and Long are immutable,
		// so sharing these references with the caller cannot let later caller code change this
		// bean.
		this.wcSePswdId = wcSePswdId;
		this.wcPort1 = wcPort1;
		this.wcPort2 = wcPort2;
		this.wcAccess1 = wcAccess1;
		this.wcAccess2 = wcAccess2;
		this.wcAccess3 = wcAccess3;
		this.wcAccess4 = wcAccess4;
		this.wcAccess5 = wcAccess5;
		this.wcLogin = wcLogin;
		this.wcGetComm = wcGetComm;
		this.wcSetComm = wcSetComm;
		this.swCreatedBy = swCreatedBy;
		this.swDateCreated = swDateCreated;
		this.wcModifiedBy = wcModifiedBy;
		this.wcUpdateTime = wcUpdateTime;
		this.timestamp = timestamp;
		this.wcInstSeId = wcInstSeId;
		this.wcCreatedById = wcCreatedById;
		this.wcAuthenic2Star = wcAuthenic2Star;
		this.wcPrivacy2Star = wcPrivacy2Star;
		this.wcRmbUserPswd = wcRmbUserPswd;
		this.wcRmbMgrPswd = wcRmbMgrPswd;
		this.wcConnType1Cd = wcConnType1Cd;
		this.wcConnType2Cd = wcConnType2Cd;
		this.wcConnSpeed1Cd = wcConnSpeed1Cd;
		this.wcConnSpeed2Cd = wcConnSpeed2Cd;
		this.wcsPaCd = wcsPaCd;
		this.wcsPaNum = wcsPaNum;
		this.wcsPaTel = wcsPaTel;
		this.wcpMarkedInd = wcpMarkedInd;
		this.wcpFailCount = wcpFailCount;
		this.wcpFailCode = wcpFailCode;
		this.wcpChgDelay = wcpChgDelay;
		this.wcpLastChg = wcpLastChg;
		this.wcpChgIntvl = wcpChgIntvl;
		this.wcpNextChg = wcpNextChg;
		this.wcpLogrChg = wcpLogrChg;
		this.wcpChgAccess1Ind = wcpChgAccess1Ind;
		this.wcpChgAccess2Ind = wcpChgAccess2Ind;
		this.wcpChgAccess3Ind = wcpChgAccess3Ind;
		this.wcsFailCount = wcsFailCount;
		this.wcsFailCode = wcsFailCode;
		this.wcsLastChg = wcsLastChg;
		this.wcsChgIntvl = wcsChgIntvl;
		this.wcsNextChg = wcsNextChg;
		this.wcChgPriorityCd = wcChgPriorityCd;
		this.wcPcsFlagInd = wcPcsFlagInd;
		this.wcCheckPcs = wcCheckPcs;
		this.wcRasAccess = wcRasAccess;
		this.wcRasLogin = wcRasLogin;
		this.wcOctelPort1 = wcOctelPort1;
		this.wcOctelPort2 = wcOctelPort2;
		this.wcOctelAccess1 = wcOctelAccess1;
		this.wcOctelAccess2 = wcOctelAccess2;
		this.wcEngLineInd = wcEngLineInd;
		this.wcIntlPort1 = wcIntlPort1;
		this.wcTr2600Port = wcTr2600Port;
		this.wcTr2600Pswd = wcTr2600Pswd;
		this.wcNumPorts = wcNumPorts;
		this.wcPctFlagInd = wcPctFlagInd;
		this.wcOctelAccess3 = wcOctelAccess3;
		this.wcOctelAccess4 = wcOctelAccess4;
		this.wcOctelAccess5 = wcOctelAccess5;
		this.wcSebSerialNum = wcSebSerialNum;
		this.wcSebPort = wcSebPort;
	}

	/**
	 * Getters return the stored reference unchanged. Because String and Long are immutable, a
	 * caller cannot alter the bean through the returned value, only through a setter.
	 */
	public Long getWcSePswdId() {
		return wcSePswdId;
	}

	/**
	 * Setters accept null and any value without checks. The constructors apply no checks either,
	 * so a changed id is not validated anywhere in this class.
	 */
	public void setWcSePswdId(Long wcSePswdId) {
		this.wcSePswdId = wcSePswdId;
	}

	public String getWcPort1() {
		return wcPort1;
	}

	public void setWcPort1(String wcPort1) {
		this.wcPort1 = wcPort1;
	}

	public String getWcPort2() {
		return wcPort2;
	}

	public void setWcPort2(String wcPort2) {
		this.wcPort2 = wcPort2;
	}

	public String getWcAccess1() {
		return wcAccess1;
	}

	public void setWcAccess1(String wcAccess1) {
		this.wcAccess1 = wcAccess1;
	}

	public String getWcAccess2() {
		return wcAccess2;
	}

	public void setWcAccess2(String wcAccess2) {
		this.wcAccess2 = wcAccess2;
	}

	public String getWcAccess3() {
		return wcAccess3;
	}

	public void setWcAccess3(String wcAccess3) {
		this.wcAccess3 = wcAccess3;
	}

	public String getWcAccess4() {
		return wcAccess4;
	}

	public void setWcAccess4(String wcAccess4) {
		this.wcAccess4 = wcAccess4;
	}

	public String getWcAccess5() {
		return wcAccess5;
	}

	public void setWcAccess5(String wcAccess5) {
		this.wcAccess5 = wcAccess5;
	}

	public String getWcLogin() {
		return wcLogin;
	}

	public void setWcLogin(String wcLogin) {
		this.wcLogin = wcLogin;
	}

	public String getWcGetComm() {
		return wcGetComm;
	}

	public void setWcGetComm(String wcGetComm) {
		this.wcGetComm = wcGetComm;
	}

	public String getWcSetComm() {
		return wcSetComm;
	}

	public void setWcSetComm(String wcSetComm) {
		this.wcSetComm = wcSetComm;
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

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Comparing two Long getters with == compares references. It can report false for equal values
	 * outside the small cached range of -128 to 127, so use equals or unbox the values first.
	 */
	public Long getWcInstSeId() {
		return wcInstSeId;
	}

	public void setWcInstSeId(Long wcInstSeId) {
		this.wcInstSeId = wcInstSeId;
	}

	public Long getWcCreatedById() {
		return wcCreatedById;
	}

	public void setWcCreatedById(Long wcCreatedById) {
		this.wcCreatedById = wcCreatedById;
	}

	public String getWcAuthenic2Star() {
		return wcAuthenic2Star;
	}

	public void setWcAuthenic2Star(String wcAuthenic2Star) {
		this.wcAuthenic2Star = wcAuthenic2Star;
	}

	public String getWcPrivacy2Star() {
		return wcPrivacy2Star;
	}

	public void setWcPrivacy2Star(String wcPrivacy2Star) {
		this.wcPrivacy2Star = wcPrivacy2Star;
	}

	public String getWcRmbUserPswd() {
		return wcRmbUserPswd;
	}

	public void setWcRmbUserPswd(String wcRmbUserPswd) {
		this.wcRmbUserPswd = wcRmbUserPswd;
	}

	public String getWcRmbMgrPswd() {
		return wcRmbMgrPswd;
	}

	public void setWcRmbMgrPswd(String wcRmbMgrPswd) {
		this.wcRmbMgrPswd = wcRmbMgrPswd;
	}

	public Long getWcConnType1Cd() {
		return wcConnType1Cd;
	}

	public void setWcConnType1Cd(Long wcConnType1Cd) {
		this.wcConnType1Cd = wcConnType1Cd;
	}

	public Long getWcConnType2Cd() {
		return wcConnType2Cd;
	}

	public void setWcConnType2Cd(Long wcConnType2Cd) {
		this.wcConnType2Cd = wcConnType2Cd;
	}

	public Long getWcConnSpeed1Cd() {
		return wcConnSpeed1Cd;
	}

	public void setWcConnSpeed1Cd(Long wcConnSpeed1Cd) {
		this.wcConnSpeed1Cd = wcConnSpeed1Cd;
	}

	public Long getWcConnSpeed2Cd() {
		return wcConnSpeed2Cd;
	}

	public void setWcConnSpeed2Cd(Long wcConnSpeed2Cd) {
		this.wcConnSpeed2Cd = wcConnSpeed2Cd;
	}

	public Long getWcsPaCd() {
		return wcsPaCd;
	}

	public void setWcsPaCd(Long wcsPaCd) {
		this.wcsPaCd = wcsPaCd;
	}

	public String getWcsPaNum() {
		return wcsPaNum;
	}

	public void setWcsPaNum(String wcsPaNum) {
		this.wcsPaNum = wcsPaNum;
	}

	public String getWcsPaTel() {
		return wcsPaTel;
	}

	public void setWcsPaTel(String wcsPaTel) {
		this.wcsPaTel = wcsPaTel;
	}

	public Long getWcpMarkedInd() {
		return wcpMarkedInd;
	}

	public void setWcpMarkedInd(Long wcpMarkedInd) {
		this.wcpMarkedInd = wcpMarkedInd;
	}

	/**
	 * On a bean built with new WcSePswd(5L), this returns null rather than 0. Code such as long n
	 * = getWcpFailCount() then throws NullPointerException.
	 */
	public Long getWcpFailCount() {
		return wcpFailCount;
	}

	public void setWcpFailCount(Long wcpFailCount) {
		this.wcpFailCount = wcpFailCount;
	}

	public Long getWcpFailCode() {
		return wcpFailCode;
	}

	public void setWcpFailCode(Long wcpFailCode) {
		this.wcpFailCode = wcpFailCode;
	}

	public Long getWcpChgDelay() {
		return wcpChgDelay;
	}

	public void setWcpChgDelay(Long wcpChgDelay) {
		this.wcpChgDelay = wcpChgDelay;
	}

	/**
	 * The value is returned as stored text. Any date handling, such as comparing it with the next
	 * change value, must parse it outside this class.
	 */
	public String getWcpLastChg() {
		return wcpLastChg;
	}

	public void setWcpLastChg(String wcpLastChg) {
		this.wcpLastChg = wcpLastChg;
	}

	public Long getWcpChgIntvl() {
		return wcpChgIntvl;
	}

	public void setWcpChgIntvl(Long wcpChgIntvl) {
		this.wcpChgIntvl = wcpChgIntvl;
	}

	public String getWcpNextChg() {
		return wcpNextChg;
	}

	public void setWcpNextChg(String wcpNextChg) {
		this.wcpNextChg = wcpNextChg;
	}

	public String getWcpLogrChg() {
		return wcpLogrChg;
	}

	public void setWcpLogrChg(String wcpLogrChg) {
		this.wcpLogrChg = wcpLogrChg;
	}

	public Long getWcpChgAccess1Ind() {
		return wcpChgAccess1Ind;
	}

	public void setWcpChgAccess1Ind(Long wcpChgAccess1Ind) {
		this.wcpChgAccess1Ind = wcpChgAccess1Ind;
	}

	public Long getWcpChgAccess2Ind() {
		return wcpChgAccess2Ind;
	}

	public void setWcpChgAccess2Ind(Long wcpChgAccess2Ind) {
		this.wcpChgAccess2Ind = wcpChgAccess2Ind;
	}

	public Long getWcpChgAccess3Ind() {
		return wcpChgAccess3Ind;
	}

	public void setWcpChgAccess3Ind(Long wcpChgAccess3Ind) {
		this.wcpChgAccess3Ind = wcpChgAccess3Ind;
	}

	public Long getWcsFailCount() {
		return wcsFailCount;
	}

	public void setWcsFailCount(Long wcsFailCount) {
		this.wcsFailCount = wcsFailCount;
	}

	public Long getWcsFailCode() {
		return wcsFailCode;
	}

	public void setWcsFailCode(Long wcsFailCode) {
		this.wcsFailCode = wcsFailCode;
	}

	public String getWcsLastChg() {
		return wcsLastChg;
	}

	public void setWcsLastChg(String wcsLastChg) {
		this.wcsLastChg = wcsLastChg;
	}

	public Long getWcsChgIntvl() {
		return wcsChgIntvl;
	}

	public void setWcsChgIntvl(Long wcsChgIntvl) {
		this.wcsChgIntvl = wcsChgIntvl;
	}

	public String getWcsNextChg() {
		return wcsNextChg;
	}

	public void setWcsNextChg(String wcsNextChg) {
		this.wcsNextChg = wcsNextChg;
	}

	public Long getWcChgPriorityCd() {
		return wcChgPriorityCd;
	}

	public void setWcChgPriorityCd(Long wcChgPriorityCd) {
		this.wcChgPriorityCd = wcChgPriorityCd;
	}

	public Long getWcPcsFlagInd() {
		return wcPcsFlagInd;
	}

	public void setWcPcsFlagInd(Long wcPcsFlagInd) {
		this.wcPcsFlagInd = wcPcsFlagInd;
	}

	public Long getWcCheckPcs() {
		return wcCheckPcs;
	}

	public void setWcCheckPcs(Long wcCheckPcs) {
		this.wcCheckPcs = wcCheckPcs;
	}

	public String getWcRasAccess() {
		return wcRasAccess;
	}

	public void setWcRasAccess(String wcRasAccess) {
		this.wcRasAccess = wcRasAccess;
	}

	public String getWcRasLogin() {
		return wcRasLogin;
	}

	public void setWcRasLogin(String wcRasLogin) {
		this.wcRasLogin = wcRasLogin;
	}

	public String getWcOctelPort1() {
		return wcOctelPort1;
	}

	public void setWcOctelPort1(String wcOctelPort1) {
		this.wcOctelPort1 = wcOctelPort1;
	}

	public String getWcOctelPort2() {
		return wcOctelPort2;
	}

	public void setWcOctelPort2(String wcOctelPort2) {
		this.wcOctelPort2 = wcOctelPort2;
	}

	public String getWcOctelAccess1() {
		return wcOctelAccess1;
	}

	public void setWcOctelAccess1(String wcOctelAccess1) {
		this.wcOctelAccess1 = wcOctelAccess1;
	}

	public String getWcOctelAccess2() {
		return wcOctelAccess2;
	}

	public void setWcOctelAccess2(String wcOctelAccess2) {
		this.wcOctelAccess2 = wcOctelAccess2;
	}

	public Long getWcEngLineInd() {
		return wcEngLineInd;
	}

	public void setWcEngLineInd(Long wcEngLineInd) {
		this.wcEngLineInd = wcEngLineInd;
	}

	public String getWcIntlPort1() {
		return wcIntlPort1;
	}

	public void setWcIntlPort1(String wcIntlPort1) {
		this.wcIntlPort1 = wcIntlPort1;
	}

	public String getWcTr2600Port() {
		return wcTr2600Port;
	}

	public void setWcTr2600Port(String wcTr2600Port) {
		this.wcTr2600Port = wcTr2600Port;
	}

	public String getWcTr2600Pswd() {
		return wcTr2600Pswd;
	}

	public void setWcTr2600Pswd(String wcTr2600Pswd) {
		this.wcTr2600Pswd = wcTr2600Pswd;
	}

	/**
	 * Returns the raw text, for example "8", not a number. Callers that size loops or arrays from
	 * it must parse it and handle null.
	 */
	public String getWcNumPorts() {
		return wcNumPorts;
	}

	public void setWcNumPorts(String wcNumPorts) {
		this.wcNumPorts = wcNumPorts;
	}

	public Long getWcPctFlagInd() {
		return wcPctFlagInd;
	}

	public void setWcPctFlagInd(Long wcPctFlagInd) {
		this.wcPctFlagInd = wcPctFlagInd;
	}

	public String getWcOctelAccess3() {
		return wcOctelAccess3;
	}

	public void setWcOctelAccess3(String wcOctelAccess3) {
		this.wcOctelAccess3 = wcOctelAccess3;
	}

	public String getWcOctelAccess4() {
		return wcOctelAccess4;
	}

	public void setWcOctelAccess4(String wcOctelAccess4) {
		this.wcOctelAccess4 = wcOctelAccess4;
	}

	public String getWcOctelAccess5() {
		return wcOctelAccess5;
	}

	public void setWcOctelAccess5(String wcOctelAccess5) {
		this.wcOctelAccess5 = wcOctelAccess5;
	}

	public String getWcSebSerialNum() {
		return wcSebSerialNum;
	}

	public void setWcSebSerialNum(String wcSebSerialNum) {
		this.wcSebSerialNum = wcSebSerialNum;
	}

	public String getWcSebPort() {
		return wcSebPort;
	}

	public void setWcSebPort(String wcSebPort) {
		this.wcSebPort = wcSebPort;
	}

	/**
	 * Produces one line per field, each written as label, padding, then value, for logging or
	 * inspection. It has no side effects and can be called at any time, including on an empty
	 * bean, where each value prints as null.
	 */
	@Override
	public String toString() {
		// StringBuffer is synchronized, but the buffer is local to this call. The output would be
		// identical with StringBuilder.
		StringBuffer sb = new StringBuffer();
		// The first entry has no leading newline and every later entry starts with one. Lines are
		// therefore separated rather than terminated, giving 65 lines with no trailing newline.
		sb.append("wcSePswdId =         " + wcSePswdId);
		// String concatenation builds the label and value before each append, and a null value
		// becomes the text "null". The spaces after each label pad the values toward a common
		// column.
		sb.append("\nwcPort1 =          " + wcPort1);
		sb.append("\nwcPort2 =          " + wcPort2);
		sb.append("\nwcAccess1 =        " + wcAccess1);
		sb.append("\nwcAccess2 =        " + wcAccess2);
		sb.append("\nwcAccess3 =        " + wcAccess3);
		sb.append("\nwcAccess4 =        " + wcAccess4);
		sb.append("\nwcAccess5 =        " + wcAccess5);
		sb.append("\nwcLogin =          " + wcLogin);
		sb.append("\nwcGetComm =        " + wcGetComm);
		sb.append("\nwcSetComm =        " + wcSetComm);
		sb.append("\nswCreatedBy =      " + swCreatedBy);
		sb.append("\nswDateCreated =    " + swDateCreated);
		sb.append("\nwcModifiedBy =     " + wcModifiedBy);
		sb.append("\nwcUpdateTime =     " + wcUpdateTime);
		sb.append("\ntimestamp =        " + timestamp);
		sb.append("\nwcInstSeId =       " + wcInstSeId);
		sb.append("\nwcCreatedById =    " + wcCreatedById);
		sb.append("\nwcAuthenic2Star =  " + wcAuthenic2Star);
		sb.append("\nwcPrivacy2Star =   " + wcPrivacy2Star);
		sb.append("\nwcRmbUserPswd =    " + wcRmbUserPswd);
		sb.append("\nwcRmbMgrPswd =     " + wcRmbMgrPswd);
		sb.append("\nwcConnType1Cd =    " + wcConnType1Cd);
		sb.append("\nwcConnType2Cd =    " + wcConnType2Cd);
		sb.append("\nwcConnSpeed1cd =   " + wcConnSpeed1Cd);
		sb.append("\nwcConnSpeed2cd =   " + wcConnSpeed2Cd);
		sb.append("\nwcsPaCd =          " + wcsPaCd);
		sb.append("\nwcsPaNum =         " + wcsPaNum);
		sb.append("\nwcsPaTel =         " + wcsPaTel);
		sb.append("\nwcpMarkedInd =     " + wcpMarkedInd);
		sb.append("\nwcpFailCount =     " + wcpFailCount);
		sb.append("\nwcpFailCode =      " + wcpFailCode);
		sb.append("\nwcpChgDelay =      " + wcpChgDelay);
		sb.append("\nwcpLastChg =       " + wcpLastChg);
		sb.append("\nwcpChgIntvl =      " + wcpChgIntvl);
		sb.append("\nwcpNextChg =       " + wcpNextChg);
		sb.append("\nwcpLogrChg =       " + wcpLogrChg);
		sb.append("\nwcpChgAccess1Ind = " + wcpChgAccess1Ind);
		sb.append("\nwcpChgAccess2Ind = " + wcpChgAccess2Ind);
		sb.append("\nwcpChgAccess3Ind = " + wcpChgAccess3Ind);
		sb.append("\nwcsFailCount =     " + wcsFailCount);
		sb.append("\nwcsFailCode =      " + wcsFailCode);
		sb.append("\nwcsLastChg =       " + wcsLastChg);
		sb.append("\nwcsChgIntvl =      " + wcsChgIntvl);
		sb.append("\nwcsNextChg =       " + wcsNextChg);
		// Long values print in decimal through their own toString. For example, a priority code of
		// 3 renders as "wcChgPriorityCd =  3".
		sb.append("\nwcChgPriorityCd =  " + wcChgPriorityCd);
		sb.append("\nwcPcsFlagInd =     " + wcPcsFlagInd);
		sb.append("\nwcCheckPcs =       " + wcCheckPcs);
		sb.append("\nwcRasAccess =      " + wcRasAccess);
		sb.append("\nwcRasLogin =       " + wcRasLogin);
		sb.append("\nwcOctelPort1 =     " + wcOctelPort1);
		sb.append("\nwcOctelPort2 =     " + wcOctelPort2);
		sb.append("\nwcOctelAccess1 =   " + wcOctelAccess1);
		sb.append("\nwcOctelAccess2 =   " + wcOctelAccess2);
		sb.append("\nwcEngLineInd =     " + wcEngLineInd);
		sb.append("\nwcIntlPort1 =      " + wcIntlPort1);
		sb.append("\nwcTr2600Port =     " + wcTr2600Port);
		sb.append("\nwcTr2600Pswd =     " + wcTr2600Pswd);
		sb.append("\nwcNumPorts =       " + wcNumPorts);
		sb.append("\nwcPctFlagInd =     " + wcPctFlagInd);
		sb.append("\nwcOctelAccess3 =   " + wcOctelAccess3);
		sb.append("\nwcOctelAccess4 =   " + wcOctelAccess4);
		sb.append("\nwcOctelAccess5 =   " + wcOctelAccess5);
		sb.append("\nwcSebSerialNum =   " + wcSebSerialNum);
		// This is the last entry and is not followed by a newline. Callers that join several beans
		// must add their own separator.
		sb.append("\nwcSebPort =        " + wcSebPort);

		// Returns a new String each call. The buffer is discarded, so repeated calls reflect the
		// current field values.
		return sb.toString();
	}

}
