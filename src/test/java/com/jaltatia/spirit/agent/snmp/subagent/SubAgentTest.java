package com.jaltatia.spirit.agent.snmp.subagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.jaltatia.spirit.agent.TestAgentConfig;
import com.jaltatia.spirit.agent.snmp.AlarmTestData;
import com.jaltatia.spirit.agent.snmp.mib.operation.OPERATION_MIB;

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

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TcpAddress;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The subagent job against net-snmp's snmpd, started here with the shipped snmpd.conf on free
 * loopback ports: the ALARM-MIB and OPERATION-MIB objects are served through the master, the
 * operation scalar takes a SET, an alarm goes to the NMS (a trap receiver here) and shows in
 * alarmActiveTable until its clear, and the subagent comes back after the master restarts.
 */
public class SubAgentTest {

	private static final OID ALARM_MIB = new OID("1.3.6.1.2.1.118");
	private static final OID ACTIVE_NOTIFICATION_ID = new OID("1.3.6.1.2.1.118.1.2.2.1.9");

	private static File dir;
	private static int agentxPort;
	private static int snmpPort;
	private static Process snmpd;
	private static Snmp snmp;
	private static final BlockingQueue<PDU> traps = new LinkedBlockingQueue<PDU>();
	private static SubAgent subagent;

	@BeforeClass
	public static void start() throws Exception {
		assumeTrue("net-snmp's snmpd is installed (.ci/run)", new File("/usr/sbin/snmpd").canExecute());
		AlarmTestData.use();
		TestAgentConfig.use();
		dir = new File("target/subagent-test-" + System.nanoTime()).getAbsoluteFile();
		dir.mkdirs();
		agentxPort = freeTcpPort();
		snmpPort = freeUdpPort();
		snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0")));
		snmp.addCommandResponder(event -> traps.add(event.getPDU()));
		snmp.listen();
		int trapPort = ((UdpAddress) snmp.getMessageDispatcher().getTransportMappings().iterator().next()
				.getListenAddress()).getPort();

		String conf = new String(Files.readAllBytes(new File("006_agent/src/main/template/snmp/snmpd.conf").toPath()),
				StandardCharsets.UTF_8)
				.replace("udp:127.0.0.1:161", "udp:127.0.0.1:" + snmpPort)
				.replace("tcp:localhost:705", "tcp:127.0.0.1:" + agentxPort)
				.replace("127.0.0.1:16162", "127.0.0.1:" + trapPort);
		Files.write(new File(dir, "snmpd.conf").toPath(), conf.getBytes(StandardCharsets.UTF_8));
		startSnmpd();

		subagent = new SubAgent(new TcpAddress("127.0.0.1/" + agentxPort), new TcpAddress("127.0.0.1/0"));
		subagent.run();
	}

	@AfterClass
	public static void stop() throws Exception {
		if (subagent != null) {
			try {
				subagent.close();
				// drop the connection, so that stopping snmpd below starts no reconnect
				subagent.getAgentXSubagent().disconnect(new TcpAddress("127.0.0.1/" + agentxPort));
			} catch (Exception e) {
				// the master may be gone already
			}
		}
		if (snmpd != null) {
			snmpd.destroy();
			snmpd.waitFor(5, TimeUnit.SECONDS);
		}
		if (snmp != null) {
			snmp.close();
		}
	}

	@Test
	public void servesTheMibsAndRaisesAndClearsAnAlarmThroughTheMaster() throws Exception {
		VariableBinding first = next(ALARM_MIB);
		assertTrue(first.getOid() + " is in ALARM-MIB", first.getOid().startsWith(ALARM_MIB));
		assertEquals(SMIConstants.SYNTAX_OCTET_STRING, get(OPERATION_MIB.oidOperationString).getSyntax());

		long now = System.currentTimeMillis();
		subagent.notifyNMS(AlarmTestData.ACT_OID, AlarmTestData.varbinds(now, "disk full"), null, false);
		PDU trap = trap(AlarmTestData.ACT_OID);
		assertNotNull("trap at the NMS", trap);
		assertEquals(new OctetString("disk full"), trap.getVariable(AlarmTestData.TEXT_OID));
		VariableBinding row = next(ACTIVE_NOTIFICATION_ID);
		assertTrue(row.getOid().startsWith(ACTIVE_NOTIFICATION_ID));
		assertEquals(new OID(AlarmTestData.ACT_OID), row.getVariable());

		subagent.notifyNMS(AlarmTestData.CLR_OID, AlarmTestData.varbinds(now + 1000, "disk ok"), null, false);
		assertNotNull("clear at the NMS", trap(AlarmTestData.CLR_OID));
		assertTrue("row removed", !next(ACTIVE_NOTIFICATION_ID).getOid().startsWith(ACTIVE_NOTIFICATION_ID));
	}

	@Test
	public void takesAnOperationSetAndRefusesAValueOfAnotherType() throws Exception {
		OctetString testAlarm = new OctetString("<operation><operation-type>testalarm</operation-type></operation>");
		assertEquals(PDU.noError, set(new VariableBinding(OPERATION_MIB.oidOperationString, testAlarm)).getErrorStatus());
		assertEquals(testAlarm, get(OPERATION_MIB.oidOperationString).getVariable());
		assertEquals(PDU.wrongType,
				set(new VariableBinding(OPERATION_MIB.oidOperationString, new Integer32(1))).getErrorStatus());
	}

	@Test
	public void comesBackAfterTheMasterRestarts() throws Exception {
		snmpd.destroy();
		snmpd.waitFor(5, TimeUnit.SECONDS);
		startSnmpd();
		long end = System.currentTimeMillis() + 30000;
		VariableBinding vb = get(OPERATION_MIB.oidOperationString);
		while (vb.getSyntax() != SMIConstants.SYNTAX_OCTET_STRING && System.currentTimeMillis() < end) {
			Thread.sleep(500);
			vb = get(OPERATION_MIB.oidOperationString);
		}
		assertEquals(SMIConstants.SYNTAX_OCTET_STRING, vb.getSyntax());
	}

	@Test
	public void closeDropsTheConnectionToTheMaster() throws Exception {
		SubAgent other = new SubAgent(new TcpAddress("127.0.0.1/" + agentxPort), new TcpAddress("127.0.0.1/0"));
		other.run();
		TransportMapping<?> transport = other.getAgentXSubagent().firstSession().getPeer().getTransport();
		assertTrue(transport.isListening());
		other.close();
		assertFalse("a restart of the component leaves no connection to snmpd behind", transport.isListening());
	}

	private static void startSnmpd() throws Exception {
		ProcessBuilder pb = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-C", "-c",
				new File(dir, "snmpd.conf").getPath(), "-I", "-smux", "-Lf", new File(dir, "snmpd.log").getPath());
		pb.environment().put("SNMP_PERSISTENT_DIR", new File(dir, "persist").getPath());
		pb.environment().put("MIBS", "");
		pb.redirectErrorStream(true).redirectOutput(new File(dir, "snmpd.out"));
		snmpd = pb.start();
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try (Socket s = new Socket("127.0.0.1", agentxPort)) {
				return;
			} catch (IOException e) {
				if (System.currentTimeMillis() > end || !snmpd.isAlive()) {
					throw new IllegalStateException("snmpd did not start, see " + dir, e);
				}
				Thread.sleep(100);
			}
		}
	}

	/** The next trap with this trap OID; snmpd's own (coldStart, ...) are passed over. */
	private static PDU trap(String trapOid) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		PDU trap;
		while ((trap = traps.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
			if (new OID(trapOid).equals(trap.getVariable(SnmpConstants.snmpTrapOID))) {
				return trap;
			}
		}
		return null;
	}

	private static VariableBinding next(OID oid) throws IOException {
		return request(PDU.GETNEXT, oid);
	}

	private static VariableBinding get(OID oid) throws IOException {
		return request(PDU.GET, oid);
	}

	private static PDU set(VariableBinding vb) throws IOException {
		CommunityTarget target = new CommunityTarget(new UdpAddress("127.0.0.1/" + snmpPort), new OctetString("private"));
		target.setVersion(SnmpConstants.version2c);
		target.setTimeout(3000);
		PDU pdu = new PDU();
		pdu.setType(PDU.SET);
		pdu.add(vb);
		PDU response = snmp.send(pdu, target).getResponse();
		assertNotNull("answer from snmpd", response);
		return response;
	}

	private static VariableBinding request(int type, OID oid) throws IOException {
		CommunityTarget target = new CommunityTarget(new UdpAddress("127.0.0.1/" + snmpPort), new OctetString("public"));
		target.setVersion(SnmpConstants.version2c);
		target.setTimeout(3000);
		PDU pdu = new PDU();
		pdu.setType(type);
		pdu.add(new VariableBinding(oid));
		PDU response = snmp.send(pdu, target).getResponse();
		assertNotNull("answer from snmpd", response);
		assertEquals(response.getErrorStatusText(), 0, response.getErrorStatus());
		return response.get(0);
	}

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
