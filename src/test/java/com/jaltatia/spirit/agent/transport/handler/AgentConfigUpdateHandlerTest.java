package com.jaltatia.spirit.agent.transport.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.agent.component.ManagementJobsAgentTest;
import com.jaltatia.spirit.security.SecurityTestSupport;
import com.jaltatia.stubs.enterprise.EnterpriseReceivingServer;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * A remote configuration update sent to the agent through the enterprise stand-in: the agent
 * (SPIRITAgent in a child JVM, from a copy of the template, with the shipped JAAS entry SPIRIT,
 * role mapper and policy) stores it as a pending config element only when the sender's
 * certificate maps to the granted role.
 */
public class AgentConfigUpdateHandlerTest {

	private EnterpriseReceivingServer server;
	private Process agent;
	private int port;

	@After
	public void tearDown() throws Exception {
		if (agent != null) {
			OutputStream in = agent.getOutputStream();
			// STOP on stdin asks the agent to stop. If it is still alive after 30 seconds, it is
			// killed.
			in.write("STOP\n".getBytes(StandardCharsets.US_ASCII));
			in.flush();
			if (!agent.waitFor(30, TimeUnit.SECONDS)) {
				agent.destroyForcibly();
			}
		}
		if (server != null) {
			server.stop();
		}
	}

	/** Queues the shipped update request with the given content, signed by the certificate's sender. */
	private void update(String from, File certFile) throws Exception {
		// The sender is written XML-escaped inside the shipped request, so the replacement keeps
		// the escaping. The stored settings then hold that name as from.
		ManagementJobsAgentTest.queue(port, "component=AgentConfigUpdate&x509Certs=" + certFile, new String(
				ManagementJobsAgentTest.shipped("agentConfigUpdate.xml"), StandardCharsets.UTF_8)
				.replace("&gt;enterprise&lt;", "&gt;" + from + "&lt;").getBytes(StandardCharsets.UTF_8));
	}

	private static List<String> stored(File work) throws Exception {
		List<String> contents = new ArrayList<String>();
		try (java.util.stream.Stream<Path> s = Files.list(new File(work, "config/agent").toPath())) {
			for (Path p : (Iterable<Path>) s::iterator) {
				// Settings files of the update carry _RemoteTestConfig_ in their name.
				if (p.getFileName().toString().contains("_RemoteTestConfig_")) {
					contents.add(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
				}
			}
		}
		return contents;
	}

	private static String remoteTestCel(File work) throws Exception {
		String cel = "";
		for (File f : new File(work, "config/cel").listFiles()) {
			if (f.getName().contains("_RemoteTestConfig_")) {
				// All matching descriptors are joined, so the wait loop can look for a complete
				// one.
				cel += new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			}
		}
		return cel;
	}

	@Test
	public void updateIsStoredOnlyFromAGrantedSender() throws Exception {
		File work = SecurityTestSupport.certificateWorkFolder("configupdate");
		File template = new File("src/main/template");
		for (File f : template.listFiles()) {
			// Everything of the template but home is copied.
			if (!f.getName().equals("home")) {
				SecurityTestSupport.copyTree(f.toPath(), new File(work, f.getName()).toPath());
			}
		}
		server = new EnterpriseReceivingServer(new File(work, "enterprise"), "enterprise.spirit.test", "ENTERPRISE");
		port = server.startHttp(0);
		for (File f : new File(work, "config/agent").listFiles()) {
			// the stand-in's port, a short polling interval; the agent runs on as the user running the test
			String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)
					.replace("http://127.0.0.1:18080/", "http://127.0.0.1:" + port + "/")
					.replace("<entry key=\"PollingInterval\">10s</entry>", "<entry key=\"PollingInterval\">1s</entry>")
					.replace("<entry key=\"CLI.userName\">nobody</entry>",
							"<entry key=\"CLI.userName\">" + System.getProperty("user.name") + "</entry>");
			Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
		}
		// queued before the agent starts: the refused update first, so once the granted one is
		// stored the refused one has been handled too
		update("unmapped", new File(work, "unmapped.pem"));
		update("mapped", new File(work, "mapped.pem"));

		// surefire.test.class.path is used when set, java.class.path otherwise. home/security is
		// added to it.
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"))
						+ File.pathSeparator + new File(work, "home/security").getPath(),
				"-Djava.library.path=" + new File("target/native").getAbsolutePath(),
				"-Dspirit.config.dir=config/"));
		cmd.addAll(SecurityTestSupport.SHIPPED_JAAS_AND_POLICY);
		cmd.add("com.jaltatia.spirit.agent.SPIRITAgent");
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(work).redirectErrorStream(true)
				.redirectOutput(new File(work, "agent.out"));
		pb.environment().put("SPIRIT_HOME", new File(work, "home").getPath());
		agent = pb.start();

		// Wait at most 60 seconds, and stop early if the agent dies.
		long end = System.currentTimeMillis() + 60000;
		// the agent writes the settings file first, then its config element descriptor
		while ((stored(work).isEmpty() || !remoteTestCel(work).contains("</properties>")) && agent.isAlive()
				&& System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		assertEquals("stored updates (agent log: " + new File(work, "home/logs") + ")",
				Arrays.asList("<properties><entry key=\"from\">mapped</entry></properties>"), stored(work));
		String cel = remoteTestCel(work);
		// Stored as Pending, under the granted role.
		assertTrue(cel, cel.contains("<entry key=\"status\">Pending</entry>") && cel.contains("remote-admin"));
		assertEquals(0, server.getPendingCount());
	}
}
