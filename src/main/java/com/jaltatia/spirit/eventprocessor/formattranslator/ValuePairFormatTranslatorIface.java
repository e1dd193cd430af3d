/*
 * Contract for a per-source translator, which ValuePairEventFormatTranslator picks by the
 * message's SourceType field and then calls.
 */
package com.jaltatia.spirit.eventprocessor.formattranslator;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.eventprocessor.MessageFormatException;

public interface ValuePairFormatTranslatorIface {
	
	/**
	 * Returns the concrete ValuePairFormattedEvent, which the dispatcher passes back unchanged as
	 * its ReformattedEventIface result.
	 */
	public abstract ValuePairFormattedEvent translateFormat(TransportableMessage msg)	throws EventFormatTranslationException, MessageFormatException;
}
