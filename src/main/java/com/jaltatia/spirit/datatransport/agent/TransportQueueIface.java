package com.jaltatia.spirit.datatransport.agent;

import com.jaltatia.spirit.datatransport.agent.util.MessageIdentifierIface;
import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;

interface TransportQueueIface {
    /**
     * @param  destination A destination address.
     */
    int size(TransportAddress destination);

    boolean rollbackMessageDelivery(TransportableMessage msg);

    TransportableMessage commitMessageDelivery(TransportableMessage msg);

    TransportableMessage beginMessageDelivery(TransportAddress destination);

    TransportableMessage beginMessageDelivery(TransportAddress destination, boolean block);

    TransportableMessage cancelMessageDelivery(TransportableMessage msg);

    TransportableMessage cancelMessageDelivery(MessageIdentifierIface identifier);

    /**
     * @param  destination A destination address.
     */
    boolean waitFor(TransportAddress destination) throws InterruptedException;

    /**
     * @param  destination A destination address.
     * @param  timeout The maximum time to wait in milliseconds, 0 to wait without limit.
     */
    boolean waitFor(TransportAddress destination, long timeout) throws InterruptedException;

    /**
     * @param  destination A destination address.
     */
    void notifyFor(TransportAddress destination);
}
