/*
 * Callback run when a connection to a device is being closed.
 */
package com.jaltatia.spirit.cli.nodes;

public interface ClosingConnectionHandler {
    public abstract void closingConnection(Device device);
}
