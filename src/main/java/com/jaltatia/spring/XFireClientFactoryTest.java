package com.jaltatia.spring;

import junit.framework.TestCase;
import junit.textui.TestRunner;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Test unit */
public class XFireClientFactoryTest extends TestCase {

    //Static Fields  ☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆

    static final ApplicationContext ctx;
    static {
        // Load the service binding declarations
        String []paths = { "xfireContext.xml" };
        // Built once per class load; every proxy bean, and any SSL setup with a possible console
        // password prompt, runs here before any test.
        ctx = new ClassPathXmlApplicationContext(paths);
    }

    //Static Methods  ☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆

    public static void main(String[] args)
    {
        TestRunner.run(XFireClientFactoryTest.class);
    }

    //Instance Methods  ☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆

    /**
     * Looks up the echo service bean from the context.
     * @throws Exception
     */
    public void test() throws Exception
    {
        // Passes as soon as the context has produced the proxy; no remote call is made.
        EchoService bean = (EchoService)ctx.getBean("echoService");
        assertNotNull(bean);
    }
}
