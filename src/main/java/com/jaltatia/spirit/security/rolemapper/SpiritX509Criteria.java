package com.jaltatia.spirit.security.rolemapper;

/**
 * The certificate attributes one certificate element of the role mapper file
 * gives for a role: issuer DN, subject DN, version and serial number.
 */
public class SpiritX509Criteria {

	/**
	 * All four values are stored as read from the mapper file, untrimmed, and any of them may be
	 * null.
	 */
	private String issuerDN;

	private String subjectDN;

	private String version;

	private String serialNumber;

	public String getIssuerDN() {
		return issuerDN;
	}

	public void setIssuerDN(String issuerDN) {
		this.issuerDN = issuerDN;
	}

	public String getSubjectDN() {
		return subjectDN;
	}

	public void setSubjectDN(String subjectDN) {
		this.subjectDN = subjectDN;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * Used for debug logging when a certificate element closes. Unset fields print as null.
	 */
	public String toString() {
		return "IssuerDN " + issuerDN + " SubjectDN " + subjectDN
				+ " Version " + version + " SerialNumber " + serialNumber;
	}
}
