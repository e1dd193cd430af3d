package com.jaltatia.spirit.eventprocessor;

import com.jaltatia.spirit.common.SpiritBaseCheckedException;

/**
 * Thrown when an Event Processor object (context, configuration manager, distributor, rule group,
 * SAX bean extractor) cannot be constructed.
 */
public class ConstructionException extends SpiritBaseCheckedException {

    /**
     * A fixed id keeps serialized instances readable as long as the class stays compatible.
     */
    private static final long serialVersionUID = 2640312283437625197L;

    /**
     * @param message the reason the construction failed
     */
    public ConstructionException(String message) {
        super(message);
    }

    /**
     * @param message the reason the construction failed
     * @param cause the exception that stopped the construction
     */
    public ConstructionException(String message, Throwable cause) {
        // The cause is kept so whoever catches this can report the whole failure chain.
        super(message, cause);
    }
}
