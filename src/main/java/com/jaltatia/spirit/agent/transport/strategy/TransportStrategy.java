package com.jaltatia.spirit.agent.transport.strategy;

import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.transport.MessageDeliveryLabel;
import com.jaltatia.spirit.agent.transport.ws.client.ClientTransportException;

/**
 * TransportStrategy - abstract class that defines the interface and implementation to be used by
 * derived classes.
 * 
 *
 */
public abstract class TransportStrategy {
	
    /**
     * Hands the label to the context's message transport and always returns null. Failures are
     * rethrown as ClientTransportException carrying only the original message.
     */
    public String send( MessageDeliveryLabel deliveryLabel ) throws Exception {
 
        String returnMessage = null;
        
        try {
        	
        	SPIRITContext.getSPIRITContext().getMessageTransport().sendMessage( deliveryLabel );
	
        } catch ( Exception e ) {
        	throw new ClientTransportException(e.getMessage());
        }
        
        return returnMessage;

    }

}
