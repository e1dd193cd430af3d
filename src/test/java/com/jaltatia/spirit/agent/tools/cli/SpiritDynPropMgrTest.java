/*
 * Runs SpiritDynPropMgr as a child JVM with SPIRIT_HOME pointing at a temporary home, and compares
 * the trimmed text each call prints: nothing for a set, the value for a read, and null for an
 * absent key.
 */
package com.jaltatia.spirit.agent.tools.cli;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SpiritDynPropMgr as its scripts run it: a tool process with SPIRIT_HOME set, one call setting a
 * key of $SPIRIT_HOME/config/agent/SpiritDynamicProperties.properties, one reading it back.
 */
public class SpiritDynPropMgrTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void setsAKeyAndReadsItBackKeepingTheOthers() throws Exception {
        File home = tmp.newFolder("home");
        File agentDir = new File(home, "config/agent");
        agentDir.mkdirs();
        // The path is relative to the working directory, so the test must run from the project
        // root; the fresh folder keeps Files.copy from failing on an existing target.
        Files.copy(Paths.get("src/main/template/home/config/agent/SpiritDynamicProperties.properties"),
                   new File(agentDir, "SpiritDynamicProperties.properties").toPath());

        assertEquals("", run(home, "reinitialized", "true"));
        assertEquals("true", run(home, "reinitialized"));
        // a key the file does not hold
        assertEquals("null", run(home, "noSuchKey"));
    }

    /** runs the tool, checks it ends with 0 and returns what it printed */
    private static String run(File home, String... args) throws Exception {
        // The child's classpath holds only the location SpiritDynPropMgr was loaded from, a class
        // directory or jar.
        String classes = new File(SpiritDynPropMgr.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        List<String> command = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", classes, SpiritDynPropMgr.class.getName()));
        command.addAll(Arrays.asList(args));
        // Merging stderr into stdout means an error trace lands in the returned text and breaks
        // the equality checks.
        ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true);
        pb.environment().put("SPIRIT_HOME", home.getPath());
        Process process = pb.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buf = new byte[1024];
        // Draining the output to end of stream before waitFor keeps the child from blocking on a
        // full pipe.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        assertEquals("exit code of " + args[0], 0, process.waitFor());
        return out.toString("UTF-8").trim();
    }
}
