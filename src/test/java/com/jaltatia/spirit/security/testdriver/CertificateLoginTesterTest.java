package com.jaltatia.spirit.security.testdriver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.security.SecurityTestSupport;
import com.jaltatia.spirit.security.helper.SetupCertificates;

import java.io.File;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * CertificateLoginTester through the shipped JAAS entry SPIRIT (SpiritX509LoginModule with PKIX
 * against the trust store SetupCertificates set up), the shipped role mapper file and policy.
 */
public class CertificateLoginTesterTest {

	private static File work;
	private static List<String> jvm;

	@BeforeClass
	public static void setUp() throws Exception {
		work = SecurityTestSupport.workFolder("certlogin");
		File sec = new File(work, "home/security");
		KeyPair caKey = SecurityTestSupport.keyPair();
		KeyPair key = SecurityTestSupport.keyPair();
		String ca = SecurityTestSupport.MANAGER_DN;
		X509Certificate caCert = SecurityTestSupport.cert(ca, caKey.getPublic(), ca, caKey.getPrivate(), 1, -1, 3650, true);
		// the shipped role mapper maps subject "secured", issuer "manager", version 3, serial 12345
		X509Certificate mapped = SecurityTestSupport.cert(SecurityTestSupport.SECURED_DN, key.getPublic(), ca, caKey.getPrivate(), 12345, -1, 365, false);
		SecurityTestSupport.writePem(new File(work, "mapped.pem"), mapped);
		SecurityTestSupport.writePem(new File(work, "unmapped.pem"), SecurityTestSupport.cert(SecurityTestSupport.SECURED_DN, key.getPublic(), ca, caKey.getPrivate(), 777, -1, 365, false));
		SecurityTestSupport.writePem(new File(work, "expired.pem"), SecurityTestSupport.cert(SecurityTestSupport.SECURED_DN, key.getPublic(), ca, caKey.getPrivate(), 12345, -30, -1, false));
		KeyPair other = SecurityTestSupport.keyPair();
		SecurityTestSupport.writePem(new File(work, "untrusted.pem"), SecurityTestSupport.cert(SecurityTestSupport.SECURED_DN, key.getPublic(), ca, other.getPrivate(), 12345, -1, 365, false));
		SecurityTestSupport.writeJks(new File(sec, "truststore.jks"), "trust-pw", "ca", caCert, null);
		SecurityTestSupport.writeJks(new File(sec, "identity.jks"), "id-pw", "agent", mapped, key.getPrivate());
		String out = SecurityTestSupport.run(work, Collections.<String>emptyList(), SetupCertificates.class.getName(),
				"JKS", "home/security/truststore.jks", "trust-pw", "home/security/identity.jks", "id-pw");
		assertTrue(out, out.startsWith("exit=0"));
		jvm = Arrays.asList("-Djava.security.auth.login.config=home/security/spirit_jaas.config",
				"-Djava.security.policy=home/security/spirit.policy");
	}

	private static String login(String certFile) throws Exception {
		return SecurityTestSupport.run(work, jvm, CertificateLoginTester.class.getName(), certFile);
	}

	@Test
	public void mappedCertificateGetsThePermission() throws Exception {
		String out = login("mapped.pem");
		assertTrue(out, out.contains("Login SuccessFull"));
		assertTrue(out, out.contains("SpiritRolePrincipal: spiritadministrator"));
		assertFalse(out, out.contains("Exception"));
	}

	@Test
	public void unmappedCertificateIsDenied() throws Exception {
		String out = login("unmapped.pem");
		assertTrue(out, out.contains("Cannot create LoginContext. access denied")
				&& out.contains("AgentPermission"));
		assertFalse(out, out.contains("Login SuccessFull"));
	}

	@Test
	public void expiredCertificateFailsTheLogin() throws Exception {
		String out = login("expired.pem");
		assertTrue(out, out.contains("Cannot create LoginContext.")
				&& out.contains("InvalidCertificateException"));
		assertFalse(out, out.contains("Login SuccessFull"));
	}

	@Test
	public void certificateNotSignedByTrustedCAFailsTheLogin() throws Exception {
		String out = login("untrusted.pem");
		assertTrue(out, out.contains("InvalidCertificateException"));
		assertFalse(out, out.contains("Login SuccessFull"));
	}
}
