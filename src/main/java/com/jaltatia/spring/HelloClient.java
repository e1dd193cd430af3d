package com.jaltatia.spring;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * A simple hello client.
 * 
 * Sends a greeting over the given socket to a {@link HelloServer} and prints the
 * server's answer.
 */
public class HelloClient extends Thread 
{

  /**
   * The Socket connected to the server.
   */
  private Socket socket = null;

  /**
   * Constructs a HelloClient that talks over the given, connected socket.
   * 
   * @param socket the socket connected to the server
   */
  public HelloClient(Socket socket) 
  {
    super("Client"); //$NON-NLS-1$
    this.socket = socket;
  }

  /**
   * Sends one request, prints one answer, then always closes the socket, whether or not the
   * exchange failed.
   */
  public void run() 
  {
    ObjectOutputStream oos = null;
    ObjectInputStream ois = null;
    try 
    {
      // The output stream goes first: the server reads our stream header before it writes its own.
      oos = new ObjectOutputStream(socket.getOutputStream());
      oos.writeObject("Hello"); //$NON-NLS-1$
      oos.flush();

      ois = new ObjectInputStream(socket.getInputStream());
      // A non-String answer raises ClassCastException, which the catch below prints.
      String answer = (String) ois.readObject();
      System.out.println(answer);
    } 
    catch (Exception ex) 
    {
      ex.printStackTrace();
    } 
    finally 
    {
      // Closing either socket stream also closes the socket. Errors while closing are ignored so
      // they do not hide the exchange's outcome.
      try {
        if(ois != null) ois.close();
        if(oos != null) oos.close();
        socket.close();
      } catch (Exception e) {

      }
    }
  }
}
