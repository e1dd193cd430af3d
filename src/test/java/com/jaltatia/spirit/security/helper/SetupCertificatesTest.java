/*
 * Runs SetupCertificates in a child JVM on a fresh work folder, then reads the result back with
 * SecurityRunner's passwords mode in a second child JVM. The second JVM sees only what the first
 * left under the work folder's home/security, so the checks prove the settings were stored, not
 * just held in memory.
 */
package com.jaltatia.spirit.security.helper;

import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.security.SecurityRunner;
import com.jaltatia.spirit.security.SecurityTestSupport;

import java.io.File;
import java.util.Collections;

import org.junit.Test;

public class SetupCertificatesTest {

	/** SetupCertificates writes the settings into $SPIRIT_HOME/security; SpiritSecurityHelper reads the same back. */
	@Test
	public void writesSettingsThatReadBack() throws Exception {
		File work = SecurityTestSupport.workFolder("setup");
		String out = SecurityTestSupport.run(work, Collections.<String>emptyList(),
				SetupCertificates.class.getName(), "bcfks", "home/security/t.bcfks", "trust pw", "home/security/i.bcfks", "idpw2");
		assertTrue(out, out.startsWith("exit=0"));
		out = SecurityTestSupport.run(work, Collections.<String>emptyList(), SecurityRunner.class.getName(), "passwords");
		assertTrue(out, out.contains("storeFormat=BCFKS\n"));
		// Store paths are read back exactly as given, still relative to the work folder.
		assertTrue(out, out.contains("trustStore=home/security/t.bcfks\n"));
		assertTrue(out, out.contains("trustPassword=trust pw\n"));
		assertTrue(out, out.contains("identityStore=home/security/i.bcfks\n"));
		assertTrue(out, out.contains("identityPassword=idpw2\n"));
	}

	/** A store type other than JKS or BCFKS is refused and nothing is written. */
	@Test
	public void refusesUnknownStoreType() throws Exception {
		File work = SecurityTestSupport.workFolder("setup-bad");
		String out = SecurityTestSupport.run(work, Collections.<String>emptyList(),
				SetupCertificates.class.getName(), "PKCS12", "t.p12", "a", "i.p12", "b");
		// Exit code 1 and the message naming the allowed types show the refusal.
		assertTrue(out, out.startsWith("exit=1") && out.contains("JKS or BCFKS"));
		out = SecurityTestSupport.run(work, Collections.<String>emptyList(), SecurityRunner.class.getName(), "passwords");
		// The default JKS format and a null trust password show the refused run wrote nothing.
		assertTrue(out, out.contains("storeFormat=JKS\n") && out.contains("trustPassword=null\n"));
	}
}
