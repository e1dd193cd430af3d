package com.jaltatia.spirit.agent.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The file-pointer and rotation rules log tailing rests on: a Tail started with the pointer saved
 * at its last stop delivers only the lines written after it, and a file that became shorter than
 * the pointer (rotated) is read again from its start.
 */
public class TailTest {

    private File dir;
    private File log;
    private Tail tail;
    /**
     * Synchronized, because the Tail thread adds lines while the test reads them.
     */
    private final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
    /**
     * -1 until the listener gets a pointer.
     */
    private volatile long savedPointer = -1;

    private final TailListenerIface listener = new TailListenerIface() {
        public void newFileLine(String line, File readFile) {
            lines.add(line);
        }

        public void saveFilePointer(long filePointer, File readFile) {
            savedPointer = filePointer;
        }

        public void handleException(Exception ex) {
        }

        public void resetTail(Tail t) {
        }
    };

    @Before
    public void setUp() throws IOException {
        // Under target, so it is left out of the sources.
        dir = Files.createTempDirectory(new File("target").toPath(), "tail").toFile();
        log = new File(dir, "messages.log");
    }

    @After
    public void tearDown() throws Exception {
        if (tail != null) {
            // The interrupt wakes the tail from a wait. join is bounded, so a stuck thread cannot
            // hang teardown.
            tail.stopTailing();
            tail.interrupt();
            tail.join(10000);
        }
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
    }

    private void append(String line) throws IOException {
        FileWriter w = new FileWriter(log, true);
        w.write(line + "\n");
        w.close();
    }

    private Tail startTail(long pointer) {
        Tail t = new Tail(log, pointer, 0);
        t.addLogFileTailerListener(listener);
        t.start();
        return t;
    }

    private void waitForLines(int count) throws InterruptedException {
        // At most 300 × 50 ms = 15 seconds.
        for (int i = 0; i < 300 && lines.size() < count; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void restartResumesAtTheSavedPointerAndARotatedFileIsReadFromItsStart() throws Exception {
        append("<38>Dec 12 10:00:00 host sshd: first");
        tail = startTail(0);
        waitForLines(1);
        assertEquals(Collections.singletonList("<38>Dec 12 10:00:00 host sshd: first"), lines);

        // stop as the agent does: the pointer is saved; a line written while stopped is read once
        tail.stopTailing();
        tail.interrupt();
        tail.join(10000);
        long pointer = savedPointer;
        // The pointer saved at stop is the whole file's length: nothing was left unread.
        assertEquals(log.length(), pointer);
        append("<38>Dec 12 10:00:01 host sshd: second");
        lines.clear();
        tail = startTail(pointer);
        waitForLines(1);
        // The extra wait would let a line read twice show up.
        Thread.sleep(300);
        assertEquals(Collections.singletonList("<38>Dec 12 10:00:01 host sshd: second"), lines);

        // rotation: the file is moved away and a new, shorter one takes its name
        lines.clear();
        assertEquals(true, log.renameTo(new File(dir, "messages.log.1")));
        // A short line on purpose. The new file holds 33 bytes against a pointer of 75 (two lines
        // of 37 and 38), so it is shorter and has to be read from its start.
        append("<38>Dec 12 10:00:02 host sshd: 3");
        waitForLines(1);
        // Only the new file's line arrives: the lines of the moved file are not read again.
        assertEquals(Collections.singletonList("<38>Dec 12 10:00:02 host sshd: 3"), lines);
    }
}
