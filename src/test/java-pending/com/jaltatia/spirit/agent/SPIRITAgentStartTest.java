package com.jaltatia.spirit.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;

/**
 * The starts as their users run them, each in its own JVM in a copy of the template, with
 * -Dspirit.config.dir and SPIRIT_HOME: SPIRITAgent.main, which the line STOP ends, and
 * SPIRITAgentManager.main, whose JMX manager a client finds through jmxServiceURL.
 */
public class SPIRITAgentStartTest {

    @Test
    public void startsFromTheTemplateAndStopsOnStop() throws Exception {
        AgentWorkFolder work = new AgentWorkFolder("console");
        work.set(work.settingsFile("BaseAgentConfig"), "SPIRIT.uid.downgradeable", "false");
        Process agent = start(work, true);
        try {
            String started = waitForLog(work, "TSDC00035");
            assertTrue(started, started.contains("SPIRIT Agent started, version 1.0.0"));
            OutputStream in = agent.getOutputStream();
            in.write("STOP\n".getBytes(StandardCharsets.US_ASCII));
            in.flush();
            assertTrue(agent.waitFor(60, TimeUnit.SECONDS));
            assertEquals(0, agent.exitValue());
            assertTrue(log(work).contains("TSDC00037 SPIRIT Agent has stopped."));
            // the first start gave the agent its UUID and made the factory backup
            assertTrue(AgentWorkFolder.load(new File(work.configDir(), "agentManagement.xml")).containsKey("UUID"));
        } finally {
            agent.destroyForcibly();
        }
    }

    @Test
    public void managerAnswersStatusRestartAndStopOverJmx() throws Exception {
        AgentWorkFolder work = new AgentWorkFolder("manager");
        work.set(work.settingsFile("BaseAgentConfig"), "SPIRIT.uid.downgradeable", "false");
        Process manager = start(work, true, SPIRITAgentManager.class);
        try {
            File management = new File(work.configDir(), "agentManagement.xml");
            String url = null;
            long end = System.currentTimeMillis() + 60000;
            while (url == null && System.currentTimeMillis() < end) {
                Thread.sleep(200);
                try {
                    url = AgentWorkFolder.load(management).getProperty("jmxServiceURL");
                } catch (IOException stillBeingWritten) {
                    // read it again
                }
            }
            assertTrue("no jmxServiceURL in " + management, url != null);
            try (JMXConnector connector = JMXConnectorFactory.connect(new JMXServiceURL(url))) {
                MBeanServerConnection server = connector.getMBeanServerConnection();
                ObjectName name = new ObjectName(SPIRITAgentManagerMBean.AGENT_SPIRITAGENT_MANAGER_M_BEAN);
                assertEquals(SPIRITAgent.STARTED, server.getAttribute(name, "Status"));
                server.invoke(name, "restartAgent", new Object[0], new String[0]);
                assertEquals(SPIRITAgent.STARTED, server.getAttribute(name, "Status"));
                assertTrue(log(work).contains("TSDC00039 SPIRIT Agent restarted"));
                server.invoke(name, "stopAgent", new Object[0], new String[0]);
                assertEquals(SPIRITAgent.STOPPED, server.getAttribute(name, "Status"));
            }
        } finally {
            manager.destroyForcibly();
        }
    }

    @Test
    public void withoutConfigDirTheStartEndsWithItsError() throws Exception {
        AgentWorkFolder work = new AgentWorkFolder("noconfig");
        Process agent = start(work, false);
        assertTrue(agent.waitFor(60, TimeUnit.SECONDS));
        assertEquals(2, agent.exitValue());
        String out = new String(Files.readAllBytes(output(work).toPath()), StandardCharsets.UTF_8);
        assertTrue(out, out.contains("System Property spirit.config.dir not set."));
    }

    @Test
    public void unknownComponentClassEndsTheStartWithItsCodedError() throws Exception {
        AgentWorkFolder work = new AgentWorkFolder("unknowncomponent");
        work.set(work.settingsFile("SpiritComponentConfig"), "SPIRIT.component.01", "com.example.NoSuchComponent");
        Process agent = start(work, true);
        assertTrue(agent.waitFor(60, TimeUnit.SECONDS));
        assertEquals(2, agent.exitValue());
        String log = log(work);
        // NO_CLASS_FOR_COMPONENT_NAME's text, within the failed initialisation and creation
        assertTrue(log, log.contains("TSDC00031 SPIRIT Agent initialization failed: "
                + "No class associated with the component com.example.NoSuchComponent."));
        assertTrue(log, log.contains("TSDC00065 SPIRIT Agent could not be created"));
    }

    private static Process start(AgentWorkFolder work, boolean withConfigDir) throws IOException {
        return start(work, withConfigDir, SPIRITAgent.class);
    }

    private static Process start(AgentWorkFolder work, boolean withConfigDir, Class<?> main) throws IOException {
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + "/bin/java");
        command.add("-Djava.library.path=" + System.getProperty("java.library.path"));
        if (withConfigDir) {
            command.add("-Dspirit.config.dir=" + work.configDir() + "/");
        }
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(main.getName());
        ProcessBuilder pb = new ProcessBuilder(command).directory(work.dir).redirectErrorStream(true)
                .redirectOutput(output(work));
        pb.environment().put("SPIRIT_HOME", work.home().getPath());
        return pb.start();
    }

    /** Where the agent's standard output and error go. */
    private static File output(AgentWorkFolder work) {
        return new File(work.dir, "agent.out");
    }

    private static String waitForLog(AgentWorkFolder work, String code) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            for (String line : log(work).split("\n")) {
                if (line.contains(code)) {
                    return line;
                }
            }
            Thread.sleep(200);
        }
        throw new AssertionError("no " + code + " in " + work.operationalLog() + ":\n" + log(work));
    }

    private static String log(AgentWorkFolder work) throws IOException {
        File f = work.operationalLog();
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }
}
