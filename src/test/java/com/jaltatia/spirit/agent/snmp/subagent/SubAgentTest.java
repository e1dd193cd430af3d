/*
 * Runs snmpd and the subagent once for the class, with the alarm test data and agent configuration
 * loaded. The tests then go through snmpd as the NMS would: they query and set the MIBs and raise
 * and clear an alarm through the subagent. Traps sent to the NMS are collected in
 * SnmpdMaster.traps, which trap() scans. Other tests restart snmpd and close a second subagent.
 */
package com.jaltatia.spirit.agent.snmp.subagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.agent.TestAgentConfig;
import com.jaltatia.spirit.agent.snmp.AlarmTestData;
import com.jaltatia.spirit.agent.snmp.mib.operation.OPERATION_MIB;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.PDU;
import org.snmp4j.TransportMapping;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TcpAddress;
import org.snmp4j.smi.VariableBinding;

/**
 * The subagent job against net-snmp's snmpd, started here with the shipped snmpd.conf on free
 * loopback ports: the ALARM-MIB and OPERATION-MIB objects are served through the master, the
 * operation scalar takes a SET, an alarm goes to the NMS (a trap receiver here) and shows in
 * alarmActiveTable until its clear, and the subagent comes back after the master restarts.
 */
public class SubAgentTest {

	/**
	 * This is the ALARM-MIB root, and the second OID is the notification-ID column of its
	 * active-alarm table.
	 */
	private static final OID ALARM_MIB = new OID("1.3.6.1.2.1.118");
	private static final OID ACTIVE_NOTIFICATION_ID = new OID("1.3.6.1.2.1.118.1.2.2.1.9");

	private static SnmpdMaster master;
	/**
	 * The subagent comes from startSubagent, so the tests can send notifications through it
	 * directly.
	 */
	private static SubAgent subagent;

	@BeforeClass
	public static void start() throws Exception {
		master = new SnmpdMaster("subagent-test", 3000);
		AlarmTestData.use();
		TestAgentConfig.use();
		master.startSnmpd();
		subagent = master.startSubagent();
	}

	@AfterClass
	public static void stop() throws Exception {
		if (master != null) {
			master.stop();
		}
	}

	@Test
	public void servesTheMibsAndRaisesAndClearsAnAlarmThroughTheMaster() throws Exception {
		VariableBinding first = master.next(ALARM_MIB);
		assertTrue(first.getOid() + " is in ALARM-MIB", first.getOid().startsWith(ALARM_MIB));
		assertEquals(SMIConstants.SYNTAX_OCTET_STRING, master.get(OPERATION_MIB.oidOperationString).getSyntax());

		long now = System.currentTimeMillis();
		// The activation varbinds carry the event time, and the clear uses a time 1000 ms later.
		subagent.notifyNMS(AlarmTestData.ACT_OID, AlarmTestData.varbinds(now, "disk full"), null, false);
		PDU trap = trap(AlarmTestData.ACT_OID);
		assertNotNull("trap at the NMS", trap);
		assertEquals(new OctetString("disk full"), trap.getVariable(AlarmTestData.TEXT_OID));
		// A GETNEXT on the bare column returns the first active row, whose value is the
		// activation's notification OID.
		VariableBinding row = master.next(ACTIVE_NOTIFICATION_ID);
		assertTrue(row.getOid().startsWith(ACTIVE_NOTIFICATION_ID));
		assertEquals(new OID(AlarmTestData.ACT_OID), row.getVariable());

		subagent.notifyNMS(AlarmTestData.CLR_OID, AlarmTestData.varbinds(now + 1000, "disk ok"), null, false);
		assertNotNull("clear at the NMS", trap(AlarmTestData.CLR_OID));
		// After the clear, GETNEXT leaves the column, so the active table is empty.
		assertTrue("row removed", !master.next(ACTIVE_NOTIFICATION_ID).getOid().startsWith(ACTIVE_NOTIFICATION_ID));
	}

	@Test
	public void takesAnOperationSetAndRefusesAValueOfAnotherType() throws Exception {
		OctetString testAlarm = new OctetString("<operation><operation-type>testalarm</operation-type></operation>");
		assertEquals(PDU.noError, master.set(new VariableBinding(OPERATION_MIB.oidOperationString, testAlarm)).getErrorStatus());
		assertEquals(testAlarm, master.get(OPERATION_MIB.oidOperationString).getVariable());
		// An Integer32 on the OctetString scalar must fail with wrongType, not with a generic
		// error.
		assertEquals(PDU.wrongType,
				master.set(new VariableBinding(OPERATION_MIB.oidOperationString, new Integer32(1))).getErrorStatus());
	}

	@Test
	public void comesBackAfterTheMasterRestarts() throws Exception {
		master.stopSnmpd();
		master.startSnmpd();
		// After the restart the subagent has to reconnect on its own. The GET is retried every 500
		// ms for up to 30 s, until the scalar is served as an OCTET STRING again.
		long end = System.currentTimeMillis() + 30000;
		VariableBinding vb = master.get(OPERATION_MIB.oidOperationString);
		while (vb.getSyntax() != SMIConstants.SYNTAX_OCTET_STRING && System.currentTimeMillis() < end) {
			Thread.sleep(500);
			vb = master.get(OPERATION_MIB.oidOperationString);
		}
		assertEquals(SMIConstants.SYNTAX_OCTET_STRING, vb.getSyntax());
	}

	@Test
	public void closeDropsTheConnectionToTheMaster() throws Exception {
		// The second subagent uses the same AgentX address as the test subagent. Its connection is
		// checked and then closed, leaving the shared one in use.
		SubAgent other = new SubAgent(master.agentx, new TcpAddress("127.0.0.1/0"));
		other.run();
		// The transport of the first AgentX session is the connection to snmpd that close() must
		// shut.
		TransportMapping<?> transport = other.getAgentXSubagent().firstSession().getPeer().getTransport();
		assertTrue(transport.isListening());
		other.close();
		assertFalse("a restart of the component leaves no connection to snmpd behind", transport.isListening());
	}

	/** The next trap with this trap OID; snmpd's own (coldStart, ...) are passed over. */
	private static PDU trap(String trapOid) throws InterruptedException {
		// The 10 s deadline covers the whole scan, not each poll. Traps with another snmpTrapOID
		// are taken off the queue and dropped, and null means no match arrived in time.
		long end = System.currentTimeMillis() + 10000;
		PDU trap;
		while ((trap = master.traps.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
			if (new OID(trapOid).equals(trap.getVariable(SnmpConstants.snmpTrapOID))) {
				return trap;
			}
		}
		return null;
	}
}
