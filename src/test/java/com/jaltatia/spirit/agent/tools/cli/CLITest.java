/*
 * Runs the configuration CLI as a separate JVM inside a fresh copy of the agent template and
 * checks what it writes to the current BaseAgentConfig. Each test builds its own work folder with
 * workFolder() and sends menu choices on stdin or gives a command with its arguments. It then
 * reads the settings back through the config element files in config/cel. validateNumeric is
 * tested directly, without a process.
 */
package com.jaltatia.spirit.agent.tools.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.agent.tools.cli.spiritCommands.SPIRITCommand;
import com.jaltatia.spirit.security.SecurityTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The configuration CLI as its users run it, from an agent work folder (a copy of the template)
 * while the agent is not running, so that it applies the changes to the configuration itself.
 */
public class CLITest {

    /**
     * The rule gives each test a new folder, so the names "work" and "backups" do not clash
     * between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void validateNumericTakesWholeNumbersWithinTheChosenBounds() {
        // With NUMERIC_MIN_MAX both bounds are inclusive: 15 and 1440 pass, while 14 and 1441
        // fail.
        assertTrue(CLI.validateNumeric("15", 15, 1440, SPIRITCommand.NUMERIC_MIN_MAX));
        assertTrue(CLI.validateNumeric("1440", 15, 1440, SPIRITCommand.NUMERIC_MIN_MAX));
        assertFalse(CLI.validateNumeric("14", 15, 1440, SPIRITCommand.NUMERIC_MIN_MAX));
        assertFalse(CLI.validateNumeric("1441", 15, 1440, SPIRITCommand.NUMERIC_MIN_MAX));
        // the check of an id: only the lower bound counts
        assertTrue(CLI.validateNumeric("4711", 0, 1, SPIRITCommand.NUMERIC_CHECK));
        assertFalse(CLI.validateNumeric("-1", 0, 1, SPIRITCommand.NUMERIC_CHECK));
        // A decimal and an empty string fail even within the bounds, and a mode of 0 fails every
        // value.
        assertFalse(CLI.validateNumeric("6.5", 0, 9, SPIRITCommand.NUMERIC_MIN_MAX));
        assertFalse(CLI.validateNumeric("", 0, 9, SPIRITCommand.NUMERIC_MIN_MAX));
        assertFalse(CLI.validateNumeric("3", 0, 9, 0));
    }

    @Test
    public void menusRefuseAnIntervalOutOfRangeAndSaveTheNextOne() throws Exception {
        File work = workFolder();
        // main menu 2 (heartbeat), 3 (interval), 5 minutes (below the minimum), 60 minutes, 99 (save)
        String out = run(work, "2\n3\n5\n60\n99\n");
        assertTrue(out, out.contains("Please enter a heartbeat interval in minutes (min = 15, max = 1440)"));
        assertTrue(out, out.contains("changes saved to its configuration"));
        // The 60 minutes entered are saved as 3600, so the interval is stored in seconds.
        assertEquals("3600", baseAgentConfig(work).getProperty("SPIRIT.heartbeat.interval"));
    }

    @Test
    public void aLocalBackupRestoredBringsTheOldSettingsBack() throws Exception {
        File work = workFolder();
        File backups = tmp.newFolder("backups");
        String before = baseAgentConfig(work).getProperty("SPIRIT.heartbeat.interval");

        // With no stdin input, the arguments alone pick the command, here a local backup into the
        // folder.
        run(work, "", "custLocalBackup", backups.getPath());
        File[] zips = backups.listFiles();
        assertEquals(1, zips.length);
        // The backup zip is named CustSpiritBackupConfig.<date>.zip, and custRestore takes that
        // date part.
        String date = zips[0].getName().replace("CustSpiritBackupConfig.", "").replace(".zip", "");

        run(work, "", "heartbeatInc", "120");
        // heartbeatInc 120 gives 7200 for the same reason 60 minutes gave 3600.
        assertEquals("7200", baseAgentConfig(work).getProperty("SPIRIT.heartbeat.interval"));

        run(work, "", "custRestore", backups.getPath(), date);
        assertEquals(before, baseAgentConfig(work).getProperty("SPIRIT.heartbeat.interval"));
    }

    @Test
    public void theBackupMenuTakesTheChoiceAfterARefusedOne() throws Exception {
        File work = workFolder();
        File backups = tmp.newFolder("backups");
        // main menu 4 (customer files), 2 (backup), 5 (no such choice), 1 (local), the folder, 99 (save)
        run(work, "4\n2\n5\n1\n" + backups.getPath() + "\n99\n");
        // Exactly one zip shows that the refused choice 5 made no backup and the later local
        // choice made one.
        assertEquals(1, backups.listFiles().length);
    }

    /** a copy of the agent's template; the user running the test may run the CLI */
    private File workFolder() throws Exception {
        File work = tmp.newFolder("work");
        Path from = new File("src/main/template").toPath();
        // The template copy gives the CLI its config and cel files, and tmp is created for the
        // java.io.tmpdir the child JVM is given.
        SecurityTestSupport.copyTree(from, work.toPath());
        new File(work, "tmp").mkdirs();
        File base = currentSettings(work, "BaseAgentConfig");
        Properties props = load(base);
        // CLI.userName is set to the user running the test, so the CLI accepts that user.
        props.setProperty("CLI.userName", System.getProperty("user.name"));
        try (OutputStream os = new FileOutputStream(base)) {
            props.storeToXML(os, null);
        }
        return work;
    }

    /** the settings file the current config element of the type names */
    private static File currentSettings(File work, String type) throws Exception {
        // Config element files are matched by "_<type>_" in their name and by status Current.
        // Their location is a path relative to the work folder; if no file matches, the test
        // fails.
        for (File cel : new File(work, "config/cel").listFiles()) {
            Properties element = load(cel);
            if (cel.getName().contains("_" + type + "_") && "Current".equals(element.getProperty("status"))) {
                return new File(work, element.getProperty("location"));
            }
        }
        throw new AssertionError("no current " + type);
    }

    private static Properties baseAgentConfig(File work) throws Exception {
        return load(currentSettings(work, "BaseAgentConfig"));
    }

    private static Properties load(File file) throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.loadFromXML(in);
        }
        return p;
    }

    /** runs the CLI in the work folder with the input; checks it ends with 0; returns its output */
    private static String run(File work, String input, String... args) throws Exception {
        // The child JVM gets this test's java and class path, so it runs the CLI classes under
        // test. The trailing slash on spirit.config.dir is part of the value it receives.
        List<String> command = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"),
            "-Dspirit.config.dir=" + new File(work, "config").getPath() + "/",
            "-Djava.io.tmpdir=" + new File(work, "tmp").getPath(),
            CLI.class.getName()));
        command.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(command).directory(work).redirectErrorStream(true);
        // SPIRIT_HOME points into the work folder, so the CLI uses the template copy and not an
        // installed agent.
        pb.environment().put("SPIRIT_HOME", new File(work, "home").getPath());
        Process process = pb.start();
        // Closing stdin after the input gives the CLI end of input once the scripted choices are
        // read.
        try (OutputStream stdin = process.getOutputStream()) {
            stdin.write(input.getBytes("UTF-8"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buf = new byte[4096];
        // The output is read to its end before waitFor, so a full pipe cannot block the CLI. The
        // output then serves as the failure message for a non-zero exit code.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        String output = out.toString("UTF-8");
        assertEquals(output, 0, process.waitFor());
        return output;
    }
}
