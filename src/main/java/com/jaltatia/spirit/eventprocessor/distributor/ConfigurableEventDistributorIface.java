package com.jaltatia.spirit.eventprocessor.distributor;

import com.jaltatia.spirit.eventprocessor.configuration.ConfigurableComponentIface;

/**
 * This interface represents a configurable distributor of ReformattedEvent
 * objects to a list of Processing Mechanisms. Implementations are to be
 * threadsafe.
 */
public interface ConfigurableEventDistributorIface extends EventDistributorIface, ConfigurableComponentIface {
}
