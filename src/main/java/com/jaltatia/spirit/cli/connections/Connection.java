package com.jaltatia.spirit.cli.connections;

import com.jaltatia.spirit.cli.nodes.Device;
import com.jaltatia.spirit.cli.protocol.Protocol;

import java.nio.channels.SelectableChannel;
import java.nio.channels.WritableByteChannel;

/**
 * Interface to a set of classes that represent a connection to a Device. The
 * interface specifies a contract that all the Device implementation classes
 * must follow.  A single instance of this interface can be used to send
 * and receive data to and from a Device.
 * 
 * 
 * @see com.jaltatia.spirit.cli.nodes.Device
 * @see com.jaltatia.spirit.cli.protocol.Protocol
 */
public interface Connection {
  
  /**
   * Outgoing bytes are written here. getSource gives the channel for incoming data; being a
   * SelectableChannel, it can be registered with a Selector.
   */
  public abstract WritableByteChannel getSink();
  public abstract SelectableChannel getSource();
  
  /**
   * Opens the channel to the given device. getDevice reports the device this connection is for.
   */
  public abstract void connect(Device device) throws Exception;

  public abstract Device getDevice();
  
  /**
   * Register an Channel Closed listener.
   */
  public abstract void addChannelClosedListener(ChannelClosedListener listener);  
  /**
   * Unregister an Channel Closed listener.
   */
  public abstract void removeChannelClosedListener(ChannelClosedListener listener);
  
  /**
   * Closes the connection; the reason text is what a ChannelClosedEvent carries.
   */
  public abstract void close(String reason) throws Exception;
  
  public abstract Protocol getProtocol();
  
  public abstract void setProtocol(Protocol protocol);

}
