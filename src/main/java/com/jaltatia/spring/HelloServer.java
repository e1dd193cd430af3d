package com.jaltatia.spring;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import java.security.cert.X509Certificate;

/**
 * A simple hello server.  
 * 
 * This class has a blocking accept() in its run() loop, and handles
 * each client itself by answering its request with "Hello back".
 *
 */
public class HelloServer extends Thread 
{

  /**
   * The ServerSocket used by this server.
   */
  private ServerSocket serverSocket = null;	
	
  /**
   * Constructs a HelloServer that accepts clients on the given server socket.
   * 
   * @param serverSocket the server socket to accept clients on
   */
  public HelloServer(ServerSocket serverSocket) 
  {
    // Naming the thread makes it easy to pick out in thread dumps.
    super("Server"); //$NON-NLS-1$
    this.serverSocket = serverSocket;
  }

  public void run() 
  {
    // The server loops forever and handles one client at a time, so a slow client blocks all
    // others.
    while(true) 
    {
    	
    	Socket client = null;
      ObjectInputStream ois = null;
      ObjectOutputStream oos = null; 

      try 
      {
       
        // accept a client
        client = serverSocket.accept();         
        
        // Every accepted socket is cast to SSLSocket, so this server works only with an SSL server
        // socket factory.
        SSLSocket sslSocket = (SSLSocket) client;
        
        // getSession() performs the handshake if it has not yet happened.
        SSLSession sslSession = sslSocket.getSession();
        
        System.out.println("About to get Certificate provided by client");
        X509Certificate[] certs = null;
        try {
        	// Throws when the client sent no certificate, which is normal unless client
        	// authentication is required.
        	certs = (X509Certificate[]) sslSession.getPeerCertificates();
        } catch (Exception ex){
        	ex.printStackTrace();
        }
        
        if (certs != null && certs.length == 0 ){
        		System.out.println("No Certificate provided by client");
        }
        if (certs != null) {
          for (X509Certificate c: certs){
          
        	  System.out.println("c.getSubjectDN().getName():" + c.getSubjectDN().getName());
        	  
          }
        }
        // create streams for communication with client
        ois = new ObjectInputStream(client.getInputStream()) {
          // Only java.lang.String may be deserialized from the request; any other class is
          // rejected before it is loaded.
          protected Class<?> resolveClass(ObjectStreamClass desc)
              throws IOException, ClassNotFoundException {
            if (!String.class.getName().equals(desc.getName())) {
              throw new InvalidClassException(desc.getName(), "Unexpected class in request");
            }
            return super.resolveClass(desc);
          }
        };
        // The output stream is created after the input stream; its header is written here and the
        // client must read it.
        oos = new ObjectOutputStream(client.getOutputStream());
        
        // give response
        String request = (String) ois.readObject();
        System.out.print("client request: '"); //$NON-NLS-1$
        System.out.print(request);
        System.out.println("'"); //$NON-NLS-1$
        oos.writeObject("Hello back");
        oos.flush();
        
  
      } 
      catch (Exception ex) 
      {
        ex.printStackTrace();
      } 
      finally 
      {
        try {
          if(ois != null) ois.close();
          if(oos != null) oos.close();
          // If accept() threw, client is still null here and this close fails with a
          // NullPointerException outside the catch.
          client.close();
        } catch (IOException e1) {
        	
        }
      }
    }
  }
}
