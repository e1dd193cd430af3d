package com.jaltatia.spirit.datatransport.common;

/**
 * Implemented by message transports that provide support for asynchronous
 * listeners.
 */
public interface AsyncTransporterIface extends TransporterIface {

}
