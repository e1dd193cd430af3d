package com.jaltatia.spirit.datatransport.util.exception;

import com.jaltatia.spirit.datatransport.logging.DTMsgCode;

import java.text.MessageFormat;

/**
 * This exception means that the message cannot be accepted for delivery since
 * there is no tethered platform at the moment.
 *
 */
public class UntetheredException extends MessageDeliveryException
{
	private static final long serialVersionUID = 425783762012032554L;

	/**
	 * @param msgCode the error message code used to format a message. This one
	 * should allow for the following parameter: tether name.
	 * @param args additional arguments to replace the parameters in the format message.
	 * UntetheredException might have it filled with something like:
	 * "tether name", {"jabber url"}
	 */
	public UntetheredException(DTMsgCode msgCode, Object ... args)
	{
		super( MessageFormat.format( msgCode.getLocalizedString(), args ) );
	}
}
