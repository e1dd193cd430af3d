package com.jaltatia.mgmt.trust.tmclient;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.mgmt.trust.data.TMCertificateRequestData;
import com.jaltatia.mgmt.trust.logging.LogEventCode;
import com.jaltatia.mgmt.trust.util.TMException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.est.CACertsResponse;
import org.bouncycastle.est.ESTException;
import org.bouncycastle.est.ESTService;
import org.bouncycastle.est.EnrollmentResponse;
import org.bouncycastle.est.jcajce.JcaHttpAuthBuilder;
import org.bouncycastle.est.jcajce.JsseESTServiceBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * One certificate request to the trust management server, a certificate authority that speaks
 * EST (Enrollment over Secure Transport, RFC 7030) at https://host:port/.well-known/est/.
 */
public class TMCertificateRequest {

    private static Logger logger = LogEventCode.getLogger();

    private static final String KEY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    private static final String TRUSTED_CA_ALIAS = "trustedca";

    private final TMCertificateRequestData data;

    TMCertificateRequest(TMCertificateRequestData data) {
        this.data = data;
    }

    /**
     * Enrols the identity certificate and fetches the trusted CA certificates. The CA certificates
     * come first (/cacerts, from a server that the platform's trust anchors certify:
     * javax.net.ssl.trustStore, else the JDK's cacerts), then the key pair is
     * made and its certification request goes to /simpleenroll with the enrolment password (HTTP
     * Basic, the subject CN as user name), over a connection whose server must be certified by
     * those CA certificates. The issued certificate
     * with its key and the CA certificates go to the identity store under the alias, the CA
     * certificates to the trust store, each in its configured format.
     *
     * @throws TMException when the certificate authority refuses or fails a request, its server is
     *             not certified by the trust anchors or its CA certificates, or the result cannot be
     *             made or stored
     * @throws IOException when the certificate authority cannot be reached
     */
    public void processID_TrustedCACertRequest() throws TMException, IOException {
        String server = data.getServerHost() + ":" + data.getServerPort();

        List<X509Certificate> caCerts = fetchCACertificates(server);
        logger.info("Fetched " + caCerts.size() + " CA certificate(s) from " + server);

        KeyPair keyPair = generateKeyPair();
        X509Certificate issued = enrol(server, caCerts, keyPair);
        logger.info("Certificate issued for " + issued.getSubjectX500Principal().getName()
                + " by " + issued.getIssuerX500Principal().getName());

        List<X509Certificate> chain = new ArrayList<X509Certificate>();
        chain.add(issued);
        chain.addAll(caCerts);
        writeIdentityStore(keyPair.getPrivate(), chain.toArray(new X509Certificate[chain.size()]));
        writeTrustStore(caCerts);
    }

    private List<X509Certificate> fetchCACertificates(String server) throws TMException, IOException {
        ESTService est = new JsseESTServiceBuilder(server, caTrustManagers(null)).build();
        CACertsResponse response;
        try {
            response = est.getCACerts();
        } catch (ESTException e) {
            throw failure("CA certificate request", e);
        }
        List<X509Certificate> caCerts = new ArrayList<X509Certificate>();
        if (response.hasCertificates()) {
            for (X509CertificateHolder holder : ESTService.storeToArray(response.getCertificateStore())) {
                caCerts.add(toX509(holder));
            }
        }
        if (caCerts.isEmpty()) {
            throw new TMException("The certificate authority at " + server + " returned no CA certificates");
        }
        return caCerts;
    }

    /**
     * Trust managers that accept only servers certified by the CA certificates, or, for null, by the
     * platform's trust anchors.
     */
    private static X509TrustManager[] caTrustManagers(List<X509Certificate> caCerts) throws TMException {
        try {
            KeyStore anchors = null;
            if (caCerts != null) {
                anchors = KeyStore.getInstance(KeyStore.getDefaultType());
                anchors.load(null, null);
                for (int i = 0; i < caCerts.size(); i++) {
                    anchors.setCertificateEntry(TRUSTED_CA_ALIAS + i, caCerts.get(i));
                }
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance("PKIX");
            factory.init(anchors);
            List<X509TrustManager> managers = new ArrayList<X509TrustManager>();
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    managers.add((X509TrustManager) manager);
                }
            }
            return managers.toArray(new X509TrustManager[managers.size()]);
        } catch (GeneralSecurityException | IOException e) {
            throw new TMException("Unable to trust the CA certificates", e);
        }
    }

    private KeyPair generateKeyPair() throws TMException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
            generator.initialize(data.getKeyLength());
            return generator.generateKeyPair();
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new TMException("Unable to generate a " + data.getKeyLength() + " bit key pair", e);
        }
    }

    private X509Certificate enrol(String server, List<X509Certificate> caCerts, KeyPair keyPair)
            throws TMException, IOException {
        ESTService est = new JsseESTServiceBuilder(server, caTrustManagers(caCerts)).build();

        EnrollmentResponse response;
        try {
            PKCS10CertificationRequest csr = new JcaPKCS10CertificationRequestBuilder(
                    new X500Principal("CN=" + data.getSubjectCN()), keyPair.getPublic())
                    .build(new JcaContentSignerBuilder(SIGNATURE_ALGORITHM).build(keyPair.getPrivate()));
            response = est.simpleEnroll(false, csr, new JcaHttpAuthBuilder(data.getSubjectCN(),
                    data.getEnrollmentPassword().toCharArray()).build());
        } catch (OperatorCreationException e) {
            throw new TMException("Unable to sign the certification request", e);
        } catch (ESTException e) {
            throw failure("Enrolment", e);
        }
        if (!response.isCompleted()) {
            throw new TMException("The certificate authority at " + server + " has not issued the certificate yet");
        }
        for (X509CertificateHolder holder : ESTService.storeToArray(response.getStore())) {
            X509Certificate cert = toX509(holder);
            if (cert.getPublicKey().equals(keyPair.getPublic())) {
                return cert;
            }
        }
        throw new TMException("The certificate authority at " + server + " returned no certificate for the request");
    }

    /**
     * A refusal by the certificate authority (an HTTP error status) or a TLS failure is a
     * TMException; a failure to reach it stays an IOException.
     */
    private static IOException failure(String step, ESTException e) throws TMException {
        if (e.getStatusCode() != 0) {
            throw new TMException(step + " refused by the certificate authority: HTTP " + e.getStatusCode()
                    + " " + e.getMessage(), e);
        }
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof SSLException) {
                throw new TMException(step + " failed: the TLS connection to the certificate authority failed", e);
            }
        }
        logger.error(step + " failed: the certificate authority cannot be reached", e);
        return e;
    }

    private static X509Certificate toX509(X509CertificateHolder holder) throws TMException {
        try {
            return new JcaX509CertificateConverter().getCertificate(holder);
        } catch (GeneralSecurityException e) {
            throw new TMException("Unable to read a certificate returned by the certificate authority", e);
        }
    }

    private void writeIdentityStore(PrivateKey key, X509Certificate[] chain) throws TMException {
        try {
            KeyStore store = newStore(data.getKeyStoreFormat());
            char[] password = data.getKeyStorePassword().toCharArray();
            store.setKeyEntry(data.getKeyStoreAlias(), key, password, chain);
            save(store, data.getKeyStore(), password);
        } catch (GeneralSecurityException | IOException e) {
            throw new TMException("Unable to write the identity store " + data.getKeyStore(), e);
        }
    }

    private void writeTrustStore(List<X509Certificate> caCerts) throws TMException {
        try {
            KeyStore store = newStore(data.getTrustStoreFormat());
            for (int i = 0; i < caCerts.size(); i++) {
                store.setCertificateEntry(i == 0 ? TRUSTED_CA_ALIAS : TRUSTED_CA_ALIAS + i, caCerts.get(i));
            }
            save(store, data.getTrustStore(), data.getTrustStorePassword().toCharArray());
        } catch (GeneralSecurityException | IOException e) {
            throw new TMException("Unable to write the trust store " + data.getTrustStore(), e);
        }
    }

    /** Formats the platform lacks (BCFKS) come from BouncyCastle. */
    private static KeyStore newStore(String format) throws GeneralSecurityException, IOException {
        KeyStore store;
        try {
            store = KeyStore.getInstance(format);
        } catch (KeyStoreException e) {
            store = KeyStore.getInstance(format, new BouncyCastleProvider());
        }
        store.load(null, null);
        return store;
    }

    private static void save(KeyStore store, String fileName, char[] password)
            throws GeneralSecurityException, IOException {
        File file = new File(fileName).getAbsoluteFile();
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, password);
        }
        logger.info("Wrote " + file + " (" + store.getType() + ")");
    }
}
