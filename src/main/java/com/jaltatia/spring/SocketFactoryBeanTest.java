/*
 * Exercises SocketFactoryBean configurations from socketContext.xml. Each test gets one bean,
 * creates a socket, checks that it is non-null and closes it.
 */
package com.jaltatia.spring;

import java.net.Socket;

import junit.framework.TestCase;
import junit.textui.TestRunner;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SocketFactoryBeanTest extends TestCase {

  /**
   * This is loaded once in the static initializer. A context failure then surfaces as a class
   * initialization error that fails every test here.
   */
  static final ApplicationContext ctx;

  static {
    // load up the Spring test context.
    String[] paths = {"socketContext.xml"}; //$NON-NLS-1$
    ctx = new ClassPathXmlApplicationContext(paths);
  }

  public void testAll() throws Exception {
    SocketFactoryBean factory = (SocketFactoryBean)ctx.getBean("sf_all"); //$NON-NLS-1$
    // createSocket connects at once, so something must be listening at the configured host and
    // port, or the test fails with an exception.
    Socket socket = factory.createSocket();
    assertNotNull(socket);
    socket.close();
  }

  public void testPortKeystore() throws Exception {
    SocketFactoryBean factory = (SocketFactoryBean)ctx.getBean("sf_port_keystore"); //$NON-NLS-1$
    Socket socket = factory.createSocket();
    assertNotNull(socket);
    socket.close();
  }

  public void testPort() throws Exception {
    SocketFactoryBean factory = (SocketFactoryBean)ctx.getBean("sf_port"); //$NON-NLS-1$
    Socket socket = factory.createSocket();
    assertNotNull(socket);
    socket.close();
  }

  public static void main(String[] args) {
    TestRunner.run(SocketFactoryBeanTest.class);
  }

}
