package com.jaltatia.spirit.common;

/**  
 * <p><i>Description:</i>
 * 
 * A common 'SpiritBaseUnCheckedException' for all SPIRIT code.  
 * All SPIRIT unchecked exceptions should subclass from this class.
 * 
 */
public class SpiritBaseUnCheckedException extends RuntimeException {

    /**
     * Keep stable so serialized exceptions remain compatible across builds.
     */
    private static final long serialVersionUID = -2227913815137791892L;

    public SpiritBaseUnCheckedException() {
        super();
    }

    /**
     * @param message
     */
    public SpiritBaseUnCheckedException(String message) {
        super(message);
    }

    /**
     * @param cause
     */
    public SpiritBaseUnCheckedException(Throwable cause) {
        // Message defaults to cause.toString(); a null cause leaves the message null.
        super(cause);
    }

    /**
     * @param message
     * @param cause
     */
    public SpiritBaseUnCheckedException(String message, Throwable cause) {
        super(message, cause);
    }
}
