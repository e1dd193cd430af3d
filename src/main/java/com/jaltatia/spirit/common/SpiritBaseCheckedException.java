package com.jaltatia.spirit.common;

/**  
 * <p><i>Description:</i>
 * 
 * A common 'SpiritBaseCheckedException' for all SPIRIT code.  
 * All SPIRIT checked exceptions should subclass from this class.
 * 
 */
public class SpiritBaseCheckedException extends Exception {

    /**
     * Keep stable so serialized exceptions remain compatible across builds.
     */
    private static final long serialVersionUID = -136378859792897673L;

    public SpiritBaseCheckedException() {
        super();
    }

    /**
     * @param message
     */
    public SpiritBaseCheckedException(String message) {
        super(message);
    }

    /**
     * @param cause
     */
    public SpiritBaseCheckedException(Throwable cause) {
        // Message defaults to cause.toString(); a null cause leaves the message null.
        super(cause);
    }

    /**
     * @param message
     * @param cause
     */
    public SpiritBaseCheckedException(String message, Throwable cause) {
        super(message, cause);
    }
}
