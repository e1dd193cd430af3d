package com.jaltatia.spirit.util;

import java.text.MessageFormat;

/**
 * Contract is a class that provides implementations of design by contract
 * operations to other classes. Summary of the main logic of these exceptions:
 * 1) Contracts are secondary checks i.e. implementations should not rely on
 * them for correct operation. 2) Their failure indicates a logical error that
 * may have occurred at any point prior to the failing function. 3) Attempt to
 * recover from them (such as by catching and not rethrowing the exception)
 * would leave the software in an unknown state. 4) They Indicate "expect such
 * condition to succeed at this point".
 * <ul>
 * <li>Assertions are equivalent to "intelligent comments", and are used to
 * document states which are beyond the methods API (i.e. can be assumed).
 * <li>Pre-conditions are values implied by correct usage of the interface (as
 * documented by the interface). They indicate to "expect the caller to fail due
 * to lax arguments".
 * <li>Post-conditions are values guaranteed by correct use of the interface (as
 * exposed by the interface). They indicate to "expect myself to fail due to an
 * internal error".
 * <li>Invariants are values guaranteed by the interface contract, given that
 * pre-conditions pass and post-conditions satisfied. Note that Invariants are a
 * subset of post-conditions. They also indicate "expect myself to fail due to
 * an internal error".
 * </ul>
 */
public final class Contract {

	/**
	 * Whether contract checking is on/off based on final static.
	 * <ul>
	 * <li>By default checks are on
	 * </ul>
	 */
	private static final boolean CHECKING_ON = true;

	// prefixes to add
	private static final String MSG_PRE_NOT_MET = "PreCondition not met: ";
	private static final String MSG_POST_NOT_MET = "PostCondition not met: ";
	private static final String MSG_INV_NOT_MET = "Invariant not met: ";

	// common messages
	private static final String MSG_PRE_NOT_BLANK = MSG_PRE_NOT_MET
			+ "Expected Not Blank";
	private static final String MSG_EXP_NOT_NULL = "Expected Not Null";
	private static final String MSG_PRE_NOT_NULL = MSG_PRE_NOT_MET
			+ MSG_EXP_NOT_NULL;
	private static final String MSG_EXP_TRUE = "Expected True";

	/**
	 * The AssertionError message is the boolean itself, so it always reads "false".
	 */
	public static void assertTrue(boolean condition) throws AssertionError {
		if (CHECKING_ON && (!condition)) {
			throw new AssertionError(condition);
		}
	}

	public static void require(boolean condition)
			throws IllegalArgumentException {
		require(condition, MSG_EXP_TRUE);
	}

	public static void require(boolean condition, String errMsg)
			throws IllegalArgumentException {
		if (CHECKING_ON && (!condition)) {
			throw new IllegalArgumentException(MSG_PRE_NOT_MET + errMsg);
		}
	}

	public static void require(boolean condition, String errMsg, Object... objs)
			throws IllegalArgumentException {
		if (CHECKING_ON && (!condition)) {
			throw new IllegalArgumentException(MSG_PRE_NOT_MET
					+ MessageFormat.format(errMsg, objs));
		}
	}

	/**
	 * Compares by reference (==), not equals; two equal but distinct objects fail the check.
	 */
	public static void requireState(Object expected, Object given)
			throws IllegalStateException {
		// On failure the boolean overload is called with condition false, which throws the
		// IllegalStateException.
		boolean condition = expected == given;
		if (CHECKING_ON && (!condition)) {
			requireState(condition, "Expected State to be {0} but got {1}",
					new Object[] { expected, given });
		}
	}

	public static void requireState(boolean expected, boolean given)
			throws IllegalStateException {
		boolean condition = expected == given;
		if (CHECKING_ON && (!condition)) {

			requireState(condition, "Expected State to be {0} but got {1}",
					new Object[] { Boolean.valueOf(expected),
							Boolean.valueOf(given) });
		}
	}

	public static void requireState(int expected, int given)
			throws IllegalStateException {
		boolean condition = expected == given;
		if (CHECKING_ON && (!condition)) {
			requireState(condition, "Expected State to be {0} but got {1}",
					new Object[] { Integer.valueOf(expected),
							Integer.valueOf(given) });
		}
	}

	public static void requireState(boolean condition, String errMsg)
			throws IllegalStateException {
		if (CHECKING_ON && (!condition)) {
			// State failures reuse the precondition prefix, so their messages begin "PreCondition
			// not met: ".
			throw new IllegalStateException(MSG_PRE_NOT_MET + errMsg);
		}
	}

	public static void requireState(boolean condition, String errMsg,
			Object[] objs) throws IllegalStateException {
		if (CHECKING_ON && (!condition)) {
			throw new IllegalStateException(MSG_PRE_NOT_MET
					+ MessageFormat.format(errMsg, objs));
		}
	}

	public static void requireNotNull(Object toCheck)
			throws IllegalArgumentException {
		if (CHECKING_ON && (toCheck == null)) {
			throw new IllegalArgumentException(MSG_PRE_NOT_NULL);
		}
	}

	/**
	 * Only space characters count as blank: "   " fails, while a string of tabs or newlines
	 * passes. An empty string also fails.
	 */
	public static void requireNotBlank(String strToCheck)
			throws IllegalArgumentException {
		if (CHECKING_ON) {
			innerRequireNotBlank(strToCheck, MSG_PRE_NOT_BLANK);
		}
	}

	private static void innerRequireNotBlank(String strToCheck, String errMsg)
			throws IllegalArgumentException {
		if (strToCheck == null) {
			throw new IllegalArgumentException(errMsg);
		}
		// Scans from the end and returns at the first non-space character.
		for (int length = strToCheck.length(), i = length - 1; i >= 0; i--) {
			if (strToCheck.charAt(i) != ' ') {
				return;
			}
		}
		throw new IllegalArgumentException(errMsg);
	}

	/**
	 * Postconditions and invariants throw ContractFailureException, while preconditions throw the
	 * standard argument and state exceptions.
	 */
	public static void ensure(boolean condition)
			throws ContractFailureException {
		if (CHECKING_ON && (!condition)) {
			throw new ContractFailureException(MSG_POST_NOT_MET + MSG_EXP_TRUE);
		}
	}

	public static void ensureNotNull(Object aObj)
			throws ContractFailureException {
		if (CHECKING_ON && (aObj == null)) {
			throw new ContractFailureException(MSG_POST_NOT_MET
					+ MSG_EXP_NOT_NULL);
		}
	}

	public static void invariant(boolean condition)
			throws ContractFailureException {
		if (CHECKING_ON && (!condition)) {
			throw new ContractFailureException(MSG_INV_NOT_MET + MSG_EXP_TRUE);
		}
	}

	private Contract() {
	}
}
