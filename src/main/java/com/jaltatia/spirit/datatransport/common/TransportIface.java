package com.jaltatia.spirit.datatransport.common;

/**
 *
 * Used to look up message senders, register listeners, and perform other
 * operations on the bus as a whole.
 *
 */
public interface TransportIface {

    /** 
     * Name of the transport configuration.
     */
    public static final String TRANSPORT_CONFIG_NAME = "DataTransportConfig";
    
    /** 
     * Name of the static transport configuration.
     */
    public static final String TRANSPORT_STATIC_CONFIG_NAME = 
        "SpiritComponentConfig";

    /**
     * Returns an object which may be used to determine the local platform name,
     * and downstream/upstream platforms.
     * @return This platform's configuration object.
     */
    TransportConfigIface getTransportConfig();

    /**
     * Creates or returns a message sender for a component.
     *
     * @param componentName Name of the component sending the message.
     * @return A sender whose messages appear as coming from this component.
     * For example, if the "foo" component retrieved a TransporterIface, all
     * messages sent with that object would appear as coming from "foo@mynode".
     */
    TransporterIface getMessageSender(String componentName);

    /**
     * Registers an asynchronous listener for this component name.
     * @param componentName The name of the local component registering for
     * messages.
     * @param listener Callback listener for messages sent to this component.
     * @return A TransporterIface for sending messages from this component.
     */
    AsyncTransporterIface registerAsyncComponent(String componentName,
            AsyncTransportListenerIface listener);

    /**
     * Removes all current listeners and senders for this componentName.
     * @param componentName The name of the local component to deregister.
     */
    void deregisterComponent(String componentName);

    /**
     * Drops and reestablishes the connection to a particular platform.
     * @param platformName The name of the platform for which a reconnect is requested.
     */
    void reconnect(String platformName);
}
