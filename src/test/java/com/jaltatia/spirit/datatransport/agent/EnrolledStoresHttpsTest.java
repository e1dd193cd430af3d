/*
 * Checks end to end that stores enrolled from an EST certificate authority can carry the agent's
 * transport over HTTPS. The agent enrols in a child JVM, the enterprise server enrols in this JVM
 * through TMCertificateRequest, and then a second child JVM sends a message to the server over
 * HTTPS. The order matters: the CA must run and its trust options must be set before either
 * enrolment. The finally block stops both servers and removes the system properties this test
 * sets.
 */
package com.jaltatia.spirit.datatransport.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltatia.mgmt.trust.data.TMCertificateRequestData;
import com.jaltatia.mgmt.trust.tmclient.TMCertificateRequestFactory;
import com.jaltatia.spirit.security.SecurityTestSupport;
import com.jaltatia.spirit.security.wrapper.SpiritCertificateRequestor;
import com.jaltatia.stubs.ca.EstCertificateAuthority;
import com.jaltatia.stubs.enterprise.EnterpriseReceivingServer;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * After SpiritCertificateRequestor has enrolled the agent with the stand-in CA, the agent's
 * transport exchanges with the enterprise stand-in over HTTPS using those stores (the
 * enterprise's own certificate is enrolled from the same CA).
 */
public class EnrolledStoresHttpsTest {

    @Test
    public void transportUsesEnrolledStores() throws Exception {
        EstCertificateAuthority ca = new EstCertificateAuthority("enrol-me");
        EnterpriseReceivingServer server = null;
        try {
            // The port the CA returns, as text, is the one both enrolments address.
            String caPort = String.valueOf(ca.start(0));
            File work = SecurityTestSupport.workFolder("https-transport");
            // A JKS trust store holding the CA's certificate lets the CA-certificate fetch pass,
            // because that fetch trusts only the platform's anchors.
            List<String> trust = SecurityTestSupport.trustOptions(work, ca.getCACertificate());
            String out = SecurityTestSupport.run(work, trust,
                    SpiritCertificateRequestor.class.getName(), "127.0.0.1", caPort, "enrol-me");
            assertTrue(out, out.startsWith("exit=0"));

            File enterpriseStore = new File(work, "enterprise.p12");
            // Each option has the form -Dname=value; for example
            // "-Djavax.net.ssl.trustStoreType=JKS" sets javax.net.ssl.trustStoreType to JKS, so
            // the in-process enrolment trusts the CA just as the child JVM does.
            for (String option : trust) {
                System.setProperty(option.substring(2, option.indexOf('=')), option.substring(option.indexOf('=') + 1));
            }
            new TMCertificateRequestFactory().getCertificateRequestInstance(new TMCertificateRequestData(
                    "127.0.0.1", caPort, "enrol-me", "localhost", enterpriseStore.getPath(), "entpw", "PKCS12",
                    "enterprise", new File(work, "enterprise-trust.p12").getPath(), "entpw", "PKCS12"))
                    .processID_TrustedCACertRequest();
            server = new EnterpriseReceivingServer(new File(work, "enterprise"), TransportTestSupport.ENTERPRISE_FQDN,
                    TransportTestSupport.ENTERPRISE_QUALIFIER);
            // The server loads the identity store written above, with the same password, entpw.
            int port = server.startHttps(0, enterpriseStore, "entpw".toCharArray());

            // The revocation option below gives this folder relative to the work folder, which is
            // the child JVM's working directory.
            new File(work, "home/security/crl").mkdirs();
            out = SecurityTestSupport.run(work, Collections.singletonList("-Drevocation.properties.crlLocation=home/security/crl"),
                    HttpsTransportRunner.class.getName(), "https://localhost:" + port + EnterpriseReceivingServer.RECEIVER_PATH,
                    new File(work, "store").getPath());
            assertTrue(out, out.startsWith("exit=0") && out.contains("ACKNOWLEDGED"));
            assertEquals(1, server.getReceived().size());
            assertEquals("over https", server.getReceived().get(0).decode().getBody());
        } finally {
            // These are cleared even after a failure, so the trust settings cannot leak into later
            // tests in this JVM.
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStoreType");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            if (server != null) {
                server.stop();
            }
            ca.stop();
        }
    }
}
