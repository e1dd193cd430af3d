/*
 * Tests whether a host accepts a TCP connection on a port within a timeout, using either the plain
 * default socket factory or the default SSL socket factory. Both checks resolve the name, connect,
 * always close the socket, and map every failure to false. A private helper looks for a ping
 * executable in four fixed directories and caches the first hit in a static field.
 */
package com.jaltatia.spirit.cli.util;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

public class InetAddressReachable {

	/**
	 * Used only by getPingPath to report a failed search.
	 */
	static Logger log = Logger.getLogger(InetAddressReachable.class);

	/**
	 * Directories are searched in insertion order: /usr/sbin, /usr/bin, /bin, /sbin.
	 */
	private static List pingPaths = new ArrayList();
	private static final String PING_TIMEOUT = "2";
	/**
	 * Null means no ping has been found yet; a failed search leaves it null, so the next call
	 * searches again.
	 */
	private static String pingPath;
	static {
		pingPaths.add(new File("/usr/sbin"));
		pingPaths.add(new File("/usr/bin"));
		pingPaths.add(new File("/bin"));
		pingPaths.add(new File("/sbin"));
		pingPath = null;
	}

	/**
	 * Returns the absolute path of the first existing "ping" file, for example "/usr/bin/ping"
	 * when /usr/sbin has none; otherwise it logs the searched directories and returns null.
	 */
	private static String getPingPath()
	{
		if (pingPath != null) // already found path
			return pingPath;

		Iterator iterPaths = pingPaths.iterator();
		while (iterPaths.hasNext())
		{
			File dir = (File)iterPaths.next();
			File ping = new File(dir, "ping");
			if (ping.exists())
			{
				pingPath = ping.getAbsolutePath();
				return pingPath;
			}
		}

		// built error-message
		StringBuffer msg = new StringBuffer();
		msg.append("Required program 'ping' not found in directories: [");
		// The flag puts ", " only between entries, giving "[/usr/sbin, /usr/bin, /bin, /sbin]".
		boolean first = true;
		for (Iterator	iter2Paths = pingPaths.iterator();  iter2Paths.hasNext();)
		{
			File dir = (File)iter2Paths.next();
			if (first)
				first = false;
			else msg.append(", ");
			msg.append(dir.getAbsolutePath());
		}
		msg.append("]");
		log.error(msg.toString());
		return null;
	}


	/**
	 * Returns true only when the connect call completes within timeout milliseconds; per
	 * Socket.connect, a timeout of 0 waits without limit.
	 */
	public static boolean isNonSecureReachable(String ipaddr, int port, int timeout)
	{
		InetAddress ia = null;
		try
		{
			ia = InetAddress.getByName(ipaddr);
		}
		catch (UnknownHostException e1)
		{
			// An unresolvable name returns false without attempting a connection.
			return false;
		}

		InetSocketAddress endpoint = new InetSocketAddress(ia, port);
		SocketFactory factory = SocketFactory.getDefault();
		Socket socket = null;
	    try
	    {
	    	socket = factory.createSocket();
	    	socket.connect(endpoint, timeout);
	    }
	    catch (Exception e)
	    {
	    	// Returning here still runs the finally block, so a partly created socket is closed.
	    	return false;
	    }
	    finally
		{
	        if (socket != null)
	        {
	            try
	            {
	                // A failed close is ignored and does not change the result.
	                socket.close();
	            }
	            catch (IOException e)
	            {
	                // empty
	            }
	        }
	    }
        return true;
	}

	/**
	 * Same flow as isNonSecureReachable, but with an SSL socket. connect() only completes the TCP
	 * connection, and the TLS handshake is not started here, so true means the port accepted a
	 * connection.
	 */
	public static boolean isSecureReachable(String ipaddr, int port, int timeout)
	{
		InetAddress ia = null;
		try
		{
			ia = InetAddress.getByName(ipaddr);
		}
		catch (UnknownHostException e1)
		{
			return false;
		}

		InetSocketAddress endpoint = new InetSocketAddress(ia, port);
		SocketFactory factory = SSLSocketFactory.getDefault();
		Socket socket = null;
	    try
	    {
	       socket = factory.createSocket();
	       socket.connect(endpoint, timeout);
	    }
	    catch (Exception e)
	    {
	    	return false;
	    }
	    finally
		{
	        if (socket != null)
	        {
	            try
	            {
	                socket.close();
	            }
	            catch (IOException e)
	            {
	                // empty
	            }
	        }
	    }
        return true;
	}

}
