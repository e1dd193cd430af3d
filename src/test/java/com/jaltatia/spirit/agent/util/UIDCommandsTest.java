package com.jaltatia.spirit.agent.util;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;

/**
 * The native library uidcmds that UIDCommands loads: the ids it reports are the process's, and a
 * user name is looked up in the system's user database, an unknown one giving -1.
 */
public class UIDCommandsTest {

    /**
     * The expected ids come from the system's id command, so the test holds for whichever user
     * runs it.
     */
    @Test
    public void reportsTheProcessUserAndLooksUpUsersByName() throws Exception {
        int uid = Integer.parseInt(run("id", "-u"));
        assertEquals(uid, UIDCommands.getUID());
        assertEquals(uid, UIDCommands.getEUID());
        // root is uid 0 on Unix systems, but the uid of nobody differs between systems, so it is
        // asked of id as well.
        assertEquals(0, UIDCommands.getUIDByName("root"));
        assertEquals(Integer.parseInt(run("id", "-u", "nobody")), UIDCommands.getUIDByName("nobody"));
    }

    @Test
    public void unknownUserNameGivesMinusOne() {
        assertEquals(-1, UIDCommands.getUIDByName("no-such-spirit-user"));
    }

    private static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).start();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            // Only the first line of output is used, and it is read before waiting for the process
            // to end.
            String line = in.readLine();
            p.waitFor();
            return line.trim();
        }
    }
}
