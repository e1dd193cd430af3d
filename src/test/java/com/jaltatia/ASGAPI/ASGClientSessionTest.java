/*
 * Runs the ASG client session against a local ASGServerStub started fresh for each test: a full
 * login, token and logout through IS3Test.main, a login refused at the challenge, a secret longer
 * than one DES block, and the request key of a message. The des helper builds each expected value
 * with javax.crypto alone, so the client's own cipher code is not used to judge itself.
 */
package com.jaltatia.ASGAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.jaltatia.encryption.Cipher;
import com.jaltatia.stubs.asg.ASGServerStub;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.DatagramSocket;
import java.util.Arrays;
import javax.crypto.spec.SecretKeySpec;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ASGClientSessionTest {

    private static final String HOST = "127.0.0.1";
    private ASGServerStub server;
    private int port;

    @Before
    public void startServer() throws Exception {
        // the session answers on the server's port + 1: take a free pair
        for (int tries = 0; server == null; tries++) {
            // Port 0 is handed to the stub and its real port is read back through getPort().
            ASGServerStub s = new ASGServerStub(0, "userID", "passwd", "equipkey");
            // The probe socket only has to bind and is closed at once by try-with-resources; if
            // the bind throws, this stub is stopped and a new one is tried, and on the 22nd
            // failure (tries = 21) the bind error is rethrown.
            try (DatagramSocket next = new DatagramSocket(s.getPort() + 1)) {
                server = s;
            } catch (Exception busy) {
                s.stop();
                if (tries > 20) throw busy;
            }
        }
        port = server.getPort();
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void is3TestLogsInPrintsTheTokenAndLogsOut() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The properties are set before main runs and cleared in finally, together with restoring
        // System.out, so a failure here leaves neither the capture nor the address behind for the
        // next test.
        System.setProperty("asg.host", HOST);
        System.setProperty("asg.port", String.valueOf(port));
        try {
            System.setOut(new PrintStream(printed, true));
            IS3Test.main(new String[0]);
        } finally {
            System.setOut(out);
            System.clearProperty("asg.host");
            System.clearProperty("asg.port");
        }

        // the token is the equipment's challenge under the equipment's key
        assertEquals("ASG Response: " + des("equipkey".getBytes(), "7654321"), printed.toString().trim());
        // No session may stay open on the stub once main has returned.
        assertEquals(0, server.openSessions());
    }

    @Test
    public void wrongSecretFailsAtTheChallenge() {
        ASGClientSession sess = new ASGClientSession();
        try {
            // fail throws an AssertionError, which the ASGException catch below does not take, so
            // a wrong login that succeeds still fails the test after CleanupSession has run.
            sess.Login(HOST, port, "userID", "wrongpw");
            fail("logged in with a wrong secret");
        } catch (ASGException e) {
            assertEquals(ASGException.SERVER_ERROR, e.getCode());
            assertEquals("Invalid Login Response", e.getMessage());
        } finally {
            sess.CleanupSession();
        }
    }

    @Test
    public void aSecretLongerThanEightCharactersLogsIn() throws Exception {
        server.stop();
        // The stub is rebuilt on the same port with a 13-character secret, which the client must
        // handle across more than one 8-byte block.
        server = new ASGServerStub(port, "userID", "longer-passwd", "equipkey");
        server.start();
        ASGClientSession sess = new ASGClientSession();
        sess.Login(HOST, port, "userID", "longer-passwd");
        sess.Logout();
        assertEquals(0, server.openSessions());
    }

    @Test
    public void requestKeyIsTheChecksumWithoutLineEndsUnderTheSessionKey() {
        ASGClientSession sess = new ASGClientSession();
        sess.Login(HOST, port, "userID", "passwd");
        try {
            char[] zs = new char[100];
            Arrays.fill(zs, 'z');

            // 100 * 'z' (122) = 12200, modulo 9999 = 2201; CR LF do not count
            assertEquals(des(sess.getSessionKey(), "2201"), sess.getRequestKey(new String(zs) + "\r\n"));
        } finally {
            sess.Logout();
        }
    }

    /** DES/ECB of text zero-padded to 8 bytes, in upper hex, straight from javax.crypto. */
    private static String des(byte[] key, String text) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("DES/ECB/NoPadding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 8, "DES"));
            return Cipher.strToHex(c.doFinal(Arrays.copyOf(text.getBytes(), 8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
