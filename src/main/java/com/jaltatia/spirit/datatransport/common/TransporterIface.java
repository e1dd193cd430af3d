package com.jaltatia.spirit.datatransport.common;

/**
 *
 * Provides a facility for sending messages to the bus.
 *
 */
public interface TransporterIface {

    /**
     * Delivers a <code>TransportableMessage</code> to the bus.
     *
     * @param message The message to deliver to a message transport.
     */
    void sendMessage(TransportableMessage message);

    /**
     * Generates a unique conversation ID, allowing TransportableMessages to
     * be created without needing to know anything about this particular bus
     * implementation.
     *
     * @return A unique conversation ID.
     */
    String generateUniqueConversationID();
}
