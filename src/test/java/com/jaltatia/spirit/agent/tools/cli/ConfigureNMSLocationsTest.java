package com.jaltatia.spirit.agent.tools.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * ConfigureNMSLocations against the local snmpd (net-snmp, SNMP on udp 127.0.0.1:161 with the
 * tools' USM user "initial", as .ci/run starts it; the test is skipped when it does not answer):
 * a v2c trap destination is added through SETs, listed by destinationList.sh, gets snmpd's
 * traps (an authenticationFailure trap, switched on for the test), and is removed again. The NMS
 * is a UDP socket of the test on a free loopback port. A v3 destination likewise, its USM user
 * cloned from snmpd's "initial_sha_aes".
 */
public class ConfigureNMSLocationsTest {

    private static final String LIST_SCRIPT = "src/main/template/home/scripts/destinationList.sh";
    private static final String PASS = "PASSWORD_PLACEHOLDER";
    /**
     * The switch for authenticationFailure traps; each test reads it first and sets it back at the
     * end.
     */
    private static final String AUTHEN_TRAPS = ".1.3.6.1.2.1.11.30.0";

    @Test
    public void addsListsAndRemovesAV2cTrapDestination() throws Exception {
        // run gives null on a non-zero exit code, so a failing list script skips the test rather
        // than failing it.
        assumeTrue("snmpd does not answer on 127.0.0.1:161", run("sh", LIST_SCRIPT, "initial", PASS, PASS) != null);
        // Loopback, and port 0 for any free port.
        System.setProperty("snmp4j.listenAddress", "udp:127.0.0.1/0");

        // Port 0: the system picks a free loopback port, which becomes the destination's port.
        DatagramSocket nms = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        String port = String.valueOf(nms.getLocalPort());
        // The row the list script prints: name (address, version, index 1), address:port, version,
        // type, community.
        String row = "127.0.0.1_v2c_1 127.0.0.1:" + port + " v2c trap spiritnms";
        String authenTraps = null;
        try {
            // A v2c destination takes no USM users, only the community.
            new ConfigureNMSLocations().createTarget("127.0.0.1", port, "v2c", 1, null, null, "spiritnms");
            assertTrue(run("sh", LIST_SCRIPT, "initial", PASS, PASS).contains(row));

            // Everything up to "INTEGER: " is stripped, leaving the value to restore. It is set
            // only once the read succeeds, so finally restores only a value actually read.
            authenTraps = snmp("snmpget", AUTHEN_TRAPS).replaceAll(".*INTEGER: ", "").trim();
            assertTrue("trap with the destination's community", authenticationFailureTrap(nms).contains("spiritnms"));
        } finally {
            if (authenTraps != null) {
                snmp("snmpset", AUTHEN_TRAPS, "i", authenTraps);
            }
            // In finally, so the destination goes away even when an assertion failed and does not
            // stay in snmpd for later runs.
            new ConfigureNMSLocations().removeTarget("127.0.0.1", port, "v2c", 1, "initial", "initial", "AES");
        }
        assertFalse(run("sh", LIST_SCRIPT, "initial", PASS, PASS).contains(row));

        // removed: no more traps come
        nms.setSoTimeout(1000);
        while (true) {
            try {
                nms.receive(new DatagramPacket(new byte[2048], 2048));
            } catch (SocketTimeoutException e) {
                break;
            }
        }
        // No retries and a one second timeout. The unknown community makes this fail, so its null
        // result is ignored.
        run("snmpget", "-v2c", "-c", "not-a-community", "-t", "1", "-r", "0", "127.0.0.1", ".1.3.6.1.2.1.1.1.0");
        try {
            nms.receive(new DatagramPacket(new byte[2048], 2048));
            // The two strings always differ, so reaching this line fails the test: a datagram
            // arrived after the removal.
            assertEquals("no trap after the removal", "a trap");
        } catch (SocketTimeoutException expected) {
        } finally {
            nms.close();
        }
    }

    @Test
    public void addsListsAndRemovesAV3TrapDestination() throws Exception {
        assumeTrue("snmpd does not answer on 127.0.0.1:161", run("sh", LIST_SCRIPT, "initial", PASS, PASS) != null);
        System.setProperty("snmp4j.listenAddress", "udp:127.0.0.1/0");

        DatagramSocket nms = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        String port = String.valueOf(nms.getLocalPort());
        String row = "127.0.0.1_v3_1 127.0.0.1:" + port + " v3 trap spiritnmsv3";
        // Read before the try, so finally always has a value to restore.
        String authenTraps = snmp("snmpget", AUTHEN_TRAPS).replaceAll(".*INTEGER: ", "").trim();
        try {
            new ConfigureNMSLocations().createTarget("127.0.0.1", port, "v3", 1,
                user("initial_sha_aes", PASS, PASS), user("spiritnmsv3", "nmsAuthPass", "nmsPrivPass"), null);
            assertTrue(run("sh", LIST_SCRIPT, "initial", PASS, PASS).contains(row));
            // the key changes gave the user its own passwords (it is authenticated, but has no access)
            assertTrue(output("snmpget", "-v3", "-l", "authPriv", "-u", "spiritnmsv3", "-a", "SHA", "-A", "nmsAuthPass",
                "-x", "AES", "-X", "nmsPrivPass", "127.0.0.1", ".1.3.6.1.2.1.1.1.0").contains("authorizationError"));
            assertTrue("trap as the destination's user", authenticationFailureTrap(nms).contains("spiritnmsv3"));
        } finally {
            snmp("snmpset", AUTHEN_TRAPS, "i", authenTraps);
            new ConfigureNMSLocations().removeTarget("127.0.0.1", port, "v3", 1, "initial", "initial", "AES");
            // output ignores the exit code, so this cleanup does not fail when the user was never
            // created.
            output("snmpusm", "-v3", "-l", "authPriv", "-u", "initial", "-a", "MD5", "-A", PASS, "-x", "AES", "-X", PASS,
                "127.0.0.1", "delete", "spiritnmsv3");
            nms.close();
        }
        assertFalse(run("sh", LIST_SCRIPT, "initial", PASS, PASS).contains(row));
    }

    private static SnmpUser user(String name, String authPass, String privPass) {
        SnmpUser user = new SnmpUser();
        user.setUserName(name);
        user.setAuthProtocol("SHA");
        user.setAuthPass(authPass);
        user.setPrivProtocol("AES");
        user.setPrivPass(privPass);
        return user;
    }

    /** the next datagram at the NMS after a request with an unknown community (authenticationFailure traps switched on) */
    private static String authenticationFailureTrap(DatagramSocket nms) throws Exception {
        // Integer 1 switches authenticationFailure traps on.
        snmp("snmpset", AUTHEN_TRAPS, "i", "1");
        run("snmpget", "-v2c", "-c", "not-a-community", "-t", "1", "-r", "0", "127.0.0.1", ".1.3.6.1.2.1.1.1.0");
        // Without a trap within 5 seconds, the timeout exception fails the test.
        nms.setSoTimeout(5000);
        DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
        nms.receive(packet);
        // ISO-8859-1 maps every byte to one char, so names inside the raw packet can be found with
        // contains.
        return new String(packet.getData(), 0, packet.getLength(), "ISO-8859-1");
    }

    /** an snmpget/snmpset as the tools' USM user */
    private static String snmp(String tool, String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(tool, "-v3", "-l", "authPriv", "-u", "initial",
            "-a", "MD5", "-A", PASS, "-x", "AES", "-X", PASS, "-On", "127.0.0.1"));
        command.addAll(Arrays.asList(args));
        String out = run(command.toArray(new String[0]));
        // Unlike run, a failing tool fails the test here.
        assertTrue(tool + " failed", out != null);
        return out;
    }

    /** runs a command; its output, or null if it ended with another code than 0 */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Read before waitFor, so the process never blocks on a full pipe.
        String out = read(process);
        return process.waitFor() == 0 ? out : null;
    }

    /** runs a command; its output whatever its exit code */
    private static String output(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = read(process);
        process.waitFor();
        return out;
    }

    private static String read(Process process) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
