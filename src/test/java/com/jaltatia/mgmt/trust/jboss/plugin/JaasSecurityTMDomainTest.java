package com.jaltatia.mgmt.trust.jboss.plugin;

import static org.junit.Assert.assertTrue;

import com.jaltatia.mgmt.trust.RevocationTestSupport;
import com.jaltatia.spirit.security.SecurityTestSupport;
import com.jaltatia.stubs.jboss.JBossHost;

import java.io.File;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.junit.Test;

/**
 * The trust domain as JBoss runs it (JBossHost, in a child JVM): created on the platform MBean
 * server, configured and started, it decodes what it encoded, and its trust manager rejects a
 * certificate listed in a CRL in the configured CRL folder while it trusts another one.
 */
public class JaasSecurityTMDomainTest {

	@Test
	public void startsEncodesAndRejectsRevokedCertificate() throws Exception {
		File work = SecurityTestSupport.workFolder("jboss-domain");
		File crlDir = new File(work, "crl");
		crlDir.mkdirs();
		KeyPair caKeys = SecurityTestSupport.keyPair();
		X509Certificate caCert = SecurityTestSupport.cert(RevocationTestSupport.CA_DN, caKeys.getPublic(),
				RevocationTestSupport.CA_DN, caKeys.getPrivate(), 1, -1, 30, true);
		X509Certificate revoked = SecurityTestSupport.cert("CN=revoked", SecurityTestSupport.keyPair().getPublic(),
				RevocationTestSupport.CA_DN, caKeys.getPrivate(), 20, -1, 30, false);
		X509Certificate good = SecurityTestSupport.cert("CN=good", SecurityTestSupport.keyPair().getPublic(),
				RevocationTestSupport.CA_DN, caKeys.getPrivate(), 21, -1, 30, false);
		// Unlike the CRL folder test, the CRL is in the folder before the child starts. It lists
		// only revoked (serial 20), not good (serial 21).
		RevocationTestSupport.writeCrl(new File(crlDir, "ca.crl"), caCert, caKeys.getPrivate(), revoked);
		SecurityTestSupport.writeJks(new File(work, "trust.jks"), "trustpw", "ca", caCert, null);
		SecurityTestSupport.writePem(new File(work, "revoked.pem"), revoked);
		SecurityTestSupport.writePem(new File(work, "good.pem"), good);

		// Here the CRL location is absolute. The arguments after the trust store and its password
		// go to JBossHost; the fourth is the text expected back in a DECODED line.
		String out = SecurityTestSupport.run(work,
				Arrays.asList("-Drevocation.properties.crlLocation=" + crlDir.getPath()),
				JBossHost.class.getName(), "trust.jks", "trustpw", "domain secret", "p@ss w0rd",
				"revoked.pem", "good.pem");
		assertTrue(out, out.startsWith("exit=0"));
		assertTrue(out, out.contains("STARTED jboss.security:service=JaasSecurityDomain,domain=spirit Started"));
		// The newlines on both sides make the whole line match, not just a prefix. The plain text
		// must never appear after ENCODED.
		assertTrue(out, out.contains("\nDECODED p@ss w0rd\n"));
		assertTrue(out, !out.contains("ENCODED p@ss"));
		assertTrue(out, out.contains("REJECTED revoked.pem"));
		assertTrue(out, out.contains("TRUSTED good.pem"));
	}
}
