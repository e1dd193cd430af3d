package com.jaltatia.spirit.agent.agentmgmt.logtailing;

import static org.junit.Assert.assertEquals;

import com.jaltatia.spirit.agent.SPIRITContext;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The buffer-file limit steps of LogMessageFileTimerTest, in an agent-like process (its own
 * SPIRITContext from -Dspirit.config.dir): args are the local buffer folder, the logging service URL
 * and the file the service keeps forwarded entries in. Prints OK when every step held.
 */
public class LogMessageFileTimerRunner {

    private static final String ONE = "<36>Dec 12 10:00:00 host sshd: one"; // 35 characters with its newline

    /**
     * Prints OK and exits 0 only when every step held; otherwise the stack trace goes to the
     * output and the exit code is 1. System.exit ends the JVM even while the timer's threads still
     * run.
     */
    public static void main(String[] args) {
        try {
            run(args);
            System.out.println("OK");
            System.exit(0);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
            System.exit(1);
        }
    }

    private static void run(String[] args) throws Exception {
        File local = new File(args[0]);
        File forwarded = new File(args[2]);
        SPIRITContext context = SPIRITContext.getSPIRITContext();
        context.setProperties("SPIRIT", "localFileDirectory", local.getPath() + "/");
        context.setProperties("SPIRIT", "LogFileTailFileSwapDelay", "3600000"); // the runner forwards itself
        // room for a full buffer file (50000) and 100 characters more
        context.setProperties("SPIRIT", "maximumSizeLogBuffers", "50100");
        context.setProperties("SPIRIT", "LoggingServiceURL", args[1]);

        LogMessageFileTimer timer = LogMessageFileTimer.getInstance();
        timer.writeToBuffer(ONE, "/var/log/secure");
        timer.writeToBuffer(ONE, "/var/log/secure");
        // Both entries go into the one open buffer file: 2 × 35 = 70 characters.
        assertEquals(1, local.list().length);

        // 70 held + 50000 fits: the buffer goes to the service and is removed, a new one is opened
        timer.doWriteProcessing();
        // Forwarded in the order they were written.
        assertEquals(Arrays.asList(ONE, ONE), Files.readAllLines(forwarded.toPath()));
        assertEquals(1, local.list().length);

        // 105 held + 50000 does not fit: after forwarding no buffer file is left to write to
        timer.writeToBuffer(ONE, "/var/log/secure");
        timer.writeToBuffer(ONE, "/var/log/secure");
        timer.writeToBuffer(ONE, "/var/log/secure");
        timer.doWriteProcessing();
        // 2 earlier entries plus these 3 make 5.
        assertEquals(5, Files.readAllLines(forwarded.toPath()).size());
        assertEquals(0, local.list().length);

        // the entry is dropped, no file is made
        timer.writeToBuffer(ONE, "/var/log/secure");
        // The entry written without a buffer file is lost; it is not forwarded later.
        assertEquals(0, local.list().length);

        // the next run finds the space free again (all was forwarded) and opens a buffer file
        timer.doWriteProcessing();
        assertEquals(1, local.list().length);
        timer.writeToBuffer(ONE, "/var/log/secure");
        timer.doWriteProcessing();
        // 5 plus the one new entry; the dropped entry is not among the 6.
        assertEquals(6, Files.readAllLines(forwarded.toPath()).size());
    }
}
