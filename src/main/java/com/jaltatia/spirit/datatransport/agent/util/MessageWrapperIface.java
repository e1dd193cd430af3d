/*
 * Adds access to the transportable message itself alongside its id, priority and destination.
 */
package com.jaltatia.spirit.datatransport.agent.util;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

public interface MessageWrapperIface extends MessageInfoIface
{
    TransportableMessage getMessage();
}
