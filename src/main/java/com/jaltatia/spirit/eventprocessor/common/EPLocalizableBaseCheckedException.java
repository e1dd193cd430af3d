/*
 * Checked exception that can carry an EP logging code and the arguments for it, along with the
 * usual message and cause constructors. The code and its arguments are stored together by one
 * synchronized setter and read by synchronized getters. The argument array is never null, because
 * it starts empty and a null passed to the setter is replaced with an empty array.
 */
package com.jaltatia.spirit.eventprocessor.common;

import com.jaltatia.spirit.common.SpiritBaseCheckedException;
import com.jaltatia.spirit.eventprocessor.logging.EPLoggingCode;
import com.jaltatia.spirit.util.Contract;

/**
 * Checked exception carrying a localized EP error code and its arguments.
 *
 */
public class EPLocalizableBaseCheckedException extends SpiritBaseCheckedException {

    private static final long serialVersionUID = -3386689838925292823L;
    private EPLoggingCode localizedEPErrorCode;
    /**
     * Starts empty so the argument getter has an array to return before the setter is ever called.
     */
    private Object [] argsAccompanyingErrorCode = new Object[0];
    
    public EPLocalizableBaseCheckedException(){}
    public  EPLocalizableBaseCheckedException(String message) {
        super(message);
    }
    public EPLocalizableBaseCheckedException(Throwable cause) {
        super(cause);
    }
    public EPLocalizableBaseCheckedException(String message, Throwable cause) {
        super(message, cause);
    }
    
    
    /**
     * 
     * @return the localized EP error code tuple
     */
    synchronized public EPLoggingCode getLocalizedEPErrorCode() {
        return localizedEPErrorCode;
    }

    /**
     * Sets the localized EP error code tuple for this exception and its arguments. 
     * @param localizedEPErrorCode
     * @param argsAccompanyingErrorCode
     */
    synchronized public void setLocalizedEPErrorCode( EPLoggingCode localizedEPErrorCode, Object... argsAccompanyingErrorCode) {
        this.localizedEPErrorCode = localizedEPErrorCode;
        // An explicit null array ends up here, and storing an empty array instead keeps the
        // non-null rule that the getter checks with Contract.ensureNotNull.
        if ( argsAccompanyingErrorCode != null ) {
            this.argsAccompanyingErrorCode = argsAccompanyingErrorCode;
        } else {
            this.argsAccompanyingErrorCode = new Object[0];
        }
    }
    
    /**
     * True only after setLocalizedEPErrorCode was called with a non-null code; otherwise the code
     * field stays null.
     */
    synchronized public boolean isLocalizedEPErrorCodeSet() {
        return this.localizedEPErrorCode != null;
    }
    
    synchronized public Object [] getArgsAccompanyingErrorCode() {
        Contract.ensureNotNull(this.argsAccompanyingErrorCode);
        return this.argsAccompanyingErrorCode;
    }
}
