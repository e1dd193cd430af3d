package com.jaltatia.spirit.eventprocessor.common.string;

import com.jaltatia.spirit.eventprocessor.common.OccurrenceCode;
import com.jaltatia.spirit.util.Contract;

/**
 * <p>
 * MessageCodes enumeration for symbolic constants used as IDs to locate
 * {@link java.util.ResourceBundle}s.
 * </p>
 * 
 */
public enum StringCode {
	/**
	 * The second value is the exact argument count that realFormatString requires; the first is
	 * the resource bundle key.
	 */
	CFGMGR_NO_LISTENERS                       ("CFGMGR006", 1),
    CFGMGR_BAD_EXPRESSION                  ("CFGMGR008", 2),
    CFGMGR_BAD_CONFIG_TYPE                 ("CFGMGR009", 3),
    CFGMGR_VALIDATION_FAILURE              ("CFGMGR010", 1);

	private final String code;
	private final int numArgs;

	/**
	 * Get a reference to the underlying symbolic identifier.
	 * 
	 * @return the key used to look up the string in the resource bundle.
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Get the number of arguments required to format the log message.
	 * 
	 * @return number of arguments required to format the log message. Zero
	 *         represents that no arguments are needed to format the string.
	 */
	public int getNumArgs() {
		return numArgs;
	}
	
	/**
	 * Unaccessible constructor.
	 * @param code string code used to look up the string in the resource bundle
	 * @param numArgs number of arguments that need to be passed in to the message to format it correctly
	 */
	StringCode(String code, int numArgs) {
		this.code = code;
		this.numArgs = numArgs;
	}

    /**
     * Returns the string code with the same name as the given occurrence code.
     */
    public static StringCode getFrom(OccurrenceCode code) {
        Contract.requireNotNull(code);
        // Throws IllegalArgumentException if an OccurrenceCode has no StringCode constant of the
        // same name.
        return StringCode.valueOf(code.toString());
    }


}
