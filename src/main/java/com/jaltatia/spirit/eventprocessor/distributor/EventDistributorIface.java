package com.jaltatia.spirit.eventprocessor.distributor;

import com.jaltatia.spirit.eventprocessor.formattranslator.ReformattedEventIface;

/**
 * This interface represents a distributor of {@link
 * com.jaltatia.spirit.eventprocessor.formattranslator.ReformattedEventIface} objects
 * to a list of Processing Mechanisms.
 */
public interface EventDistributorIface {
    /**
     * Distributes a single proto-event to a list of processing mechanisms 
     * @param event Reformatted Event
     * @requires event != null
     */
    public void distribute(ReformattedEventIface event);
}
