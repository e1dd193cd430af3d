package com.jaltatia.spirit.agent.alarmdefnfile.entities.dao;

import com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmRule;

import java.util.List;

import javax.persistence.Query;

public class AlarmRuleDAOImpl extends BaseDAO implements AlarmRuleDAO {

	/**
	 * Finds the alarm rule whose notification OID is the given one (callers pass the OID of the
	 * notification they send). Returns the first such rule, or null when none matches or the
	 * lookup throws; the error is only logged.
	 */
	public AlarmRule findByAlarmObjectType(String notificationOid) {
		AlarmRule alarmRule = null;

		try {
			// Ordering by id makes the first rule the one with the lowest id when several share
			// the OID.
			Query query = em.createQuery("from AlarmRule where notificationOid = :notificationOid order by id");
			// A null OID compares as unknown in SQL, so it matches no rule and null comes back.
			query.setParameter("notificationOid", notificationOid);
			query.setMaxResults(1);
			List<AlarmRule> alarmRules = query.getResultList();
			if (!alarmRules.isEmpty()) {
				alarmRule = alarmRules.get(0);
			}
		} catch (Exception e) {
			debugLogger.error("Failed to find Alarm Rule object : " + e.getMessage(),e);
		}

		return alarmRule;
	}
}
