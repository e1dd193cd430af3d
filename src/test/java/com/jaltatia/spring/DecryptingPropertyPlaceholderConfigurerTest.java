package com.jaltatia.spring;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import junit.framework.TestResult;
import junit.framework.TestSuite;

import org.junit.Test;
import org.springframework.beans.FatalBeanException;

public class DecryptingPropertyPlaceholderConfigurerTest {

  /**
   * applicationContext.xml fills secureDataBean from an OBF: and a DES: value
   * (secureData.properties); SecureDataBeanTest checks the plain values.
   */
  @Test
  public void testObfuscatedAndEncryptedValues() {
    TestResult result = new TestResult();
    new TestSuite(SecureDataBeanTest.class).run(result);
    assertTrue(result.failureCount() + " failures, " + result.errorCount() + " errors",
        result.wasSuccessful());
  }

  /**
   * A DES: value that is not a cipher text of the key stops the context start.
   */
  @Test
  public void testUndecryptableValueIsFatal() {
    try {
      new DecryptingPropertyPlaceholderConfigurer().convertPropertyValue("DES:am9lcGFzcw==");
      fail("an undecryptable DES: value was accepted");
    } catch (FatalBeanException expected) {
    }
  }
}
