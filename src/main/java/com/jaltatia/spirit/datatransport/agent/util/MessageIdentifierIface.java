/*
 * Exposes the id and priority that both priority comparators read to order messages.
 */
package com.jaltatia.spirit.datatransport.agent.util;

public interface MessageIdentifierIface
{
    Long getId();

    Number getPriority();
}
