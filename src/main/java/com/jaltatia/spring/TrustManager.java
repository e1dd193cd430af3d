package com.jaltatia.spring;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

/**
 * An {@link X509TrustManager} that hands every check to the trust manager it wraps
 * (typically the first one of a {@link javax.net.ssl.TrustManagerFactory} built on a keystore),
 * logging the certificate chains it is asked to judge.
 */
public class TrustManager implements X509TrustManager {

  private static Logger log = Logger.getLogger(TrustManager.class);

  /**
   * The trust manager that makes the decisions.
   */
  private X509TrustManager trustManager;

  /**
   * The wrapped manager must not be null; every check is passed straight to it.
   */
  public TrustManager(X509TrustManager trustManager) {
    this.trustManager = trustManager;
  }

  public void checkClientTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    // The guard avoids building the subject string when debug is off. A null or empty chain is not
    // logged but is still passed on.
    if (log.isDebugEnabled() && chain != null && chain.length > 0) {
      log.debug("Checking client certificate: " + chain[0].getSubjectX500Principal().getName());
    }
    // Exceptions from the wrapped manager propagate unchanged, so this wrapper never alters a
    // trust decision.
    trustManager.checkClientTrusted(chain, authType);
  }

  public void checkServerTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    if (log.isDebugEnabled() && chain != null && chain.length > 0) {
      log.debug("Checking server certificate: " + chain[0].getSubjectX500Principal().getName());
    }
    trustManager.checkServerTrusted(chain, authType);
  }

  public X509Certificate[] getAcceptedIssuers() {
    return trustManager.getAcceptedIssuers();
  }

}
