/*
 * Runnable task that is given a socket channel to work with.
 */
package com.jaltatia.spirit.cli.util;

import java.nio.channels.SocketChannel;

public interface AcceptHandler extends Runnable {
    public void setSocketChannel(SocketChannel channel);
}
