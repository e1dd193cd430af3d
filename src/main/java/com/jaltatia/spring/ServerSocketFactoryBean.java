package com.jaltatia.spring;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.GeneralSecurityException;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

/**
 * Creates a {@link ServerSocket} or {@link SSLServerSocket} depending on if
 * a keystore is specified.
 * 
 * This class can be used as follows:
 * 
 * <ul>
 * <li>As a {@link ServerSocket} subclass factory using the specific ServerSocket 
 * constructors desired.  See {@link ServerSocketFactoryBean}.
 * </ul>
 * 
 * In addition, the type of authentication required, or not used, for clients of
 * the secure server socket is controlled with an instance of {@link ClientAuthenticationPolicy}.
 * 
 * @see javax.net.ServerSocketFactory
 */
public class ServerSocketFactoryBean extends AbstractSocketFactory {

  /**
   * Stays null when no key store is set; createServerSocket() then falls back to the default plain
   * factory.
   */
  private SSLServerSocketFactory sslSocketFactory = null;
  
  /**
   * The {@link ClientAuthenticationPolicy} for the underlying {@link SSLServerSocket}.
   */
  private ClientAuthenticationPolicy authenticationPolicy = ClientAuthenticationPolicy.UNNECESSARY;

  /**
   * Sets the client authentication policy.
   */
  public void setClientAuthenticationPolicy(ClientAuthenticationPolicy authenticationPolicy) {
    // A null policy is accepted and behaves like UNNECESSARY.
    this.authenticationPolicy  = authenticationPolicy;
  }

  ////////////////////////////////////
  // ServerSocket creation properties
  ////////////////////////////////////
  
  private int port = -1;
  public void setPort(int port) {
    // Required; the default of -1 makes init() throw IllegalStateException.
    this.port = port;
  }
  private int backlog = -1;
  public void setBacklog(int backlog) {
    // Left at -1, the backlog and the bind address are both ignored.
    this.backlog = backlog;
  }
  private InetAddress inetAddress = null;
  public void setInetAddress(InetAddress inetAddress) {
    // Used only when backlog is also set.
    this.inetAddress = inetAddress;
  }
  
  /////////////////////////////////////////
  // Common initialization routine property
  /////////////////////////////////////////
  
  private boolean initialized = false;

  /**
   * Initializes this factory.
   */
  private void init() throws GeneralSecurityException, IOException {
    // After the first success, later property changes no longer affect the SSL factory.
    if(initialized) return;
    
    if(port == -1){
      throw new IllegalStateException("The required 'port' property was not specified!");
    }

    if(this.sslEnabled()){
      // Builds the shared SSLContext on first use; a key store or password error is thrown here as
      // GeneralSecurityException.
      this.sslSocketFactory = this.getSSLContext().getServerSocketFactory();
    }

    initialized = true;
  }

  /**
   * Creates an {@link SSLServerSocket} using one of the public constructors for setting up
   * the server socket.  The creational method used depends on which of {port, backlog, inetAddress}
   * have been set, and in which order.
   */
  private SSLServerSocket createSSLServerSocket() throws Exception {
    // Backlog is checked first, so an address set without a backlog is silently ignored.
    if(backlog == -1) {
      return (SSLServerSocket) sslSocketFactory.createServerSocket(port);
    } else if (inetAddress == null) {
      return (SSLServerSocket) sslSocketFactory.createServerSocket(port, backlog);
    }
    return (SSLServerSocket) sslSocketFactory.createServerSocket(port, backlog, inetAddress);
  }
  
  /**
   * Creates a {@link ServerSocket} instance, either an {@link SSLServerSocket} if the 
   * keystore attribute has been set, otherwise {@link javax.net.ServerSocketFactory#getDefault()}.
   * Use one of the public constructors for setting up
   * the server socket.  The creational method used depends on which of {port, backlog, inetAddress}
   * have been set, and in which order.  For an SSLServerSocket, the 
   * {@link ClientAuthenticationPolicy} specified by the {@link #setClientAuthenticationPolicy(ClientAuthenticationPolicy)}
   * method is used.
   * 
   * @return the new server socket.
   */
  public ServerSocket createServerSocket() throws Exception {
    init();
    // A null factory means no key store was set, and the client authentication policy does not
    // apply.
    if(this.sslSocketFactory == null) {
      ServerSocketFactory ssf = ServerSocketFactory.getDefault();
      if(this.backlog == -1) {
        return ssf.createServerSocket(this.port);
      } else if (this.inetAddress == null) {
        return ssf.createServerSocket(this.port, this.backlog);
      }
      return ssf.createServerSocket(this.port, this.backlog, this.inetAddress);
    }
    // A fresh socket is created on each call, and each one binds the same port, so a second call
    // fails while the first is still open.
    SSLServerSocket socket = createSSLServerSocket();
    if(this.authenticationPolicy != null) {
      switch(this.authenticationPolicy){
        case REQUIRED: {
          // client authentication is REQUIRED
          socket.setNeedClientAuth(true);
          // setNeedClientAuth(true) overrides any earlier want setting and makes the handshake
          // fail without a client certificate.
          break;
        }
        case REQUESTED: {
          // client authentication is REQUESTED but not required
          socket.setWantClientAuth(true);
          break;
        }
        // else UNNECESSARY
      }
    }
    return socket;
  }
  
}
