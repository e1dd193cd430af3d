/*
 * Loads the shipped alarm definition file into the test database before every test and checks what
 * AlmDefParser stored. That covers rules found by notification OID, the OIDs a clear removes, the
 * change history time, replacement by a newer revision, and refusal of a file that fails the
 * schema. Tests that need a changed file edit a copy made by copyOfShipped, so the shipped file
 * itself is never written.
 */
package com.jaltatia.spirit.agent.alarmdefnfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmRule;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.dao.DAOFactory;
import com.jaltatia.spirit.agent.alarmdefnfile.exceptions.CommonAlmDefFileException;
import com.jaltatia.spirit.agent.jpa.EntityManagerHelper;
import com.jaltatia.spirit.agent.jpa.TestDatabase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The shipped alarm definition file goes into the database through AlmDefParser (its change history
 * dated by the revision), its rules are found by notification OID, a new revision replaces it and a file that does not match the schema
 * is refused.
 */
public class AlmDefParserTest {

	static final File SHIPPED = new File("src/main/template/config/cadf/SPIRITAgent_Syslog_alarms.xml");
	static final String ACT_OID = ".1.3.6.1.4.1.6889.2.53.0.1";
	static final String CLR_OID = ".1.3.6.1.4.1.6889.2.53.0.2";

	/**
	 * The copies go under target, and JUnit deletes the folder after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new File("target"));

	@BeforeClass
	public static void database() {
		TestDatabase.use();
	}

	/** Loads the shipped definition, as the agent does at start, replacing any stored one. */
	@Before
	public void loadShipped() throws Exception {
		// Removing first makes saveWithVersionCheck store the shipped revision even when a
		// previous test left a newer one, so every test starts from the same stored definition.
		new AlmDefParser().remove(SHIPPED);
		new AlmDefParser().saveWithVersionCheck(SHIPPED);
	}

	@Test
	public void ruleIsFoundByItsNotificationOidWithItsDefinitionAndVarbinds() throws Exception {
		AlarmRule rule = DAOFactory.getAlarmRuleDAO().findByAlarmObjectType(ACT_OID);
		assertEquals("syslogCritical", rule.getAlarmName());
		assertEquals("ACT", rule.getType());
		assertEquals(1, rule.getEventId());
		assertEquals("SPIRITAgent", rule.getAlarmDef().getAlarmlistname());
		assertEquals(2, rule.getVarbinds().size());
		assertEquals(".1.3.6.1.4.1.6889.2.53.1.9.2", rule.getVarbinds().get(1).getVarbindDef().getOid());

		assertEquals("CLR", DAOFactory.getAlarmRuleDAO().findByAlarmObjectType(CLR_OID).getType());
		assertNull(DAOFactory.getAlarmRuleDAO().findByAlarmObjectType(".1.3.6.1.4.1.6889.2.53.0.99"));
		// a clear of event 1 clears the ACT alarms of event 1
		assertEquals(Arrays.asList(ACT_OID),
				DAOFactory.getAlarmDefDAO().findOIDListToClear("SPIRITAgentSyslog", 1));
		// The change history's time stamp equals the instant in the file's revision value,
		// compared as epoch milliseconds.
		assertEquals(Instant.parse("2026-12-12T12:00:00Z").toEpochMilli(), ((Date) EntityManagerHelper.getEntityManager()
				.createQuery("select h.timeStamp from ChangeHistory h where h.alarmDef.alarmobjecttype = 'SPIRITAgentSyslog'")
				.getSingleResult()).getTime());
	}

	@Test
	public void fileWithNewRevisionReplacesTheStoredDefinition() throws Exception {
		// Each revision match includes the text up to schemaVersion, so only the revision element
		// is replaced; the newer revision lets saveWithVersionCheck replace the stored definition.
		File changed = copyOfShipped("2026-12-12T12:00:00Z</revision>\n    <schemaVersion>",
				"2026-12-13T08:00:00Z</revision>\n    <schemaVersion>",
				"<alarmName>syslogCritical</alarmName>", "<alarmName>syslogCriticalRenamed</alarmName>");

		new AlmDefParser().saveWithVersionCheck(changed);

		assertEquals("2026-12-13T08:00:00Z",
				DAOFactory.getAlarmDefDAO().findByAlarmObjectType("SPIRITAgentSyslog").getRevision());
		assertEquals("syslogCriticalRenamed",
				DAOFactory.getAlarmRuleDAO().findByAlarmObjectType(ACT_OID).getAlarmName());
		// A count of two rules shows the old rules were replaced, not kept next to the new ones.
		assertEquals(2L, EntityManagerHelper.getEntityManager()
				.createQuery("select count(r) from AlarmRule r where r.alarmDef.alarmobjecttype = 'SPIRITAgentSyslog'")
				.getSingleResult());
	}

	@Test
	public void fileNotMatchingTheSchemaIsRefusedAndTheStoredDefinitionKept() throws Exception {
		// The revision is newer, so the version check passes and the schema alone refuses the
		// file, whose notification OID is no longer an OID.
		File invalid = copyOfShipped("2026-12-12T12:00:00Z</revision>\n    <schemaVersion>",
				"2026-12-14T08:00:00Z</revision>\n    <schemaVersion>",
				"<notificationOid>" + ACT_OID + "</notificationOid>", "<notificationOid>critical</notificationOid>");

		try {
			new AlmDefParser().saveWithVersionCheck(invalid);
			fail("a file that does not match the schema was accepted");
		} catch (CommonAlmDefFileException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Failed to save Alarm Def for file"));
		}

		// The refused save leaves the stored revision and rule name as they were loaded before the
		// test.
		assertEquals("2026-12-12T12:00:00Z",
				DAOFactory.getAlarmDefDAO().findByAlarmObjectType("SPIRITAgentSyslog").getRevision());
		assertEquals("syslogCritical", DAOFactory.getAlarmRuleDAO().findByAlarmObjectType(ACT_OID).getAlarmName());
	}

	private File copyOfShipped(String... replacements) throws Exception {
		String xml = new String(Files.readAllBytes(SHIPPED.toPath()), StandardCharsets.UTF_8);
		// Replacements come in pairs of a text and its replacement; each text must be present, so
		// a change to the shipped file fails here instead of giving an unchanged copy.
		for (int i = 0; i < replacements.length; i += 2) {
			assertTrue(replacements[i], xml.contains(replacements[i]));
			xml = xml.replace(replacements[i], replacements[i + 1]);
		}
		// The copy keeps the shipped file's name.
		File copy = new File(folder.getRoot(), SHIPPED.getName());
		Files.write(copy.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return copy;
	}
}
