package com.jaltatia.spring;

import java.net.Socket;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * demonstrate running the HelloClient in non-JUnit fashion
 */
public class HelloClientStart {

  public static void main(String[] args) throws Exception {

    // create the SSL server context
    String[] serverPaths = {"serverContext.xml"};
    // The client socket factory is taken from the server context file, so both ends share one
    // configuration.
    ApplicationContext ac = new ClassPathXmlApplicationContext(serverPaths);

    /// create and run hello client
    SocketFactoryBean sf = (SocketFactoryBean)ac.getBean("clientSocketFactory");
    // The socket is connected on creation, so the server must already be listening.
    Socket clientSocket = sf.createSocket();
    HelloClient hc = new HelloClient(clientSocket);
    hc.start();        
  }

};
