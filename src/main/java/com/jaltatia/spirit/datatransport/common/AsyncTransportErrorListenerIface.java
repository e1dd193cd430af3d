package com.jaltatia.spirit.datatransport.common;

/**
 * A listener used to receive both non-error messages and notifications of
 * delivery failure. Extends the asynchronous
 * <code>AsyncTransportListenerIface</code> with a handler for messages whose
 * delivery timed out and a handler for discarded messages.
 */
public interface AsyncTransportErrorListenerIface extends AsyncTransportListenerIface {

    /**
     * Called when the <code>TransportableMessage</code>'s user-provided timeout
     * is exceeded.
     * @param message The message after its timeout.
     */
    public void handleTimeout(TransportableMessage message);

    /**
     * Called when the message was discarded before it could be delivered.
     * @param message The discarded message.
     */
    public void handleDiscard(TransportableMessage message);
}
