// Stand-in for JBoss AS's security manager service (jboss.security:service=JaasSecurityManager),
// whose real class needs the JBoss naming service; see SecurityManagerServiceStandIn.
package com.jaltatia.stubs.jboss;

import org.jboss.security.SecurityDomain;

public interface SecurityManagerServiceStandInMBean {

    void registerSecurityDomain(String securityDomain, SecurityDomain domain);

    SecurityDomain getSecurityDomain(String securityDomain);
}
