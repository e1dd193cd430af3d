/*
 * Runs the agent's transport against an EnterpriseReceivingServer over loopback HTTP and checks
 * three outcomes. A message sent each way is delivered and acknowledged. A persistent message sent
 * while the server is down is kept on disk and delivered after both have started again. A reply
 * the agent cannot parse is saved to an error log while the message stays queued. Each test builds
 * its own server and transport through TransportTestSupport, and tearDown stops whichever of the
 * two exists, transport first.
 */
package com.jaltatia.spirit.datatransport.agent;

import static com.jaltatia.spirit.datatransport.agent.TransportTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.stubs.enterprise.EnterpriseReceivingServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The agent's transport exchanging messages with the enterprise receiving server (the stand-in)
 * over HTTP on loopback.
 */
public class EnterpriseExchangeTest {

    /**
     * Holds each test's server folder and the agent's persistent store, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private EnterpriseReceivingServer server;
    private TransportComponent transport;

    @After
    public void tearDown() {
        // Either field can still be null when a test fails before creating it or has cleared it
        // after stopping.
        if (transport != null) {
            stop(transport);
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Addresses the HeartbeatReceiver component on the enterprise platform, the destination the
     * first test asserts on the server side.
     */
    private TransportableMessage toEnterprise(String body) {
        return TransportableMessage.createOneWayMessage(
                TransportAddress.createComponentAddress(ENTERPRISE_PLATFORM, "HeartbeatReceiver"), body);
    }

    @Test
    public void messagesGoBothWaysAndAreAcknowledged() throws Exception {
        server = new EnterpriseReceivingServer(tmp.newFolder("enterprise"), ENTERPRISE_FQDN, ENTERPRISE_QUALIFIER);
        // Port 0 lets the system pick a free port, which startHttp returns for building the
        // agent's URL.
        int port = server.startHttp(0);
        File store = tmp.newFolder("store");
        // The store folder becomes the transport's Persistent.Store; its messages subfolder is
        // checked below.
        transport = start(dataTransportConfig("http://127.0.0.1:" + port + EnterpriseReceivingServer.RECEIVER_PATH),
                componentConfig(store, "Heartbeat"));
        Recorder heartbeat = new Recorder();
        transport.registerAsyncComponent("Heartbeat", heartbeat);

        transport.getMessageSender("Heartbeat").sendMessage(toEnterprise("beat"));

        // The server records each received message; its source platform must be the agent's FQDN
        // and qualifier from dataTransportConfig.
        waitFor("the stand-in to receive the message", 10000, () -> server.getReceived().size() == 1);
        EnterpriseReceivingServer.Received got = server.getReceived().get(0);
        assertEquals(AGENT_PLATFORM, got.sourcePlatform);
        assertEquals("HeartbeatReceiver", got.destination);
        assertEquals("beat", got.decode().getBody());
        // acknowledged: the agent drops it from its queue and its store
        waitFor("the agent to drop the acknowledged message", 10000, () -> transport.getQueue().isEmpty());
        waitFor("the stored message file to go", 10000,
                () -> new File(store, "messages").list().length == 0);

        // The agent takes this message from the server, hands it to the Heartbeat listener and
        // acknowledges it, which brings the server's pending count to zero.
        server.queueMessage(null, TransportableMessage.createOneWayMessage(
                TransportAddress.createLocalComponentAddress("Heartbeat"), "from enterprise"));
        TransportableMessage delivered = heartbeat.messages.poll(10, TimeUnit.SECONDS);
        assertNotNull("message from the stand-in delivered to the component", delivered);
        assertEquals("from enterprise", delivered.getBody());
        waitFor("the agent to acknowledge the stand-in's message", 10000, () -> server.getPendingCount() == 0);
    }

    @Test
    public void persistentMessageWaitsForTheServerAcrossARestart() throws Exception {
        // Nothing listens on this port yet, so every delivery fails until the server starts on the
        // same port later.
        int port = freePort();
        File store = tmp.newFolder("store");
        String url = "http://127.0.0.1:" + port + EnterpriseReceivingServer.RECEIVER_PATH;
        transport = start(dataTransportConfig(url), componentConfig(store, "Heartbeat"));
        transport.registerAsyncComponent("Heartbeat", new Recorder());
        TransportableMessage msg = toEnterprise("kept");
        msg.setPersistent(true);
        transport.getMessageSender("Heartbeat").sendMessage(msg);
        Thread.sleep(1000); // the server is down: delivery fails and the message stays stored
        // Clearing the field keeps tearDown from stopping this instance again; only the stored
        // .xml file should remain for the next start.
        stop(transport);
        transport = null;
        assertEquals(1, new File(store, "messages").list((d, n) -> n.endsWith(".xml")).length);

        server = new EnterpriseReceivingServer(tmp.newFolder("enterprise"), ENTERPRISE_FQDN, ENTERPRISE_QUALIFIER);
        server.startHttp(port);
        // The new transport reads the same store, so the stored message is queued again and sent
        // once the server answers.
        transport = start(dataTransportConfig(url), componentConfig(store, "Heartbeat"));
        transport.registerAsyncComponent("Heartbeat", new Recorder());

        waitFor("the stored message to reach the stand-in", 10000, () -> server.getReceived().size() == 1);
        assertEquals("kept", server.getReceived().get(0).decode().getBody());
        waitFor("the agent to drop the acknowledged message", 10000, () -> transport.getQueue().isEmpty());
    }

    @Test
    public void unparseableReplyIsKeptInTheErrorLog() throws Exception {
        server = new EnterpriseReceivingServer(tmp.newFolder("enterprise"), ENTERPRISE_FQDN, ENTERPRISE_QUALIFIER);
        int port = server.startHttp(0);
        // The server sends one reply the agent cannot parse; the check below expects it to start
        // as XML but not end with the closing Spirit element.
        server.breakReplies(1);
        File store = tmp.newFolder("store");
        transport = start(dataTransportConfig("http://127.0.0.1:" + port + EnterpriseReceivingServer.RECEIVER_PATH),
                componentConfig(store, "Heartbeat"));
        transport.registerAsyncComponent("Heartbeat", new Recorder());

        transport.getMessageSender("Heartbeat").sendMessage(toEnterprise("beat"));

        // The error log is named after the enterprise platform, FQDN and qualifier, inside the
        // store folder.
        File errorLog = new File(store, ENTERPRISE_PLATFORM + ".error.log");
        waitFor("the error log", 10000, errorLog::isFile);
        String kept = new String(Files.readAllBytes(errorLog.toPath()), StandardCharsets.UTF_8);
        assertTrue(kept, kept.startsWith("<?xml") && !kept.endsWith("</Spirit>"));
        // the reply was not understood, so the message is not dropped
        assertEquals(1, transport.getQueue().size());
    }
}
