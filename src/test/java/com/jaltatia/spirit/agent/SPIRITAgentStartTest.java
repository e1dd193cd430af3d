/*
 * Runs SPIRITAgent.main in a separate JVM inside a fresh copy of the template and checks the
 * agent's operational log. The test waits for the start line, sends STOP on the agent's standard
 * input and expects exit code 0 and a stopped line in the log. waitForLog and log read that file
 * by polling, as another process writes it.
 */
package com.jaltatia.spirit.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The console start as its users run it, in its own JVM in a copy of the template, with
 * -Dspirit.config.dir and SPIRIT_HOME: SPIRITAgent.main starts the listed components and the line
 * STOP ends it.
 */
public class SPIRITAgentStartTest {

    @Test
    public void startsFromTheTemplateAndStopsOnStop() throws Exception {
        AgentWorkFolder work = new AgentWorkFolder("console");
        work.set(work.settingsFile("BaseAgentConfig"), "SPIRIT.uid.downgradeable", "false");
        // The child's working folder is the work folder, so the template's relative paths resolve
        // there; its combined output goes to agent.out for a failed run.
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-Dspirit.config.dir=" + work.configDir() + "/",
                "-cp", System.getProperty("java.class.path"), SPIRITAgent.class.getName())
                .directory(work.dir).redirectErrorStream(true).redirectOutput(new File(work.dir, "agent.out"));
        pb.environment().put("SPIRIT_HOME", work.home().getPath());
        Process agent = pb.start();
        try {
            String started = waitForLog(work, "TSDC00035");
            assertTrue(started, started.contains("SPIRIT Agent started, version 1.0.0"));
            OutputStream in = agent.getOutputStream();
            in.write("STOP\n".getBytes(StandardCharsets.US_ASCII));
            in.flush();
            assertTrue(agent.waitFor(60, TimeUnit.SECONDS));
            assertEquals(0, agent.exitValue());
            assertTrue(log(work).contains("TSDC00037 SPIRIT Agent has stopped."));
        } finally {
            // Ends the child if an assertion failed while it was still running; after a normal
            // exit there is nothing left to end.
            agent.destroyForcibly();
        }
    }

    private static String waitForLog(AgentWorkFolder work, String code) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        // Polls every 200 ms for up to 60 s, rereading the whole log each time, and returns the
        // first line that holds the code.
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
        // A log that does not exist yet reads as empty, so polling can begin before the agent has
        // created it.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }
}
