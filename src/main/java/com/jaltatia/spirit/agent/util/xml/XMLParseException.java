package com.jaltatia.spirit.agent.util.xml;

/**
 * Thrown when an XML document cannot be read into its XMLElement objects.
 */
public class XMLParseException extends Exception
{
    /**
     * Constructor
     *
     * @param msg       The exception message
     */
    public XMLParseException(String msg) {
        super(msg);
    }

    /**
     * Constructor
     *
     * @param msg       The exception message
     * @param cause     The exception that caused this one
     */
    public XMLParseException(String msg, Throwable cause) {
        // Used when wrapping a failure, so the original exception stays reachable through
        // getCause.
        super(msg, cause);
    }
}
