package com.jaltatia.spirit.agent.tools.cli.exceptions;

/**
 * Thrown by the command-line tools when a step of their work fails.
 */
public class CliException extends Exception
{
    /**
     * Constructor
     *
     * @param msg       The exception message
     */
    public CliException(String msg) {
        // Only a message is kept; no cause exception is attached.
        super(msg);
    }
}
