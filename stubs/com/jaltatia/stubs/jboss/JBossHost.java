// Does JBoss AS's part for 003's security domain plug-in, as a JBoss service descriptor and its
// service controller would: creates com.jaltatia.mgmt.trust.jboss.plugin.JaasSecurityTMDomain on
// the platform MBean server, sets its attributes, runs its create and start lifecycle, then uses
// it as JBoss's consumers do: encode64/decode64 of a secret through the MBean, and the domain's
// trust manager (checkClientTrusted, as a TLS connector) on certificate files.
//   java com.jaltatia.stubs.jboss.JBossHost <trust store> <trust store password> <key store password>
//        <secret> [<certificate file (PEM or DER)> ...]
// Revocation settings are the trust manager's own: -Drevocation.properties.file,
// -Drevocation.properties.crlLocation, -Drevocation.properties.databaseConnectionFile.
package com.jaltatia.stubs.jboss;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.jboss.security.SecurityDomain;

public class JBossHost {

    public static final String DOMAIN_CLASS = "com.jaltatia.mgmt.trust.jboss.plugin.JaasSecurityTMDomain";
    public static final String DOMAIN_NAME = "spirit";

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("Usage: JBossHost <trust store> <trust store password> <key store password> <secret> [<certificate file> ...]");
            System.exit(1);
        }
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        SecurityManagerServiceStandIn managerService = new SecurityManagerServiceStandIn();
        server.registerMBean(managerService, new ObjectName(SecurityManagerServiceStandIn.OBJECT_NAME));

        ObjectName name = new ObjectName("jboss.security:service=JaasSecurityDomain,domain=" + DOMAIN_NAME);
        server.createMBean(DOMAIN_CLASS, name, new Object[] { DOMAIN_NAME }, new String[] { String.class.getName() });
        server.setAttribute(name, new Attribute("KeyStorePass", args[2]));
        server.setAttribute(name, new Attribute("Salt", "SPIRITsalt"));
        server.setAttribute(name, new Attribute("IterationCount", 13));
        server.setAttribute(name, new Attribute("TrustStoreType", "JKS"));
        server.setAttribute(name, new Attribute("TrustStoreURL", args[0]));
        server.setAttribute(name, new Attribute("TrustStorePass", args[1]));
        server.invoke(name, "jbossInternalLifecycle", new Object[] { "create" }, new String[] { String.class.getName() });
        server.invoke(name, "jbossInternalLifecycle", new Object[] { "start" }, new String[] { String.class.getName() });
        System.out.println("STARTED " + name + " " + server.getAttribute(name, "StateString"));

        String encoded = (String) server.invoke(name, "encode64",
                new Object[] { args[3].getBytes(StandardCharsets.UTF_8) }, new String[] { byte[].class.getName() });
        byte[] decoded = (byte[]) server.invoke(name, "decode64", new Object[] { encoded }, new String[] { String.class.getName() });
        System.out.println("ENCODED " + encoded);
        System.out.println("DECODED " + new String(decoded, StandardCharsets.UTF_8));

        SecurityDomain domain = managerService.getSecurityDomain(DOMAIN_NAME);
        X509TrustManager trustManager = null;
        for (TrustManager tm : domain.getTrustManagerFactory().getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                trustManager = (X509TrustManager) tm;
            }
        }
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        for (int i = 4; i < args.length; i++) {
            X509Certificate cert;
            try (InputStream in = new FileInputStream(args[i])) {
                cert = (X509Certificate) cf.generateCertificate(in);
            }
            try {
                // A TLS connector passes the client's whole chain and the auth type from the
                // handshake; here each file is checked as a one-certificate chain, always with
                // "RSA".
                trustManager.checkClientTrusted(new X509Certificate[] { cert }, "RSA");
                System.out.println("TRUSTED " + args[i]);
            } catch (Exception e) {
                System.out.println("REJECTED " + args[i] + ": " + e.getMessage());
            }
        }
        // Only stop is run here; JBoss's service controller follows stop with destroy.
        server.invoke(name, "jbossInternalLifecycle", new Object[] { "stop" }, new String[] { String.class.getName() });
    }
}
