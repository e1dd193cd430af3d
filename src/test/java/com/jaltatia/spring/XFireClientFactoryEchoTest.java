/*
 * Starts an HTTPS echo endpoint on a free port with server.p12, points echo.url at it and runs the
 * JUnit 3 XFireClientFactoryTest. It then calls the echoService bean from the context that test
 * leaves in a static field. A second test checks that a missing key store file makes
 * afterPropertiesSet fail.
 */
package com.jaltatia.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import junit.framework.TestResult;
import junit.framework.TestSuite;

import org.junit.Test;
import org.springframework.context.ApplicationContextException;
import org.springframework.core.io.UrlResource;

import com.jaltatia.stubs.echo.EchoServiceEndpoint;

public class XFireClientFactoryEchoTest {

  /**
   * xfireContext.xml's echoService proxy calls the EchoService endpoint over HTTPS with the
   * client certificate and gets its text back.
   */
  @Test
  public void testEchoOverHttps() throws Exception {
    // The key stores must exist before the endpoint loads server.p12.
    TestKeystores.make();
    EchoServiceEndpoint endpoint = new EchoServiceEndpoint(0, "target/spring-keys/server.p12",
        TestKeystores.PASSWORD);
    endpoint.start();
    try {
      // Set before the suite runs, so the context the suite builds sees the endpoint's actual
      // port.
      System.setProperty("echo.url",
          "https://localhost:" + endpoint.getPort() + "/services/EchoService");
      TestResult result = new TestResult();
      new TestSuite(XFireClientFactoryTest.class).run(result);
      assertTrue("XFireClientFactoryTest", result.wasSuccessful());

      // Reads the suite's static context, so this works only after the suite has run.
      EchoService echo = (EchoService) XFireClientFactoryTest.ctx.getBean("echoService");
      assertEquals("echo this", echo.echo("echo this"));
    } finally {
      // Stopped in finally, so a failed assertion does not leave the endpoint running.
      endpoint.stop();
    }
  }

  /**
   * An https service whose key store file is missing stops the bean's start.
   */
  @Test
  public void testMissingKeystoreIsFatal() throws Exception {
    XFireClientFactory factory = new XFireClientFactory();
    factory.setServiceClass(EchoService.class);
    factory.setServiceUrl("https://localhost:1/services/EchoService");
    factory.setKeystore(new UrlResource("file:target/spring-keys/missing.p12"));
    factory.setKeystorePassword(TestKeystores.PASSWORD.toCharArray());
    try {
      factory.afterPropertiesSet();
      fail("started without its key store");
    } catch (ApplicationContextException expected) {
      // The message must say the store is "not present", so a startup failure for some other
      // reason does not pass.
      assertTrue(expected.getMessage(), expected.getMessage().contains("not present"));
    }
  }
}
