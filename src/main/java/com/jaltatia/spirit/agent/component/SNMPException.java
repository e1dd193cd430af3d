/*
 * Defines a checked exception that holds a short message, which getMessage returns, and a longer
 * detail message.
 */
package com.jaltatia.spirit.agent.component;

/**
 * Custom exception
 *
 */
public class SNMPException extends Exception
{
	private static final long serialVersionUID = -5979566644233296958L;
	private String simpleMessage;		// A simple message
	private String detailMessage;		// A detailed  message

	public SNMPException(String simpleMessage)
	{
		this.simpleMessage = simpleMessage;
		// The one-argument form sets the detail to a fixed placeholder instead of leaving it null.
		this.detailMessage = "No detailed Message given";
	}

	public SNMPException(String simpleMessage, String detailedMessage)
	{
		this.simpleMessage = simpleMessage;
		this.detailMessage = detailedMessage;
	}
	
	@Override
	public String getMessage()
	{
		super.getMessage();
		// No constructor passes text to super, so only simpleMessage is returned.
		return simpleMessage;
	}
}
