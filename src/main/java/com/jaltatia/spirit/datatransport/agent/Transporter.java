package com.jaltatia.spirit.datatransport.agent;

import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.TransporterIface;

/**
 * Sends messages on behalf of a component through a {@link TransportComponentIface},
 * using the component's address as the message source.
 */
class Transporter implements TransporterIface
{
    public Transporter(TransportComponentIface transportComponent,
                       String componentName) {
        this.transportComponent = transportComponent;
        address = TransportAddress.createLocalComponentAddress(componentName);
    }


    public Transporter(TransportComponentIface transportComponent,
                       String platformName,
                       String componentName) {
        this.transportComponent = transportComponent;
        address = TransportAddress.createComponentAddress(platformName, componentName);
    }


    /**
     * @return The transport component used by this object.
     */
    protected TransportComponentIface getTransportComponent() {
        return transportComponent;
    }


    /**
     * @return The address that corresponds to this object.
     */
    public TransportAddress getAddress() {
        return address;
    }


    /**
     * Assigns the local address to the source of the message and queues
     * the message with the carrier.
     */
    public void sendMessage(TransportableMessage transportableMessage)
        throws IllegalArgumentException, IllegalStateException {
        // Overwrites any source already set on the message with a copy of this transporter's
        // address, so the caller cannot alter the stored address through the message.
        transportableMessage.setSource(new TransportAddress(address));
        transportComponent.queueMessage(transportableMessage);
    }


    /**
     * @return A unique conversation identifier.
     */
    public String generateUniqueConversationID() {
        return transportComponent.getPersistence().generateUniqueConversationID();
    }

    private final TransportComponentIface transportComponent;
    private final TransportAddress address;
}
