/*
 * Wraps a supplied SSLSocketFactory so that every socket it returns has a 30 second read timeout
 * and, if it is an SSLSocket, only the allowed cipher suites enabled. The allowed list is the
 * recommended list, which a properties file may override once at class load, filtered down to what
 * the wrapped factory supports. That filtering runs on first use and is cached under the instance
 * lock, so every socket from one factory gets the same suites. The layering createSocket also logs
 * whether the connection goes through the proxy or direct, and logs a failure before rethrowing
 * it.
 */
package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Main goal of this class is to assign configured ciphers to the SSLSocket before it starts to use them.
 */
public class DTSSLSocketFactory extends SSLSocketFactory
{
   /**
    * In milliseconds, so 30 * 1000 gives 30 seconds; a blocking read that waits longer throws
    * SocketTimeoutException.
    */
   private final int SO_TIMEOUT = 30 * 1000;
   private final SSLSocketFactory sf;
   /**
    * May be null; null selects the direct-connection log messages in the layering createSocket.
    */
   private final TransportConfig.Proxy proxy;
   private final LoggingIface logger;
   
   // Hardened Ciphers : default ciphers. There is a possibility to configure the ciphers via spirit_security.properties
   private static List<String> RECOMMENDED_CIPHERS = Collections.unmodifiableList(Arrays.asList(
       "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
       "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
       "TLS_DHE_RSA_WITH_AES_256_GCM_SHA384",
       "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
       "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
       "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256",
       "TLS_ECDH_RSA_WITH_AES_256_GCM_SHA384",
       "TLS_ECDH_ECDSA_WITH_AES_256_GCM_SHA384",
       "TLS_RSA_WITH_AES_256_GCM_SHA384",
       "TLS_ECDH_RSA_WITH_AES_128_GCM_SHA256",
       "TLS_ECDH_ECDSA_WITH_AES_128_GCM_SHA256",
       "TLS_RSA_WITH_AES_128_GCM_SHA256"
       ));

   // overrides the recommended ciphers if a list is configured in spirit_security.properties
   static
   {
	   // Any Throwable, such as a missing file or an unreadable property, leaves the hard-coded
	   // list in place and only prints a notice.
	   try{
		   
		   String securityPropertyFile=System.getenv("SPIRIT_HOME")+File.separator+"security"+File.separator+"spirit_security.properties";
		   FileReader propFileReader=new FileReader(securityPropertyFile);
		   Properties propFile = new Properties();
		   propFile.load(propFileReader);
		   String cipherStringList = propFile.getProperty("strictCipherSuiteList");
		   if (cipherStringList != null && !cipherStringList.isEmpty()) {
			   // The pattern trims spaces around each comma, so "A , B,C" becomes the three names
			   // A, B and C in that order.
			   RECOMMENDED_CIPHERS = Collections.unmodifiableList(Arrays.asList(cipherStringList.split("\\s*,\\s*")));
		   }
		   
	   } catch(Throwable t){
		   System.out.println("Hardened Ciphers could not be fetched from spirit_security.properties, falling back on hard coded values.");
	   }
	   
   }
   
   /**
    * Filled on the first call to getDefaultCipherSuites and never reset, so all later callers get
    * the same array.
    */
   private String[] enabledCiphers; /* guarded by {@code this} */
   private Set<String> supportedCiphers; /* guarded by {@code this} */
  
   public DTSSLSocketFactory(SSLSocketFactory sf, TransportConfig.Proxy proxy, LoggingIface logger)
   {
      Contract.require(sf != null);
      Contract.require(logger != null);
      this.sf = sf;
      this.proxy = proxy;
      this.logger= logger;
   }

   final TransportConfig.Proxy getProxy()
   {
      return proxy;
   }
   
   @Override
   public synchronized String[] getDefaultCipherSuites() 
   {
      if (enabledCiphers == null) 
      {
         Set<String> supportedCiphersList = supportedCipherSuites();
         // Only an initial capacity; the list holds at most as many entries as the recommended
         // list.
         int len = Math.max(RECOMMENDED_CIPHERS.size(),supportedCiphersList.size());
         List<String> enabledCiphers = new ArrayList<String>(len);
         // Walking the recommended list keeps its order of preference and drops suites the wrapped
         // factory lacks. If the factory supports none of them, the result is empty.
         for (String cipher : RECOMMENDED_CIPHERS) 
         {
            if (supportedCiphersList.contains(cipher))
            {
               enabledCiphers.add(cipher);
            }
         }

         this.enabledCiphers = enabledCiphers.toArray(DTConstants.EMPTY_STRING_ARRAY);
      }
      return enabledCiphers;
   }

   @Override
   public String[] getSupportedCipherSuites() 
   {
      // Reports the wrapped factory's full list, not the filtered one.
      return sf.getSupportedCipherSuites();
   }

   /**
    * Copies the supported names into a set so each contains check during filtering is fast.
    * Calling it from getDefaultCipherSuites is fine because both use the same reentrant lock.
    */
   private synchronized Set<String> supportedCipherSuites() 
   {
      if (supportedCiphers == null) 
      {
         supportedCiphers = new LinkedHashSet<String>();
         supportedCiphers.addAll(Arrays.asList(getSupportedCipherSuites()));
      }
      return supportedCiphers;
   }
   
   private Socket prepareSocket(Socket socket) throws SocketException
   {
      // Applied to every socket, including an unconnected one from createSocket().
      socket.setSoTimeout(SO_TIMEOUT);
      // A plain Socket gets only the timeout.
      if (socket instanceof SSLSocket)
      {
         SSLSocket sslSocket = (SSLSocket)socket;
         sslSocket.setEnabledCipherSuites(this.getDefaultCipherSuites());
      }
      return socket;
   }
   
   @Override
   public Socket createSocket() throws IOException, UnknownHostException
   {
      return prepareSocket(sf.createSocket());
   }
   
   @Override
   public Socket createSocket(String host, int port) throws IOException, UnknownHostException
   {
      return prepareSocket(sf.createSocket(host, port));
   }
   
   @Override
   public Socket createSocket(InetAddress address, int port) throws IOException
   {
      return prepareSocket(sf.createSocket(address, port));
   }

   @Override
   public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException
   {
      return prepareSocket(sf.createSocket(host, port, localHost, localPort));
   }
   
   @Override
   public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
   {
      return prepareSocket(sf.createSocket(address, port, localAddress, localPort));
   }

   /**
    * Layers TLS over the already connected socket s; host and port name the TLS peer, while the
    * log names the proxy when one is set.
    */
   @Override
   public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
   {
      if (proxy != null)
      {
         logConnectToProxy(proxy.getAddress(), proxy.getPort());
      }
      else
      {
         logConnectDirect(host, port);
      }
      // Sets the timeout on the underlying socket as well, since prepareSocket only reaches the
      // layered socket.
      s.setSoTimeout(SO_TIMEOUT);
      try 
      {
         return prepareSocket(sf.createSocket(s, host, port, autoClose));
      }
      catch (IOException x)
      {
         {
            if (proxy != null)
            {
               logFailedOverlayProxy(host, port, proxy.getAddress(), proxy.getPort());
            }
            else
            {
               logFailedOverlayDirect(host, port);
            }
         }
         // Rethrows the original exception after logging, so callers still see the failure.
         throw x;
      }
   }
   
   protected void logConnectToProxy(String proxyHostName, int proxyPort)
   {
      // The {1,number,#} pattern prints the port without grouping, so 8443 appears as 8443 and not
      // 8,443.
      String msg = "Established TCP connection to proxy {0}:{1,number,#}";
      logger.log(LogLevel.FINE, msg, proxyHostName, proxyPort);
   }
   
   protected void logConnectDirect(String hostName, int port)
   {
      String msg = "Established direct TCP connection to {0}:{1,number,#}";
      logger.log(LogLevel.FINE, msg, hostName, port);
   }
   
   protected void logFailedOverlayProxy(String hostName, int port, String proxyHostName, int proxyPort)
   {
      String msg = "Failed to overlay SSL connection to {0}:{1,number,#} via proxy {2}:{3,number,#}";
      logger.log(LogLevel.FINE, msg, hostName, port, proxyHostName, proxyPort);
   }
   
   protected void logFailedOverlayDirect(String hostName, int port)
   {
      String msg = "Failed to overlay SSL connection to {0}:{1,number,#}";
      logger.log(LogLevel.FINE, msg, hostName, port);
   }   
}
