package com.jaltatia.spirit.security.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.security.SecurityRunner;
import com.jaltatia.spirit.security.SecurityTestSupport;
import com.jaltatia.stubs.ca.EstCertificateAuthority;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SpiritCertificateRequestor in a child JVM (SPIRIT_HOME and its security bundles as the agent
 * has them) against the EST stand-in CA.
 */
public class SpiritCertificateRequestorTest {

	private static final String ENROLMENT_PASSWORD = "enrol-me";
	private static EstCertificateAuthority ca;
	private static int port;

	@BeforeClass
	public static void startCA() throws Exception {
		ca = new EstCertificateAuthority(ENROLMENT_PASSWORD);
		port = ca.start(0);
	}

	@AfterClass
	public static void stopCA() {
		ca.stop();
	}

	static String requestor(File work, String port, String password) throws Exception {
		return SecurityTestSupport.run(work, SecurityTestSupport.trustOptions(work, ca.getCACertificate()),
				SpiritCertificateRequestor.class.getName(), "127.0.0.1", port, password);
	}

	static String setting(String out, String name) {
		Matcher m = Pattern.compile("(?m)^" + name + "=(.*)$").matcher(out);
		assertTrue(out, m.find());
		return m.group(1);
	}

	static KeyStore load(File file, String type, String password) throws Exception {
		KeyStore ks = KeyStore.getInstance(type);
		try (InputStream in = new FileInputStream(file)) {
			ks.load(in, password.toCharArray());
		}
		return ks;
	}

	/**
	 * Enrolment makes an identity store with the key entry spiritalias for jaltatia.spirit.agent
	 * issued by the CA, and a trust store with the CA certificate, both opened with the passwords
	 * SpiritSecurityHelper decrypts.
	 */
	@Test
	public void enrolsIdentityAndTrustStores() throws Exception {
		File work = SecurityTestSupport.workFolder("requestor");
		String out = requestor(work, String.valueOf(port), ENROLMENT_PASSWORD);
		assertTrue(out, out.startsWith("exit=0"));

		out = SecurityTestSupport.run(work, Collections.<String>emptyList(), SecurityRunner.class.getName(), "passwords");
		String format = setting(out, "storeFormat");
		KeyStore id = load(new File(work, setting(out, "identityStore")), format, setting(out, "identityPassword"));
		assertTrue(id.isKeyEntry("spiritalias"));
		assertTrue(id.getKey("spiritalias", setting(out, "identityPassword").toCharArray()) != null);
		X509Certificate cert = (X509Certificate) id.getCertificate("spiritalias");
		assertEquals("CN=jaltatia.spirit.agent", cert.getSubjectX500Principal().getName());
		assertEquals(ca.getCACertificate().getSubjectX500Principal(), cert.getIssuerX500Principal());
		cert.verify(ca.getCACertificate().getPublicKey());

		KeyStore trust = load(new File(work, setting(out, "trustStore")), format, setting(out, "trustPassword"));
		assertEquals(1, trust.size());
		Certificate caCert = trust.getCertificate(trust.aliases().nextElement());
		assertEquals(ca.getCACertificate(), caCert);
	}

	/**
	 * A wrong enrolment password ends with the TM exception's code (8); the old stores are gone,
	 * removed before the request as the tool does.
	 */
	@Test
	public void wrongEnrolmentPasswordExitsWithTMError() throws Exception {
		File work = SecurityTestSupport.workFolder("requestor-badpw");
		File idStore = new File(work, "home/security/identity.jks");
		File trustStore = new File(work, "home/security/truststore.jks");
		Files.write(idStore.toPath(), new byte[] { 1 });
		Files.write(trustStore.toPath(), new byte[] { 1 });
		String out = requestor(work, String.valueOf(port), "not-the-password");
		assertTrue(out, out.startsWith("exit=8"));
		assertTrue(out, out.contains("401"));
		assertFalse(idStore.exists());
		assertFalse(trustStore.exists());
	}

	/**
	 * A certificate authority whose server the trust anchors do not certify gets no request: the
	 * TM exception's code (8), and no stores.
	 */
	@Test
	public void untrustedCAServerExitsWithTMError() throws Exception {
		File work = SecurityTestSupport.workFolder("requestor-untrusted");
		String out = SecurityTestSupport.run(work, Collections.<String>emptyList(),
				SpiritCertificateRequestor.class.getName(), "127.0.0.1", String.valueOf(port), ENROLMENT_PASSWORD);
		assertTrue(out, out.startsWith("exit=8"));
		assertFalse(new File(work, "home/security/identity.jks").exists());
	}

	/** An unreachable certificate authority ends with the other-error code (9). */
	@Test
	public void unreachableCAExitsWithOtherError() throws Exception {
		int closed;
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			closed = s.getLocalPort();
		}
		File work = SecurityTestSupport.workFolder("requestor-noca");
		String out = requestor(work, String.valueOf(closed), ENROLMENT_PASSWORD);
		assertTrue(out, out.startsWith("exit=9"));
		assertFalse(new File(work, "home/security/identity.jks").exists());
	}
}
