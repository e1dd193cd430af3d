/*
 * Starts one SPIRITAgent from a copy of the template in a separate JVM, with an
 * EnterpriseReceivingServer and a LoggingServiceStub listening on loopback, and drives its
 * management jobs from outside. startAgent adjusts the copy's settings before the first start.
 * Requests reach the agent through the enterprise server's admin queue, and each test polls for
 * the effect in the servers' received messages, the forwarded lines or the agent's files. The
 * agent, servers and folder are shared by all tests, so forwarded lines are filtered by each
 * test's own time marker and harvests by request id.
 */
package com.jaltatia.spirit.agent.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.message.AckRepair;
import com.jaltatia.spirit.datatransport.common.message.AgentHeartbeatMessage;
import com.jaltatia.spirit.datatransport.common.message.ConfirmConfigValidationMessage;
import com.jaltatia.spirit.datatransport.common.message.NotifyConfigurationChangeMessage;
import com.jaltatia.spirit.datatransport.common.message.RequestLogHarvestMessage;
import com.jaltatia.spirit.datatransport.common.message.RequestRepair;
import com.jaltatia.spirit.datatransport.common.message.RequestTestAlarm;
import com.jaltatia.spirit.security.SecurityTestSupport;
import com.jaltatia.spirit.util.AgentFileInfo;
import com.jaltatia.spirit.util.LogFile;
import com.jaltatia.stubs.enterprise.EnterpriseReceivingServer;
import com.jaltatia.stubs.logging.LoggingServiceStub;

import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The agent's management jobs as the agent runs them: an agent started from a copy of the template
 * (SPIRITAgent.main in its own JVM, -Dspirit.config.dir, SPIRIT_HOME) with the enterprise receiving
 * stand-in and the logging service stand-in on loopback. Heartbeats (also after a restart for a
 * changed interval), log tailing into forwarding with
 * the priority filter, the file pointer across an agent restart, log harvest, test alarm, repair and
 * ack repair, and the event processor's requests; requests go through the stand-in's admin queue.
 */
public class ManagementJobsAgentTest {

    /**
     * The copy of the template the agent runs in; startAgent deletes it and creates it again.
     */
    private static File work;
    private static File home;
    private static EnterpriseReceivingServer enterprise;
    private static LoggingServiceStub logging;
    /**
     * The running agent; the priority test stops it and stores the restarted process here, so
     * stopAll ends whichever process is current.
     */
    private static Process agent;
    /**
     * The port the enterprise server was started on, as returned by startHttp(0); queue and
     * request send to it.
     */
    private static int enterprisePort;

    @BeforeClass
    public static void startAgent() throws Exception {
        work = new File("target/agent-tests/management-jobs").getAbsoluteFile();
        // Deletes the folder first, so an earlier run's logs and settings do not carry into this
        // one.
        delete(work.toPath());
        SecurityTestSupport.copyTree(new File("src/main/template").toPath(), work.toPath());
        home = new File(work, "home");

        enterprise = new EnterpriseReceivingServer(new File(work, "enterprise"), "enterprise.spirit.test", "ENTERPRISE");
        // Port 0 lets startHttp pick a free port, whose number is then written into the agent's
        // settings.
        enterprisePort = enterprise.startHttp(0);
        logging = new LoggingServiceStub(new File(work, "logging"));
        int loggingPort = logging.startHttp(0);

        File base = settingsFile("BaseAgentConfig");
        Properties p = load(base);
        p.setProperty("SPIRIT.uid.downgradeable", "false");
        // A short interval of 2 keeps the heartbeat test brief; that test later expects 2 as the
        // interval reported in a heartbeat.
        p.setProperty("SPIRIT.heartbeat.interval", "2");
        p.setProperty("SPIRIT.LogFileTailFileSwapDelay", "500");
        p.setProperty("SPIRIT.LoggingServiceURL", "http://127.0.0.1:" + loggingPort + LoggingServiceStub.SERVICE_PATH);
        // a second tailed file, forwarded through its own filter class instead of the priority filter
        p.setProperty("SPIRIT.tailFileName.2", "home/logs/filtered.log");
        p.setProperty("SPIRIT.tailFileFilterName.2", KeepMarkedLinesFilter.class.getName());
        new File(home, "logs/filtered.log").createNewFile();
        store(base, p);
        File transport = settingsFile("DataTransportConfig");
        Properties t = load(transport);
        for (String key : t.stringPropertyNames()) {
            // Every transport setting that names the template's loopback port 18080 is rewritten
            // to the enterprise server's actual port.
            t.setProperty(key, t.getProperty(key).replace("127.0.0.1:18080", "127.0.0.1:" + enterprisePort));
        }
        store(transport, t);
        // the subagent stays out: snmpd on this machine is shared, and these jobs do not need it
        File components = settingsFile("SpiritComponentConfig");
        Properties c = load(components);
        // Removed by value, since the key the subagent is listed under is not fixed here.
        c.values().removeIf(v -> v.equals(SubAgentComponent.class.getName()));
        store(components, c);
        // debug.log at FINE: what the event processor normalises and where the transport delivers it
        Files.write(new File(work, "log4j2.xml").toPath(), new String(Files.readAllBytes(new File(
                "src/main/resources/log4j2.xml").toPath()), StandardCharsets.UTF_8).replace(
                "DebugLogger\" level=\"INFO\"", "DebugLogger\" level=\"FINE\"").getBytes(StandardCharsets.UTF_8));
        // Starts only after all settings are stored, so the first start reads them.
        agent = start();
    }

    @AfterClass
    public static void stopAll() throws Exception {
        // The null checks cover a startAgent that failed before it created each of these.
        if (agent != null) {
            stop(agent);
        }
        if (enterprise != null) {
            enterprise.stop();
        }
        if (logging != null) {
            logging.stop();
        }
    }

    @Test
    public void heartbeatsReachTheEnterpriseAtTheInterval() throws Exception {
        // Counts from the current total, since heartbeats from earlier tests stay in the server's
        // received list.
        int before = heartbeats().size();
        waitFor("two more heartbeats", () -> heartbeats().size() >= before + 2, 30);
        List<AgentHeartbeatMessage> beats = heartbeats();
        AgentHeartbeatMessage last = beats.get(beats.size() - 1);
        assertEquals(AgentHeartbeatMessage.CONTINUING, last.getStatus());
        assertEquals(2L, last.getInterval());

        // a changed interval, then the restart the CLI's notice of a saved change brings
        File base = settingsFile("BaseAgentConfig");
        Properties p = load(base);
        p.setProperty("SPIRIT.heartbeat.interval", "3");
        store(base, p);
        // The one-way NotifyConfigurationChangeMessage to the BaseAgentConfig component address
        // makes the agent restart in process and reread the file; a heartbeat with interval 3
        // shows the new value took effect.
        enterprise.queueMessage(null, TransportableMessage.createOneWayMessage(TransportAddress.createComponentAddress(
                null, NotifyConfigurationChangeMessage.DESTINATION_NAME_PREFIX + "BaseAgentConfig"),
                new NotifyConfigurationChangeMessage()));
        waitFor("a heartbeat with the new interval", () -> lastHeartbeat().getInterval() == 3L, 60);
        // log forwarding goes on after the in-process restart
        append("<38>Dec 12 10:00:02 host sshd: after the restart");
        // Shows that the tailing and forwarding jobs were started again by that restart.
        waitFor("the line after the restart", () -> forwarded("10:00:02").size() == 1, 30);
    }

    @Test
    public void tailedLinesOfTheConfiguredPrioritiesAreForwardedOnceAlsoAfterARestart() throws Exception {
        // default forwardLogs: audit (facility 13), security/auth (4 and 10); local3 (19) is off
        append("<108>Dec 12 10:00:00 host auditd: audit line",
                "<13>Dec 12 10:00:00 host app: user line",
                "<36>Dec 12 10:00:00 host sshd: auth line",
                "<156>Dec 12 10:00:00 host cs1k: local3 line",
                "<84>Dec 12 10:00:00 host sudo: authpriv line");
        // Priority is facility times 8 plus severity: 108 is 13*8+4, 13 is 1*8+5, 36 is 4*8+4, 156
        // is 19*8+4 and 84 is 10*8+4, so only the audit, auth and authpriv lines qualify. The wait
        // ends at three; the pause then gives any wrongly forwarded line time to arrive before the
        // exact list is compared.
        waitFor("forwarded entries", () -> logging.getForwarded().size() >= 3, 30);
        Thread.sleep(1500);
        assertEquals(Arrays.asList("<108>Dec 12 10:00:00 host auditd: audit line",
                "<36>Dec 12 10:00:00 host sshd: auth line", "<84>Dec 12 10:00:00 host sudo: authpriv line"),
                forwarded("10:00:00"));

        // Writes a line while no agent tails the file; after the restart only that line may be
        // forwarded, once, and the three earlier lines not again, which shows the read position
        // survives the restart.
        stop(agent);
        append("<38>Dec 12 10:00:01 host sshd: while stopped");
        agent = start();
        waitFor("the line written while the agent was stopped", () -> forwarded("10:00:01").size() >= 1, 60);
        Thread.sleep(1500);
        assertEquals(Collections.singletonList("<38>Dec 12 10:00:01 host sshd: while stopped"), forwarded("10:00:01"));
        assertEquals(3, forwarded("10:00:00").size());
    }

    @Test
    public void aTailedFileWithAFilterClassIsForwardedThroughIt() throws Exception {
        // KeepMarkedLinesFilter filters out every line without "keep", so only the second line
        // should be forwarded, though the first has the forwardable auth priority 36.
        try (FileWriter w = new FileWriter(new File(home, "logs/filtered.log"), true)) {
            w.write("<36>Dec 12 10:00:05 host sshd: drop this\n<13>Dec 12 10:00:05 host app: keep this\n");
        }
        waitFor("the kept line", () -> forwarded("10:00:05").size() >= 1, 30);
        Thread.sleep(1500);
        assertEquals(Collections.singletonList("<13>Dec 12 10:00:05 host app: keep this"), forwarded("10:00:05"));
    }

    @Test
    public void harvestOfTwoFilesYieldsAZipAndOfAMissingFileItsError() throws Exception {
        File dir = new File(home, "logs/harvest");
        dir.mkdirs();
        Files.write(new File(dir, "a.log").toPath(), "a\n".getBytes(StandardCharsets.US_ASCII));
        Files.write(new File(dir, "b.log").toPath(), "b\n".getBytes(StandardCharsets.US_ASCII));
        List<LogFile> files = new ArrayList<LogFile>();
        // Two existing files under the agent's logs; request id 501 is what waitForHarvest matches
        // among the logging service's received harvests.
        files.add(new LogFile(new File(dir, "a.log").getPath(), false, ""));
        files.add(new LogFile(new File(dir, "b.log").getPath(), false, ""));
        request(new RequestLogHarvestMessage("0", files, System.currentTimeMillis(), "test", "501", "TRUE"));
        LoggingServiceStub.Harvest h = waitForHarvest(501);
        // The order of the zip entries is not fixed, so each file is looked for in either entry.
        assertEquals(2, h.zipEntries.size());
        assertTrue(h.zipEntries.toString(), h.zipEntries.get(0).endsWith("a.log") || h.zipEntries.get(1).endsWith("a.log"));
        assertTrue(h.zipEntries.toString(), h.zipEntries.get(0).endsWith("b.log") || h.zipEntries.get(1).endsWith("b.log"));

        List<LogFile> missing = Collections.singletonList(new LogFile(new File(dir, "missing.log").getPath(), false, ""));
        request(new RequestLogHarvestMessage("0", missing, System.currentTimeMillis(), "test", "502", "TRUE"));
        LoggingServiceStub.Harvest m = waitForHarvest(502);
        // A harvest of only a missing file arrives without a zip, with its error recorded under a
        // LogFile equal to the requested one.
        assertNull(m.zip);
        assertTrue(m.fileInfo.getFileError().isNoFileToHarvest());
        assertEquals(AgentFileInfo.ErrorCode.UNMATCHED_FILE_PATTERN, m.fileInfo.getFileError().getFileErrorMap()
                .get(new LogFile(new File(dir, "missing.log").getPath(), false, "")));
    }

    @Test
    public void testAlarmRequestWritesTheTestAlarmIntoTheTailedLog() throws Exception {
        // The agent writes its test alarm text into messages.log, the file it tails.
        request(new RequestTestAlarm("test"));
        File log = new File(home, "logs/messages.log");
        waitFor("the test alarm line", () -> new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)
                .contains("ALARMING_MODULE_GENERATED_TEST_ALARM"), 30);
    }

    @Test
    public void repairSetsReinitializedForTheHeartbeatAndTheAckResetsIt() throws Exception {
        File agentConf = new File(work, "snmp/snmpd.agent.conf");
        // Writes an AgentX socket line for the repair to rewrite; the repair works on this copy
        // because start sets SPIRIT_SNMPD_CONF to the copy's snmpd.conf.
        Files.write(agentConf.toPath(), "agentXSocket tcp:localhost:7050\n".getBytes(StandardCharsets.US_ASCII));
        request(new RequestRepair("repair"));
        waitFor("a heartbeat with reinitialized true", () -> "true".equals(lastHeartbeat().getReinitialized()), 30);
        // Only the master and agentXSocket lines are compared, joined by newlines, so other lines
        // in the file do not matter.
        assertEquals("master       agentx\nagentXSocket tcp:localhost:705",
                String.join("\n", Files.readAllLines(agentConf.toPath())
                        .stream().filter(l -> l.startsWith("master") || l.startsWith("agentXSocket"))
                        .toArray(String[]::new)));

        // The ack resets reinitialized in SpiritDynamicProperties.properties first; the next
        // heartbeat then reports false as well.
        request(new AckRepair("ack"));
        waitFor("reinitialized false", () -> "false".equals(dynamicProperty("reinitialized")), 30);
        waitFor("a heartbeat with reinitialized false", () -> "false".equals(lastHeartbeat().getReinitialized()), 30);
    }

    @Test
    public void eventsAndAValidationRequestFromTheEnterpriseReachTheEventProcessor() throws Exception {
        // Queues three requests for the event processor: a trap event, an event with source type
        // IPINADS, and a configuration validation conversation whose reply comes back as
        // ConfirmConfigValidation.
        queue(enterprisePort, "component=eventprocessor", shipped("snmpTrapEvent.xml"));
        queue(enterprisePort, "component=eventprocessor&token.SourceType=IPINADS", shipped("inadsEvent.xml"));
        queue(enterprisePort, "component=eventprocessor&convType=AvValidateConfig&token.ConvId=validate-1"
                + "&token.ConvSubType=RequestToProcess", shipped("validateConfigUpdate.xml"));
        waitFor("the validation reply", () -> enterprise.getReceived().stream()
                .anyMatch(r -> r.decode().getBody() instanceof ConfirmConfigValidationMessage), 30);
        // Every ConfirmConfigValidation received so far must have that destination and the reason
        // code ACCEPT.
        for (EnterpriseReceivingServer.Received r : enterprise.getReceived()) {
            if (r.decode().getBody() instanceof ConfirmConfigValidationMessage) {
                assertEquals("ConfirmConfigValidation", r.destination);
                assertEquals("ACCEPT", ((ConfirmConfigValidationMessage) r.decode().getBody()).getStatusReasonCode());
            }
        }
        // both events normalised and handed to the handler that the rules SnmpTraps and InadsAlarms name
        File debug = new File(home, "logs/debug.log");
        // debug.log is at FINE through the log4j2.xml written in startAgent; each event gives one
        // line with O_DT-AG0007 and the EventProcessorAlarm destination, so exactly two such lines
        // are expected.
        waitFor("the events at EventProcessorAlarm", () -> Files.readAllLines(debug.toPath(), StandardCharsets.ISO_8859_1)
                .stream().filter(l -> l.contains("O_DT-AG0007") && l.contains("->EventProcessorAlarm@localhost")).count() == 2, 30);
        // Each of these normalised tokens must appear in exactly one debug line.
        assertEquals(1, count(debug, "{oid.1.3.6.1.2.1.1.5.0,host7}"));
        assertEquals(1, count(debug, "{inads.ProductId,2000123456}"));
    }

    // ---------------------------------------------------------------------------------------------

    /** POSTs a request to the enterprise stand-in's /admin/queue, as the README's curl commands do. */
    public static void queue(int port, String query, byte[] body) throws IOException {
        // The query names the receiving component and any tokens, and the body is the raw request;
        // any status other than 200 fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/admin/queue?" + query).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        assertEquals(200, c.getResponseCode());
    }

    /** @return a request file of stubs/enterprise-requests */
    public static byte[] shipped(String name) throws IOException {
        // Resolved against the test's working folder.
        return Files.readAllBytes(new File("stubs/enterprise-requests", name).toPath());
    }

    private static Process start() throws Exception {
        // The child gets the test classpath plus home/security, the revocation settings and the
        // edited log4j2.xml; surefire's test classpath is used when set, otherwise
        // java.class.path.
        List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-Dspirit.config.dir=" + new File(work, "config") + "/",
                "-Drevocation.properties.file=" + new File(home, "security/revocation.properties"),
                "-Drevocation.properties.crlLocation=" + new File(home, "security/crl"),
                "-Dlog4j2.configurationFile=" + new File(work, "log4j2.xml"),
                "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"))
                        + File.pathSeparator + new File(home, "security"),
                "com.jaltatia.spirit.agent.SPIRITAgent"));
        // With the work folder as working directory, the template's relative paths resolve there.
        ProcessBuilder pb = new ProcessBuilder(command).directory(work);
        pb.environment().put("SPIRIT_HOME", home.getPath());
        // the repair writes the AgentX settings into this copy's snmpd.agent.conf, not that of a running snmpd
        pb.environment().put("SPIRIT_SNMPD_CONF", new File(work, "snmp/snmpd.conf").getPath());
        // Appends, so agent.out keeps the output of every start, including those before a restart.
        pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File(work, "agent.out")));
        Process p = pb.start();
        File log = new File(home, "logs/operational.log");
        // The log is not cleared between starts, so the start counts only once a start line beyond
        // those present now appears.
        int started = count(log, "TSDC00035");
        // The wait also ends when the process dies, so a failed start is reported at once by the
        // next assertion instead of after 60 seconds.
        waitFor("the agent's start", () -> count(log, "TSDC00035") > started || !p.isAlive(), 60);
        assertTrue("agent ended, see " + work + "/agent.out", p.isAlive());
        return p;
    }

    private static void stop(Process p) throws Exception {
        // The agent ends on the line STOP read from its standard input; one still running after 60
        // seconds is killed.
        OutputStream in = p.getOutputStream();
        in.write("STOP\n".getBytes(StandardCharsets.US_ASCII));
        in.flush();
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
        }
    }

    private static int count(File log, String text) throws IOException {
        if (!log.exists()) {
            return 0;
        }
        int n = 0;
        // ISO-8859-1 maps every byte to a character, so reading never fails on bytes that are not
        // valid UTF-8.
        for (String line : Files.readAllLines(log.toPath(), StandardCharsets.ISO_8859_1)) {
            if (line.contains(text)) {
                n++;
            }
        }
        return n;
    }

    private static void request(Object body) throws IOException {
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        // XMLEncoder writes the request bean as java.beans XML, the body the enterprise server
        // queues; every request kind here is sent with the query component=RequestLogHarvest.
        XMLEncoder encoder = new XMLEncoder(xml);
        encoder.writeObject(body);
        encoder.close();
        queue(enterprisePort, "component=RequestLogHarvest", xml.toByteArray());
    }

    private static LoggingServiceStub.Harvest waitForHarvest(long id) throws Exception {
        // A one-slot array, since the lambda can only assign into an effectively final holder;
        // when several harvests match, the last one is kept.
        final LoggingServiceStub.Harvest[] found = new LoggingServiceStub.Harvest[1];
        waitFor("harvest " + id, () -> {
            for (LoggingServiceStub.Harvest h : logging.getHarvests()) {
                if (h.requestId == id) {
                    found[0] = h;
                }
            }
            return found[0] != null;
        }, 60);
        return found[0];
    }

    private static List<AgentHeartbeatMessage> heartbeats() {
        List<AgentHeartbeatMessage> beats = new ArrayList<AgentHeartbeatMessage>();
        for (EnterpriseReceivingServer.Received r : enterprise.getReceived()) {
            Object body = r.decode().getBody();
            if (body instanceof AgentHeartbeatMessage) {
                beats.add((AgentHeartbeatMessage) body);
            }
        }
        return beats;
    }

    private static AgentHeartbeatMessage lastHeartbeat() {
        List<AgentHeartbeatMessage> beats = heartbeats();
        // Before the first heartbeat this returns a fresh AgentHeartbeatMessage, so the wait
        // conditions can call its getters without a null check.
        return beats.isEmpty() ? new AgentHeartbeatMessage() : beats.get(beats.size() - 1);
    }

    private static List<String> forwarded(String marker) {
        List<String> lines = new ArrayList<String>();
        for (String line : logging.getForwarded()) {
            if (line.contains(marker)) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * Reads the agent's dynamic properties file in plain properties format, unlike the XML
     * settings files.
     */
    private static String dynamicProperty(String key) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(home, "config/agent/SpiritDynamicProperties.properties"))) {
            p.load(in);
        }
        return p.getProperty(key);
    }

    private static void append(String... lines) throws IOException {
        // Appends one line per argument to the tailed messages.log, in the platform's default
        // encoding.
        try (FileWriter w = new FileWriter(new File(home, "logs/messages.log"), true)) {
            for (String line : lines) {
                w.write(line + "\n");
            }
        }
    }

    private static void waitFor(String what, Callable<Boolean> condition, int seconds) throws Exception {
        // The condition is checked before the deadline, so one that is already true passes at
        // once; it is polled every 100 ms, and an exception from it ends the wait.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (agent output in " + work + ")");
            }
            Thread.sleep(100);
        }
    }

    private static File settingsFile(String type) {
        // Returns the first file in config/agent whose name starts with the type's prefix, for
        // example SPIRITAgent_1_0_BaseAgentConfig_.
        File[] files = new File(work, "config/agent").listFiles((d, n) -> n.startsWith("SPIRITAgent_1_0_" + type + "_"));
        return files[0];
    }

    private static Properties load(File f) throws IOException {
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
                // Reverse path order puts each file before its folder, so folders are empty when
                // deleted; failed deletes are not reported.
                paths.sorted((a, b) -> b.compareTo(a)).forEach(x -> x.toFile().delete());
            }
        }
    }
}
