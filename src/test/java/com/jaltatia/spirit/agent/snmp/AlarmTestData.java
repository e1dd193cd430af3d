package com.jaltatia.spirit.agent.snmp;

import com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmDef;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmRule;
import com.jaltatia.spirit.agent.jpa.EntityManagerHelper;
import com.jaltatia.spirit.agent.jpa.TestDatabase;
import com.jaltatia.spirit.agent.snmp.mib.alarm.entity.AlarmActiveEntry;
import com.jaltatia.spirit.agent.util.TrapUtils;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

/**
 * One alarm definition for the ALARM-MIB and subagent tests: two raising rules (ACT) and the rule
 * that clears them (CLR), stored in the test database, and the varbinds of a trap of the rules.
 */
public class AlarmTestData {

	/**
	 * Every constant here names a row that the tests look up by this exact text. The three rules
	 * share one definition, so CLR_OID clears both ACT_OID and ACT2_OID.
	 */
	public static final String OBJECT_TYPE = "SPIRIT-TEST-ALARMS";
	public static final String LIST_NAME = "spiritTest";
	public static final String ACT_OID = "1.3.6.1.4.1.6889.2.53.99.0.1";
	public static final String ACT2_OID = "1.3.6.1.4.1.6889.2.53.99.0.2";
	public static final String CLR_OID = "1.3.6.1.4.1.6889.2.53.99.0.3";
	public static final OID TEXT_OID = new OID("1.3.6.1.4.1.6889.2.53.1.9.3");

	/** Stores the definition once per JVM and empties the active alarm table. */
	public static synchronized void use() {
		TestDatabase.use();
		EntityManager em = EntityManagerHelper.getEntityManager();
		em.getTransaction().begin();
		// The definition is stored only when it is absent, so later calls in the same JVM keep the
		// stored rules. The active alarms are removed on every call.
		if (em.find(AlarmDef.class, OBJECT_TYPE) == null) {
			AlarmDef def = new AlarmDef();
			def.setAlarmobjecttype(OBJECT_TYPE);
			def.setAlarmlistname(LIST_NAME);
			List<AlarmRule> rules = new ArrayList<AlarmRule>();
			rules.add(rule(def, ACT_OID, "ACT", "test alarm raised"));
			rules.add(rule(def, ACT2_OID, "ACT", "second test alarm raised"));
			rules.add(rule(def, CLR_OID, "CLR", "test alarm cleared"));
			def.setAlarmRules(rules);
			em.persist(def);
		}
		// Every active alarm goes, whichever test raised it, so each test starts with an empty
		// alarmActiveTable.
		for (Object entry : em.createQuery("from AlarmActiveEntry").getResultList()) {
			em.remove((AlarmActiveEntry) entry);
		}
		em.getTransaction().commit();
		// Detaches what was persisted here, so later finds read the database again.
		em.clear();
	}

	private static AlarmRule rule(AlarmDef def, String oid, String type, String description) {
		AlarmRule rule = new AlarmRule();
		rule.setAlarmDef(def);
		rule.setNotificationOid(oid);
		rule.setType(type);
		rule.setDescription(description);
		// Name and description are the same text, for example "test alarm raised".
		rule.setAlarmName(description);
		return rule;
	}

	/** The varbinds of one trap: the event time (ms) and a text. */
	public static VariableBinding[] varbinds(long eventTime, String text) {
		// The event time travels as its decimal string in ms, for example "1765500000000".
		return new VariableBinding[] {
				new VariableBinding(TrapUtils.AV_AURA_SMGR_NOTIFICATION_EVENT_TIME_OID,
						new OctetString(Long.toString(eventTime))),
				new VariableBinding(TEXT_OID, new OctetString(text)) };
	}
}
