package com.jaltatia.spirit.eventprocessor.distributor;

/**
 * An EventDistributorModelIface is a set of underlying data that describes the environment
 * in which a ConfigurableEventDistributorIface object runs.
 */
public interface EventDistributorModelIface {   
}
