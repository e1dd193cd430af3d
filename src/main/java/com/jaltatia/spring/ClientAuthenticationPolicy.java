package com.jaltatia.spring;

/**
 * An enumeration used to indicate whether client authentication
 * should be required.
 */
public enum ClientAuthenticationPolicy {

  /**
   * Indicates clients must authenticate with a certificate.
   */
  REQUIRED,
  
  /**
   *  Indicates clients may authenticate with a certificate.
   */
  REQUESTED,
  
  /**
   *  Indicates clients should not authenticate.
   */
  UNNECESSARY  
  
}
