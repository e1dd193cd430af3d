/*
 * Tests the alarmActiveTable and alarmActiveVariableTable rows that the subagent serves, using
 * table models that read the database. Rows are filled only through
 * AlarmMIBHelper.handleNewNotification with the trap OIDs and varbinds from AlarmTestData. The
 * expected row indexes are rebuilt the way the tables form them: the list name, then the event
 * time as DateAndTime, then the alarm index. Each test starts from the stored alarm definition and
 * an empty active alarm table.
 */
package com.jaltatia.spirit.agent.snmp.mib.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.agent.snmp.AlarmTestData;
import com.jaltatia.spirit.agent.snmp.mib.alarm.dao.MOTableAlarmActiveTableImpl;
import com.jaltatia.spirit.agent.snmp.mib.alarm.dao.MOTableAlarmActiveVariableTableImpl;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.mo.snmp.DateAndTime;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;

/**
 * The rows of alarmActiveTable and alarmActiveVariableTable as the subagent serves them: the
 * table models over the database, filled and emptied by the notifications the alarm MIB is told of.
 */
public class AlarmActiveTableTest {

	private static final OctetString ENGINE = new OctetString("engine");

	/**
	 * JUnit creates a new test instance for each test, so each test gets a new helper and new
	 * table models, while the rows themselves live in the shared database.
	 */
	private final AlarmMIBHelper helper = new AlarmMIBHelper();
	private final SubAgentMOTableModel active = new SubAgentMOTableModel(new MOTableAlarmActiveTableImpl());
	private final SubAgentMOTableModel variables = new SubAgentMOTableModel(new MOTableAlarmActiveVariableTableImpl());

	@Before
	public void emptyTables() {
		// Runs before every test, so rows left by one test cannot change the row counts that the
		// next test expects.
		AlarmTestData.use();
	}

	@Test
	public void rowsAreIndexedByListTimeAndIndexAndWalkedInThatOrder() throws Exception {
		long t1 = 1765500000000L;
		long t2 = t1 + 60000;
		// The later alarm (t2) arrives first and so gets alarm index 1; the earlier one (t1)
		// arrives second and gets index 2.
		helper.handleNewNotification(ENGINE, AlarmTestData.ACT2_OID, new TimeTicks(200),
				AlarmTestData.varbinds(t2, "second"), true, false);
		helper.handleNewNotification(ENGINE, AlarmTestData.ACT_OID, new TimeTicks(100),
				AlarmTestData.varbinds(t1, "first"), true, false);

		assertEquals(2, active.getRowCount());
		assertFalse(active.isEmpty());
		List<MOTableRow> rows = rows(active.iterator());
		assertEquals(2, rows.size());
		// The earlier alarm sorts first although it came second, and has the list's next index (2).
		assertEquals(index(t1, 2), rows.get(0).getIndex());
		assertEquals(index(t2, 1), rows.get(1).getIndex());
		// Column 5 holds the notification OID, column 7 the rule's description and column 0 the
		// engine passed to the helper.
		assertEquals(new OID(AlarmTestData.ACT_OID), rows.get(0).getValue(5));
		assertEquals(new OctetString("test alarm raised"), rows.get(0).getValue(7));
		assertEquals(ENGINE, rows.get(0).getValue(0));
		// 2 varbinds plus sysUpTime and snmpTrapOID
		assertEquals(new org.snmp4j.smi.Gauge32(4), rows.get(0).getValue(4));

		// The tail iterator starts after the given index, so tailing from the first row leaves
		// only the t2 row.
		List<MOTableRow> tail = rows(active.tailIterator(rows.get(0).getIndex()));
		assertEquals(1, tail.size());
		assertEquals(rows.get(1).getIndex(), tail.get(0).getIndex());
		assertEquals(AlarmTestData.ACT_OID, active.getRow(rows.get(0).getIndex()).getValue(5).toString());

		// alarmActiveVariableTable: list name, alarm index, variable index 1..4
		assertEquals(8, variables.getRowCount());
		// Each alarm has 4 variables, so the two alarms give the 8 rows asserted above. Variable
		// rows are ordered by alarm index, so the first row belongs to alarm index 1, the ACT2
		// trap, and its column 4 holds that trap's sysUpTime of TimeTicks(200).
		MOTableRow firstVariable = variables.firstRow();
		// With toSubIndex(false) the length is not implied, so the list name is encoded as its
		// length followed by its characters.
		OID listIndex = new OctetString(AlarmTestData.LIST_NAME).toSubIndex(false);
		assertEquals(new OID(listIndex).append(1).append(1), firstVariable.getIndex());
		assertEquals(new OID("1.3.6.1.2.1.1.3.0"), firstVariable.getValue(0));
		assertEquals(new TimeTicks(200), firstVariable.getValue(4));
	}

	@Test
	public void aRepeatedAlarmReplacesItsRowAndTheClearRemovesIt() throws Exception {
		long t = 1765500000000L;
		helper.handleNewNotification(ENGINE, AlarmTestData.ACT_OID, new TimeTicks(1),
				AlarmTestData.varbinds(t, "first"), true, false);
		// The same trap OID again leaves a single row, indexed by the newer event time and the
		// next alarm index (2), with that trap's 4 variables.
		helper.handleNewNotification(ENGINE, AlarmTestData.ACT_OID, new TimeTicks(2),
				AlarmTestData.varbinds(t + 1000, "again"), true, false);
		List<MOTableRow> rows = rows(active.iterator());
		assertEquals(1, rows.size());
		assertEquals(index(t + 1000, 2), rows.get(0).getIndex());
		assertEquals(4, variables.getRowCount());

		// A clear for an alarm of another definition leaves it; the rule's clear removes it with
		// its variables.
		helper.handleNewNotification(ENGINE, "1.3.6.1.4.1.6889.2.53.98.0.1", new TimeTicks(3),
				AlarmTestData.varbinds(t + 2000, "unknown"), true, false);
		// The unknown OID belongs to another definition, so the alarm from ACT_OID stays in the
		// table.
		assertEquals(1, active.getRowCount());
		helper.handleNewNotification(ENGINE, AlarmTestData.CLR_OID, new TimeTicks(3),
				AlarmTestData.varbinds(t + 2000, "clear"), true, false);
		assertTrue(active.isEmpty());
		assertFalse(active.iterator().hasNext());
		assertEquals(0, variables.getRowCount());
	}

	/**
	 * Builds the expected row index: the list name, then the event time in the JVM's default time
	 * zone as a DateAndTime sub-index, then the alarm index as an unsigned 32-bit value.
	 */
	private static OID index(long eventTime, long alarmIndex) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(eventTime);
		OID index = new OctetString(AlarmTestData.LIST_NAME).toSubIndex(false);
		index.append(DateAndTime.makeDateAndTime(cal).toSubIndex(false));
		index.append(new UnsignedInteger32(alarmIndex).toSubIndex(false));
		return index;
	}

	/**
	 * Collects every row from an iterator, casting each element to MOTableRow so that indexes and
	 * values can be compared.
	 */
	private static List<MOTableRow> rows(Iterator<?> it) {
		List<MOTableRow> rows = new ArrayList<MOTableRow>();
		while (it.hasNext()) {
			rows.add((MOTableRow) it.next());
		}
		return rows;
	}
}
