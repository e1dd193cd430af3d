package com.jaltatia.spirit.agent.security;

import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.security.SecurityRunner;
import com.jaltatia.spirit.security.SecurityTestSupport;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * AgentManagementSecurity.canUpdateConfig with the shipped JAAS entry SPIRIT, role mapper and
 * policy: only a sender whose certificate maps to the granted role may update the configuration.
 */
public class AgentManagementSecurityTest {

	private static File work;

	@BeforeClass
	public static void setUp() throws Exception {
		work = SecurityTestSupport.certificateWorkFolder("canupdate");
	}

	private static String canUpdate(String... certFile) throws Exception {
		String[] args = new String[certFile.length + 1];
		args[0] = "canupdate";
		System.arraycopy(certFile, 0, args, 1, certFile.length);
		return SecurityTestSupport.run(work, SecurityTestSupport.SHIPPED_JAAS_AND_POLICY, SecurityRunner.class.getName(), args);
	}

	@Test
	public void senderMappedToTheGrantedRoleMayUpdate() throws Exception {
		String out = canUpdate("mapped.pem");
		assertTrue(out, out.contains("canUpdateConfig=true"));
	}

	@Test
	public void otherSendersMayNot() throws Exception {
		String out = canUpdate("unmapped.pem");
		assertTrue(out, out.contains("canUpdateConfig=false") && out.contains("access denied"));
		out = canUpdate();
		assertTrue(out, out.contains("canUpdateConfig=false"));
	}
}
