/*
 * Tests SchedulePermission schedules of the form dates:times:days against the clock at the moment
 * the test runs. The helpers build each part relative to now: a date range in days, a time window
 * around or away from the current time, and today's or another weekday name. grants asks whether a
 * permission with that schedule implies a bare permission of the same name. Day names come from
 * the default locale and times from the default time zone.
 */
package com.jaltatia.spirit.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/** SchedulePermission "dates:times:days" (MM/dd/yyyy-MM/dd/yyyy : HH.mm.ss-HH.mm.ss : day,day). */
public class SchedulePermissionTest {

	private static final String NAME = "SpiritAgentManagement";
	private static final SimpleDateFormat DATE = new SimpleDateFormat("MM/dd/yyyy");
	private static final long DAY = 24L * 3600 * 1000;

	private static String today() {
		return new SimpleDateFormat("EEE").format(new Date()).toLowerCase();
	}

	private static String otherDay() {
		// Three days ahead always gives a different weekday name from today.
		return new SimpleDateFormat("EEE").format(new Date(System.currentTimeMillis() + 3 * DAY)).toLowerCase();
	}

	/** A time window around now, kept within today. */
	private static String timesAroundNow() {
		Calendar c = Calendar.getInstance();
		int m = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		// Minutes since midnight, ten either side, clamped to 0 and 1439 so the window never
		// crosses midnight; at 23:55, m is 1435 and the window is 23.45.00-23.59.59.
		return String.format("%02d.%02d.00-%02d.%02d.59", Math.max(m - 10, 0) / 60, Math.max(m - 10, 0) % 60,
				Math.min(m + 10, 1439) / 60, Math.min(m + 10, 1439) % 60);
	}

	private static String timesNotNow() {
		// Always a half day on the other side of noon, so it never holds the current time; at
		// 11:30 it gives 13.00.00-23.00.00.
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? "13.00.00-23.00.00" : "01.00.00-11.00.00";
	}

	private static String dates(int fromDays, int toDays) {
		long now = System.currentTimeMillis();
		// DAY is a long, so fromDays * DAY is computed in long arithmetic without int overflow.
		return DATE.format(new Date(now + fromDays * DAY)) + "-" + DATE.format(new Date(now + toDays * DAY));
	}

	private static boolean grants(String schedule) {
		// The requested permission has no schedule of its own.
		return new SchedulePermission(NAME, schedule).implies(new SchedulePermission(NAME));
	}

	@Test
	public void grantsInsideItsWindowAndDeniesOutside() {
		String inside = dates(-1, 1) + ":" + timesAroundNow() + ":" + today();
		assertTrue(inside, grants(inside));
		assertFalse(grants(dates(-1, 1) + ":" + timesNotNow() + ":" + today()));
		assertFalse(grants(dates(-1, 1) + ":" + timesAroundNow() + ":" + otherDay()));
		// A range starting two days ahead leaves out today even though times and day match.
		assertFalse(grants(dates(2, 9) + ":" + timesAroundNow() + ":" + today()));
	}

	/** A range that starts or ends today holds today; a start time that does not parse grants nothing. */
	@Test
	public void rangeEndsHoldAndAnUnreadableTimeGrantsNothing() {
		assertTrue(grants(dates(-1, 0) + ":*:*"));
		assertTrue(grants(dates(0, 0) + ":*:*"));
		// The start time uses a colon, the same character that separates the three parts.
		assertFalse(grants("*:08:00-23.59.59:*"));
	}

	@Test
	public void starsAndDayNamesInAnyCase() {
		assertTrue(grants("*:*:*"));
		assertTrue(grants("*:*:" + otherDay() + "," + today().toUpperCase()));
	}

	/** Fewer than three parts, or a date part with one date only, grant nothing. */
	@Test
	public void incompleteSchedulesGrantNothing() {
		assertFalse(grants("*:*"));
		assertFalse(grants(""));
		// A single date with no "-" and end date.
		assertFalse(grants(DATE.format(new Date()) + ":*:*"));
	}

	/** The name must match unless the granted name is "*"; a requested schedule must hold now too. */
	@Test
	public void nameAndRequestedSchedule() {
		assertFalse(new SchedulePermission(NAME, "*:*:*").implies(new SchedulePermission("other")));
		// A granted name "*" matches any requested name.
		assertTrue(new SchedulePermission("*", "*:*:*").implies(new SchedulePermission("other")));
		// A requested schedule outside now is refused even when the granted one is "*:*:*".
		assertFalse(new SchedulePermission(NAME, "*:*:*").implies(new SchedulePermission(NAME, "*:" + timesNotNow() + ":*")));
		assertTrue(new SchedulePermission(NAME, "*:*:*").implies(new SchedulePermission(NAME, "*:" + timesAroundNow() + ":*")));
	}
}
