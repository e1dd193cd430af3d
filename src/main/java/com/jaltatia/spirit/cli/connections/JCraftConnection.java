package com.jaltatia.spirit.cli.connections;

import com.jaltatia.spirit.cli.nodes.Device;
import com.jaltatia.spirit.cli.protocol.Protocol;
import com.jaltatia.spirit.cli.protocol.SshProtocol;
import com.jaltatia.spirit.cli.util.InetAddressReachable;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.Pipe;
import java.nio.channels.SelectableChannel;
import java.nio.channels.WritableByteChannel;
import java.rmi.ServerException;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Class which encapsulates a SSH connection to a Device.
 * A single instance of this class can be used to send
 * and receive data to and from a Device.
 * 
 * 
 * @see com.jaltatia.spirit.cli.nodes.Device
 */
public class JCraftConnection extends AbstractConnection implements ChannelClosedListener {
  static Logger log = Logger.getLogger(JCraftConnection.class);

  /**
   * Notified on close and on channel close, to wake one thread waiting on it.
   */
  private Object mutex = new Object();
  
  private SshProtocol protocol  = null;
  private Device device = null;
 
  private WritableByteChannel sink = null;
  private Pipe fromDevice = null;
  private Pipe toDevice = null;
  private SSHUserInfo userInfo = null;


  /**
   * Also called directly by close and channelClosed to release the pipes. Each pipe is nulled only
   * after both of its ends close, so repeat calls do nothing. A pipe whose close throws is kept.
   */
  @Override
  protected void finalize() throws Throwable {
    log.debug("enter");
    if (fromDevice != null) {
      try {
        fromDevice.sink().close();
        fromDevice.source().close();
        fromDevice = null;
      } catch (IOException _xx) {
      }
    }
    if (toDevice != null) {
      try {
        toDevice.sink().close();
        toDevice.source().close();
        toDevice = null;
      } catch (IOException _xx) {
      }
    }
    super.finalize();
    log.debug("exit");
  }
 
  /**
   * Gets the set of API's used for this connection API
   * are declared by <code>Protocol</code>.
   * @return Protocol for the connection.
   */
  public Protocol getProtocol() {
    return protocol;
  }
  
  /**
   * Sets the set of API's used for this connection. The API's
   * are declared by <code>Protocol</code>.
   * @param protocol - Protocol for the connection.
   */
  public void setProtocol(Protocol protocol) {
    // Throws ClassCastException for any protocol that is not an SshProtocol.
    this.protocol = (SshProtocol) protocol;
  }
  
  /**
   * Sets the <code>SshProtocol</code> for the connection. The SSH-specific
   * set of API's is declared by <code>SshProtocol</code>.
   * @param protocol - Protocol for the connection.
   */
  public void setProtocol(SshProtocol protocol) {
    this.protocol = protocol;
  }
  
  /**
   * Returns the Channel that can be used to send data to the connection.
   * @return Channel - can be used to send data to the connection.
   */
  public WritableByteChannel getSink() {
    return sink;
  }
  
  /**
   * Returns the Channel that can be used to read data from the connection.
   * @return Channel - can be used to read data from the connection.
   */
  public SelectableChannel getSource() {
    // Null before connect opens the pipe and after the pipes are released.
    return fromDevice == null ? null : fromDevice.source();
  }
  
  private JSch ssh = null;
  private Session session = null;
  private ChannelShell channel = null;

  /**
   * Open the connection to a product. The device object provides
   * all of the necessary information needed to open a connection.
   * @param device The device to connect to.
   */
  public void connect(Device device) throws Exception {
    log.debug("enter");
    this.device = device;
    ssh = new JSch();
    String host = device.getAutomaton().getHost();
    if (host != null) {
      host = host.trim();
    }
    int port = protocol.getPort();
    if (host == null || host.length() == 0) {
      throw new ServerException("SSH protocol requires a host argument!");
    }
    
    // The login userid comes from the connection request, while the host and password come from
    // the automaton.
    session = ssh.getSession(device.getConnectionRequest().getUserid(), host, port);
    
    Hashtable config = new Hashtable();
    // Host keys are not checked, so an unknown host is accepted without a prompt.
    config.put("StrictHostKeyChecking", "no");

    int timeout = protocol.getTimeout();
    if (timeout > 0) {
      if (log.isDebugEnabled()) {
        log.debug("timeout: " + timeout);
      }
    }
    
    
    session.setConfig(config);
    // Daemon threads, so an open session does not keep the JVM running.
    session.setDaemonThread(true);
    
    try{
      //check to see if there is an ssh daemon running on the target host.
      device.getConnectionRequest();
      // A 1500 ms probe of host:port fails fast, before the SSH connect below can wait its full
      // timeout.
      boolean reachable = InetAddressReachable.isSecureReachable(host, port, 1500);
      if (!reachable){
        if (log.isDebugEnabled()){
          log.debug("Didn't find SSH daemon at " + host + ":" + port);
        }
        throw new Exception("Attempt to connect to product failed!");
      }
      session.setUserInfo(new SSHUserInfo(device.getConnectionRequest().getUserid(), 
                                          device.getAutomaton().getPasswd(), 
                                          log));
      // 120 * 1000 = 120000 ms, a two-minute limit for the SSH handshake and login.
      session.connect(120*1000);   // making a connection with timeout.
      log.debug("got connection");
      
      channel = (ChannelShell) session.openChannel("shell");
      
      channel.setPtyType("vt100");
      // initialize structure for output back to application
      fromDevice = Pipe.open();
      // Non-blocking, so reads return 0 instead of waiting when the device has sent nothing.
      // readBuffer stops on that 0.
      fromDevice.source().configureBlocking(false);
      // The true flag tells JSch not to close the pipe stream when the channel ends, so finalize
      // closes the pipes.
      channel.setOutputStream(Channels.newOutputStream(fromDevice.sink()), true);
      
      // initialize structure for reading from application and passing to device
      toDevice = Pipe.open();
      
      // Bytes written to sink reach the shell through this input stream; true again keeps JSch
      // from closing it.
      channel.setInputStream(Channels.newInputStream(toDevice.source()), true);
      sink = toDevice.sink();
      channel.connect();  // making a connection -  default timeout for this method is 0.
      log.debug("JCraft channel is connected");
    }catch(JSchException ex){
      // Only JSch errors are printed here. All exceptions still reach the caller.
      ex.printStackTrace();
      throw ex;
    }    
   
    
    
    log.debug("exit");
  }
    /**
     * Get device managed by this Connection instance.
     * @return Device - Device object.
     */
    public Device getDevice() {
      return device;
    }

  /**
   * Handles the closing of the channel: releases the pipes and
   * notifies the registered listeners.
   */
  public void channelClosed(ChannelClosedEvent event) {
    if (log.isDebugEnabled()) {
      if (event == null) {
        log.debug("enter");
      } else {
        log.debug("enter(" + event.getReason() + ")");
      }
    }
    
    // Wakes a waiter before the pipes are released, unlike close, which releases them first.
    synchronized(mutex) {
      mutex.notify();
    }

    try {
      finalize();
    } catch (Throwable ex) {
      log.error("Called finalize()", ex);
    }
    
    // With a null event, listeners receive a null reason.
    notifyChannelClosedListeners(event == null ? null : event.getReason());
    log.debug("exit");
  }

  /**
   * Close this connection, disconnect from the device for this connection.
   * @param reason - text explaining why the connection is being closed.
   * @throws Exception if something or other is wrong
   */
  public void close(String reason) throws Exception {
    if (log.isDebugEnabled()) {
      log.debug("enter(" + reason+")");
    }
    // Channel before session. Either may be null if connect did not get that far.
    if (channel != null) {
      channel.disconnect();
    }
    if (session != null){
      session.disconnect();
    }
    
    // Listeners hear of the close before finalize runs, so getSource is still non-null inside a
    // listener.
    notifyChannelClosedListeners(reason);
    
    try {
      finalize();
    } catch (Throwable ex) {
      log.error("Called finalize()", ex);
    }

    synchronized(mutex) {
      mutex.notify();
    }
    
    log.debug("exit");
  }

  /**
   * Is only accessed by ConnectionFactory.
   * 
   * @param protocol the protocol used for this connection
   */
  public JCraftConnection(String sessionId, Protocol protocol){
    super(sessionId);
    // Throws ClassCastException for a non-SSH protocol.
    this.protocol = (SshProtocol) protocol;
  }

  /**
   * Get the user info object for this connection
   * @return user info for this connection
   */
  public SSHUserInfo getUserInfo() {
    return userInfo;
  }

  /**
   * Set the user info for this connection
   * @param userInfo user info object for this connection
   */
  public void setUserInfo(SSHUserInfo userInfo) {
    // This field is separate from the SSHUserInfo given to the session in connect, so setting it
    // does not change the session's login.
    this.userInfo = userInfo;
  }

}
