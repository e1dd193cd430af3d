/*
 * Builds a response string from a connection's remote and local endpoints.
 */
package com.jaltatia.spirit.cli.util;

public interface ASGService {
    String getResponse(String remoteAddress, String remotePort, String localAddress, String localPort) throws Exception;
}
