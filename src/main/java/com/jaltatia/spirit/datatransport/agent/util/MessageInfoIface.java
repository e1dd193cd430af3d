/*
 * Adds a persistence flag and a destination address to a message's id and priority.
 */
package com.jaltatia.spirit.datatransport.agent.util;

import com.jaltatia.spirit.datatransport.common.TransportAddress;

public interface MessageInfoIface extends MessageIdentifierIface
{
    boolean isPersistent();

    TransportAddress getDestination();
}
