package com.jaltatia.spirit.agent.tools.cli;

/**
 * Subclass of "Exception"
 * 
 */
public class SPIRITCommandLineException extends Exception
{
    /**
     * Constuctor
     * 
     * @param msg       The exception message
     */
    public SPIRITCommandLineException(String msg) {
        // Carries only a message, with no cause attached.
        super(msg);
    }

}
