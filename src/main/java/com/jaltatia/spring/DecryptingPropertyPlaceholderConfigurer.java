package com.jaltatia.spring;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mortbay.jetty.security.Password;
import org.springframework.beans.FatalBeanException;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * A {@link PropertyPlaceholderConfigurer} subclass that also decrypts
 * obfuscated property values if they have a special prefix.  The prefix
 * used for obfuscated strings is "OBF:", as in "OBF:<obfuscated-text>".
 * Values prefixed with "DES:" are decrypted with triple DES.
 */
public class DecryptingPropertyPlaceholderConfigurer extends PropertyPlaceholderConfigurer {
  
  /**
   * Only alphanumeric text after "OBF:" matches; trailing whitespace is allowed but any other
   * character makes the value pass through unchanged.
   */
  private Pattern obfPattern = Pattern.compile("^OBF:\\p{Alnum}+\\s*$");
  private Pattern desPattern = Pattern.compile("^DES:([^\\s]+)\\s*$");

  /**
   * Created lazily on the first "DES:" value, so a configuration without one never constructs the
   * encrypter.
   */
  private TripleDesEncrypter des = null;
  
  private TripleDesEncrypter getTripleDesEncrypter() {
    if(des == null) {
      try {
        des = new TripleDesEncrypter();
      } catch (EncryptionException e) {
        throw new FatalBeanException(e.getMessage());
      }
    }
    return des;
  }

  protected String convertPropertyValue(String value) {
    Matcher m = obfPattern.matcher(value);
    if(m.matches()){
      return Password.deobfuscate(value);
    } else {
      m = desPattern.matcher(value);
      if(m.matches()){
        try {
          // Group 1 is the text after "DES:" with trailing whitespace removed.
          return getTripleDesEncrypter().decrypt(m.group(1));
        } catch (EncryptionException e) {
          // Any decryption failure aborts context startup rather than leaving the value encrypted.
          throw new FatalBeanException(e.getMessage());
        }
      } else {
        return value;
      }
    }
  }

}
