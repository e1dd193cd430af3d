/*
 * Starts net-snmp's snmpd once for the class, fills the test database and SPIRIT_HOME from the
 * template, and starts the subagent with the entity modifier, VMware resources and POD MIBs. Each
 * test then reads or changes those tables only through SNMP requests to snmpd, via the shared
 * SnmpdMaster. All tests run against the same snmpd and subagent, so the rows one test adds stay
 * in the tables for the others. Each test also checks the effect outside SNMP where there is one:
 * the written Inventory.xml, the VMware poll and snmpd's sysObjectID.
 */
package com.jaltatia.spirit.agent.snmp.subagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.TestAgentConfig;
import com.jaltatia.spirit.agent.jpa.TestDatabase;
import com.jaltatia.spirit.agent.snmp.mib.entitymodifier.JaltatiaEntityModifierMib;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.JaltatiaVmwareResourcesMib;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.VmwareHelper;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.dao.PODVmwareMOHostTableDAOImpl;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.dao.VmwareMOHostTableDAOFactory;
import com.jaltatia.spirit.agent.util.Constants;
import com.jaltatia.spirit.security.SecurityTestSupport;
import com.jaltatia.stubs.vmware.VSphereHostStandIn;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.PDU;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;

/**
 * The MIBs that SUBAGENT.mib* names, registered by the subagent under net-snmp's snmpd (started
 * here with the shipped snmpd.conf on free loopback ports): the ENTITY-MIB tables from the shipped
 * Inventory.xml (copied to /opt/spirit from the template, as the run steps do), the entity modifier
 * tables that add a physical entity and refuse a bad one, and the VMware resources tables that show
 * the vSphere stand-in's sensors and resources for a host added through the entity modifier; the POD
 * flavor's ChangeSysOID.sh changes snmpd's sysObjectID.
 */
public class SubAgentMibListTest {

	/**
	 * The ENTITY-MIB column OIDs are used without an instance and extended with .append(index) per
	 * request, so each constant is copied into a new OID first.
	 */
	private static final OID ENT_PHYSICAL_DESCR = new OID("1.3.6.1.2.1.47.1.1.1.1.2");
	private static final OID ENT_PHYSICAL_CONTAINED_IN = new OID("1.3.6.1.2.1.47.1.1.1.1.4");
	private static final OID ENT_LOGICAL_TYPE = new OID("1.3.6.1.2.1.47.1.2.1.1.3");
	private static final OID ENT_PHYSICAL_CONTAINS = new OID("1.3.6.1.2.1.47.1.3.3.1.1");
	/**
	 * The VMware host entry takes a column and then a logical entity index: column 3 holds the
	 * host address and column 4 the port, as the tests below read them.
	 */
	private static final OID VMWARE_HOST_ENTRY = JaltatiaVmwareResourcesMib.oidAvVmwareHostEntry;
	private static final OID VMWARE_SENSOR_NAME = new OID("1.3.6.1.4.1.6889.2.64.2.1.2.2.1.3");
	private static final OID VMWARE_RESOURCE_TYPE = new OID("1.3.6.1.4.1.6889.2.64.2.1.3.2.1.2");

	/**
	 * Shared by every test and by stop(); it stays null if the constructor throws, which stop()
	 * checks.
	 */
	private static SnmpdMaster master;

	@BeforeClass
	public static void start() throws Exception {
		master = new SnmpdMaster("mib-list-test", 5000);
		// The test database, the template copy and the agent configuration are set before any
		// SPIRIT context or subagent exists, so they read the shipped inventory and settings.
		TestDatabase.use();
		SecurityTestSupport.copyTree(Paths.get("src/main/template/opt-spirit"), Paths.get(Constants.SPIRIT_HOME));
		TestAgentConfig.use();

		Files.write(new File(master.dir, "vim25-standin.properties").toPath(), ("127.0.0.2.user=root\n"
				+ "127.0.0.2.password=vmpass\n127.0.0.2.cpuMhz=2400\n127.0.0.2.numCpuCores=8\n"
				+ "127.0.0.2.cpuUsage=1800\n127.0.0.2.memorySize=68719476736\n127.0.0.2.memoryUsage=20480\n"
				+ "127.0.0.2.sensor.1=fan,Fan Device 1 --- fan,green,540000,-2,RPM\n"
				+ "127.0.0.2.sensor.2=temperature,System Board 1 Ambient Temp --- temp,yellow,3100,-2,Degrees C\n")
				.getBytes(StandardCharsets.UTF_8));
		// The property has to be set before the subagent starts polling hosts.
		System.setProperty(VSphereHostStandIn.HOSTS_PROPERTY, new File(master.dir, "vim25-standin.properties").getPath());
		SPIRITContext context = SPIRITContext.getSPIRITContext();
		// These SUBAGENT.mib entries choose the MIBs the subagent registers. The mib2 value keeps
		// its leading space, yet the tests read VMware tables, so the padded name must still load.
		context.getProperties().put("SUBAGENT.mib1", JaltatiaEntityModifierMib.class.getName());
		context.getProperties().put("SUBAGENT.mib2", " " + JaltatiaVmwareResourcesMib.class.getName());
		context.getProperties().put("SUBAGENT.mib3", "com.jaltatia.spirit.agent.snmp.mib.JALTATIA_POD_MIB");
		// This is set in the context before startSubagent, so the VMware polling reads it from the
		// start.
		context.getProperties().put("SPIRIT.vmwareSensorResourcesFetchDelay", "1000");

		// snmpd must run before the subagent starts, because the subagent connects to it as its
		// master.
		master.startSnmpd();
		// VMware hosts an earlier inventory of this JVM's database left (as loadInventoryData does)
		((PODVmwareMOHostTableDAOImpl) VmwareMOHostTableDAOFactory.getInstance().getDaoImpl("POD")).deleteAll();
		// The in-memory host list is emptied together with the POD DAO rows. The subagent then
		// starts with only the hosts of the shipped inventory, so the host index 2 and the next
		// index 3 hold.
		VmwareHelper.getInstance().removeAllHosts();
		master.startSubagent();
	}

	@AfterClass
	public static void stop() throws Exception {
		// master is null if start() failed before it was assigned.
		if (master != null) {
			master.stop();
		}
	}

	@Test
	public void servesTheEntityTablesOfTheShippedInventory() throws Exception {
		// A GETNEXT on the bare column returns its first row, index 1.
		VariableBinding first = master.next(ENT_PHYSICAL_DESCR);
		assertEquals(new OID(ENT_PHYSICAL_DESCR).append(1), first.getOid());
		assertEquals(new OctetString("POD rack"), first.getVariable());
		assertEquals(new OctetString("Virtualisation server"), master.get(new OID(ENT_PHYSICAL_DESCR).append(3)).getVariable());
		// Logical entity 2 of the shipped inventory has the VMware resources MIB as its type, so
		// the host table has a row at index 2.
		assertEquals(JaltatiaVmwareResourcesMib.oidJaltatiaVmwareResourcesMib,
				master.get(new OID(ENT_LOGICAL_TYPE).append(2)).getVariable());
		assertEquals(new Integer32(443), master.get(new OID(VMWARE_HOST_ENTRY).append(4).append(2)).getVariable());
		// The first entPhysicalContains instance is 1.2, so physical entity 1 contains entity 2.
		assertEquals(new OID(ENT_PHYSICAL_CONTAINS).append(1).append(2), master.next(ENT_PHYSICAL_CONTAINS).getOid());
	}

	@Test
	public void entityModifierAddsAPhysicalEntityAndRefusesOneInAnUnknownSlot() throws Exception {
		OID entry = JaltatiaEntityModifierMib.oidAvEntModPhysicalEntry;
		// The refused set uses the same four columns as the accepted one below. It differs only in
		// the description and in the parent "99" in column 4, which names no entity.
		PDU refused = master.set(new VariableBinding(new OID(entry).append(2).append(1), new OctetString("Disk shelf 9")),
				new VariableBinding(new OID(entry).append(4).append(1), new OctetString("99")),
				new VariableBinding(new OID(entry).append(13).append(1), new Integer32(1)),
				new VariableBinding(new OID(entry).append(15).append(1), new Integer32(1)));
		// Only a non-zero error status is required; the exact error is not fixed.
		assertNotEquals(PDU.noError, refused.getErrorStatus());

		PDU added = master.set(new VariableBinding(new OID(entry).append(2).append(1), new OctetString("Disk shelf")),
				new VariableBinding(new OID(entry).append(4).append(1), new OctetString("2")),
				new VariableBinding(new OID(entry).append(13).append(1), new Integer32(1)),
				new VariableBinding(new OID(entry).append(15).append(1), new Integer32(1)));
		assertEquals(added.getErrorStatusText(), PDU.noError, added.getErrorStatus());
		// The accepted row becomes physical index 4, after the three shipped ones, with
		// containedIn 2 from column 4.
		assertEquals(new OctetString("Disk shelf"), master.get(new OID(ENT_PHYSICAL_DESCR).append(4)).getVariable());
		assertEquals(new Integer32(2), master.get(new OID(ENT_PHYSICAL_CONTAINED_IN).append(4)).getVariable());
		// A GETNEXT past index 4 leaving the entPhysicalDescr column shows that no row 5 exists,
		// so the refused set left nothing behind.
		assertTrue("the refused entity is not in the table",
				!master.next(new OID(ENT_PHYSICAL_DESCR).append(4)).getOid().startsWith(ENT_PHYSICAL_DESCR));
		// The change is also checked in the inventory file written on disk.
		String inventory = new String(Files.readAllBytes(Paths.get(Constants.INVENTORY_FILE_PATH)), StandardCharsets.UTF_8);
		assertTrue(inventory, inventory.contains("<description>Disk shelf</description>"));
		assertTrue(inventory, !inventory.contains("Disk shelf 9"));
	}

	@Test
	public void pollsAVmwareHostAddedThroughTheEntityModifier() throws Exception {
		OID entry = JaltatiaEntityModifierMib.oidAvEntModLogicalEntry;
		PDU added = master.set(new VariableBinding(new OID(entry).append(2).append(1), new OctetString("ESXi host 2")),
				new VariableBinding(new OID(entry).append(3).append(1), JaltatiaVmwareResourcesMib.oidJaltatiaVmwareResourcesMib),
				new VariableBinding(new OID(entry).append(5).append(1), new OctetString(new UdpAddress("127.0.0.2/443").getValue())),
				new VariableBinding(new OID(entry).append(6).append(1), new OID("1.3.6.1.6.1.1")),
				new VariableBinding(new OID(entry).append(10).append(1), new Integer32(1)));
		assertEquals(added.getErrorStatusText(), PDU.noError, added.getErrorStatus());
		int host = 3; // the next logical index after the two of the shipped inventory
		// Columns 3 and 4 of the new host row split that address into the host text and the port
		// 443.
		assertEquals(new OctetString("127.0.0.2"), master.get(new OID(VMWARE_HOST_ENTRY).append(3).append(host)).getVariable());
		assertEquals(new Integer32(443), master.get(new OID(VMWARE_HOST_ENTRY).append(4).append(host)).getVariable());

		PDU credentials = master.set(new VariableBinding(new OID(VMWARE_HOST_ENTRY).append(5).append(host), new OctetString("root")),
				new VariableBinding(new OID(VMWARE_HOST_ENTRY).append(6).append(host), new OctetString("vmpass")));
		assertEquals(credentials.getErrorStatusText(), PDU.noError, credentials.getErrorStatus());

		OID firstSensor = new OID(VMWARE_SENSOR_NAME).append(host).append(1);
		// Until the first poll finishes, the sensor instance holds no OctetString. The loop
		// retries every 300 ms for up to 15 s, and the assertions below then show the last value
		// read.
		long end = System.currentTimeMillis() + 15000;
		VariableBinding sensor = master.get(firstSensor);
		while (!(sensor.getVariable() instanceof OctetString) && System.currentTimeMillis() < end) {
			Thread.sleep(300);
			sensor = master.get(firstSensor);
		}
		assertEquals(new OctetString("Fan Device 1"), sensor.getVariable());
		assertEquals(new OctetString("System Board 1 Ambient Temp"),
				master.get(new OID(VMWARE_SENSOR_NAME).append(host).append(2)).getVariable());
		// Resource row 1 of the host has the CPU resource type.
		assertEquals(new OID(JaltatiaVmwareResourcesMib.oidAvVmwareResourceTypeCpu),
				master.get(new OID(VMWARE_RESOURCE_TYPE).append(host).append(1)).getVariable());
	}

	@Test
	public void restoredInventoryBackupKeepsItsVmwareHosts() throws Exception {
		OID backupRestore = JaltatiaEntityModifierMib.oidAvEntModBackupRestore;
		Files.deleteIfExists(Paths.get(Constants.BACKUP_RESTORE_LOCATION, "mib-list-test.xml")); // left by an earlier run
		// The number before the colon picks the operation, 1 to back up and 2 to restore. Both use
		// the same file in the backup location.
		PDU backup = master.set(new VariableBinding(backupRestore, new OctetString("1:mib-list-test.xml")));
		assertEquals(backup.getErrorStatusText(), PDU.noError, backup.getErrorStatus());
		PDU restore = master.set(new VariableBinding(backupRestore, new OctetString("2:mib-list-test.xml")));
		assertEquals(restore.getErrorStatusText(), PDU.noError, restore.getErrorStatus());

		assertEquals(new OctetString("127.0.0.1"), master.get(new OID(VMWARE_HOST_ENTRY).append(3).append(2)).getVariable());
		assertEquals(new Integer32(443), master.get(new OID(VMWARE_HOST_ENTRY).append(4).append(2)).getVariable());
	}

	@Test
	public void changeSysOidScriptSetsSysObjectIdAndTheSubagentStays() throws Exception {
		// as EntityModifierFacade.changeSysOID runs it for POD flavor ALASKA, on this test's snmpd
		ProcessBuilder pb = new ProcessBuilder("/bin/bash", Constants.SPIRIT_HOME + "/scripts/ChangeSysOID.sh",
				"sysObjectID 1.3.6.1.4.1.6889.1.64.4", "AVSTOR ALASKA").redirectErrorStream(true);
		// SPIRIT_SNMPD_CONF points the script at this test's snmpd.conf.
		pb.environment().put("SPIRIT_SNMPD_CONF", new File(master.dir, "snmpd.conf").getPath());
		Process p = pb.start();
		// The merged output is read to its end before waitFor, so the script cannot block on a
		// full pipe. The output is also the failure message if the exit code is not 0.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(out, 0, p.waitFor());
		// 1.3.6.1.2.1.1.2.0 is sysObjectID.0, now the value given to the script.
		assertEquals(new OID("1.3.6.1.4.1.6889.1.64.4"), master.get(new OID("1.3.6.1.2.1.1.2.0")).getVariable());
		// Entity data still answering after the script shows the subagent stayed connected to
		// snmpd.
		assertEquals(new OctetString("Virtualisation server"), master.get(new OID(ENT_PHYSICAL_DESCR).append(3)).getVariable());
	}
}
