/*
 * Checks that the secureDataBean built from applicationContext.xml exposes the expected plain
 * userid and password.
 */
package com.jaltatia.spring;

import junit.framework.TestCase;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SecureDataBeanTest extends TestCase {

  /**
   * This is built once for the whole class in the static initializer. A context that fails to load
   * therefore surfaces as a class initialization error, and every test in the class fails.
   */
  static final ApplicationContext ctx;

  static {
    // load up the Spring test context.
    String[] paths = {"applicationContext.xml"};
    ctx = new ClassPathXmlApplicationContext(paths);
  }

  /**
   * Test deobfuscation.
   */
  public void test() throws Exception {
    SecureDataBean bean = (SecureDataBean) ctx.getBean("secureDataBean");
    assertEquals("joeuser", bean.getUserid());
    assertEquals("joepass", bean.getPasswd());
    System.out.println("Successful test with these deobfuscated values:");
    System.out.print("userid: ");
    System.out.println(bean.getUserid());
    System.out.print("passwd: ");
    System.out.println(bean.getPasswd());
  }
 
}
