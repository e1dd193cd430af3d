/*
 * Implements alarm definition persistence using the entity manager and transaction inherited from
 * BaseDAO. Writes wrap persist, or merge followed by remove, in begin and commit, and roll back an
 * active transaction on failure. Reads use em.find with the alarm object type as the primary key.
 * Each OID query walks a definition's alarm rules and keeps those whose type equals ACT, ignoring
 * case, and some also require a matching event id. Errors are logged and swallowed, so callers get
 * null or an empty list instead of an exception.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.entities.dao;

import com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmAuxKeyword;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmDef;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmRule;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.NotificationAuxKeyword;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.Query;

public class AlarmDefDAOImpl extends BaseDAO implements AlarmDefDAO {
	
	/**
	 * Persists inside the shared transaction. On failure it logs, rolls back and returns null, so
	 * callers can tell failure from success by the return value.
	 */
	public AlarmDef save(AlarmDef alarmDef) { 
		try {
			tx.begin();
			
			em.persist(alarmDef);			
			tx.commit();
			
		} catch (Exception e) {
			debugLogger.error("Failed to persist Alarm Def object : " + e.getMessage(),e);
			// Rollback runs only while the transaction is active, because JPA throws if rollback
			// is called on an inactive transaction, such as when begin itself failed.
			if (tx.isActive()) {
				tx.rollback();
			}
			return null;
		} 
		
		return alarmDef;
	}
	
	/**
	 * Returns null both when no definition has this key and when the lookup throws.
	 */
	public AlarmDef findByAlarmObjectType(String alarmObjectType) {
		AlarmDef alarmDef = null;
		
	
		try {
			
			alarmDef = em.find(AlarmDef.class, alarmObjectType);
			
		} catch (Exception e) {
			debugLogger.error("Failed to find Alarm Def object : " + e.getMessage(),e);
		}
		
		return alarmDef;
	}
	
	public void remove(AlarmDef alarmDef) {
		try {
			tx.begin();
			
			// merge returns a managed instance, and JPA's remove accepts only managed entities, so
			// a detached definition can be passed in.
			AlarmDef alarmDefManaged = em.merge(alarmDef);
			em.remove(alarmDefManaged);			
			tx.commit();
			
		} catch (Exception e) {
			debugLogger.error("Failed to remove Alarm Def object : " + e.getMessage(),e);
			if (tx.isActive()) {
				tx.rollback();
			}
		} 
	}
	
	public List<String> findOIDsToClear(String alarmObjectType) {
		List<String> notificationOIDList = new ArrayList<String>();
		AlarmDef alarmDef = null;
	
		try {
			// When no definition has this key, find returns null and reading its rules throws; the
			// handler logs this and the empty list is returned.
			alarmDef = em.find(AlarmDef.class, alarmObjectType);
			for (AlarmRule alarmRuleFromList : alarmDef.getAlarmRules()) {
				if(alarmRuleFromList.getType().equalsIgnoreCase("ACT")) {
					notificationOIDList.add(alarmRuleFromList.getNotificationOid());
				}
			}
			
		} catch (Exception e) {
			debugLogger.error("Failed to find OIDsToClear for Alarm Def object : " + e.getMessage(),e);
		}
		
		return notificationOIDList;
	}
	
	public String findOIDToClear(String alarmObjectType, int eventId) {
		String notificationOIDToClear = null;
		AlarmDef alarmDef = null;
	
		try {
			alarmDef = em.find(AlarmDef.class, alarmObjectType);
			for (AlarmRule alarmRuleFromList : alarmDef.getAlarmRules()) {
				// Later matches overwrite earlier ones, so if two ACT rules share this event id,
				// the OID of the last one iterated is returned; findOIDListToClear returns all of
				// them.
				if(alarmRuleFromList.getType().equalsIgnoreCase("ACT") && alarmRuleFromList.getEventId() == eventId) {
					notificationOIDToClear = alarmRuleFromList.getNotificationOid();
				}
			}
			
		} catch (Exception e) {
			debugLogger.error("Failed to find OIDToClear for Alarm Def object : " + e.getMessage(),e);
		}
		
		return notificationOIDToClear;
	}
	
	public List<String> findOIDListToClear(String alarmObjectType, int eventId) {
		List<String> notificationOIDListToClear = new ArrayList<String>();
		AlarmDef alarmDef = null;
	
		try {
			alarmDef = em.find(AlarmDef.class, alarmObjectType);
			for (AlarmRule alarmRuleFromList : alarmDef.getAlarmRules()) {
				if(alarmRuleFromList.getType().equalsIgnoreCase("ACT") && alarmRuleFromList.getEventId() == eventId) {
					notificationOIDListToClear.add(alarmRuleFromList.getNotificationOid());
				}
			}
			
		} catch (Exception e) {
			debugLogger.error("Failed to find OIDListToClear for Alarm Def object : " + e.getMessage(),e);
		}
		
		return notificationOIDListToClear;
	}	
	
	
	public List<String> findOIDsToClear(Collection<NotificationAuxKeyword> auxKeywords) {
		List<String> notificationOIDList = new ArrayList<String>();
		List<AlarmDef> alarmDefList = new ArrayList<AlarmDef>();
		List<AlarmAuxKeyword> alarmAuxKeywordRecords = null;
		AlarmDef alarmDef = null;
		try {
			
			for (NotificationAuxKeyword auxKeyword : auxKeywords) {

				// The query is rebuilt for each keyword, and the keyword is bound as a named
				// parameter.
				String sql = "from AlarmAuxKeyword where auxkeyword = :auxKeyword";
				
				Query auxKeywordQuery = em.createQuery(sql);
				auxKeywordQuery.setParameter("auxKeyword", auxKeyword.getAuxKeyword());

				alarmAuxKeywordRecords = auxKeywordQuery.getResultList();
				if (alarmAuxKeywordRecords != null) {
					for (AlarmAuxKeyword alarmAuxKeywordRecord : alarmAuxKeywordRecords) {
						alarmDef = alarmAuxKeywordRecord.getAlarmDef();
						// A definition matched by several keywords is added once per match. For
						// example, if two keywords both map to a definition with one ACT rule, its
						// OID appears twice in the result.
						alarmDefList.add(alarmDef);
					}
				}
			}
			// OIDs are gathered only after every keyword query has run, so a failing query leaves
			// the result empty, while a failure during the rule walk returns the OIDs collected so
			// far.
			for (AlarmDef alarmDefFromList : alarmDefList) {
				for (AlarmRule alarmRuleFromList : alarmDefFromList.getAlarmRules()) {
					if(alarmRuleFromList.getType().equalsIgnoreCase("ACT")) {
						notificationOIDList.add(alarmRuleFromList.getNotificationOid());
					}
				}
			}
		} catch (Exception e) {
			debugLogger.error("AlarmDef findOIDsToClear failed "
					+ e.getMessage(), e);
		}
		
		return notificationOIDList;
	}

}
