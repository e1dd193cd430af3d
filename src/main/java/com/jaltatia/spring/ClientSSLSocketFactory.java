/*
 * Supplies sockets to the commons-httpclient protocol layer. It first connects a plain socket to
 * the target host and port, then wraps that connected socket in an SSL socket from the configured
 * SSLSocketFactory.
 */
package com.jaltatia.spring;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;

public class ClientSSLSocketFactory extends SSLProtocolSocketFactory {

	/**
	 * This must be set, by the constructor or the setter, before createSocket runs, because
	 * createSocket dereferences it.
	 */
	private SSLSocketFactory sf;

	public void setSSLSocketFactory(SSLSocketFactory sf)
	{
		this.sf = sf;
	}

	public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort) throws IOException, UnknownHostException {

		Socket proxiedSocket = new Socket();
		InetSocketAddress dest = new InetSocketAddress(host, port);
		// The connect call has no timeout, so it blocks until the TCP connection is made or fails.
		proxiedSocket.connect(dest);
		
	    // Passing true means closing the SSL socket also closes the underlying plain socket.
	    Socket s = sf.createSocket( proxiedSocket, host, port, true);
	    return s;
	}
	
	public ClientSSLSocketFactory(SSLSocketFactory sf){
		this.sf = sf; 
	}
}
