package com.jaltatia.spirit.agent.jpa;

import java.io.File;

/**
 * Points the agent's database (EntityManagerHelper) at a folder under target/ for the tests of this
 * JVM, unless a test already set one.
 */
public class TestDatabase {

	public static void use() {
		if (System.getProperty("spirit.db.dir") == null) {
			// nanoTime gives each JVM a fresh folder, so no earlier run's rows are seen.
			System.setProperty("spirit.db.dir",
					new File("target/test-db-" + System.nanoTime()).getAbsolutePath());
		}
	}
}
