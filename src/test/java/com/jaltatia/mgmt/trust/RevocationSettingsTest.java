/*
 * Tests the three sources RevocationInfoFactory can take revocation settings from: a properties
 * file named by a system property, the H2 table tmconfdata reached through a connection file, and
 * a CRL folder watched while a trust manager runs in a child JVM.
 */
package com.jaltatia.mgmt.trust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.security.SecurityTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Collections;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/**
 * The revocation settings the trust manager of TrustKeyManagerFactorySupplier follows: from the
 * properties file, from the database table tmconfdata, and the CRLs of the CRL folder.
 */
public class RevocationSettingsTest {

	/**
	 * System property naming the properties file that holds the revocation settings.
	 */
	private static final String FILE = "revocation.properties.file";
	/**
	 * System property naming the file with dbDriver, dbUrl and, optionally,
	 * revocationCheckProfile.
	 */
	private static final String DB_FILE = "revocation.properties.databaseConnectionFile";
	/**
	 * H2 in-memory database; DB_CLOSE_DELAY=-1 keeps it for the JVM's lifetime, and NON_KEYWORDS
	 * lets the columns be called key and value.
	 */
	private static final String DB_URL = "jdbc:h2:mem:revocation;DB_CLOSE_DELAY=-1;NON_KEYWORDS=KEY,VALUE";

	/**
	 * Each test sets at most one of the two properties; clearing both keeps one test's source from
	 * being picked up by the next.
	 */
	@After
	public void clearSettings() {
		System.clearProperty(FILE);
		System.clearProperty(DB_FILE);
	}

	/**
	 * Takes key and value pairs in turn; an odd count fails with an index error on the last key.
	 */
	private static File write(File file, String... keyValues) throws Exception {
		Properties p = new Properties();
		for (int i = 0; i < keyValues.length; i += 2) {
			p.setProperty(keyValues[i], keyValues[i + 1]);
		}
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			p.store(out, null);
		}
		return file;
	}

	/** Mandatory checking of the whole chain, OCSP first with CRL fallback, as the file says. */
	@Test
	public void propertiesFileSettings() throws Exception {
		// MANDATORY means no soft fail, BOTH with OCSP preferred means CRL fallback, and
		// CERT_CHAIN means the whole chain is checked, as the assertions below expect.
		File f = write(new File("target/revocation-test/revocation.properties"), "REVOC_VALIDATION", "MANDATORY",
				"REVOC_TYPE", "BOTH", "TYPE_PREFERENCE", "OCSP", "CHECK_METHOD", "CERT_CHAIN");
		System.setProperty(FILE, f.getPath());
		RevocationInfo info = RevocationInfoFactory.getRevocationInfo();
		assertTrue(info instanceof RevocationInfoFileImpl);
		assertTrue(info.isRevocationcheckingEnabled());
		assertTrue(info.isOCSPPreffred());
		assertTrue(info.isFallbackAllowed());
		assertFalse(info.isSoftFailAllowed());
		assertFalse(info.checkOnlyEndEntity());
	}

	/**
	 * Drops and recreates the table so every test starts from the same eight rows; the caller
	 * keeps the returned connection open in try-with-resources while it reads the settings.
	 */
	private static Connection table() throws Exception {
		Connection c = DriverManager.getConnection(DB_URL);
		try (Statement s = c.createStatement()) {
			s.execute("drop table if exists tmconfdata");
			s.execute("create table tmconfdata (key varchar(64), value varchar(64))");
		}
		// The _agent rows hold the opposite of each plain row, so the values read show which set
		// was chosen: plain REVOC_TYPE OCSP gives no fallback, while REVOC_TYPE_agent BOTH gives
		// fallback.
		String[][] rows = { { "REVOC_VALIDATION", "MANDATORY" }, { "REVOC_TYPE", "OCSP" },
				{ "TYPE_PREFERENCE", "OCSP" }, { "CHECK_METHOD", "CERT_CHAIN" },
				{ "REVOC_VALIDATION_agent", "BEST_EFFORT" }, { "REVOC_TYPE_agent", "BOTH" },
				{ "TYPE_PREFERENCE_agent", "CRL" }, { "CHECK_METHOD_agent", "ONLY_END_ENTITY" } };
		try (PreparedStatement ps = c.prepareStatement("insert into tmconfdata (key, value) values (?, ?)")) {
			for (String[] row : rows) {
				ps.setString(1, row[0]);
				ps.setString(2, row[1]);
				ps.executeUpdate();
			}
		}
		return c;
	}

	/** Without a profile the four plain keys of the table apply. */
	@Test
	public void databaseTableSettings() throws Exception {
		try (Connection c = table()) {
			// The dbUrl is the same in-memory URL, so the factory reads the table filled above.
			File f = write(new File("target/revocation-test/db.properties"), "dbDriver", "org.h2.Driver", "dbUrl", DB_URL);
			System.setProperty(DB_FILE, f.getPath());
			RevocationInfo info = RevocationInfoFactory.getRevocationInfo();
			assertTrue(info instanceof RevocationInfoDBImpl);
			assertTrue(info.isRevocationcheckingEnabled());
			assertFalse(info.isSoftFailAllowed());
			assertTrue(info.isOCSPPreffred());
			assertFalse(info.isFallbackAllowed());
			assertFalse(info.checkOnlyEndEntity());
		}
	}

	/** With revocationCheckProfile the keys ending in the profile name apply. */
	@Test
	public void databaseTableProfileSettings() throws Exception {
		try (Connection c = table()) {
			File f = write(new File("target/revocation-test/dbprofile.properties"), "dbDriver", "org.h2.Driver",
					"dbUrl", DB_URL, "revocationCheckProfile", "agent");
			System.setProperty(DB_FILE, f.getPath());
			RevocationInfo info = RevocationInfoFactory.getRevocationInfo();
			assertTrue(info.isRevocationcheckingEnabled());
			assertTrue(info.isSoftFailAllowed());
			assertFalse(info.isOCSPPreffred());
			assertTrue(info.isFallbackAllowed());
			assertTrue(info.checkOnlyEndEntity());
		}
	}

	/**
	 * A CRL put into the CRL folder while the trust manager is in use is loaded by the folder
	 * monitor; the certificate it lists is rejected from then on (child JVM: one CRL holder per JVM).
	 */
	@Test
	public void crlFolderIsMonitored() throws Exception {
		File work = SecurityTestSupport.workFolder("crl-folder");
		// CRL folder the child's trust manager is pointed at.
		File crlDir = new File(work, "crl");
		crlDir.mkdirs();
		KeyPair caKeys = SecurityTestSupport.keyPair();
		X509Certificate caCert = SecurityTestSupport.cert(RevocationTestSupport.CA_DN, caKeys.getPublic(),
				RevocationTestSupport.CA_DN, caKeys.getPrivate(), 1, -1, 30, true);
		X509Certificate cert = SecurityTestSupport.cert("CN=peer", SecurityTestSupport.keyPair().getPublic(),
				RevocationTestSupport.CA_DN, caKeys.getPrivate(), 7, -1, 30, false);
		SecurityTestSupport.writeJks(new File(work, "trust.jks"), "trustpw", "ca", caCert, null);
		SecurityTestSupport.writePem(new File(work, "peer.pem"), cert);
		// The revoking CRL is kept outside the CRL folder; RevocationRunner copies it in as
		// new.crl only after its first check.
		RevocationTestSupport.writeCrl(new File(work, "revoking.crl"), caCert, caKeys.getPrivate(), cert);

		// The folder is run in a child JVM because there is one CRL holder per JVM.
		String out = SecurityTestSupport.run(work, Collections.singletonList("-Drevocation.properties.crlLocation=crl"),
				RevocationRunner.class.getName(), "trust.jks", "trustpw", "peer.pem", "revoking.crl", "crl");
		// out is the assertion message, so a failed child shows its whole output.
		assertTrue(out, out.startsWith("exit=0"));
		assertTrue(out, out.contains("BEFORE TRUSTED"));
		assertTrue(out, out.contains("AFTER REJECTED"));
		// Only the copied new.crl is in the folder; revoking.crl stays in the work folder.
		assertEquals(1, crlDir.list().length);
	}
}
