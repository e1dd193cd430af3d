package com.jaltatia.spirit.datatransport.common;

/**
 * A listener used to receive messages sent to specific destination components.
 */
public interface AsyncTransportListenerIface {

    /**
     * Delivers a message to a client application.
     * @param message A <code>TransportableMessage</code> object received from a message bus.
     * @throws Exception If handling the message fails.
     */
    public void handleMessage(TransportableMessage message) throws Exception;
}
