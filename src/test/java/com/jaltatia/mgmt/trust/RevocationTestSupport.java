/*
 * Writes signed CRLs with BouncyCastle so the revocation tests can have a CA revoke chosen
 * certificates by serial number.
 */
package com.jaltatia.mgmt.trust;

import java.io.File;
import java.nio.file.Files;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v2CRLBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/** CRLs for the revocation tests, made with BouncyCastle. */
public class RevocationTestSupport {

	/**
	 * Issuer DN shared by the test CA certificates and their CRLs.
	 */
	public static final String CA_DN = "CN=revocation test CA, O=test";

	/** Writes a DER CRL of the CA listing the given certificates as revoked. */
	public static File writeCrl(File file, X509Certificate caCert, PrivateKey caKey, X509Certificate... revoked)
			throws Exception {
		long now = System.currentTimeMillis();
		// thisUpdate and each revocation date are one minute in the past, so the CRL is already in
		// effect when it is checked right after being written; nextUpdate is 24 hours ahead.
		X509v2CRLBuilder b = new JcaX509v2CRLBuilder(caCert.getSubjectX500Principal(), new Date(now - 60000));
		b.setNextUpdate(new Date(now + 24L * 3600 * 1000));
		for (X509Certificate cert : revoked) {
			b.addCRLEntry(cert.getSerialNumber(), new Date(now - 60000), CRLReason.keyCompromise);
		}
		// Signing with SHA256withRSA needs an RSA caKey; the file gets the DER encoding.
		Files.write(file.toPath(), b.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKey)).getEncoded());
		return file;
	}
}
