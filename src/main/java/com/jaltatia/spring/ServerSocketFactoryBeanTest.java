/*
 * Exercises ServerSocketFactoryBean beans from serverContext.xml. Each test builds a server socket
 * from one bean configuration and checks that it is non-null. testAll also starts a HelloServer
 * and a HelloClient on the sockets it creates.
 */
package com.jaltatia.spring;

import java.net.ServerSocket;
import java.net.Socket;

import junit.framework.TestCase;
import junit.textui.TestRunner;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ServerSocketFactoryBeanTest 
extends TestCase 
{

    static final ApplicationContext serverCtx;

    static {
	// load up the Spring test context.
	String[] serverPaths = {"serverContext.xml"}; //$NON-NLS-1$
	serverCtx = new ClassPathXmlApplicationContext(serverPaths);
    }

    public void testAll() throws Exception {
    	
      ServerSocketFactoryBean ssf = (ServerSocketFactoryBean)serverCtx.getBean("ssf_all");
      ServerSocket serverSocket = ssf.createServerSocket();
		
  	  assertNotNull(serverSocket);
  	  HelloServer hs = new HelloServer(serverSocket);
		
      /// create the hello client
      SocketFactoryBean sf = (SocketFactoryBean)serverCtx.getBean("clientSocketFactory");
      // createSocket connects immediately, so the server socket must already be bound. The
      // connection waits in the listen backlog until the server thread accepts it.
      Socket clientSocket = sf.createSocket();

      assertNotNull(clientSocket);
      HelloClient hc = new HelloClient(clientSocket);
      
      // The server runs its endless accept loop on its own thread, separate from the test thread.
      hs.start();
      hc.start();
      
      // A fixed 2000 ms pause gives both threads time to run before the test returns.
      Thread.sleep(2000L);
     
    }
    
    public void testPortKeystore() throws Exception {
	ServerSocketFactoryBean factory = (ServerSocketFactoryBean)serverCtx.getBean("ssf_port_keystore"); //$NON-NLS-1$
	ServerSocket socket = factory.createServerSocket();
	assertNotNull(socket);
	// Closing releases the bound port so another test or run can bind it again.
	socket.close();
    }

    public void testPort() throws Exception {
	ServerSocketFactoryBean factory = (ServerSocketFactoryBean)serverCtx.getBean("ssf_port"); //$NON-NLS-1$
	ServerSocket socket = factory.createServerSocket();
	assertNotNull(socket);
	socket.close();
    }
	
    /**
     * Runs the tests with the JUnit text runner from a plain main method.
     */
    public static void main(String[] args) {
	TestRunner.run(ServerSocketFactoryBeanTest.class);
    }

}
