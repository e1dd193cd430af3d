package com.jaltatia.spirit.eventprocessor;

import com.jaltatia.spirit.common.SpiritBaseCheckedException;

/**
 * Thrown by a rule action when it cannot act on the given normalised event, for example when an
 * extra attribute's JEXL expression cannot be evaluated against it.
 */
public class UnsupportedEventException extends SpiritBaseCheckedException {

    private static final long serialVersionUID = 7410963517120815543L;

    /**
     * @param message why the event is not supported
     * @param cause the exception raised while acting on the event
     */
    public UnsupportedEventException(String message, Throwable cause) {
        // Keeps the failure raised while acting on the event as the cause, so its stack trace
        // stays available wherever this is logged.
        super(message, cause);
    }
}
