package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

/**
 * Common contract for every message type sent through the data transport: it converts to a
 * TransportableMessage and fills from one.
 */
public interface MessageIface {

	/**
	 * Creates a TransportableMessage object associated with this message.
	 * @return the TransportableMessage carrying this message
	 */
	public TransportableMessage createTransportableMessage();
	
	/**
	 * Fills this message from the contents of a received TransportableMessage.
	 * @param transMessage
	 */
	public void fillInMessage(TransportableMessage transMessage);
	
}
