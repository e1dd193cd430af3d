/*
 * Loads the server Spring context, builds a server socket from the "ssf_all" factory bean and
 * serves clients on it.
 */
package com.jaltatia.spring;

import java.net.ServerSocket;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class HelloServerStart {


  public static void main(String[] args) throws Exception 
  {

    // create the SSL server context
    String[] serverPaths = {"serverContext.xml"};
    ApplicationContext ac = new ClassPathXmlApplicationContext(serverPaths);
    
    
    /// create and run hello server 
    ServerSocketFactoryBean ssf = (ServerSocketFactoryBean)ac.getBean("ssf_all");
    ServerSocket serverSocket = ssf.createServerSocket();
    HelloServer hs = new HelloServer(serverSocket);
    // run() is called directly rather than start(), so the endless accept loop occupies the main
    // thread and main never returns.
    hs.run();

  }

}
