package com.jaltatia.spirit.agent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Points the agent's configuration (-Dspirit.config.dir, read once per JVM by AgentConfig and
 * SPIRITContext) at a copy of the template's config folder under target/ for the tests of this JVM,
 * unless a test already set one. The copy names its folders and files with absolute paths, as the
 * template's relative ones are relative to the agent's working folder.
 */
public class TestAgentConfig {

	public static synchronized void use() throws IOException {
		// A folder set earlier wins, so repeated calls and tests that set their own keep it.
		if (System.getProperty("spirit.config.dir") != null) {
			return;
		}
		// nanoTime gives each JVM a new folder, so copies from earlier runs are never reused.
		File work = new File("target/test-agent-" + System.nanoTime()).getAbsoluteFile();
		Path from = Paths.get("src/main/template/config");
		Path to = new File(work, "config").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				// Resolving the relative path as a string keeps each file at the same place under
				// config.
				Path target = to.resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					String name = file.getFileName().toString();
					if (name.endsWith(".cel") || name.equals("agentManagement.xml")) {
						String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
						// Only text starting with config/ right after a '>' is rewritten. For
						// example, >config/cel/ becomes >W/config/cel/ with W the absolute work
						// folder.
						Files.write(target, text.replace("\">config/", "\">" + work + "/config/")
								.getBytes(StandardCharsets.UTF_8));
					} else {
						Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		}
		System.setProperty("spirit.config.dir", to + "/");
	}
}
