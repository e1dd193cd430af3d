/*
 * Grants a named permission only during a schedule built from a date range, a time-of-day range
 * and a list of weekdays, all checked against the JVM's current clock and default time zone. The
 * two-argument constructor parses a "dates:times:days" string into three collections, and
 * getActions joins them back in the same layout. implies first matches names, with "*" on this
 * side matching any name, then requires the current weekday, time and date to fall inside this
 * schedule. Instances are handed to SpiritPermissionCollection through newPermissionCollection.
 */
package com.jaltatia.spirit.security;

import com.jaltatia.spirit.common.logging.SPIRITLogger;

import java.security.AccessController;
import java.security.Permission;
import java.security.PermissionCollection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class SchedulePermission extends Permission {

	private static final long serialVersionUID = -7924784036690380909L;
	
	private String name = null;
	/**
	 * Lower-cased weekday abbreviations, or "*" for any day; an empty set makes implies return
	 * false.
	 */
	private LinkedHashSet dayList = new LinkedHashSet();
	private LinkedHashSet timeRange = new LinkedHashSet();
	private final ArrayList dateRange = new ArrayList();
	/**
	 * Day names follow the default locale, so dayList entries must use that locale's
	 * abbreviations.
	 */
	private SimpleDateFormat formatDay = new SimpleDateFormat("EEE");
	/**
	 * Times use dots because ":" already separates the three schedule parts.
	 */
	private SimpleDateFormat formatTime = new SimpleDateFormat("HH.mm.ss");
	private final SimpleDateFormat formatDate = new SimpleDateFormat(
			"MM/dd/yyyy");

	private static SPIRITLogger lgr = SPIRITLogger.getSecurityLogger();

	/**
	 * With no schedule all three sets stay empty, so implies returns false at its day check.
	 */
	public SchedulePermission(String name) {
		super(name);
		this.name = name;
	}

	/**
	 * @param name
	 * @param timeOfDay schedule in the form "dates:times:days", each part may be "*"
	 */
	public SchedulePermission(String name, String timeOfDay) {
		super(name);
		this.name = name;

		if (timeOfDay != null && timeOfDay.length() != 0) {
			// Example: "*:08.00.00-17.00.00:Mon,Fri" yields dateRange [*], timeRange [08.00.00,
			// 17.00.00] and dayList [mon, fri]; parts after the third are ignored.
			String[] temp = timeOfDay.split(":");
			if (temp.length < 3) {
				lgr.error(" Invalid parameters");
				// Fewer than three parts leaves every set empty, which later fails the day check.
				return;
			} else {

				for (int i = 0; i < temp.length; i++) {
					switch (i) {
					case 0:
						if (temp[i].equals("*")) {
							dateRange.add(temp[0]);
						} else {
							String[] dates = temp[0].split("-");
							for (int j = 0; j < dates.length; j++) {
								dateRange.add(dates[j]);
							}
						}
						break;
					case 1:
						if (temp[i].equals("*")) {
							timeRange.add(temp[1]);
						} else {
							String[] times = temp[1].split("-");
							for (int j = 0; j < times.length; j++) {
								timeRange.add(times[j]);
							}
						}
						break;
					case 2:
						if (temp[i].equals("*")) {
							dayList.add(temp[2]);
						} else {
							String[] times = temp[2].split(",");
							for (int j = 0; j < times.length; j++) {
								// Lower-cased to match the lower-cased current day compared in
								// implies.
								dayList.add(times[j].toLowerCase());
							}
						}
						break;

					default:
						break;
					}
				}

			}
		}
		lgr.debug("dayList " + dayList);
	}

	/* (non-Javadoc)
	 * @see java.security.Permission#newPermissionCollection()
	 */
	@Override
	public PermissionCollection newPermissionCollection() {
		PermissionCollection col = new SpiritPermissionCollection();
		return col;

	}

	/* (non-Javadoc)
	 * @see java.security.Permission#getActions()
	 */
	@Override
	public String getActions() {
		// Rebuilds the string in constructor layout; the example above comes back as
		// "*:08.00.00-17.00.00:mon,fri" since days were lower-cased.
		StringBuffer sb = new StringBuffer();
		if (dateRange != null && dateRange.size() != 0) {
			Iterator it = dateRange.iterator();
			for (int i = 0; it.hasNext(); i++) {
				if (i > 0)
					sb.append("-");
				sb.append(it.next());
			}
		}

		if (timeRange != null && timeRange.size() != 0) {
			Iterator it = timeRange.iterator();
			for (int i = 0; it.hasNext(); i++) {
				if (i == 0)
					sb.append(":");
				if (i > 0)
					sb.append("-");
				sb.append(it.next());
			}
		}

		if (dayList != null && dayList.size() != 0) {
			Iterator it = dayList.iterator();
			for (int i = 0; it.hasNext(); i++) {
				if (i == 0)
					sb.append(":");
				if (i > 0)
					sb.append(",");
				sb.append(it.next());
			}
		}
		lgr.debug("ACTIONS " + sb.toString());
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 0;
		// dateRange takes no part here, matching equals, which compares only dayList, name and
		// timeRange.
		result = prime * result
				+ ((dayList == null) ? 0 : dayList.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((timeRange == null) ? 0 : timeRange.hashCode());
		return result;
	}

	private boolean isTimeInRange() {
		lgr.debug("time Range" + timeRange.toString());
		if (timeRange.contains("*"))
			return true;

		// Rebuilds the current time of day on a cleared calendar so it lies on the same base day
		// that SimpleDateFormat gives when parsing a time with no date, making the millisecond
		// values comparable.
		Calendar cal = Calendar.getInstance();
		int hr = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);

		cal.clear();
		cal.set(Calendar.HOUR_OF_DAY, hr);
		cal.set(Calendar.MINUTE, min);
		cal.set(Calendar.SECOND, sec);

		long curTime = cal.getTimeInMillis();
		System.out.println("current time" + curTime);
		Iterator it = timeRange.iterator();
		long startTime = 0, endTime = 0;
		// Only the first two entries count, the first as start and the second as end; both ends
		// are inclusive, so 08.00.00 to 17.00.00 admits exactly 17.00.00.
		for (int i = 0; it.hasNext(); i++) {
			try {
				Object tmp = it.next();
				if (tmp == null)
					return false;
				if (i == 0)
					startTime = formatTime.parse((String)tmp).getTime();
				if (i == 1)
					endTime = formatTime.parse((String)tmp).getTime();

			} catch (ParseException e) {
				e.printStackTrace();
				return false;
			}

		}
		lgr.debug("start time =" + startTime + " end time " + endTime);
		if (curTime >= startTime && curTime <= endTime)
			return true;

		return false;
	}

	private boolean isDateInRange() {
		lgr.info("Date Range" + dateRange.toString());
		if (dateRange.contains("*"))
			return true;
		Calendar cal = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH);
		int date = cal.get(Calendar.DATE);
		int year = cal.get(Calendar.YEAR);

		// Keeps only day, month and year so the time of day cannot push today past the end date.
		cal.clear();
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DATE, date);
		cal.set(Calendar.YEAR, year);

		Date curDate = cal.getTime();
		System.out.println("current Date" + curDate);
		Iterator it = dateRange.iterator();
		Date startDate = null, endDate = null;

		for (int i = 0; it.hasNext(); i++) {
			try {

				Object tmp = it.next();
				if (tmp == null)
					return false;
				if (i == 0)
					startDate = formatDate.parse((String)tmp);
				if (i == 1)
					endDate = formatDate.parse((String)tmp);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// A single date, or one that failed to parse, leaves an end null and denies the check.
		if (startDate == null || endDate == null)
			return false;
		// Like the time check, both date ends are inclusive, so the start and end dates
		// themselves pass.
		if (!curDate.before(startDate) && !curDate.after(endDate))
			return true;

		return false;
	}

	/* (non-Javadoc)
	 * @see java.security.Permission#implies(java.security.Permission)
	 */
	@Override
	public boolean implies(Permission permission) {

		SchedulePermission sp = null;
		if (permission != null && permission instanceof SchedulePermission)
			sp = (SchedulePermission) permission;

		if (this.name == null)
			throw new IllegalArgumentException("Name is "
					+ this.name);

		// A "*" name here matches any requested name; a non-schedule or null argument skips the
		// name check entirely.
		if (!this.name.equals("*") && sp != null && !this.name.equals(sp.name))
			{
			lgr.debug("Name does not match " + this.name);
			return false;
			}

		Calendar cal = Calendar.getInstance();
		String curDay = formatDay.format(cal.getTime());
		lgr.debug("current day" + curDay);
		lgr.debug("daylist" + dayList.toString());
		// The day is checked before time and date, so those helpers are not reached on a wrong
		// day.
		if (!dayList.contains("*") && !dayList.contains(curDay.toLowerCase()))
			return false;

		boolean ret = isTimeInRange() && isDateInRange();
		// When the requested permission carries all three schedule parts, its own schedule must
		// also hold now, checked by calling its implies with null.
		if (sp != null && sp.dateRange.size() != 0 && sp.timeRange.size() != 0
				&& sp.dayList.size() != 0)
			return ret && sp.implies(null);
		else
			return ret;
	}

	public static void main(String[] args) {
		try {
			AccessController.checkPermission(new SchedulePermission("alarm"));
			System.out.println(true);
		} catch (SecurityException e) {
			System.out.println(false);
			e.printStackTrace();
		}
	}

	public LinkedHashSet getDayList() {
		return dayList;
	}

	/**
	 * Setters replace the sets that implies and getActions read, and the getters hand out the live
	 * sets themselves.
	 */
	public void setDayList(LinkedHashSet dayList) {
		this.dayList = dayList;
	}

	public LinkedHashSet getTimeRange() {
		return timeRange;
	}

	public void setTimeRange(LinkedHashSet timeRange) {
		this.timeRange = timeRange;
	}

	public SimpleDateFormat getFormatDay() {
		return formatDay;
	}

	public void setFormatDay(SimpleDateFormat formatDay) {
		this.formatDay = formatDay;
	}

	public SimpleDateFormat getFormatTime() {
		return formatTime;
	}

	public void setFormatTime(SimpleDateFormat formatTime) {
		this.formatTime = formatTime;
	}

	public boolean equals(Object obj) {

			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			SchedulePermission other = (SchedulePermission) obj;
			if (dayList == null) {
				if (other.dayList != null)
					return false;
			} else if (!dayList.equals(other.dayList))
				return false;
			if (name == null) {
				if (other.name != null)
					return false;
			} else if (!name.equals(other.name))
				return false;
			if (timeRange == null) {
				if (other.timeRange != null)
					return false;
			} else if (!timeRange.equals(other.timeRange))
				return false;
			return true;
	
	}

}
