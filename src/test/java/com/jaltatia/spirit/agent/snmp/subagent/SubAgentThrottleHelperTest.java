package com.jaltatia.spirit.agent.snmp.subagent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.agent.snmp.AlarmTestData;
import com.jaltatia.spirit.agent.snmp.mib.alarm.AlarmMIBHelper;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;

/**
 * The alarm throttle: an alarm that is active and acknowledged in alarmActiveTable is not sent
 * again within the throttle period (AlarmThrottle.properties, here 5 minutes, or the rule's
 * interval), and a clear is sent only while an alarm it clears is active.
 */
public class SubAgentThrottleHelperTest {

	private static final long T = 1765500000000L;
	private static final long MINUTE = 60000L;
	private static int configured;
	private final AlarmMIBHelper alarmMib = new AlarmMIBHelper();

	@BeforeClass
	public static void throttlePeriodOfFiveMinutes() throws Exception {
		// The period is read from $SPIRIT_HOME/config/agent/AlarmThrottle.properties when the class
		// loads; the test JVM has no SPIRIT_HOME, so the test sets the value read from that file.
		AlarmTestData.use();
		// The old value is kept so restore() can put it back for the other tests of this JVM.
		configured = period(5);
	}

	@AfterClass
	public static void restore() throws Exception {
		period(configured);
	}

	@Before
	public void noActiveAlarms() {
		AlarmTestData.use();
	}

	@Test
	public void anAcknowledgedActiveAlarmIsHeldBackWithinThePeriod() throws Exception {
		// Raises an alarm that is active and acknowledged at T through the alarm MIB.
		raise(AlarmTestData.ACT_OID, T, true);
		assertFalse(send(AlarmTestData.ACT_OID, T + MINUTE, null));
		// whole minutes count: 5 min 59 s is still inside, 6 min is not
		assertFalse(send(AlarmTestData.ACT_OID, T + 5 * MINUTE + 59000, null));
		// 6 min is more than the 5 configured, so the alarm is sent.
		assertTrue(send(AlarmTestData.ACT_OID, T + 6 * MINUTE, null));
		// the rule's own interval replaces the configured one; a negative one turns throttling off
		assertTrue(send(AlarmTestData.ACT_OID, T + 3 * MINUTE, "2"));
		assertTrue(send(AlarmTestData.ACT_OID, T + MINUTE, "-1"));
		// another alarm of the definition that is not active goes out
		assertTrue(send(AlarmTestData.ACT2_OID, T + MINUTE, null));
	}

	@Test
	public void anUnacknowledgedActiveAlarmIsSentAgain() throws Exception {
		raise(AlarmTestData.ACT_OID, T, false);
		assertTrue(send(AlarmTestData.ACT_OID, T + MINUTE, null));
	}

	@Test
	public void aClearIsSentOnlyWhileItsAlarmIsActive() throws Exception {
		// No alarm is active, so the clear is held back.
		assertFalse(send(AlarmTestData.CLR_OID, T, null));
		// CLR clears the alarms of both raising rules, so an active ACT2 is enough.
		raise(AlarmTestData.ACT2_OID, T, true);
		assertTrue(send(AlarmTestData.CLR_OID, T + MINUTE, null));
	}

	private void raise(String oid, long eventTime, boolean acknowledged) throws Exception {
		// An empty engine ID.
		alarmMib.handleNewNotification(new OctetString(), oid, new TimeTicks(1),
				AlarmTestData.varbinds(eventTime, "disk full"), acknowledged, false);
	}

	private static boolean send(String oid, long eventTime, String interval) {
		return SubAgentThrottleHelper.sendAlarmToNMS(oid, AlarmTestData.varbinds(eventTime, "disk full"),
				interval, false);
	}

	/**
	 * Swaps the static throttle period in minutes and returns the previous one.
	 */
	private static int period(int minutes) throws Exception {
		Field field = SubAgentThrottleHelper.class.getDeclaredField("preConfiguredTime");
		field.setAccessible(true);
		int old = field.getInt(null);
		field.setInt(null, minutes);
		return old;
	}
}
