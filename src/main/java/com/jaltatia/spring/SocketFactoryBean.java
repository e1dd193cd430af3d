package com.jaltatia.spring;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Creates a {@link java.net.Socket} or {@link javax.net.ssl.SSLSocket} depending on if
 * a keystore is specified.
 * 
 * This class can be used as follows:
 * 
 * <ul>
 * <li>As a {@link java.net.Socket} subclass factory using the specific Socket 
 * constructors desired.
 * </ul>
 * 
 * @see javax.net.SocketFactory
 */
public class SocketFactoryBean extends AbstractSocketFactory {
    
  /**
   * Null means plain sockets are produced.
   */
  private SSLSocketFactory sslSocketFactory = null;
  
  ////////////////////////////////////
  // Socket creation properties
  ////////////////////////////////////
  
  private String host = null;
  public void setHost(String host) {
    this.host = host;
  }
  private InetAddress hostAddr = null;
  /**
   * Consulted only when setHost was not called, since a host name takes precedence.
   */
  public void setHostAddress(InetAddress host) {
    this.hostAddr = host;
  }
  private int port = -1;
  public void setPort(int port) {
    this.port = port;
  }
  
  /////////////////////////////////////////
  // Common initialization routine property
  /////////////////////////////////////////
  
  private boolean initialized = false;

  /**
   * Initializes this factory.
   * @throws IOException 
   * @throws GeneralSecurityException 
   */
  private void init() throws GeneralSecurityException, IOException {
    if(initialized) return;
    
    // Both checks run only on the first call because of the initialized flag.
    if(port == -1){
      throw new IllegalStateException("The required 'port' property was not specified!");
    }
    if(host == null && hostAddr == null){
      throw new IllegalStateException("Neither 'host' nor 'hostAddress' properties were specified!");
    }
    if(this.sslEnabled()){
      // Key store errors appear on the first createSocket() call, not when the bean is wired.
      this.sslSocketFactory = this.getSSLContext().getSocketFactory();
    }

    initialized = true;
  }
  
  /**
   * Creates a {@link Socket} instance, either an {@link SSLSocket} if the 
   * keystore attribute has been set, otherwise {@link javax.net.SocketFactory#getDefault()}.
   * The socket connects to the host name if set, otherwise to the host address.
   * 
   * @return the new socket.
   */
  public Socket createSocket() throws Exception
  {
	  init();
	  if(this.sslSocketFactory == null) 
	  {
		  SocketFactory sf = SocketFactory.getDefault();
	      if(this.host != null) 
	      {
	    	  // The socket connects immediately, so creation fails if nothing is listening.
	    	  return sf.createSocket(host,port);
	      }
	      return sf.createSocket(hostAddr,port);
	  }
	  
	  SSLSocket socket=null;
	  if(this.host != null) 
	  {
		  // The handshake is not started here; it begins on first I/O or on an explicit
		  // startHandshake().
		  socket = (SSLSocket)sslSocketFactory.createSocket(host,port);
	  } 
	  else 
	  {
		  socket = (SSLSocket)sslSocketFactory.createSocket(hostAddr,port);
	  }
	  
	  return socket;

  }
  
  
  
}
