package com.jaltatia.spirit.eventprocessor.configuration;

import com.jaltatia.spirit.common.SpiritBaseCheckedException;

/**
 * Thrown when an Event Processor configuration cannot be read, parsed, validated or applied.
 */
public class ConfigurationException extends SpiritBaseCheckedException {

    /**
     * The fixed serial version id keeps serialized instances readable across builds. Change it
     * only when the serialized form changes incompatibly.
     */
    private static final long serialVersionUID = -5003981546927604830L;

    /**
     * @param message what is wrong with the configuration
     */
    public ConfigurationException(String message) {
        super(message);
    }

    /**
     * @param cause the exception raised while handling the configuration
     */
    public ConfigurationException(Throwable cause) {
        super(cause);
    }

    /**
     * @param message what is wrong with the configuration
     * @param cause the exception raised while handling the configuration
     */
    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
