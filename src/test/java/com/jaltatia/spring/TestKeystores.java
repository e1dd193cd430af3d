/*
 * Makes two self-signed RSA identities and stores them in three PKCS12 files that share one
 * password, and reloads those files for the tests. make(dir) first checks for truststore.p12 and
 * returns at once if it exists. Otherwise it generates both key pairs and certificates and writes
 * server.p12, client.p12 and then truststore.p12. load opens any of them with PASSWORD.
 */
package com.jaltatia.spring;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Makes the key stores that jaltatia-spring.properties points at (spring.keys.dir): server.p12 and
 * client.p12, each with its own key and the other side's certificate, and truststore.p12 with both
 * certificates; all with the password {@link #PASSWORD}. Existing files are kept.
 *
 * Run: TestKeystores [dir]   (default target/spring-keys)
 */
public class TestKeystores {

  /**
   * Serves both as the password of each store and as the password of each key entry, so readers
   * need only this one value.
   */
  public static final String PASSWORD = "changeit";

  public static final String SERVER_DN = "CN=localhost, OU=SPIRIT hello server";
  public static final String CLIENT_DN = "CN=SPIRIT hello client, OU=SPIRIT";

  /**
   * Synchronized, so two callers in one JVM do not generate at once. Only truststore.p12 is
   * checked, and it is written last, so a run that stopped earlier is redone in full.
   */
  public static synchronized File make(File dir) throws Exception {
    File truststore = new File(dir, "truststore.p12");
    if (truststore.exists()) {
      return dir;
    }
    dir.mkdirs();
    KeyPair serverKeys = keyPair();
    KeyPair clientKeys = keyPair();
    // Both are self-signed, so each side can trust the other only by holding its certificate
    // directly, as the stores below do.
    X509Certificate serverCert = selfSigned(serverKeys, SERVER_DN);
    X509Certificate clientCert = selfSigned(clientKeys, CLIENT_DN);

    KeyStore server = empty();
    // The key entry's chain is the single self-signed certificate.
    server.setKeyEntry("server", serverKeys.getPrivate(), PASSWORD.toCharArray(), new Certificate[] {serverCert});
    server.setCertificateEntry("client", clientCert);
    store(server, new File(dir, "server.p12"));

    KeyStore client = empty();
    client.setKeyEntry("client", clientKeys.getPrivate(), PASSWORD.toCharArray(), new Certificate[] {clientCert});
    client.setCertificateEntry("server", serverCert);
    store(client, new File(dir, "client.p12"));

    KeyStore trust = empty();
    trust.setCertificateEntry("server", serverCert);
    trust.setCertificateEntry("client", clientCert);
    store(trust, truststore);
    return dir;
  }

  /** The key stores under target/spring-keys, made if missing. */
  public static File make() throws Exception {
    // Relative to the working directory; this is the folder that the tests in this package load
    // files from.
    return make(new File("target/spring-keys"));
  }

  public static KeyStore load(File file) throws Exception {
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (java.io.InputStream in = new java.io.FileInputStream(file)) {
      ks.load(in, PASSWORD.toCharArray());
    }
    return ks;
  }

  private static KeyPair keyPair() throws Exception {
    KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
    gen.initialize(2048);
    return gen.generateKeyPair();
  }

  /**
   * The serial is the current time in milliseconds. Validity runs from one day back (86400000 ms)
   * to 3650 days ahead, so a certificate made at time t is accepted from t - 86400000 to t +
   * 315360000000.
   */
  private static X509Certificate selfSigned(KeyPair keys, String dn) throws Exception {
    X500Name name = new X500Name(dn);
    long now = System.currentTimeMillis();
    JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name,
        BigInteger.valueOf(now), new Date(now - 86400000L), new Date(now + 3650L * 86400000L),
        name, keys.getPublic());
    return new JcaX509CertificateConverter().getCertificate(
        builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
  }

  private static KeyStore empty() throws Exception {
    KeyStore ks = KeyStore.getInstance("PKCS12");
    // load(null, null) sets up an empty in-memory store; a KeyStore that was never loaded throws
    // on setKeyEntry.
    ks.load(null, null);
    return ks;
  }

  private static void store(KeyStore ks, File file) throws Exception {
    try (OutputStream out = new FileOutputStream(file)) {
      ks.store(out, PASSWORD.toCharArray());
    }
  }

  public static void main(String[] args) throws Exception {
    // The optional first argument picks the folder, the same default as make().
    File dir = make(new File(args.length > 0 ? args[0] : "target/spring-keys"));
    System.out.println("key stores in " + dir.getAbsolutePath());
  }
}
