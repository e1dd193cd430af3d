package com.jaltatia.spirit.agent.transport.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The test alarm, repair and ack repair requests with the template's $SPIRIT_HOME and its scripts:
 * the test alarm puts its line into the tailed log; the repair script rewrites the snmpd AgentX
 * settings and sets reinitialized, the ack resets it; the heartbeat's version script reports snmpd.
 */
public class ManagementRequestsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File home;

    @Before
    public void copyTemplateHome() throws IOException {
        home = tmp.newFolder("home");
        Path from = new File("006_agent/src/main/template/home").toPath();
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path to = home.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        new File(home, "logs").mkdirs();
    }

    @Test
    public void testAlarmRequestWritesTheTestAlarmToTheTailedLog() throws Exception {
        assertEquals("SUCCESS", runHandler("testalarm"));

        File log = new File(home, "logs/messages.log");
        for (int i = 0; i < 100 && (!log.exists() || log.length() == 0); i++) {
            Thread.sleep(50);
        }
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).matches("<10>\\w{3} [ \\d]\\d \\d\\d:\\d\\d:\\d\\d \\S+ spirit: ALARMING_MODULE_GENERATED_TEST_ALARM.*"));
    }

    @Test
    public void repairSetsReinitializedAndTheAckResetsIt() throws Exception {
        File conf = tmp.newFile("snmpd.conf");
        Files.write(conf.toPath(), ("agentAddress udp:127.0.0.1:161\nmaster none\nagentXSocket tcp:localhost:1705\n"
                + "rocommunity public 127.0.0.1\n").getBytes(StandardCharsets.US_ASCII));

        // as RepairRequestHandler runs it
        ProcessBuilder pb = new ProcessBuilder("sh", home + "/scripts/utils/reinitilizeSnmpdConfiguration.sh");
        pb.environment().put("SPIRIT_HOME", home.getPath());
        pb.environment().put("SPIRIT_SNMPD_CONF", conf.getPath());
        assertEquals(0, pb.redirectErrorStream(true).redirectOutput(tmp.newFile("repair.out")).start().waitFor());

        String rewritten = new String(Files.readAllBytes(conf.toPath()), StandardCharsets.US_ASCII);
        assertEquals("agentAddress udp:127.0.0.1:161\nrocommunity public 127.0.0.1\n"
                + "master       agentx\nagentXSocket tcp:localhost:705\n", rewritten);
        assertEquals("true", reinitialized());

        assertEquals("SUCCESS", runHandler("ackrepair"));
        assertEquals("false", reinitialized());
    }

    @Test
    public void versionScriptReportsTheInstalledSnmpd() throws Exception {
        // as HeartbeatStrategy runs it
        Process p = new ProcessBuilder("/bin/bash", home + "/scripts/getSpiritNetSnmpVersions.sh").start();
        String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor());
        String snmpd = new String(readAll(new ProcessBuilder("/usr/sbin/snmpd", "-v").redirectErrorStream(true)
                .start().getInputStream()), StandardCharsets.UTF_8).replaceAll("(?s).*NET-SNMP [Vv]ersion: *(\\S+).*", "$1");
        assertTrue(out, out.startsWith("snmpd " + snmpd + "\n"));
    }

    private String reinitialized() throws IOException {
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(new File(home, "config/agent/SpiritDynamicProperties.properties"));
        try {
            p.load(in);
        } finally {
            in.close();
        }
        return p.getProperty("reinitialized");
    }

    /** runs the handler in a process with SPIRIT_HOME set, as the agent runs; returns its result */
    private String runHandler(String request) throws Exception {
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        File out = tmp.newFile(request + ".out");
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp,
                ManagementRequestRunner.class.getName(), request);
        pb.environment().put("SPIRIT_HOME", home.getPath());
        pb.redirectErrorStream(true).redirectOutput(out);
        Process p = pb.start();
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
        }
        List<String> lines = Files.readAllLines(out.toPath());
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1).trim();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }
}
