package com.jaltatia.spirit.cli.connections;

import java.util.EventListener;

/**
 * Listens for the Closing of a socket (Channel) to the Device.
 * @see com.jaltatia.spirit.cli.connections.Connection
 * 
 */
public interface ChannelClosedListener extends EventListener {

  /**
   * Notification from the object that implements Connection
   * that the socket to the device has been closed.
   * @param event - Channel Closed Event that occurred.
   * @see com.jaltatia.spirit.cli.connections.Connection
   */
  public void channelClosed(ChannelClosedEvent event);

}
