package com.jaltatia.spirit.common;

/**  
 * Note: Deprecated class.  Use com.jaltatia.spirit.common.SpiritBaseCheckedException instead.
 * 
 * <p><i>Description:</i>
 * 
 * A common 'SPIRITException' for all SPIRIT code.  Unless a more specific
 * exception has been defined, this should be used.
 * 
 */
public class SPIRITException extends Exception {

	/**
	 * Fixed so that serialized instances stay readable while the class shape is unchanged.
	 */
	private static final long serialVersionUID = -898710546468788983L;

	/**
	 * @param message
	 */
	public SPIRITException( String message ) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public SPIRITException( Throwable cause ) {
		// The message becomes cause.toString(), as Exception(Throwable) does.
		super(cause);
	}
}
