/*
 * Runs CertificateLoginTester through SecurityTestSupport.run with the shipped JAAS entry and
 * policy, once per certificate file. Each test judges the login only by the printed output that
 * run returns. The work folder is prepared once, and every login in the class runs in it.
 */
package com.jaltatia.spirit.security.testdriver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.security.SecurityTestSupport;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * CertificateLoginTester through the shipped JAAS entry SPIRIT (SpiritX509LoginModule with PKIX
 * against the trust store SetupCertificates set up), the shipped role mapper file and policy.
 */
public class CertificateLoginTesterTest {

	private static File work;

	@BeforeClass
	public static void setUp() throws Exception {
		work = SecurityTestSupport.certificateWorkFolder("certlogin");
	}

	private static String login(String certFile) throws Exception {
		return SecurityTestSupport.run(work, SecurityTestSupport.SHIPPED_JAAS_AND_POLICY, CertificateLoginTester.class.getName(), certFile);
	}

	@Test
	public void mappedCertificateGetsThePermission() throws Exception {
		String out = login("mapped.pem");
		// A success needs the login text and the mapped role principal, and no exception text
		// anywhere in the output.
		assertTrue(out, out.contains("Login SuccessFull"));
		assertTrue(out, out.contains("SpiritRolePrincipal: spiritadministrator"));
		assertFalse(out, out.contains("Exception"));
	}

	@Test
	public void unmappedCertificateIsDenied() throws Exception {
		String out = login("unmapped.pem");
		// Both the access-denied text and the permission name are required, so a refusal for some
		// other permission does not pass.
		assertTrue(out, out.contains("Cannot create LoginContext. access denied")
				&& out.contains("AgentPermission"));
		assertFalse(out, out.contains("Login SuccessFull"));
	}

	@Test
	public void expiredCertificateFailsTheLogin() throws Exception {
		String out = login("expired.pem");
		// The expired case requires the LoginContext failure text as well as
		// InvalidCertificateException.
		assertTrue(out, out.contains("Cannot create LoginContext.")
				&& out.contains("InvalidCertificateException"));
		assertFalse(out, out.contains("Login SuccessFull"));
	}

	@Test
	public void certificateNotSignedByTrustedCAFailsTheLogin() throws Exception {
		String out = login("untrusted.pem");
		// Only the exception name is required here, not the LoginContext text.
		assertTrue(out, out.contains("InvalidCertificateException"));
		assertFalse(out, out.contains("Login SuccessFull"));
	}
}
