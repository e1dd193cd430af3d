/*
 * Checked exception that carries an SNMP error status and, optionally, the OID of the offending
 * variable alongside the message. The status starts as the SNMP general error and changes only
 * through setErrorStatus or a constructor that takes a status. The OID stays null unless it is
 * given.
 */
package com.jaltatia.spirit.agent.snmp.mib;

import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;

public class DataValidationException extends Exception {
	private static final long serialVersionUID = 1L;
	private int errorStatus = SnmpConstants.SNMP_ERROR_GENERAL_ERROR; // default;
	private OID errorOID;

	public int getErrorStatus() {
		return errorStatus;
	}

	public void setErrorStatus(int errorStatus) {
		this.errorStatus = errorStatus;
	}

	public OID getErrorOID() {
		return errorOID;
	}

	public void setErrorOID(OID errorOID) {
		this.errorOID = errorOID;
	}

	public String getMessage() {
		return super.getMessage();
	}

	public DataValidationException() {
	}
	
	public DataValidationException(int errorStatus, OID errorOID, String msg) {
		// this(msg) must be the first statement, so the status and OID overwrite their defaults
		// after the message is set.
		this(msg);
		this.errorStatus = errorStatus;
		this.errorOID = errorOID;		
	}

	public DataValidationException(int errorStatus, String msg) {
		this(msg);
		this.errorStatus = errorStatus;
	}
	
	public DataValidationException(String msg) {
		super(msg);
	}
	
	public DataValidationException(Throwable t) {
		super(t);
	}
	
	public DataValidationException(String msg, Throwable t) {
		super(msg, t);
	}

}
