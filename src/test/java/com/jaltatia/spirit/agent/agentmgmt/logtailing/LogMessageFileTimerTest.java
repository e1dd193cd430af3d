package com.jaltatia.spirit.agent.agentmgmt.logtailing;

import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.security.SecurityTestSupport;
import com.jaltatia.stubs.logging.LoggingServiceStub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The buffer-file limit of log forwarding: a buffer file is forwarded to the logging service and
 * removed, and a new buffer file is opened only while a full one (50000 characters) still fits
 * under SPIRIT.maximumSizeLogBuffers; without one, entries are dropped instead of written, until
 * space is free again. Runs in
 * its own JVM with the template's settings (LogMessageFileTimerRunner), as the timer is a singleton
 * of the agent's context.
 */
public class LogMessageFileTimerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void noNewBufferFileOnceAFullOneWouldExceedTheLimit() throws Exception {
        File work = tmp.newFolder("work");
        SecurityTestSupport.copyTree(new File("src/main/template").toPath(), work.toPath());
        File local = tmp.newFolder("local");
        LoggingServiceStub service = new LoggingServiceStub(tmp.newFolder("service"));
        try {
            // The URL uses the port startHttp returns, so a free port is used.
            String url = "http://127.0.0.1:" + service.startHttp(0) + LoggingServiceStub.SERVICE_PATH;
            File out = tmp.newFile("runner.out");
            // Under Maven Surefire, surefire.test.class.path holds the test class path; otherwise
            // java.class.path is used. The config folder name ends in a slash.
            ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "-Dspirit.config.dir=" + new File(work, "config") + "/",
                    "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                    LogMessageFileTimerRunner.class.getName(), local.getPath(), url,
                    new File(tmp.getRoot(), "service/forwarded.log").getPath()).directory(work);
            pb.environment().put("SPIRIT_HOME", new File(work, "home").getPath());
            Process p = pb.redirectErrorStream(true).redirectOutput(out).start();
            // A runner still going after 60 s is killed, and then the exit check below fails.
            if (!p.waitFor(60, TimeUnit.SECONDS)) {
                p.destroyForcibly();
            }
            String output = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
            // Both are needed: the OK line and exit code 0.
            assertTrue(output, output.contains("OK\n") && p.exitValue() == 0);
        } finally {
            service.stop();
        }
    }
}
