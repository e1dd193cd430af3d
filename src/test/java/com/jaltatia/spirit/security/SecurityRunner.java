package com.jaltatia.spirit.security;

import com.jaltatia.spirit.agent.security.AgentManagementSecurity;
import com.jaltatia.spirit.datatransport.common.message.AgentConfigUpdateMessage;
import com.jaltatia.spirit.security.callback.SpiritCallbackHandler;
import com.jaltatia.spirit.security.helper.SpiritSecurityHelper;

import java.security.Principal;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * Child-JVM side of the security tests (run through SecurityTestSupport.run, with the security
 * bundles on the classpath):
 * <ul>
 * <li>ldapkey &lt;password&gt; &lt;securityDir&gt;: encrypts the LDAP application password,
 * prints HEX=&lt;cipher text&gt;</li>
 * <li>login &lt;user&gt;: logs in through the JAAS entry SPIRIT, prints the subject's principals</li>
 * <li>canupdate: AgentManagementSecurity.canUpdateConfig of a config update sent without
 * certificates, prints canUpdateConfig=&lt;result&gt;</li>
 * <li>passwords: prints the store settings and passwords SpiritSecurityHelper reads</li>
 * </ul>
 */
public class SecurityRunner {

	/**
	 * With no argument args[0] throws; an unknown mode prints nothing and still exits 0, so
	 * callers check the printed lines, not just the exit code.
	 */
	public static void main(String[] args) throws Exception {
		if (args[0].equals("ldapkey")) {
			System.out.println("HEX=" + SpiritSecurityHelper.encryptPasswordForLdap(args[1], args[2]));
		} else if (args[0].equals("login")) {
			LoginContext lc = new LoginContext("SPIRIT", new SpiritCallbackHandler(args[1], null, null));
			try {
				// A failed login prints "LOGIN FAILED" with the exception and returns, so the JVM
				// still exits 0; tests match that text.
				lc.login();
			} catch (LoginException e) {
				System.out.println("LOGIN FAILED " + e);
				return;
			}
			for (Principal p : lc.getSubject().getPrincipals()) {
				System.out.println("PRINCIPAL " + p.getClass().getSimpleName() + " " + p.getName());
			}
			lc.logout();
		} else if (args[0].equals("canupdate")) {
			AgentConfigUpdateMessage update = new AgentConfigUpdateMessage();
			// Only a user id is set and no certificates are attached, so this tests the
			// no-certificate path of canUpdateConfig.
			update.setUserId("tester");
			System.out.println("canUpdateConfig="
					+ AgentManagementSecurity.canUpdateConfig(update.createTransportableMessage()));
		} else if (args[0].equals("passwords")) {
			System.out.println("storeFormat=" + SpiritSecurityHelper.getStoreFormat());
			System.out.println("trustStore=" + SpiritSecurityHelper.getTrustKeyStore());
			System.out.println("trustPassword=" + SpiritSecurityHelper.getTrustKeyStorePassword());
			System.out.println("identityStore=" + SpiritSecurityHelper.getIdentityKeyStore());
			System.out.println("identityPassword=" + SpiritSecurityHelper.getIdentityKeyStorePassword());
		}
	}
}
