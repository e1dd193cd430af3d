/*
 * Exposes a translated event: the message it came from, its flattened key/value map, and a JEXL
 * context for evaluating expressions.
 */
package com.jaltatia.spirit.eventprocessor.formattranslator;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.util.Map;

import org.apache.commons.jexl.JexlContext;

public interface ReformattedEventIface {

    public abstract TransportableMessage getSource();

    public abstract Map<String, Object> getReformattedEvent();
    
    public abstract JexlContext getJexlContext();

}
