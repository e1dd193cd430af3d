package com.jaltatia.spirit.util;

/**
 * The API specifies failure of a contract, that indicates a consequence of an
 * internal error.
 * 
 * @see Contract
 */
public final class ContractFailureException extends RuntimeException {

	static final long serialVersionUID = -7345945234564140609L;

	/**
	 * Initialize a contract Failure.
	 * 
	 * @param msg
	 *            the non null message describing the failure.
	 */
	public ContractFailureException(String msg) {
		super(msg);
	}
}
