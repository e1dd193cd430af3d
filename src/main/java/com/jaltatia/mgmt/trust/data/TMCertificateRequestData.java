package com.jaltatia.mgmt.trust.data;

/**
 * The settings of one certificate request to the trust management server (a certificate
 * authority): where the server is, the enrolment password, the subject of the identity
 * certificate, and the identity and trust stores the result is written to.
 */
public class TMCertificateRequestData {

    /** Key length in bits of the generated key pair unless setKeyLength changes it. */
    public static final int DEFAULT_KEY_LENGTH = 2048;

    private final String serverHost;
    /**
     * Kept as text and joined to the host as "host:port" without parsing; host "ca" and port
     * "8443" give "ca:8443".
     */
    private final String serverPort;
    private final String enrollmentPassword;
    private final String subjectCN;
    private final String keyStore;
    private final String keyStorePassword;
    /**
     * A KeyStore type name, looked up first among the platform providers and then in BouncyCastle.
     */
    private final String keyStoreFormat;
    /**
     * The alias under which the private key and its chain are stored.
     */
    private final String keyStoreAlias;
    private final String trustStore;
    private final String trustStorePassword;
    private final String trustStoreFormat;
    private int keyLength = DEFAULT_KEY_LENGTH;

    /**
     * Every setting except keyLength is fixed here, and none is checked. A null password reaches
     * toCharArray in TMCertificateRequest and fails there.
     */
    public TMCertificateRequestData(String serverHost, String serverPort, String enrollmentPassword,
            String subjectCN, String keyStore, String keyStorePassword, String keyStoreFormat,
            String keyStoreAlias, String trustStore, String trustStorePassword, String trustStoreFormat) {
        this.serverHost = serverHost;
        this.serverPort = serverPort;
        this.enrollmentPassword = enrollmentPassword;
        this.subjectCN = subjectCN;
        this.keyStore = keyStore;
        this.keyStorePassword = keyStorePassword;
        this.keyStoreFormat = keyStoreFormat;
        this.keyStoreAlias = keyStoreAlias;
        this.trustStore = trustStore;
        this.trustStorePassword = trustStorePassword;
        this.trustStoreFormat = trustStoreFormat;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getServerPort() {
        return serverPort;
    }

    public String getEnrollmentPassword() {
        return enrollmentPassword;
    }

    public String getSubjectCN() {
        return subjectCN;
    }

    public String getKeyStore() {
        return keyStore;
    }

    public String getKeyStorePassword() {
        return keyStorePassword;
    }

    public String getKeyStoreFormat() {
        return keyStoreFormat;
    }

    public String getKeyStoreAlias() {
        return keyStoreAlias;
    }

    public String getTrustStore() {
        return trustStore;
    }

    public String getTrustStorePassword() {
        return trustStorePassword;
    }

    public String getTrustStoreFormat() {
        return trustStoreFormat;
    }

    public int getKeyLength() {
        return keyLength;
    }

    /**
     * Not range-checked here. A length the RSA generator rejects surfaces as a TMException from
     * generateKeyPair.
     */
    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }
}
