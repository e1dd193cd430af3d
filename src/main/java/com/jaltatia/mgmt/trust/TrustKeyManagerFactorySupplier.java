/*
 * Builds JSSE key and trust manager factories, and validates certificate chains, from keystore
 * files or from a KeyStore the caller has already loaded. Arguments left null fall back to the
 * standard javax.net.ssl system properties. For the store type, the last resort is the platform
 * default keystore type. Both trust paths and the chain check go through the private PKIX
 * parameter builders. These turn the store's trusted certificates into anchors and, when
 * RevocationInfo enables it, attach a configured revocation checker and an optional CRL store. The
 * RevocationInfo is read from its factory once, when an instance is constructed.
 */
package com.jaltatia.mgmt.trust;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.mgmt.trust.logging.LogEventCode;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.PKIXParameters;
import java.security.cert.PKIXRevocationChecker;
import java.util.HashSet;
import java.util.List;

import javax.net.ssl.CertPathTrustManagerParameters;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Used by JaasSecurityTMDomain to load the server certificates in the form of KeyManagerFactory and TrustManagerFactory
 *
 */
public class TrustKeyManagerFactorySupplier {

    private static Logger logger = LogEventCode.getLogger();

    /**
     * Algorithm names for the JCA getInstance lookups: PKIX for trust manager factories and path
     * validators, X.509 for certificate factories.
     */
    public final String ALGO_PKIX = "PKIX";
    public final String ALGO_X509 = "X.509";

    /**
     * Revocation settings, consulted each time PKIX parameters or a revocation checker are built.
     */
    private RevocationInfo revocationInfo = RevocationInfoFactory.getRevocationInfo();

    /**
     * Loads a keystore file and initializes a KeyManagerFactory of the platform default algorithm
     * from it, using the same password for the store and its keys.
     */
    public KeyManagerFactory getKeyMgrFactory(String keyStoreFile, String storeFormat, String storeProvider, char[] storePass)
            throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, CertificateException,
            FileNotFoundException, IOException, UnrecoverableKeyException
    {

        // If both the argument and the property are null, the path stays null and the
        // FileInputStream constructor below throws NullPointerException.
        if (keyStoreFile == null) {
            keyStoreFile = System.getProperty("javax.net.ssl.keyStore");
        }

        if (storeFormat == null) {
            storeFormat = System.getProperty("javax.net.ssl.keyStoreType", KeyStore.getDefaultType());
        }

        if (storeProvider == null) {
            storeProvider = System.getProperty("javax.net.ssl.keyStoreProvider");
        }

        // storePass stays null when neither the argument nor the property supplies one.
        if (storePass == null) {
            String password = System.getProperty("javax.net.ssl.keyStorePassword");
            if (password != null) {
                storePass = password.toCharArray();
            }
        }

        logger.fine("keyStoreFile: " + keyStoreFile + " storeFormat: " + storeFormat + " storeProvider: " + storeProvider);

        KeyStore keyStore;

        // Without a provider name, the first installed provider that supports the format is used;
        // a named provider that is not installed raises NoSuchProviderException.
        if (storeProvider == null) {
            keyStore = KeyStore.getInstance(storeFormat);
        } else {
            keyStore = KeyStore.getInstance(storeFormat, storeProvider);
        }

        // The stream is closed even when load fails, for example on a wrong password or a corrupt
        // file.
        try (
            FileInputStream fileInputStream = new FileInputStream(keyStoreFile)
        ) {
            keyStore.load(fileInputStream, storePass);
        }

        // The store password also recovers the private keys, so key entries protected by a
        // different password make init throw UnrecoverableKeyException.
        KeyManagerFactory keyMgrFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyMgrFactory.init(keyStore, storePass);

        logger.info("keyManagerFactory initialized successfully") ;

        return keyMgrFactory;
    }

    /**
     * Wraps the file-based PKIX parameters in CertPathTrustManagerParameters. The resulting trust
     * managers then check peers with the same anchors and revocation options that
     * isCertificateTrusted uses.
     */
    public TrustManagerFactory getTrustMgrFactory(String trustStore, String storeFormat, String storeProvider, char[] storePass)
            throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, CertificateException,
            FileNotFoundException, IOException, InvalidAlgorithmParameterException
    {
        PKIXParameters params = getPKIXParametersFromTS(trustStore, storeFormat, storeProvider, storePass);
        CertPathTrustManagerParameters certPathParams = new CertPathTrustManagerParameters(params);

        TrustManagerFactory trustMgrFactory = TrustManagerFactory.getInstance(ALGO_PKIX);
        trustMgrFactory.init(certPathParams);

        logger.info("TrustManagerFactory initialized successfully");

        return trustMgrFactory;
    }

    /**
     * Same as the file-based variant but for a caller-loaded KeyStore, so no system-property
     * fallback applies.
     */
    public TrustManagerFactory getTrustMgrFactory(KeyStore trustStore)
            throws NoSuchAlgorithmException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchProviderException, IOException
    {
        PKIXParameters params = getPKIXParametersFromTS(trustStore);
        CertPathTrustManagerParameters certPathParams = new CertPathTrustManagerParameters(params);

        TrustManagerFactory trustMgrFactory = TrustManagerFactory.getInstance(ALGO_PKIX);
        trustMgrFactory.init(certPathParams);

        logger.info("TrustManagerFactory initialized successfully");

        return trustMgrFactory;
    }

    /**
     * Returns true only when PKIX validation succeeds; every failure, including trust store
     * loading, is logged and rethrown, so false is never returned.
     */
    public boolean isCertificateTrusted(List<Certificate> certificateChain, String trustStore, String storeFormat, String storeProvider, char[] storePass) throws Exception {
        try {
            PKIXParameters params = getPKIXParametersFromTS(trustStore, storeFormat, storeProvider, storePass);

            CertificateFactory cf = CertificateFactory.getInstance(ALGO_X509);
            // CertPath expects the list ordered from the end-entity certificate toward the anchor;
            // the anchor itself need not be in the list.
            CertPath certPath = cf.generateCertPath(certificateChain);

            CertPathValidator cpv = CertPathValidator.getInstance(ALGO_PKIX);
            cpv.validate(certPath, params);
            return true;
        } catch (Exception e) {
            logger.error("Error while validating certificate chain", e);
            throw e;
        }
    }

    /**
     * PKIXBuilderParameters takes every trusted-certificate entry as an anchor and throws
     * InvalidAlgorithmParameterException if the store has none. The null selector puts no
     * constraint on the target certificate.
     */
    private PKIXParameters getPKIXParametersFromTS(KeyStore trustedStore) throws KeyStoreException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException, IOException {
        PKIXParameters params = new PKIXBuilderParameters(trustedStore, null);

        if (revocationInfo.isRevocationcheckingEnabled()) {
            // The CRL store is added whenever CRLs may be consulted, that is when CRLs are
            // preferred or OCSP may fall back to them. With OCSP preferred and no fallback, no
            // store is added.
            if (revocationInfo.isFallbackAllowed() || !revocationInfo.isOCSPPreffred()) {
                List<CRL> cRLList = revocationInfo.getCRLList();
                CertStoreParameters cparam = new CollectionCertStoreParameters(cRLList);
                CertStore cs = CertStore.getInstance("Collection", cparam);
                params.addCertStore(cs);
            }

            // The checker is attached only when revocation checking is enabled; otherwise the
            // disable below leaves chains unchecked for revocation.
            params.addCertPathChecker(getRevocationChecker());
        }
        // Disable CRL & OCSP as we already added it to CertPathChecker
        params.setRevocationEnabled(false);

        return params;
    }

    /**
     * Resolves null arguments from the javax.net.ssl trust store properties and loads the file,
     * then builds the same parameters as the KeyStore overload. Revocation logic must change in
     * both places.
     */
    private PKIXParameters getPKIXParametersFromTS(String trustStore, String storeFormat, String storeProvider, char[] storePass) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, CertificateException, FileNotFoundException, IOException, InvalidAlgorithmParameterException {
        if (trustStore == null) {
            trustStore = System.getProperty("javax.net.ssl.trustStore");
        }

        if (storeFormat == null) {
            storeFormat = System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType());
        }

        if (storeProvider == null) {
            storeProvider = System.getProperty("javax.net.ssl.trustStoreProvider");
        }

        if (storePass == null) {
            String password = System.getProperty("javax.net.ssl.trustStorePassword");

            if (password != null) {
                storePass = password.toCharArray();
            }
        }

        KeyStore trustedStore;

        if (storeProvider == null) {
            trustedStore = KeyStore.getInstance(storeFormat);
        } else {
            trustedStore = KeyStore.getInstance(storeFormat, storeProvider);
        }

        // The guard avoids building the log string when fine logging is off.
        if (logger.isFineEnabled())
            logger.fine("trustStore: " + trustStore + " storeFormat: " + storeFormat + " storeProvider: " + storeProvider);

        try (
            FileInputStream fileInputStream = new FileInputStream(trustStore)) {
            trustedStore.load(fileInputStream, storePass);
        }

        PKIXParameters params = new PKIXBuilderParameters(trustedStore, null);

        if (revocationInfo.isRevocationcheckingEnabled()) {
            if (revocationInfo.isFallbackAllowed() || !revocationInfo.isOCSPPreffred()) {
                List<CRL> cRLList = revocationInfo.getCRLList();
                CertStoreParameters cparam = new CollectionCertStoreParameters(cRLList);
                CertStore cs = CertStore.getInstance("Collection", cparam);
                params.addCertStore(cs);
            }

            params.addCertPathChecker(getRevocationChecker());
        }
        // Disable CRL & OCSP as we already added it to CertPathChecker
        params.setRevocationEnabled(false);

        return params;
    }

    /**
     * Takes the revocation checker from the SUN provider's PKIX validator and maps each
     * RevocationInfo flag to an option. For example, fallback disallowed, OCSP preferred, soft
     * fail allowed and all certificates checked give {NO_FALLBACK, SOFT_FAIL}. A new checker is
     * created on each call.
     */
    private PKIXRevocationChecker getRevocationChecker() throws NoSuchAlgorithmException, NoSuchProviderException {
        CertPathValidator cpv = CertPathValidator.getInstance(ALGO_PKIX, "SUN");
        PKIXRevocationChecker rc = (PKIXRevocationChecker) cpv.getRevocationChecker();
        HashSet<PKIXRevocationChecker.Option> set = new HashSet<>();

        if (!revocationInfo.isFallbackAllowed()) {
            set.add(PKIXRevocationChecker.Option.NO_FALLBACK);
        }

        if (!revocationInfo.isOCSPPreffred()) {
            set.add(PKIXRevocationChecker.Option.PREFER_CRLS);
        }

        if (revocationInfo.isSoftFailAllowed()) {
            set.add(PKIXRevocationChecker.Option.SOFT_FAIL);
        }

        if (revocationInfo.checkOnlyEndEntity()) {
            set.add(PKIXRevocationChecker.Option.ONLY_END_ENTITY);
        }

        // With no options set, the checker keeps its defaults: OCSP first, falling back to CRLs,
        // and failing when revocation status cannot be determined.
        if (!set.isEmpty()) {
            rc.setOptions(set);
        }

        return rc;
    }
}
