/*
 * Starts an UnboundID in-memory directory once for the class, with plain LDAP and LDAPS listeners
 * on loopback, and logs in through SecurityRunner's login mode in child JVMs, comparing the
 * printed principals. setUp adds an application account, two users and three groups. It gets the
 * application password encrypted by a child JVM in ldapkey mode and writes one JAAS file per
 * listener. Searches require a bind, so users are found only if the login module binds as the
 * application identity with that password decrypted. tearDown stops the server after all the
 * tests.
 */
package com.jaltatia.spirit.security.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.security.SecurityRunner;
import com.jaltatia.spirit.security.SecurityTestSupport;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.security.auth.x500.X500Principal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.OperationType;
import com.unboundid.util.ssl.KeyStoreKeyManager;
import com.unboundid.util.ssl.SSLUtil;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * A JAAS login through the entry SPIRIT with SpiritLdapLoginModule against UnboundID's in-memory
 * directory on loopback (plain LDAP with useSSL="false", and LDAPS), binding as the application identity with the
 * password from appAuthPasswordEncrypted.
 */
public class SpiritLdapLoginModuleTest {

	/**
	 * Shared by all tests: set in setUp, stopped in tearDown.
	 */
	private static InMemoryDirectoryServer ds;
	private static File work;
	/**
	 * Child JVM options: jvm points at the plain listener, ldapsJvm at the LDAPS one plus a trust
	 * store for its certificate.
	 */
	private static List<String> jvm, ldapsJvm;

	@BeforeClass
	public static void setUp() throws Exception {
		InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		work = SecurityTestSupport.workFolder("ldap");
		// LDAPS: a self-signed server certificate for 127.0.0.1, trusted by the child JVMs
		KeyPair key = SecurityTestSupport.keyPair();
		long now = System.currentTimeMillis();
		X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
				new X500Principal("CN=127.0.0.1"), BigInteger.ONE, new Date(now - 60000), new Date(now + 86400000L),
				new X500Principal("CN=127.0.0.1"), key.getPublic())
				.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")))
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(key.getPrivate())));
		// The server store holds the key and certificate; the trust store holds the certificate
		// only.
		File serverStore = new File(work, "ldap-server.jks"), trustStore = new File(work, "ldap-trust.jks");
		SecurityTestSupport.writeJks(serverStore, "server-pw", "ldap", cert, key.getPrivate());
		SecurityTestSupport.writeJks(trustStore, "trust-pw", "ldap", cert, null);
		SSLUtil ssl = new SSLUtil(new KeyStoreKeyManager(serverStore, "server-pw".toCharArray(), "JKS", "ldap"), null);
		// Port 0 lets the system pick free ports, read back later through getListenPort.
		cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null),
				InMemoryListenerConfig.createLDAPSConfig("ldaps", InetAddress.getLoopbackAddress(), 0,
						ssl.createSSLServerSocketFactory(), null));
		// Anonymous searches are refused.
		cfg.setAuthenticationRequiredOperationTypes(OperationType.SEARCH);
		ds = new InMemoryDirectoryServer(cfg);
		ds.add("dn: dc=example,dc=com", "objectClass: top", "objectClass: domain", "dc: example");
		for (String ou : new String[] { "people", "groups", "apps" }) {
			ds.add("dn: ou=" + ou + ",dc=example,dc=com", "objectClass: organizationalUnit", "ou: " + ou);
		}
		// This password is the one encrypted in the ldapkey step below.
		ds.add("dn: cn=spirit,ou=apps,dc=example,dc=com", "objectClass: person", "cn: spirit", "sn: spirit",
				"userPassword: app-secret");
		for (String u : new String[] { "alice", "bob" }) {
			ds.add("dn: uid=" + u + ",ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: " + u,
					"cn: " + u, "sn: " + u);
		}
		// alice is in spiritadministrator and operators, bob in operators and auditors; the
		// expected principal lists follow from this.
		String alice = "member: uid=alice,ou=people,dc=example,dc=com", bob = "member: uid=bob,ou=people,dc=example,dc=com";
		ds.add("dn: cn=spiritadministrator,ou=groups,dc=example,dc=com", "objectClass: groupOfNames", "cn: spiritadministrator", alice);
		ds.add("dn: cn=operators,ou=groups,dc=example,dc=com", "objectClass: groupOfNames", "cn: operators", alice, bob);
		ds.add("dn: cn=auditors,ou=groups,dc=example,dc=com", "objectClass: groupOfNames", "cn: auditors", bob);
		ds.startListening();

		// The encryption runs in a child JVM with the work folder's home/security, as the login
		// runs use.
		String out = SecurityTestSupport.run(work, Collections.<String>emptyList(), SecurityRunner.class.getName(),
				"ldapkey", "app-secret", "home/security");
		// Only lower-case hex digits match; with no HEX= line, the assertion fails and shows the
		// child's output.
		Matcher m = Pattern.compile("HEX=([0-9a-f]+)").matcher(out);
		assertTrue(out, m.find());
		// The plain listener needs useSSL="false"; the LDAPS entry adds nothing.
		jvm = jaas("ldap", "ldap://127.0.0.1:" + ds.getListenPort("ldap"), m.group(1), " useSSL=\"false\"");
		// Copied because jaas returns a singleton list, which cannot be added to.
		ldapsJvm = new ArrayList<String>(jaas("ldaps", "ldaps://127.0.0.1:" + ds.getListenPort("ldaps"), m.group(1), ""));
		ldapsJvm.add("-Djavax.net.ssl.trustStore=" + trustStore.getPath());
		ldapsJvm.add("-Djavax.net.ssl.trustStorePassword=trust-pw");
	}

	/** A JAAS configuration with the entry SPIRIT: SpiritLdapLoginModule against the directory at url. */
	private static List<String> jaas(String name, String url, String encryptedPassword, String ssl) throws Exception {
		File jaas = new File(work, name + "_jaas.config");
		// userProvider joins the listener URL and the base DN; {USERNAME} and {dn} are left in the
		// text for the login module to fill in.
		Files.write(jaas.toPath(), ("SPIRIT {\n com.jaltatia.spirit.security.login.SpiritLdapLoginModule required\n"
				+ "  userProvider=\"" + url + "/dc=example,dc=com\"\n"
				+ "  userFilter=\"(&(uid={USERNAME})(objectClass=inetOrgPerson))\"\n"
				+ "  groupBaseDN=\"ou=groups\" groupFilter=\"(&(member={dn})(objectClass=groupOfNames))\" groupScope=\"2\"\n"
				+ "  IdentityAssertion=\"true\" appAuthID=\"cn=spirit,ou=apps,dc=example,dc=com\"\n"
				+ "  appAuthPasswordEncrypted=\"" + encryptedPassword + "\"" + ssl + ";\n};\n").getBytes(StandardCharsets.UTF_8));
		// One file per listener, so the two configurations differ only in URL and useSSL.
		return Collections.singletonList("-Djava.security.auth.login.config=" + jaas.getPath());
	}

	@AfterClass
	public static void tearDown() {
		if (ds != null) {
			// true also closes connections still open.
			ds.shutDown(true);
		}
	}

	private static List<String> principals(String out) {
		List<String> p = new ArrayList<String>();
		// Keeps the lines starting with "PRINCIPAL ", cuts that ten-character prefix, and sorts,
		// so the order of the subject's principals does not matter.
		for (String line : out.split("\n")) {
			if (line.startsWith("PRINCIPAL ")) {
				p.add(line.substring(10));
			}
		}
		Collections.sort(p);
		return p;
	}

	@Test
	public void knownUserGetsUserLdapAndGroupPrincipals() throws Exception {
		String out = SecurityTestSupport.run(work, jvm, SecurityRunner.class.getName(), "login", "alice");
		// Sorting by class simple name then value gives this fixed order.
		assertEquals(out, "[SpiritGroupPrincipal operators, SpiritGroupPrincipal spiritadministrator, "
				+ "SpiritLdapPrincipal uid=alice,ou=people,dc=example,dc=com, SpiritUserPrincipal alice]",
				principals(out).toString());
	}

	@Test
	public void overLdapsToo() throws Exception {
		String out = SecurityTestSupport.run(work, ldapsJvm, SecurityRunner.class.getName(), "login", "bob");
		assertEquals(out, "[SpiritGroupPrincipal auditors, SpiritGroupPrincipal operators, "
				+ "SpiritLdapPrincipal uid=bob,ou=people,dc=example,dc=com, SpiritUserPrincipal bob]",
				principals(out).toString());
	}

	@Test
	public void unknownUserFails() throws Exception {
		String out = SecurityTestSupport.run(work, jvm, SecurityRunner.class.getName(), "login", "mallory");
		// The user is missing, so the login fails at the search for the user's entry.
		assertTrue(out, out.contains("LOGIN FAILED javax.security.auth.login.FailedLoginException: Cannot find user's LDAP entry"));
	}
}
