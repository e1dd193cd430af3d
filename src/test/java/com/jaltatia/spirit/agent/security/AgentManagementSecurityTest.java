package com.jaltatia.spirit.agent.security;

import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.security.SecurityRunner;
import com.jaltatia.spirit.security.SecurityTestSupport;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * AgentManagementSecurity.canUpdateConfig with the shipped JAAS entry SPIRIT, role mapper and
 * policy.
 */
public class AgentManagementSecurityTest {

	private static File work;

	@BeforeClass
	public static void setUp() throws Exception {
		// A separate work folder for this test's runs.
		work = SecurityTestSupport.workFolder("canupdate");
	}

	/** A config update that carries no certificate is refused (mapped and unmapped senders: AgentConfigUpdateHandlerTest). */
	@Test
	public void senderWithoutCertificateMayNot() throws Exception {
		// Runs SecurityRunner in its own JVM with the shipped JAAS entry and policy; out is that
		// JVM's output.
		String out = SecurityTestSupport.run(work, SecurityTestSupport.SHIPPED_JAAS_AND_POLICY,
				SecurityRunner.class.getName(), "canupdate");
		// Both the refusal and its reason must appear.
		assertTrue(out, out.contains("canUpdateConfig=false") && out.contains("Unable to verify client certificates"));
	}
}
