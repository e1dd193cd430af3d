package com.jaltatia.spirit.datatransport.util.exception;

/**
 * The parent class for the exceptions that signal some sort of failure or
 * inaccessibility during send activity.
 */
public class MessageDeliveryException extends Exception
{
	private static final long serialVersionUID = -425678213269365952L;

	/**
	 * @param message expects a correctly formed message
	 */
    public MessageDeliveryException(String message)
    {
        super(message);
    }

	/**
	 * Keeps the underlying failure as the cause.
	 */
	public MessageDeliveryException(String message, Throwable e)
	{
		super(message, e);
	}
}
