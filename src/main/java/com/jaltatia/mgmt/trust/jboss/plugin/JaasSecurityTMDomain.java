/*
 * Extends the JBoss JaasSecurityDomain with a PKIX TrustManagerFactory built by
 * TrustKeyManagerFactorySupplier, and with its own password-derived cipher key for encode and
 * decode. Setters keep salt, iteration count, key size, passwords and trust store settings in
 * local fields; most of them also forward the value to the parent. startService derives the cipher
 * key from the key store password, loads the trust and key stores, and registers the domain with
 * the manager service MBean and, when applicable, with the JNDI security management. stopService
 * drops the cipher key.
 */
package com.jaltatia.mgmt.trust.jboss.plugin;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.mgmt.trust.TrustKeyManagerFactorySupplier;
import com.jaltatia.mgmt.trust.logging.LogEventCode;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.callback.CallbackHandler;

import org.jboss.crypto.CryptoUtil;
import org.jboss.security.ISecurityManagement;
import org.jboss.security.Util;
import org.jboss.security.auth.callback.JBossCallbackHandler;
import org.jboss.security.integration.JNDIBasedSecurityManagement;
import org.jboss.security.integration.SecurityConstantsBridge;
import org.jboss.security.plugins.JaasSecurityDomain;
import org.jboss.security.plugins.JaasSecurityManagerServiceMBean;

/**
 * This class is the JaasSecurityDomain class of jboss project extended to load certificates as KeyManagerFactory and TrustManagerFactory.
 */
public class JaasSecurityTMDomain extends JaasSecurityDomain {

    /**
     * MBean that startService calls to register this domain; registration is skipped when this is
     * null.
     */
    private ObjectName managerServiceName = JaasSecurityManagerServiceMBean.OBJECT_NAME;
    /**
     * PBKDF2 salt: 16 random bytes by default, replaced by the bytes of the string given to
     * setSalt.
     */
    private byte[] salt;
    private int iterationCount;
    /**
     * Length in bits of the derived cipher key.
     */
    private int keySize;
    /**
     * PBKDF2 input, assigned only by setKeyStorePass, so that setter must run before startService.
     */
    private char[] keyStorePassword;
    /**
     * Null before start and after stop; encode and decode need it set.
     */
    private SecretKey cipherKey;
    private ISecurityManagement securityManagement;
    private String cipherAlgorithm;

    /**
     * Checked by encode and decode only when a SecurityManager is installed.
     */
    private static final RuntimePermission encodePermission = new RuntimePermission("org.jboss.security.plugins.JaasSecurityDomain.encode");
    private static final RuntimePermission decodePermission = new RuntimePermission("org.jboss.security.plugins.JaasSecurityDomain.decode");

    private String trustStoreProvider;
    private String trustStoreType;
    private String trustStoreURL;
    public String ALGO_PKIX;
    /**
     * Rebuilt on every reload; null until the first reload.
     */
    private TrustManagerFactory trustMgr ;
    /**
     * Kept only here; setTrustStorePass does not pass it to the parent.
     */
    private char[] trustStorePassword;

    private static Logger logger = LogEventCode.getLogger();

    /**
     * Both constructors set the same defaults, so a default changed in one must change in the
     * other.
     */
    public JaasSecurityTMDomain() {
        this.salt = new byte[16];
        new SecureRandom().nextBytes(this.salt);
        this.iterationCount = 103;
        this.keySize = 128;
        this.securityManagement = SecurityConstantsBridge.getSecurityManagement();
        this.cipherAlgorithm = "AES";
        this.trustStoreType = KeyStore.getDefaultType();
        this.ALGO_PKIX = "PKIX";
    }

    public JaasSecurityTMDomain(String securityDomain) {
        this(securityDomain, new JBossCallbackHandler());
    }

    public JaasSecurityTMDomain(String securityDomain, CallbackHandler handler) {
        super(securityDomain, handler);
        this.salt = new byte[16];
        new SecureRandom().nextBytes(this.salt);
        this.iterationCount = 103;
        this.keySize = 128;
        this.securityManagement = SecurityConstantsBridge.getSecurityManagement();
        this.cipherAlgorithm = "AES";
        this.trustStoreType = KeyStore.getDefaultType();
        this.ALGO_PKIX = "PKIX";
    }

    /**
     * Registration comes last, so a failure deriving the key or loading the stores aborts the
     * start before the domain is registered.
     */
    protected void startService() throws Exception {
        logger.fine("startService called");

        loadPBESecretKey();

        reloadKeyAndTrustStore();

        if (this.managerServiceName != null) {
            MBeanServer server = ManagementFactory.getPlatformMBeanServer();
            // The argument types must match the signature array one for one for the MBean server
            // to resolve the operation.
            Object[] params = {this.getSecurityDomain(), this};
            String[] signature = {"java.lang.String", "org.jboss.security.SecurityDomain"};
            server.invoke(managerServiceName, "registerSecurityDomain", params, signature);
        }
        if (securityManagement instanceof JNDIBasedSecurityManagement) {
            JNDIBasedSecurityManagement jbs = (JNDIBasedSecurityManagement) securityManagement;
            jbs.registerJaasSecurityDomainInstance(this);
        }
    }

    protected void stopService() {
        this.cipherKey = null;
        super.stopService();
    }

    /**
     * Rebuilds this class's trust manager factory first, then lets the parent reload its key and
     * trust stores from the settings forwarded by the setters.
     */
    public void reloadKeyAndTrustStore() throws Exception {
        logger.fine("reloadKeyAndTrustStore called");
        loadTrustStore();

        super.reloadKeyAndTrustStore();

    }

    /**
     * Returns the PKIX factory from the last reload, not one built by the parent.
     */
    public TrustManagerFactory getTrustManagerFactory() throws SecurityException {
        return trustMgr;
    }

    /**
     * Derives the key with PBKDF2-HMAC-SHA256 over keyStorePassword, salt and iterationCount, then
     * rewraps the raw bytes under cipherAlgorithm. With the defaults this gives a 16-byte AES key.
     */
    private void loadPBESecretKey() throws Exception {

        SecretKeyFactory keyFact = SecretKeyFactory.getInstance("PBKDF2WITHHMACSHA256");
        PBEKeySpec pbeSpec = new PBEKeySpec(this.keyStorePassword, this.salt, this.iterationCount, this.keySize);
        SecretKey skey = keyFact.generateSecret(pbeSpec);
        this.cipherKey = new SecretKeySpec(skey.getEncoded(), this.cipherAlgorithm);
    }

    public void setSalt(String salt) {
        // String.getBytes uses the platform default charset to form the salt bytes.
        this.salt = salt.getBytes();
        super.setSalt(salt);
    }

    public void setIterationCount(int iterationCount) {
        this.iterationCount = iterationCount;
        super.setIterationCount(iterationCount);
    }

    /**
     * Affects only this class's key derivation; not forwarded to the parent.
     */
    public void setKeySize(int keySize) { this.keySize = keySize; }

    public String getTrustStoreProvider() {
        return trustStoreProvider;
    }

    public void setTrustStoreProvider(String provider) {
        this.trustStoreProvider = provider;
    }

    public void setKeyStorePass(String password) throws Exception {
        this.keyStorePassword = Util.loadPassword(password);
        super.setKeyStorePass(password);
    }

    public byte[] decode(byte[] secret) throws Exception {
        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm.checkPermission(decodePermission);
        }

        // Only the algorithm name is given, so the provider's default mode and padding apply;
        // encode and decode must share cipherAlgorithm and key.
        Cipher cipher = Cipher.getInstance(this.cipherAlgorithm);
        // Mode 2 is Cipher.DECRYPT_MODE.
        cipher.init(2, this.cipherKey);
        byte[] decode = cipher.doFinal(secret);

        return decode;
    }

    public byte[] encode(byte[] secret) throws Exception {
        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            if (log.isTraceEnabled()) {
                log.trace("Checking: " + encodePermission);
            }
            sm.checkPermission(encodePermission);
        }

        Cipher cipher = Cipher.getInstance(this.cipherAlgorithm);
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, this.cipherKey);
        byte[] encoding = cipher.doFinal(secret);

        return encoding;
    }

    public byte[] decode64(String secret) throws Exception {
        byte[] encoding = CryptoUtil.fromb64(secret);
        // Input that is not a multiple of 8 bytes is left-padded with zero bytes. A 13-byte value
        // gets newLength 16 and pad 3, so old[0..12] move to encoding[3..15] and encoding[0..2]
        // stay zero.
        if (encoding.length % 8 != 0) {
            int length = encoding.length;
            int newLength = (length / 8 + 1) * 8;
            int pad = newLength - length;
            byte[] old = encoding;
            encoding = new byte[newLength];

            for(int i = old.length - 1; i >= 0; --i) {
                encoding[i + pad] = old[i];
            }
        }

        byte[] decode = this.decode(encoding);
        return decode;
    }

    /**
     * Encrypts, then renders the result as base64 through CryptoUtil; decode64 reverses this.
     */
    public String encode64(byte[] secret) throws Exception {
        byte[] encoding = this.encode(secret);
        String b64 = CryptoUtil.tob64(encoding);
        return b64;
    }

    public void setTrustStoreType(String trustStoreType) {
        this.trustStoreType = trustStoreType;
        super.setTrustStoreType(trustStoreType);
    }

    public void setTrustStoreURL(String trustStoreURL) throws IOException {
        this.trustStoreURL = trustStoreURL;
        super.setTrustStoreURL(trustStoreURL);
    }

    /**
     * Util.loadPassword turns the configured string into characters, which only loadTrustStore
     * uses.
     */
    public void setTrustStorePass(String password) throws Exception {
        this.trustStorePassword = Util.loadPassword(password);
    }

    public void setCipherAlgorithm(String cipherAlgorithm) {
        this.cipherAlgorithm = cipherAlgorithm;
        super.setCipherAlgorithm(cipherAlgorithm);
    }

    /**
     * Creates a new supplier on each load, so current revocation settings apply. trustStoreURL is
     * opened as a plain file path, and null fields fall back to the javax.net.ssl properties
     * inside the supplier.
     */
    private void loadTrustStore() throws  Exception{
        logger.fine("loadTrustStore called");
        TrustKeyManagerFactorySupplier tkfs = new TrustKeyManagerFactorySupplier();
        trustMgr = tkfs.getTrustMgrFactory(trustStoreURL, trustStoreType, trustStoreProvider, this.trustStorePassword);
    }

}
