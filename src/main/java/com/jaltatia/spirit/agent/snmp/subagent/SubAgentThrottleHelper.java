/*
 * Decides whether an incoming SNMP notification should be forwarded, holding back repeats of
 * alarms that are already active and acknowledged. A static block reads a throttle period in
 * minutes once, when the class loads, and a negative value turns the check off. sendAlarmToNMS
 * looks up the alarm rule and asks isThrottleClearAlarm whether a RES/CLR alarm has anything
 * active to clear. It then queries active alarm entries through isActiveAlarmInAlarmMib and
 * compares the new event time with the stored time of the first matching entry.
 */
package com.jaltatia.spirit.agent.snmp.subagent;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmRule;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.NotificationAuxKeyword;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.dao.AlarmDefDAO;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.dao.AlarmRuleDAO;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.dao.DAOFactory;
import com.jaltatia.spirit.agent.jpa.AgentDBException;
import com.jaltatia.spirit.agent.jpa.EntityManagerHelper;
import com.jaltatia.spirit.agent.snmp.mib.alarm.dao.MOTableAlarmActiveTableImpl;
import com.jaltatia.spirit.agent.snmp.mib.alarm.entity.AlarmActiveEntry;
import com.jaltatia.spirit.agent.util.TrapUtils;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.snmp4j.smi.VariableBinding;

public class SubAgentThrottleHelper
{

	/**
	 * One shared instance, used only to test whether an incoming varbind set matches a stored
	 * active entry.
	 */
	private static MOTableAlarmActiveTableImpl mOTableAlarmActiveTableImpl = new MOTableAlarmActiveTableImpl();
	private static Logger debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();
	/**
	 * Throttle period in minutes from AlarmThrottle.properties. It stays -1 if the file is absent
	 * or unreadable, and any negative value disables throttling entirely.
	 */
	private static int preConfiguredTime = -1;

	static

	{
		FileInputStream finStream = null;
		File fin = null;
		Properties alarmProps = new Properties();

		try
		{

			// The file is located under the directory named by the SPIRIT_HOME environment
			// variable.
			fin = new File(System.getenv().get("SPIRIT_HOME") + "/config/agent/AlarmThrottle.properties");
			if (!fin.exists())
			{
				debugLogger.fatal("AlarmThrottle.properties not found : Alarm Throttling is disabled!");
			} else
			{
				finStream = new FileInputStream(fin);
				if (finStream != null)
				{
					alarmProps.load(finStream);
					// A missing or non-numeric AlarmThrottlePeriod throws NumberFormatException
					// here, which is caught below, so throttling stays disabled.
					preConfiguredTime = Integer.parseInt(alarmProps.getProperty("AlarmThrottlePeriod"));
				}
			}
		} catch (FileNotFoundException e1)
		{
			debugLogger.fatal("Error in SubAgentThrottleHelper : static block", e1);
		} catch (IOException ie)
		{
			debugLogger.fatal("Error in SubAgentThrottleHelper : static block", ie);
		} catch (NumberFormatException ne)
		{
			debugLogger.fatal("Error in SubAgentThrottleHelper : static block", ne);
		} finally
		{
			if (finStream != null)
				try
				{
					finStream.close();
				} catch (IOException e)
				{
					debugLogger.fatal("Error in SubAgentThrottleHelper : static block", e);
				}
		}

	}

	/**
	 * Returns every active alarm entry whose notification ID equals the given OID. If the query
	 * throws, the error is logged and null is returned, and both callers treat null the same as an
	 * empty list.
	 */
	private static List isActiveAlarmInAlarmMib(String notificationOID)
	{
		EntityManager em = EntityManagerHelper.getEntityManager();

		String queryStr = "from AlarmActiveEntry a where a.alarmActiveNotificationID=:alarmActiveNotificationID";
		List resultSet = null;

		try
		{
			Query query = em.createQuery(queryStr);
			query.setParameter("alarmActiveNotificationID", notificationOID);
			resultSet = query.getResultList();

		} catch (Exception ex)
		{
			String errMsg = "Error in SubAgentThrottleHelper : isActiveAlarmInAlarmMib for notificationOID : "
					+ notificationOID;
			debugLogger.fatal(errMsg, ex);
		}

		return resultSet;
	}

	// Method will return TRUE only if the alarm needs to be send.

	public static boolean sendAlarmToNMS(String notificationOID, VariableBinding[] varBindArray,
			String alarmThrottleInterval, boolean ignoreVarbindForAlarmThrottling)
	{

		// Checks run in a fixed order: disabled throttling, then clear-alarm relevance, then no
		// active entries, then the first matching entry. Each step can end the decision early.
		if (preConfiguredTime < 0)// alarm throttling is disabled
		{
			return true;// Alarm to be send onward
		}
		AlarmRuleDAO alarmRuleDAO = null;
		AlarmRule alarmRule = null;
		try
		{
			alarmRuleDAO = DAOFactory.getAlarmRuleDAO();
			alarmRule = alarmRuleDAO.findByAlarmObjectType(notificationOID);

			if (!isThrottleClearAlarm(notificationOID, alarmRule))
			{
				return false; // Clear alarm with nothing active to clear will NOT be sent
			}
			List<AlarmActiveEntry> activeAlarms = isActiveAlarmInAlarmMib(notificationOID);
			// Nothing active with this OID means the alarm is new, so it is always sent.
			if (activeAlarms == null || (activeAlarms != null && activeAlarms.size() == 0))
			{
				return true;
			}
			Iterator it = activeAlarms.iterator();
			while (it.hasNext())
			{
				// Entries that don't match the varbinds are skipped, and the first match alone
				// decides the result.
				AlarmActiveEntry alarmEntry = (AlarmActiveEntry) it.next();
				if (!(mOTableAlarmActiveTableImpl.isMatchingAlarmActiveEntry(varBindArray, alarmRule,
						alarmEntry, ignoreVarbindForAlarmThrottling)))
				{
					continue;

				}
				if (!alarmEntry.isAlarmActiveAckStatus()) // Alarm entry not yet
				// acknowledged
				{
					return true;
				} else
				// Alarm entry is already acknowledged
				{
					// Throttle period will be based on the interval passed

					int alarmInterval = 0;
					if (alarmThrottleInterval != null)
					{
						// A non-numeric interval throws NumberFormatException out of this method,
						// because only AgentDBException is caught below.
						alarmInterval = Integer.parseInt(alarmThrottleInterval);
						if (alarmInterval < 0) // Negative interval: no throttling
						{
							return true;
						}
					} else
					// No throttle interval given, the default time from
					// AlarmThrottle.properties is taken
					{
						alarmInterval = preConfiguredTime;
					}

					long milliNewseconds = 0;
					long milliDBseconds = 0;

					Calendar cal = Calendar.getInstance();

					// The same zone and DST offset is added to both times, so it cancels out in
					// the difference and only the raw millisecond gap counts.
					milliDBseconds = alarmEntry.getAlarmActiveDataAndTime()
							+ (cal.get(cal.ZONE_OFFSET) + cal.get(cal.DST_OFFSET));

					// If no varbind carries the event-time OID, the new time stays 0. The
					// difference is then negative and, for a non-negative interval, the alarm is
					// held back.
					for (int i = 0; i < varBindArray.length; i++)

					{

						if ((varBindArray[i].getOid()).equals(TrapUtils.AV_AURA_SMGR_NOTIFICATION_EVENT_TIME_OID))

						{

							VariableBinding eventTimeVarBind = varBindArray[i];

							String eventTime = (String) eventTimeVarBind.toValueString();
							milliNewseconds = Long.parseLong(eventTime);

							cal = Calendar.getInstance();
							milliNewseconds += (cal.get(cal.ZONE_OFFSET) + cal.get(cal.DST_OFFSET));
							break;

						}
					}
					long diff = milliNewseconds - milliDBseconds;
					// Integer division truncates. With an interval of 10, a gap of 600000 ms gives
					// 10 minutes and is held back, while 660000 ms gives 11 and is sent. With an
					// interval of 0, any gap under 60000 ms is held back.
					long diffMinutes = diff / (60 * 1000);
					if (diffMinutes <= alarmInterval)
					{
						return false;
					} else
					{
						return true;
					}
				}
			}
			// Active entries exist but none matched these varbinds, so the alarm is treated as
			// distinct and sent.
			return true;
		} catch (AgentDBException e)
		{
			e.printStackTrace();
			// A database failure while finding the rule fails open: the alarm is sent.
			return true;
		}

	}

	// Returns false only for a RES/CLR alarm whose alarms to clear are not active
	private static boolean isThrottleClearAlarm(String notificationOID, AlarmRule alarmRule)
	{
		// A null rule, or a type other than RES/CLR, skips every check and falls through to return
		// true.
		try
		{
			if (alarmRule != null && (alarmRule.getType().equalsIgnoreCase("RES")
					|| alarmRule.getType().equalsIgnoreCase("CLR")))
			{
				List<String> notificationOIDListToClear = null;
				AlarmDefDAO alarmDefDAO = DAOFactory.getAlarmDefDAO();
				// Alarm type is RES/CLR, trying to clear this alarm.
				if (alarmRule.getEventId() == 0)
				{
					Collection<NotificationAuxKeyword> auxKeywords = alarmRule.getNotificationAuxKeywords();
					if (auxKeywords != null && auxKeywords.size() > 0)
					{
						notificationOIDListToClear = alarmDefDAO.findOIDsToClear(auxKeywords);
					} else
					{
						notificationOIDListToClear = alarmDefDAO
								.findOIDsToClear(alarmRule.getAlarmDef().getAlarmobjecttype());
					}
				} else
				{
					notificationOIDListToClear = alarmDefDAO
							.findOIDListToClear(alarmRule.getAlarmDef().getAlarmobjecttype(), alarmRule.getEventId());

				}

				// True as soon as one listed OID has an active entry. For example, with OIDs A and
				// B, where only B is active, the first query finds nothing and B returns true. An
				// empty or null list falls through to true.
				if (notificationOIDListToClear != null && notificationOIDListToClear.size() > 0)
				{
					for (String oid : notificationOIDListToClear)
					{
						List<AlarmActiveEntry> activeAlarmEntries = isActiveAlarmInAlarmMib(oid);
						if (activeAlarmEntries != null && activeAlarmEntries.size() > 0)
						{
							return true;
						}
					}
					return false;

				}

			}
		} catch (AgentDBException age)
		{
			// Database errors fail open, so the clear alarm is still sent.
			debugLogger.fatal("Error in SubAgentThrottleHelper : isClearAlarm", age);
			return true;
		}

		return true;
	}
}
