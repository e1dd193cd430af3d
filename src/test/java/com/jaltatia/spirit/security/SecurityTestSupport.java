package com.jaltatia.spirit.security;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Test support for the security tests: certificates made with BouncyCastle, a work folder with a
 * copy of the agent template's $SPIRIT_HOME, and child JVMs that have $SPIRIT_HOME/security on
 * their classpath (the spirit_security and securityConfig bundles), as the agent has.
 */
public class SecurityTestSupport {

	public static final String MANAGER_DN = "CN=manager, OU=manager, O=manager, ST=CA, C=US";
	public static final String SECURED_DN = "CN=secured, OU=secured, O=secured, ST=CA, C=US";
	/** Child JVM options for the shipped JAAS configuration and policy (relative to the work folder). */
	public static final List<String> SHIPPED_JAAS_AND_POLICY = Collections.unmodifiableList(Arrays.asList(
			"-Djava.security.auth.login.config=home/security/spirit_jaas.config",
			"-Djava.security.policy=home/security/spirit.policy"));
	private static final long DAY = 24L * 3600 * 1000;

	public static KeyPair keyPair() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		return g.generateKeyPair();
	}

	/** A v3 certificate (DNs as X500Principal takes them); daysFrom/daysTo are days relative to now. */
	public static X509Certificate cert(String subject, PublicKey key, String issuer, PrivateKey signer,
			long serial, int daysFrom, int daysTo, boolean ca) throws Exception {
		long now = System.currentTimeMillis();
		X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(new X500Principal(issuer),
				BigInteger.valueOf(serial), new Date(now + daysFrom * DAY), new Date(now + daysTo * DAY),
				new X500Principal(subject), key);
		if (ca) {
			b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
			b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
		}
		return new JcaX509CertificateConverter().getCertificate(
				b.build(new JcaContentSignerBuilder("SHA256withRSA").build(signer)));
	}

	public static File writePem(File file, X509Certificate cert) throws Exception {
		String pem = "-----BEGIN CERTIFICATE-----\n"
				+ Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(cert.getEncoded())
				+ "\n-----END CERTIFICATE-----\n";
		Files.write(file.toPath(), pem.getBytes(StandardCharsets.US_ASCII));
		return file;
	}

	public static void writeJks(File file, String password, String alias, X509Certificate cert,
			PrivateKey key) throws Exception {
		KeyStore ks = KeyStore.getInstance("JKS");
		ks.load(null, null);
		if (key == null) {
			ks.setCertificateEntry(alias, cert);
		} else {
			ks.setKeyEntry(alias, key, password.toCharArray(), new X509Certificate[] { cert });
		}
		OutputStream out = new FileOutputStream(file);
		try {
			ks.store(out, password.toCharArray());
		} finally {
			out.close();
		}
	}

	/** JVM options that trust the CA through javax.net.ssl.trustStore, a JKS store in the work folder. */
	public static List<String> trustOptions(File work, X509Certificate ca) throws Exception {
		File store = new File(work, "ca-trust.jks").getAbsoluteFile();
		writeJks(store, "trustpw", "ca", ca, null);
		return Arrays.asList("-Djavax.net.ssl.trustStore=" + store, "-Djavax.net.ssl.trustStoreType=JKS",
				"-Djavax.net.ssl.trustStorePassword=trustpw");
	}

	/** A fresh work folder target/security-work/name holding a copy of the template's home/. */
	public static File workFolder(String name) throws IOException {
		File work = new File("target/security-work/" + name).getAbsoluteFile();
		if (work.exists()) {
			try (Stream<Path> s = Files.walk(work.toPath())) {
				s.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
			}
		}
		copyTree(new File("src/main/template/home").toPath(), new File(work, "home").toPath());
		// log4j2: the audit logger at INFO on standard output, everything else at WARN
		Files.write(new File(work, "log4j2-test.xml").toPath(), ("<Configuration status=\"WARN\">"
				+ "<Appenders><Console name=\"out\" target=\"SYSTEM_OUT\"><PatternLayout pattern=\"%c{1} %p %m%n\"/></Console></Appenders>"
				+ "<Loggers><Logger name=\"com.jaltatia.mgmt.fm.AuditLogger\" level=\"info\"/>"
				+ "<Root level=\"warn\"><AppenderRef ref=\"out\"/></Root></Loggers></Configuration>")
				.getBytes(StandardCharsets.UTF_8));
		return work;
	}

	/**
	 * A work folder (see workFolder) set up for certificate logins: a CA "manager" in the trust
	 * store and, signed by it, the certificates mapped.pem (subject "secured", serial 12345: the
	 * shipped role mapper's example), unmapped.pem (serial 777), expired.pem (serial 12345,
	 * expired) and untrusted.pem (serial 12345, signed by another key); SetupCertificates has
	 * written the store settings and passwords.
	 */
	public static File certificateWorkFolder(String name) throws Exception {
		File work = workFolder(name);
		File sec = new File(work, "home/security");
		KeyPair caKey = keyPair();
		KeyPair key = keyPair();
		String ca = MANAGER_DN;
		X509Certificate caCert = cert(ca, caKey.getPublic(), ca, caKey.getPrivate(), 1, -1, 3650, true);
		// the shipped role mapper maps subject "secured", issuer "manager", version 3, serial 12345
		X509Certificate mapped = cert(SECURED_DN, key.getPublic(), ca, caKey.getPrivate(), 12345, -1, 365, false);
		writePem(new File(work, "mapped.pem"), mapped);
		writePem(new File(work, "unmapped.pem"), cert(SECURED_DN, key.getPublic(), ca, caKey.getPrivate(), 777, -1, 365, false));
		writePem(new File(work, "expired.pem"), cert(SECURED_DN, key.getPublic(), ca, caKey.getPrivate(), 12345, -30, -1, false));
		KeyPair other = keyPair();
		writePem(new File(work, "untrusted.pem"), cert(SECURED_DN, key.getPublic(), ca, other.getPrivate(), 12345, -1, 365, false));
		writeJks(new File(sec, "truststore.jks"), "trust-pw", "ca", caCert, null);
		writeJks(new File(sec, "identity.jks"), "id-pw", "agent", mapped, key.getPrivate());
		String out = run(work, Collections.<String>emptyList(), "com.jaltatia.spirit.security.helper.SetupCertificates",
				"JKS", "home/security/truststore.jks", "trust-pw", "home/security/identity.jks", "id-pw");
		assertTrue(out, out.startsWith("exit=0"));
		return work;
	}

	/** Copies the folder from (all of it) to the folder to. */
	public static void copyTree(Path from, Path to) throws IOException {
		try (Stream<Path> s = Files.walk(from)) {
			for (Path p : (Iterable<Path>) s::iterator) {
				Path t = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(t);
				} else {
					Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/**
	 * Runs a main class in a child JVM from the work folder, with SPIRIT_HOME=work/home and
	 * work/home/security on the classpath; returns its exit code followed by stdout and stderr.
	 */
	public static String run(File work, List<String> jvmArgs, String mainClass, String... args)
			throws Exception {
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.add("-cp");
		cmd.add(cp + File.pathSeparator + new File(work, "home/security").getPath());
		cmd.add("-Dlog4j2.configurationFile=" + new File(work, "log4j2-test.xml").getPath());
		cmd.addAll(jvmArgs);
		cmd.add(mainClass);
		for (String a : args) {
			cmd.add(a);
		}
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(work).redirectErrorStream(true);
		Map<String, String> env = pb.environment();
		env.put("SPIRIT_HOME", new File(work, "home").getPath());
		File log = new File(work, "run.out");
		pb.redirectOutput(log);
		Process p = pb.start();
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new AssertionError("child JVM timed out: " + cmd);
		}
		return "exit=" + p.exitValue() + "\n" + new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
	}
}
