/*
 * Runs existing JUnit 3 suites for the TLS hello server and socket factories inside JUnit 4 and
 * checks the console output they produce. A second test starts a server from the ssf_all bean and
 * shows that a client with no key entry is refused. Key stores are made once before any test. Each
 * test first stores fresh ports in system properties for the contexts.
 */
package com.jaltatia.spring;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import javax.net.ssl.SSLSocket;

import junit.framework.TestResult;
import junit.framework.TestSuite;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The TLS hello server and client of serverContext.xml / socketContext.xml.
 */
public class HelloServerTest {

  @BeforeClass
  public static void keystores() throws Exception {
    TestKeystores.make();
  }

  /**
   * Binding port 0 lets the system choose a port, and closing the socket frees it again; another
   * process can still take it before it is used.
   */
  static int freePort() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  /**
   * Called at the start of each test, so each run gets three ports that were free a moment
   * earlier.
   */
  static void freePorts() throws Exception {
    System.setProperty("hello.port", String.valueOf(freePort()));
    System.setProperty("ssf.port", String.valueOf(freePort()));
    System.setProperty("ssf.port.keystore", String.valueOf(freePort()));
  }

  /**
   * ServerSocketFactoryBeanTest starts the hello server and client; SocketFactoryBeanTest then
   * connects to that server with each of its factories.
   */
  @Test
  public void testHelloBackAndClientCertificate() throws Exception {
    freePorts();
    // The real stream is kept and restored in finally even if a suite throws; otherwise everything
    // printed later would go into the buffer.
    PrintStream out = System.out;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    TestResult serverResult = new TestResult();
    TestResult socketResult = new TestResult();
    System.setOut(new PrintStream(captured, true));
    try {
      // The server suite runs first; with the order swapped the socket suite would find nothing
      // listening.
      new TestSuite(ServerSocketFactoryBeanTest.class).run(serverResult);
      new TestSuite(SocketFactoryBeanTest.class).run(socketResult);
    } finally {
      System.setOut(out);
    }
    String printed = captured.toString();
    // Replayed to the real output, so the suites' logs still appear in the build.
    out.print(printed);
    assertTrue("ServerSocketFactoryBeanTest", serverResult.wasSuccessful());
    assertTrue("SocketFactoryBeanTest", socketResult.wasSuccessful());
    // The server prints the subject of the certificate the client presented, which shows client
    // authentication took place.
    assertTrue(printed, printed.contains("c.getSubjectDN().getName():OU=SPIRIT, CN=SPIRIT hello client"));
    assertTrue(printed, printed.contains("client request: 'Hello'"));
    assertTrue(printed, printed.contains("Hello back"));
  }

  /**
   * ssf_all requires a client certificate: a client whose key store holds certificates only is
   * refused.
   */
  @Test
  public void testClientWithoutCertificateRefused() throws Exception {
    freePorts();
    ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("serverContext.xml");
    ServerSocket serverSocket = ((ServerSocketFactoryBean) ctx.getBean("ssf_all")).createServerSocket();
    HelloServer server = new HelloServer(serverSocket);
    // Daemon, so a server thread still blocked in accept does not keep the JVM alive.
    server.setDaemon(true);
    server.start();
    try {
      SocketFactoryBean sf = new SocketFactoryBean();
      sf.setHost("localhost");
      sf.setPort(serverSocket.getLocalPort());
      // truststore.p12 holds only certificate entries, so this client can verify the server but
      // has no key to present.
      sf.setKeystore(TestKeystores.load(new File("target/spring-keys/truststore.p12")));
      sf.setKeystorePassword(TestKeystores.PASSWORD);
      sf.setProtocol("TLSv1.2");
      SSLSocket socket = (SSLSocket) sf.createSocket();
      try {
        socket.startHandshake();
        // Writing and reading make the refusal show up as an IOException even if startHandshake
        // returned.
        new ObjectOutputStream(socket.getOutputStream()).flush();
        socket.getInputStream().read();
        fail("a client without a certificate was served");
      } catch (IOException expected) {
        // the server ends the handshake: an SSL alert, or a reset while the client still writes
      } finally {
        socket.close();
      }
    } finally {
      // Closed in finally, so the port and context are released whether or not the test passes.
      serverSocket.close();
      ctx.close();
    }
  }
}
