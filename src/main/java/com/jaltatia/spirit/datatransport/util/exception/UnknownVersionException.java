package com.jaltatia.spirit.datatransport.util.exception;

/**
 * This class propagates the version of the rejector back up from wherever
 * it was detected as unknown.
 * 
 * This is not a MessageDeliveryException: it does not signal that the
 * message has been undelivered.
 */
public class UnknownVersionException extends Exception
{
	private static final long serialVersionUID = 2216966761152060719L;
	private int rejectorVersion;

	/**
	 * @param rejectorVersion version of the rejector, not including any 
	 * leading zeroes.
	 */
	public UnknownVersionException(int rejectorVersion)
	{
	    this.rejectorVersion  = rejectorVersion;
	}

	/**
	 * @return version of the rejector, not including any leading zeroes.
	 */
	public int getRejectorVersion()
	{
        return rejectorVersion;
    }
}
