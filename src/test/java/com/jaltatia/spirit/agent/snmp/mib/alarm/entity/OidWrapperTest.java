/*
 * Stores AlarmActiveVariableEntry rows that use OidWrapper as their key. It then checks that the
 * database's "greater than" and "order by" on instanceOID follow OID order, comparing numeric
 * sub-identifiers one at a time rather than comparing text. It also finds a row by its key and
 * reads back the lowest row. All test rows have IDs starting with "7.", and these are deleted
 * after each test.
 */
package com.jaltatia.spirit.agent.snmp.mib.alarm.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jaltatia.spirit.agent.jpa.EntityManagerHelper;
import com.jaltatia.spirit.agent.jpa.TestDatabase;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.smi.OID;

/**
 * The alarm MIB tables are walked through the database (order by / greater than on the instance
 * OID), so the stored OidWrapper must order as OIDs do.
 */
public class OidWrapperTest {

	@BeforeClass
	public static void database() {
		TestDatabase.use();
	}

	/** Leaves the table as it was for the other tests of this JVM. */
	@After
	public void removeRows() {
		EntityManager em = EntityManagerHelper.getEntityManager();
		em.getTransaction().begin();
		// Deletes only rows whose ID starts with "7.", so rows stored by other tests in the same
		// database are left alone.
		em.createQuery("delete from AlarmActiveVariableEntry a where a.alarmActiveVariableID like '7.%'").executeUpdate();
		em.getTransaction().commit();
		em.clear();
	}

	@Test
	public void databaseOrdersAndComparesInstanceOidsAsOids() {
		String[] oids = { "7.1.10", "7.1.9.5", "7.1.9", "7.1.4294967295", "7.2", "7.1.2.3.4.5.6.7.8.9.10" };
		EntityManager em = EntityManagerHelper.getEntityManager();
		em.getTransaction().begin();
		for (String oid : oids) {
			AlarmActiveVariableEntry entry = new AlarmActiveVariableEntry();
			entry.setInstanceOID(new OidWrapper(new OID(oid).getValue()));
			entry.setAlarmActiveVariableID(oid);
			em.persist(entry);
		}
		em.getTransaction().commit();
		// Clears the persistence context so that the queries below read from the database instead
		// of the managed instances.
		em.clear();

		Query walk = em.createQuery("from AlarmActiveVariableEntry a where a.instanceOID>:instanceOID and a.alarmActiveVariableID like '7.%' order by a.instanceOID asc");
		walk.setParameter("instanceOID", new OidWrapper(new OID("7.1.9").getValue()));
		List<String> after = new ArrayList<String>();
		for (Object row : walk.getResultList()) {
			AlarmActiveVariableEntry entry = (AlarmActiveVariableEntry) row;
			after.add(new OID(entry.getInstanceOID().getOid()).toString());
		}
		assertEquals("[7.1.9.5, 7.1.10, 7.1.4294967295, 7.2]", after.toString());

		// The entry's key is its OidWrapper, so a find by a newly built wrapper with the same
		// value must return the stored row with its 4294967295 arc intact.
		AlarmActiveVariableEntry found = em.find(AlarmActiveVariableEntry.class,
				new OidWrapper(new OID("7.1.4294967295").getValue()));
		assertArrayEquals(new OID("7.1.4294967295").getValue(), found.getInstanceOID().getOid());
		Query first = em.createQuery("from AlarmActiveVariableEntry a where a.alarmActiveVariableID like '7.%' order by a.instanceOID asc");
		first.setMaxResults(1);
		assertEquals("7.1.2.3.4.5.6.7.8.9.10", ((AlarmActiveVariableEntry) first.getSingleResult()).getAlarmActiveVariableID());
	}
}
