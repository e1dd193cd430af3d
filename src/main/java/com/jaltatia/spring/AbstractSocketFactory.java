package com.jaltatia.spring;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * A class to provide common functionality for {@link javax.net.SocketFactory} and
 * {@link javax.net.ServerSocketFactory} classes.
 * 
 * @see SocketFactoryBean
 * @see ServerSocketFactoryBean
 */
public abstract class AbstractSocketFactory 
{

  /////////////////
  // KEYSTORE
  /////////////////
  
  protected KeyStore keystore = null;
  
  /**
   * Sets the key store.
   * 
   * @param keystore the key store holding the local keys.
   * @see AbstractSocketFactory
   * @see KeyStoreFactoryBean
   */
  public void setKeystore(KeyStore keystore) {
    // A null key store leaves sslEnabled() false, so the factories built from this class produce
    // plain sockets.
    this.keystore = keystore;
  }
  
  /**
   * Returns true for SSL enabled socket / serversocket, false otherwise
   * @return true if this is an SSL socket
   */
  public boolean sslEnabled(){
    return this.keystore != null;
  }
  
  /**
   * Only a non-null password replaces this, so setting null keeps any earlier value.
   */
  protected char[] keystorePassword = null;

  /**
   * Sets the key store password.
   * 
   * The password is used as given.  Values prefixed with "OBF:" or "DES:"
   * in the configuration are decoded by the
   * {@link DecryptingPropertyPlaceholderConfigurer} before being passed to
   * this method.  A null password is ignored.
   * 
   * @param password the key store password.
   * @see AbstractSocketFactory
   * @see KeyStoreFactoryBean
   */
  public void setKeystorePassword(String password) {
    if(password != null) {
      this.keystorePassword = password.toCharArray();
    }
  }

  /////////////////
  // TRUSTSTORE
  /////////////////
  
  protected KeyStore truststore= null;

  /**
   * Sets the trust store.
   * 
   * @param truststore the trust store used to verify peer certificates.
   * @see AbstractSocketFactory
   * @see KeyStoreFactoryBean
   */
  public void setTruststore(KeyStore truststore) {
    this.truststore = truststore;
  }

  /**
   * Read only when the SSLContext is first built, so changing it after getSSLContext() has run has
   * no effect.
   */
  protected String protocol = "SSL";

  /**
   * Sets the required protocol.
   * 
   * The first time {@link AbstractSocketFactory#getSSLContext()} is called,
   * the protocol is used to initialize an {@link SSLContext}.  If this property
   * is not specified, it defaults to "SSL".
   * 
   * Some useful protocol strings:
   * <ul>
   * <li>TLSv1.2
   * <li>TLSv1.1
   * <li>TLSv1
   * <li>SSLv3
   * </ul>
   * @param protocol
   */
  public void setProtocol(String protocol) {
     this.protocol = protocol;
  }

  ////////////////////////////////////
  // SSLContext and all support
  ////////////////////////////////////

  private SSLContext sslContext = null;
  
  /**
   * Returns the initialized {@link SSLContext} after generating
   * the appropriate {@link KeyManagerFactory} and {@link TrustManagerFactory}
   * objects.
   * 
   * Note that if no keystore is specified, null is returned to indicate
   * the returned socket / server socket should not be SSL.
   * 
   * If the trust store is not specified, but the key store is, the
   * {@link TrustManagerFactory} will be initialized from the key
   * store.  If neither is specified, the
   * resulting sockets will not be secure.
   * 
   * @return the initialized SSLContext.
   * @see AbstractSocketFactory#setTruststore(KeyStore)
   * @see AbstractSocketFactory#setKeystore(KeyStore)
   * @exception GeneralSecurityException thrown if errors occur regarding key generation.
   */
  protected SSLContext getSSLContext() throws GeneralSecurityException {
    // The context is cached after the first successful build, so key store, trust store, password
    // and protocol set later are ignored.
    if(this.sslContext != null){
      return this.sslContext;
    }
    
    // Without a key store the method returns null and nothing is cached, so a later call with a
    // key store set will still build a context.
    if(keystore != null){
      KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
      kmf.init(this.keystore, this.keystorePassword);
      
      TrustManager[] trustManagers = null;
      TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
      // With no trust store, peers are verified against the certificates in the key store itself.
      tmf.init(this.truststore != null ? this.truststore : this.keystore);
      trustManagers = tmf.getTrustManagers();
      
      sslContext = SSLContext.getInstance(this.protocol);
      // A null SecureRandom lets the JSSE provider pick its default source of randomness.
      sslContext.init(kmf.getKeyManagers(),
                         trustManagers,
                         null);
    }
    return sslContext;
  }

}
