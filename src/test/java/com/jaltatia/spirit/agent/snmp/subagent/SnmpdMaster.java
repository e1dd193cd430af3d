/*
 * Runs net-snmp's snmpd as the AgentX master for the subagent tests. The constructor picks
 * loopback ports, starts an SNMP client that queues every PDU it receives, and writes a copy of
 * the shipped snmpd.conf with the client's trap port and the chosen ports swapped in. The expected
 * call order is: construct, startSnmpd, startSubagent, send requests, then stop. Tests are skipped
 * where snmpd is not installed.
 */
package com.jaltatia.spirit.agent.snmp.subagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TcpAddress;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * net-snmp's snmpd as master for the subagent tests: the shipped snmpd.conf on free loopback ports
 * in a folder under target/, and an SNMP client that sends the requests and takes snmpd's traps.
 */
class SnmpdMaster {

	final File dir;
	final TcpAddress agentx;
	/**
	 * Every PDU that reaches the client's listening port is queued here, so tests can take snmpd's
	 * traps with a timeout.
	 */
	final BlockingQueue<PDU> traps = new LinkedBlockingQueue<PDU>();
	private final int snmpPort;
	private final int timeout;
	private final Snmp snmp;
	private Process snmpd;
	private SubAgent subagent;

	SnmpdMaster(String name, int timeout) throws IOException {
		// Uses an assumption instead of an assertion, so that on a machine without snmpd the test
		// is skipped rather than failed.
		assumeTrue("net-snmp's snmpd is installed (.ci/run)", new File("/usr/sbin/snmpd").canExecute());
		this.timeout = timeout;
		dir = new File("target/" + name + "-" + System.nanoTime()).getAbsoluteFile();
		dir.mkdirs();
		int agentxPort = freeTcpPort();
		agentx = new TcpAddress("127.0.0.1/" + agentxPort);
		snmpPort = freeUdpPort();
		// Binding to port 0 lets the system pick the client's port. That port is read back from
		// the transport mapping below and written into the config as snmpd's trap destination.
		snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0")));
		snmp.addCommandResponder(event -> traps.add(event.getPDU()));
		snmp.listen();
		int trapPort = ((UdpAddress) snmp.getMessageDispatcher().getTransportMappings().iterator().next()
				.getListenAddress()).getPort();

		// Replaces the shipped SNMP, AgentX and trap addresses with the loopback ports chosen
		// above, so several instances can run without clashing on 161 or 705.
		String conf = new String(Files.readAllBytes(new File("src/main/template/snmp/snmpd.conf").toPath()),
				StandardCharsets.UTF_8)
				.replace("udp:127.0.0.1:161", "udp:127.0.0.1:" + snmpPort)
				.replace("tcp:localhost:705", "tcp:127.0.0.1:" + agentxPort)
				.replace("127.0.0.1:16162", "127.0.0.1:" + trapPort);
		Files.write(new File(dir, "snmpd.conf").toPath(), conf.getBytes(StandardCharsets.UTF_8));
	}

	void startSnmpd() throws Exception {
		// The flags keep snmpd in the foreground, stop it reading default config files, disable
		// its SMUX module, and send its log to a file in the work folder.
		ProcessBuilder pb = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-C", "-c",
				new File(dir, "snmpd.conf").getPath(), "-I", "-smux", "-Lf", new File(dir, "snmpd.log").getPath());
		pb.environment().put("SNMP_PERSISTENT_DIR", new File(dir, "persist").getPath());
		// An empty MIBS variable loads no MIB modules. SNMP_PERSISTENT_DIR keeps snmpd's saved
		// state inside the work folder.
		pb.environment().put("MIBS", "");
		pb.redirectErrorStream(true).redirectOutput(new File(dir, "snmpd.out"));
		snmpd = pb.start();
		// Polls the AgentX port every 100 ms for up to 10 s. It fails at once if the process has
		// already exited, and the error names the folder that holds the logs.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try (Socket s = new Socket("127.0.0.1", agentx.getPort())) {
				return;
			} catch (IOException e) {
				if (System.currentTimeMillis() > end || !snmpd.isAlive()) {
					throw new IllegalStateException("snmpd did not start, see " + dir, e);
				}
				Thread.sleep(100);
			}
		}
	}

	void stopSnmpd() throws InterruptedException {
		if (snmpd != null) {
			snmpd.destroy();
			// Waits at most 5 s, so a hanging snmpd cannot block the test.
			snmpd.waitFor(5, TimeUnit.SECONDS);
		}
	}

	SubAgent startSubagent() throws Exception {
		// Connects to the master's AgentX address from a local port that the system picks.
		subagent = new SubAgent(agentx, new TcpAddress("127.0.0.1/0"));
		subagent.run();
		return subagent;
	}

	void stop() throws Exception {
		if (subagent != null) {
			try {
				subagent.close();
				// drop the connection, so that stopping snmpd below starts no reconnect
				subagent.getAgentXSubagent().disconnect(agentx);
			} catch (Exception e) {
				// the master may be gone already
			}
		}
		// snmpd is stopped only after the subagent, and the client is closed last.
		stopSnmpd();
		snmp.close();
	}

	VariableBinding next(OID oid) throws IOException {
		return request(PDU.GETNEXT, "public", new VariableBinding(oid)).get(0);
	}

	VariableBinding get(OID oid) throws IOException {
		return request(PDU.GET, "public", new VariableBinding(oid)).get(0);
	}

	PDU set(VariableBinding... vbs) throws IOException {
		return request(PDU.SET, "private", vbs);
	}

	/**
	 * Uses SNMPv2c with the community "public" for reads and "private" for sets. A null response
	 * means the request timed out. Error status is only asserted for reads, so callers of set can
	 * check a refused write themselves.
	 */
	private PDU request(int type, String community, VariableBinding... vbs) throws IOException {
		CommunityTarget target = new CommunityTarget(new UdpAddress("127.0.0.1/" + snmpPort), new OctetString(community));
		target.setVersion(SnmpConstants.version2c);
		target.setTimeout(timeout);
		PDU pdu = new PDU();
		pdu.setType(type);
		pdu.addAll(vbs);
		PDU response = snmp.send(pdu, target).getResponse();
		assertNotNull("answer from snmpd", response);
		if (type != PDU.SET) {
			assertEquals(response.getErrorStatusText(), 0, response.getErrorStatus());
		}
		return response;
	}

	/**
	 * Binds port 0, reads the port the system gave, and then closes the socket, leaving that port
	 * free for snmpd to bind.
	 */
	private static int freeTcpPort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static int freeUdpPort() throws IOException {
		try (DatagramSocket s = new DatagramSocket(0)) {
			return s.getLocalPort();
		}
	}
}
