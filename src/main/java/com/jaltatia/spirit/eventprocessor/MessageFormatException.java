package com.jaltatia.spirit.eventprocessor;

import com.jaltatia.spirit.common.SpiritBaseCheckedException;

/**
 * Thrown when a message delivered to the Event Processor does not have the tokens or body its
 * conversation type requires.
 */
public class MessageFormatException extends SpiritBaseCheckedException {

    private static final long serialVersionUID = -4290516723318802466L;

    /**
     * @param message what is wrong with the received message
     */
    public MessageFormatException(String message) {
        // The text becomes the detail message, and no cause is attached, unlike
        // UnsupportedEventException.
        super(message);
    }
}
