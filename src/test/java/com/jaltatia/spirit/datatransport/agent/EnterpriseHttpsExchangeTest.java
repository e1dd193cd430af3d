/*
 * Builds a full agent security folder in a temporary home, starts the enterprise receiving server
 * on HTTPS with a newly generated key store, then runs TransportExchangeRunner in a child JVM that
 * uses that folder to send one message. The test passes when the child prints ACKNOWLEDGED and the
 * server holds exactly one message with the body given on the command line. The server's
 * certificate goes into the agent's trust store, and the agent gets its own self-signed identity
 * key, with both store passwords kept only in encrypted form.
 */
package com.jaltatia.spirit.datatransport.agent;

import static com.jaltatia.spirit.datatransport.agent.TransportTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.security.helper.AESCrypt;
import com.jaltatia.spirit.security.helper.MyPair;
import com.jaltatia.stubs.enterprise.EnterpriseReceivingServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The exchange over HTTPS: the agent's transport (in a child JVM that has the agent's security
 * bundles on its classpath, as the agent has $SPIRIT_HOME/security) loads its identity and trust
 * stores through SpiritSecurityHelper and TrustKeyManagerFactorySupplier and talks to the
 * enterprise stand-in, whose certificate its trust store holds.
 */
public class EnterpriseHttpsExchangeTest {

    /**
     * The temporary root also receives the child's combined output in agent.out.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private EnterpriseReceivingServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Writes the key store under the given password and closes the stream even when store throws.
     */
    private static void store(KeyStore ks, File file, String password) throws Exception {
        OutputStream out = new FileOutputStream(file);
        try {
            ks.store(out, password.toCharArray());
        } finally {
            out.close();
        }
    }

    /**
     * Writes the properties with no header comment, closing the stream on failure too.
     */
    private static void write(Properties p, File file) throws Exception {
        OutputStream out = new FileOutputStream(file);
        try {
            p.store(out, null);
        } finally {
            out.close();
        }
    }

    @Test
    public void messageGoesOverHttpsWithTheAgentsKeyStores() throws Exception {
        File enterprise = tmp.newFolder("enterprise");
        File serverKeys = new File(enterprise, "enterprise.p12");
        // createKeyStore writes the server's key store and returns its certificate, which the
        // agent's trust store needs.
        X509Certificate serverCert = EnterpriseReceivingServer.createKeyStore(serverKeys, "serverpass".toCharArray());
        server = new EnterpriseReceivingServer(enterprise, ENTERPRISE_FQDN, ENTERPRISE_QUALIFIER);
        int port = server.startHttps(0, serverKeys, "serverpass".toCharArray());

        // the agent's security folder: trust store with the stand-in's certificate, identity store
        // with the agent's key, the encrypted store passwords and the revocation settings
        File security = tmp.newFolder("home", "security");
        new File(security, "crl").mkdir();
        KeyStore trust = KeyStore.getInstance("JKS");
        // Loading with null creates an empty store, which KeyStore requires before entries can be
        // set.
        trust.load(null, null);
        trust.setCertificateEntry("enterprise", serverCert);
        store(trust, new File(security, "truststore.jks"), "trustpass");
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair agentKey = gen.generateKeyPair();
        X500Name agentName = new X500Name("CN=agent.spirit.test");
        long now = System.currentTimeMillis();
        // Self-signed: subject and issuer are the same name, serial 1, valid from one minute
        // before now until 86400000 ms, one day, after it.
        X509Certificate agentCert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                agentName, BigInteger.ONE, new Date(now - 60000L), new Date(now + 86400000L), agentName,
                agentKey.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(agentKey.getPrivate())));
        KeyStore identity = KeyStore.getInstance("JKS");
        identity.load(null, null);
        // The key entry uses the same password as the store, idpass.
        identity.setKeyEntry("agent", agentKey.getPrivate(), "idpass".toCharArray(), new Certificate[] { agentCert });
        store(identity, new File(security, "identity.jks"), "idpass");
        // Each password is encrypted with its own key; the keys go to securityConfig.properties
        // and the encrypted values to spirit_security.properties, so the child needs both files to
        // recover a password.
        MyPair trustPass = AESCrypt.myEncrypt("trustpass".getBytes(StandardCharsets.UTF_8));
        MyPair idPass = AESCrypt.myEncrypt("idpass".getBytes(StandardCharsets.UTF_8));
        Properties keys = new Properties();
        keys.setProperty("com.jaltatia.spirit.security.keyStorePasswordKey", AESCrypt.asHex(trustPass.getKey()));
        keys.setProperty("com.jaltatia.spirit.security.identityKeyStorePasswordKey", AESCrypt.asHex(idPass.getKey()));
        write(keys, new File(security, "securityConfig.properties"));
        Properties settings = new Properties();
        settings.setProperty("com.jaltatia.spirit.security.storeFormat", "JKS");
        settings.setProperty("com.jaltatia.spirit.security.keyStore", new File(security, "truststore.jks").getPath());
        settings.setProperty("com.jaltatia.spirit.security.identityKeyStore", new File(security, "identity.jks").getPath());
        settings.setProperty("com.jaltatia.spirit.security.keyStorePasswordEncrypted",
                AESCrypt.asHex(trustPass.getMyEncrypted()));
        settings.setProperty("com.jaltatia.spirit.security.identityKeyStorePasswordEncrypted",
                AESCrypt.asHex(idPass.getMyEncrypted()));
        write(settings, new File(security, "spirit_security.properties"));
        // The revocation settings come from a path relative to the working directory, so the test
        // must run from the project root.
        Files.copy(new File("src/main/template/home/security/revocation.properties").toPath(),
                new File(security, "revocation.properties").toPath());

        // Falls back to java.class.path when the surefire property is not set.
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        File out = new File(tmp.getRoot(), "agent.out");
        // The security folder is appended to the class path so the child finds its bundles there,
        // and the two system properties point revocation checking at the copied file and the empty
        // crl folder.
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", cp + File.pathSeparator + security.getPath(),
                "-Drevocation.properties.file=" + new File(security, "revocation.properties").getPath(),
                "-Drevocation.properties.crlLocation=" + new File(security, "crl").getPath(),
                TransportExchangeRunner.class.getName(),
                "https://localhost:" + port + EnterpriseReceivingServer.RECEIVER_PATH,
                tmp.newFolder("store").getPath(), "over https");
        // SPIRIT_HOME is the parent of the security folder, the home the child resolves its
        // security files under.
        pb.environment().put("SPIRIT_HOME", security.getParent());
        // Standard error joins standard output in agent.out, so any stack trace from the child
        // shows in the assertion message.
        pb.redirectErrorStream(true).redirectOutput(out);
        Process agent = pb.start();
        // A child still running after 60 seconds is killed; its output up to then is still read
        // and checked.
        if (!agent.waitFor(60, TimeUnit.SECONDS)) {
            agent.destroyForcibly();
        }
        String output = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertTrue(output, output.contains("ACKNOWLEDGED"));
        assertEquals(1, server.getReceived().size());
        assertEquals("over https", server.getReceived().get(0).decode().getBody());
    }
}
