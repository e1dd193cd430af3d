/*
 * Starts HttpInvokerServicesStub and ManagedDeviceStub once for the class from one shared
 * Properties set, each on a free port, and builds a CLIConfig over a temporary datastore holding
 * the template CM.xml. Each test then calls ClientConnectionFactory.obtainConnection for a product
 * id from those settings: one that logs in over telnet and SSH and answers dsat, one whose
 * password is wrong, and one whose address is unreachable. Failures arrive as a
 * ConnectionFailedException whose cause carries the message checked.
 */
package com.jaltatia.spirit.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.jaltatia.stubs.connectioninfo.HttpInvokerServicesStub;
import com.jaltatia.stubs.device.ManagedDeviceStub;

/**
 * Logs in to the stand-in CM device through ClientConnectionFactory, with the connection-info
 * and ASG stand-ins answering over HttpInvoker.
 */
public class ClientConnectionFactoryTest {

    /**
     * Static because they are created in startStandIns and shared by every test until
     * stopStandIns.
     */
    private static HttpInvokerServicesStub services;
    private static ManagedDeviceStub device;
    private static CLIConfig config;

    @BeforeClass
    public static void startStandIns() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("se.1000169322.family", "CM");
        settings.setProperty("se.1000169322.address", "127.0.0.1");
        settings.setProperty("se.1000169322.access1", "inads-pw");
        settings.setProperty("se.1000169322.access2", "init-pw");
        settings.setProperty("se.1000169322.access3", "craft-pw");
        settings.setProperty("se.2000000001.family", "CM");
        settings.setProperty("se.2000000001.address", "127.0.0.1");
        // Product 2000000001 has the device's address but an access1 that differs from
        // device.login.inads, which gives the wrong-password cases.
        settings.setProperty("se.2000000001.access1", "stale-pw");
        settings.setProperty("se.2000000002.family", "CM");
        // Product 2000000002 lies on another loopback address, used for the reachability failure.
        settings.setProperty("se.2000000002.address", "127.0.0.2");
        settings.setProperty("se.2000000002.access1", "inads-pw");
        settings.setProperty("asg.secret.1000169322", "key-of-1000169322");
        settings.setProperty("device.login.inads", "inads-pw");
        settings.setProperty("device.login.init", "init-pw");
        settings.setProperty("device.productId", "1000169322");
        settings.setProperty("device.secret", "key-of-1000169322");
        // Port 0 lets the stubs take free ports; the URLs and ports are read back from them.
        services = new HttpInvokerServicesStub(settings, 0);
        device = new ManagedDeviceStub(settings);
        // The chosen telnet and SSH ports are passed on only through these system properties.
        System.setProperty("spirit.cli.telnet.port", String.valueOf(device.startTelnet(0)));
        System.setProperty("spirit.cli.ssh.port", String.valueOf(device.startSsh(0)));

        File dataStore = Files.createTempDirectory("cli-datastore").toFile();
        // deleteOnExit removes files in reverse order of registration, so CM.xml, registered
        // later, is deleted before its directory.
        dataStore.deleteOnExit();
        File family = new File(dataStore, "CM.xml");
        Files.copy(new File("src/main/template/datastore/CM.xml").toPath(), family.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        family.deleteOnExit();
        config = new CLIConfig(dataStore.getPath(), services.getConninfoURL(), services.getAsgURL(), "unused");
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        services.stop();
        device.stop();
    }

    @Test
    public void logsInAndAnswersDsatOverTelnetAndSsh() throws Exception {
        for (String type : new String[] { ClientConnectionFactory.TELNET, ClientConnectionFactory.SSH }) {
            RemoteDevice rd = ClientConnectionFactory.obtainConnection("1000169322", config, "inads", type);
            // The finally closes each connection even when an assertion fails, before the next
            // transport is tried.
            try {
                String reply = rd.callDsat();
                assertNotNull(type + ": dsat not answered", reply);
                assertTrue(reply, reply.contains("Terminal Type"));
            } finally {
                rd.closeConnection();
            }
        }
    }

    @Test
    public void wrongPasswordOverTelnetStopsAtIncorrectLogin() throws Exception {
        try {
            ClientConnectionFactory.obtainConnection("2000000001", config, "inads", ClientConnectionFactory.TELNET);
            fail("logged in with a wrong password");
        } catch (ConnectionFailedException e) {
            // Over telnet a wrong password shows as a login that never completes.
            assertEquals("Login to 2000000001 did not complete", e.getCause().getMessage());
        }
    }

    @Test
    public void wrongPasswordOverSshFailsAuthentication() throws Exception {
        try {
            ClientConnectionFactory.obtainConnection("2000000001", config, "inads", ClientConnectionFactory.SSH);
            fail("logged in with a wrong password");
        } catch (ConnectionFailedException e) {
            // Over SSH the same password is refused during authentication itself.
            assertEquals("Auth fail", e.getCause().getMessage());
        }
    }

    @Test
    public void unreachableDeviceFailsTheReachabilityCheck() throws Exception {
        try {
            ClientConnectionFactory.obtainConnection("2000000002", config, "inads", ClientConnectionFactory.TELNET);
            fail("connected to an address nothing listens on");
        } catch (ConnectionFailedException e) {
            assertEquals("Attempt to connect to product failed!", e.getCause().getMessage());
        }
    }
}
