package com.jaltatia.spirit.agent;

import com.jaltatia.spirit.security.SecurityTestSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * A work folder for an agent in a test: a fresh copy of the agent's template
 * (src/main/template) under target/agent-tests, whose settings a test can change.
 */
final class AgentWorkFolder {

    static final File TEMPLATE = new File("src/main/template");

    final File dir;

    /**
     * Any earlier folder of that name is deleted first, so files left by an earlier run can't be
     * picked up. home/logs is made because the operational log is read from there.
     */
    AgentWorkFolder(String name) throws IOException {
        dir = new File("target/agent-tests/" + name).getAbsoluteFile();
        delete(dir.toPath());
        Path from = TEMPLATE.toPath();
        SecurityTestSupport.copyTree(from, dir.toPath());
        new File(dir, "home/logs").mkdirs();
    }

    File configDir() {
        return new File(dir, "config");
    }

    File home() {
        return new File(dir, "home");
    }

    File operationalLog() {
        return new File(home(), "logs/operational.log");
    }

    /** The settings file of a config type (config/agent/SPIRITAgent_1_0_TYPE_*.xml). */
    File settingsFile(String type) {
        // The type is followed by a further suffix in the file name. No match or several matches
        // is an error, and so is a missing config/agent, for which listFiles gives null.
        File[] files = new File(configDir(), "agent").listFiles((d, n) -> n.startsWith("SPIRITAgent_1_0_" + type + "_"));
        if (files == null || files.length != 1) {
            throw new IllegalStateException("no single settings file for " + type);
        }
        return files[0];
    }

    /**
     * Reads, changes and writes back the whole XML properties file. The other keys are kept;
     * comments and key order are not.
     */
    void set(File xmlProperties, String key, String value) throws IOException {
        Properties p = load(xmlProperties);
        p.setProperty(key, value);
        store(xmlProperties, p);
    }

    /** Drops the settings' keys that start with the prefix. */
    void removeKeys(File xmlProperties, String prefix) throws IOException {
        Properties p = load(xmlProperties);
        p.keySet().removeIf(k -> ((String) k).startsWith(prefix));
        store(xmlProperties, p);
    }

    /**
     * Makes the folder names of agentManagement.xml and the config elements' locations absolute, for
     * an agent that runs in this JVM, whose working folder is not the work folder.
     */
    void makePathsAbsolute() throws IOException {
        File management = new File(configDir(), "agentManagement.xml");
        Properties p = load(management);
        for (String key : p.stringPropertyNames()) {
            String value = p.getProperty(key);
            // Only relative folder names, ending in / and not starting with /, are prefixed. For
            // example, logs/ becomes dir/logs/. Absolute names and values that are not folders
            // stay as they are.
            if (value.endsWith("/") && !value.startsWith("/")) {
                p.setProperty(key, dir + "/" + value);
            }
        }
        store(management, p);
        // Each file in config/cel is read as XML properties, and its location is prefixed with the
        // work folder.
        for (File cel : new File(configDir(), "cel").listFiles()) {
            Properties c = load(cel);
            c.setProperty("location", dir + "/" + c.getProperty("location"));
            store(cel, c);
        }
        // The persistent store is made absolute too, so it lands in the work folder and not in the
        // JVM's working folder.
        File components = settingsFile("SpiritComponentConfig");
        set(components, "Persistent.Store", dir + "/" + load(components).getProperty("Persistent.Store"));
    }

    static Properties load(File f) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.loadFromXML(in);
        }
        return p;
    }

    private static void store(File f, Properties p) throws IOException {
        try (OutputStream out = new FileOutputStream(f)) {
            p.storeToXML(out, null);
        }
    }

    private static void delete(Path p) throws IOException {
        if (Files.exists(p)) {
            try (Stream<Path> paths = Files.walk(p)) {
                // Reverse order puts children before their parents, so each folder is already
                // empty when it is deleted. A delete that fails is ignored.
                paths.sorted((a, b) -> b.compareTo(a)).forEach(x -> x.toFile().delete());
            }
        }
    }
}
