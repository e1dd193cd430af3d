// Stand-in for JBoss AS's security manager service, the MBean jboss.security:service=JaasSecurityManager
// that security domains (003 JaasSecurityTMDomain) register with when they start. The served
// jboss-as-security jar holds the real JaasSecurityManagerService, but it binds its domains into the
// JBoss naming service (java:/jaas), which a plain JVM does not have; this one keeps them in a map.
package com.jaltatia.stubs.jboss;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jboss.security.SecurityDomain;

public class SecurityManagerServiceStandIn implements SecurityManagerServiceStandInMBean {

    /** The name JBoss registers its security manager service under. */
    public static final String OBJECT_NAME = "jboss.security:service=JaasSecurityManager";

    private final Map<String, SecurityDomain> domains = new ConcurrentHashMap<String, SecurityDomain>();

    public void registerSecurityDomain(String securityDomain, SecurityDomain domain) {
        domains.put(securityDomain, domain);
    }

    public SecurityDomain getSecurityDomain(String securityDomain) {
        return domains.get(securityDomain);
    }
}
