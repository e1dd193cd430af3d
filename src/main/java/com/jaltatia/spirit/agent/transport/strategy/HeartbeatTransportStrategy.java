/*
 * Sends messages through the base strategy's transport path and rewraps any failure as a
 * ClientTransportException carrying the original message. Callers see only that checked type.
 */
package com.jaltatia.spirit.agent.transport.strategy;

import com.jaltatia.spirit.agent.transport.MessageDeliveryLabel;
import com.jaltatia.spirit.agent.transport.ws.client.ClientTransportException;

/**
 * HeartbeatTransportStrategy - The transport strategy used to send messages/data using Heartbeats
 * 
 *
 */
public class HeartbeatTransportStrategy extends TransportStrategy {


    @Override
    public String send( MessageDeliveryLabel deliveryLabel ) throws ClientTransportException {

        String returnMessage = null;
 
        try {
            returnMessage = super.send( deliveryLabel );

        } catch ( Exception e ) {
        	throw new ClientTransportException(e.getMessage());
        }
        
        return returnMessage;

    }

}
