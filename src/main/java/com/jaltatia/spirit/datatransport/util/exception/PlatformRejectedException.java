package com.jaltatia.spirit.datatransport.util.exception;

/**
 * This exception means that the container rejects the message due to reasons
 * which are either nonexistent or not yet included in the API. 
 * That is, this exception is supposed to supersede others when the reason 
 * warranting them does not exist.
 */
public class PlatformRejectedException extends MessageDeliveryException
{
	private static final long serialVersionUID = 8233098795118822923L;

	/**
	 * @param message expects a correctly formed message
	 */
	public PlatformRejectedException(String message)
	{
	    super(message);
	}
}
