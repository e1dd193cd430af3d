package com.jaltatia.spirit.eventprocessor;

/**
 * This Exception is thrown when there is an exceptional
 * condition that prevents the processing of a MessageMap.
 */
public class MessageMapParsingException extends Exception {
    /**
     * The unique serial version ID for this object.
     */
    private static final long serialVersionUID = 6441300265478779417L;
    
    /**
     * Constructor for the {@code MessageMapParsingException}.
     */
    public MessageMapParsingException() {
        // Message and cause stay unset, so a handler logging this exception has no detail text to
        // show.
        super();
    }
    
    /**
     * Constructor for the {@code MessageMapParsingException}.
     * @param message The details of the Exception for logging/display purposes.
     */
    public MessageMapParsingException(String message) {
        super(message);
    }
    
    /**
     * Constructor for the {@code MessageMapParsingException}.
     * @param message The details of the Exception for logging/display purposes.
     * @param cause The cause of this Exception, used to allow the construction of logging statements.
     */
    public MessageMapParsingException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Constructor for the {@code MessageMapParsingException}.
     * @param cause The cause of this Exception, used to allow the construction of logging statements.
     */
    public MessageMapParsingException(Throwable cause) {
        // The message is taken from the cause's toString, or is null when the cause is null.
        super(cause);
    }
}
