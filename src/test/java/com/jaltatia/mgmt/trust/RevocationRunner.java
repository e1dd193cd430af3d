package com.jaltatia.mgmt.trust;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Child-JVM side of the CRL folder test (the CRL holder is one per JVM): builds the trust manager
 * with TrustKeyManagerFactorySupplier, checks a certificate, copies a CRL into the CRL folder and
 * checks again until the folder monitor has loaded it (15 s at most). Prints BEFORE/AFTER with
 * TRUSTED or REJECTED.
 * Arguments: trust store, its password, certificate file, CRL file, CRL folder.
 */
public class RevocationRunner {

	public static void main(String[] args) throws Exception {
		X509TrustManager tm = null;
		// Keeps the last trust manager the factory returns; each one is cast to X509TrustManager,
		// so a manager of any other type ends the run with a ClassCastException.
		for (TrustManager m : new TrustKeyManagerFactorySupplier()
				.getTrustMgrFactory(args[0], "JKS", null, args[1].toCharArray()).getTrustManagers()) {
			tm = (X509TrustManager) m;
		}
		X509Certificate cert;
		try (InputStream in = new FileInputStream(args[2])) {
			cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
		System.out.println("BEFORE " + check(tm, cert));
		// The CRL is copied only after BEFORE, so the first check runs with an empty CRL folder;
		// an existing new.crl is replaced.
		Files.copy(Paths.get(args[3]), Paths.get(args[4], "new.crl"), StandardCopyOption.REPLACE_EXISTING);
		// The monitor loads the CRL some time after the copy, so the check repeats every 200 ms
		// until it rejects or 15000 ms have passed; AFTER TRUSTED means no CRL took effect in
		// time.
		long end = System.currentTimeMillis() + 15000;
		String after = check(tm, cert);
		while (after.equals("TRUSTED") && System.currentTimeMillis() < end) {
			Thread.sleep(200);
			after = check(tm, cert);
		}
		System.out.println("AFTER " + after);
	}

	/**
	 * Any exception from the check, not only a CertificateException, counts as REJECTED.
	 */
	private static String check(X509TrustManager tm, X509Certificate cert) {
		try {
			tm.checkServerTrusted(new X509Certificate[] { cert }, "RSA");
			return "TRUSTED";
		} catch (Exception e) {
			return "REJECTED";
		}
	}
}
