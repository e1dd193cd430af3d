package com.jaltatia.spirit.agent.jpa;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Gives each thread its own EntityManager of the agent's persistence unit (META-INF/persistence.xml).
 * The database is an embedded H2 file under the agent's work folder: the folder named by the system
 * property spirit.db.dir, else db/ beside the configuration folder (-Dspirit.config.dir), else
 * spirit/db under java.io.tmpdir.
 */
public class EntityManagerHelper {

	/** Name of the persistence unit in META-INF/persistence.xml. */
	public static final String PERSISTENCE_UNIT = "spiritagent";

	/** Name of the database files in the database folder. */
	public static final String DB_NAME = "spiritagent";

	/**
	 * Built once on first use, and never closed by this class.
	 */
	private static EntityManagerFactory emf;

	/**
	 * A thread that never calls closeEntityManager keeps its EntityManager open.
	 */
	private static final ThreadLocal<EntityManager> threadLocal = new ThreadLocal<EntityManager>();

	private EntityManagerHelper() {
	}

	/**
	 * Returns this thread's open EntityManager, creating it (and the factory on first use) when
	 * there is none.
	 */
	public static EntityManager getEntityManager() {
		EntityManager em = threadLocal.get();
		// A closed EntityManager is replaced, the same as a missing one.
		if (em == null || !em.isOpen()) {
			em = getEntityManagerFactory().createEntityManager();
			threadLocal.set(em);
		}
		return em;
	}

	/**
	 * Closes this thread's EntityManager; the next getEntityManager() call opens a new one.
	 */
	public static void closeEntityManager() {
		EntityManager em = threadLocal.get();
		// Cleared before close, so even if close throws, the next getEntityManager opens a fresh
		// one.
		threadLocal.set(null);
		if (em != null && em.isOpen()) {
			em.close();
		}
	}

	private static synchronized EntityManagerFactory getEntityManagerFactory() {
		if (emf == null) {
			Map<String, String> properties = new HashMap<String, String>();
			// This overrides the URL in persistence.xml. A folder /var/spirit/db gives
			// jdbc:h2:file:/var/spirit/db/spiritagent.
			properties.put("javax.persistence.jdbc.url",
					"jdbc:h2:file:" + new File(getDatabaseDirectory(), DB_NAME).getAbsolutePath());
			emf = Persistence.createEntityManagerFactory(PERSISTENCE_UNIT, properties);
		}
		return emf;
	}

	/**
	 * The folder that holds the database files.
	 */
	public static File getDatabaseDirectory() {
		String dbDir = System.getProperty("spirit.db.dir");
		// A blank or whitespace-only value counts as unset.
		if (dbDir != null && dbDir.trim().length() > 0) {
			return new File(dbDir);
		}
		String configDir = System.getProperty("spirit.config.dir");
		if (configDir != null && configDir.trim().length() > 0) {
			// getAbsoluteFile gives a relative folder a parent. A config dir of /opt/spirit/conf
			// gives /opt/spirit/db.
			return new File(new File(configDir).getAbsoluteFile().getParentFile(), "db");
		}
		return new File(new File(System.getProperty("java.io.tmpdir"), "spirit"), "db");
	}
}
