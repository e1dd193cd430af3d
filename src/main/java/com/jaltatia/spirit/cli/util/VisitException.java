package com.jaltatia.spirit.cli.util;

/**
 * 
 * Visit exception.
 * 
 */
public class VisitException extends Exception {

    /**
     * Stays null when built with the no-argument constructor.
     */
    private Throwable targetException = null;

    /**
     * @return the original exception
     */
    public Throwable getTargetException() {
        return targetException;
    }

    /**
     * Create a visitor exception.
     */
    public VisitException() {
    }
    
    /**
	 * Create a visitor exception.
	 * 
     * @param targetException
     *            the exception passed back to the client
	 */
    public VisitException(Throwable targetException) {
        // Not passed as the cause, so getCause() stays null; use getTargetException().
        super();
        this.targetException = targetException;
    }

}
