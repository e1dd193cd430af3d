/*
 * Exercises the agent transport's routing between local components with no reachable enterprise
 * server. The local start builds the dynamic settings once per test unless the test set them
 * first, and keeps the transport for tearDown; components creates one store folder per test, so a
 * restart sees the same persistent files. Messages come back through Recorder queues, and bodies
 * fails the test when an expected message does not arrive within ten seconds.
 */
package com.jaltatia.spirit.datatransport.agent;

import static com.jaltatia.spirit.datatransport.agent.TransportTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The queue rules of the agent's transport between local components: priority order, topic
 * fan-out, persistence across a restart, discarding at the memory quota and delivery timeouts.
 * No enterprise platform is reachable here (its URL is a closed loopback port).
 */
public class TransportQueueRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TransportComponent transport;
    private Properties dynamic;
    private File store;

    @After
    public void tearDown() {
        if (transport != null) {
            stop(transport);
        }
    }

    /**
     * Reusing dynamic keeps the same closed port and settings across a restart; a test that sets
     * dynamic first keeps its own settings.
     */
    private TransportComponent start(Properties statics) throws Exception {
        if (dynamic == null) {
            dynamic = dataTransportConfig("http://127.0.0.1:" + freePort() + "/spirit/receiver");
        }
        transport = TransportTestSupport.start(dynamic, statics);
        return transport;
    }

    /**
     * The store is made on the first call only, since TemporaryFolder.newFolder throws when asked
     * for an existing folder name.
     */
    private Properties components(String... names) throws Exception {
        if (store == null) {
            store = tmp.newFolder("store");
        }
        return componentConfig(store, names);
    }

    private static TransportableMessage message(TransportAddress to, String body, int priority) {
        TransportableMessage msg = TransportableMessage.createOneWayMessage(to, body);
        msg.setPriority(priority);
        return msg;
    }

    /**
     * Waits up to ten seconds for each message, so the list order is the delivery order.
     */
    private static List<Object> bodies(Recorder r, int count) throws InterruptedException {
        List<Object> got = new ArrayList<Object>();
        for (int i = 0; i < count; i++) {
            TransportableMessage m = r.messages.poll(10, TimeUnit.SECONDS);
            assertNotNull("message " + i + " of " + count, m);
            got.add(m.getBody());
        }
        return got;
    }

    @Test
    public void waitingMessagesAreDeliveredHighestPriorityFirst() throws Exception {
        start(components("Source", "Sink")); // Sink has no listener yet: its messages wait
        transport.registerAsyncComponent("Source", new Recorder());
        TransportAddress sink = TransportAddress.createLocalComponentAddress("Sink");
        transport.getMessageSender("Source").sendMessage(message(sink, "low", 100));
        transport.getMessageSender("Source").sendMessage(message(sink, "high", 300));
        transport.getMessageSender("Source").sendMessage(message(sink, "mid", 200));
        // Two messages at 200 check that equal priorities keep their send order.
        transport.getMessageSender("Source").sendMessage(message(sink, "mid2", 200));

        Recorder recorder = new Recorder();
        transport.registerAsyncComponent("Sink", recorder);

        // Priority 300 first, then both 200s in send order, then 100.
        assertEquals(java.util.Arrays.asList("high", "mid", "mid2", "low"), bodies(recorder, 4));
    }

    @Test
    public void topicMessageReachesEverySubscribedComponent() throws Exception {
        Properties statics = components("Source", "A", "B", "C");
        // Topic.0 names the topic and Topic.alerts.N lists its subscribers; C is a declared
        // component but not a subscriber.
        statics.setProperty("Topic.0", "alerts");
        statics.setProperty("Topic.alerts.0", "A");
        statics.setProperty("Topic.alerts.1", "B");
        start(statics);
        transport.registerAsyncComponent("Source", new Recorder());
        Recorder a = new Recorder(), b = new Recorder(), c = new Recorder();
        transport.registerAsyncComponent("A", a);
        transport.registerAsyncComponent("B", b);
        transport.registerAsyncComponent("C", c);

        transport.getMessageSender("Source").sendMessage(
                message(TransportAddress.createLocalTopicAddress("alerts"), "alert", 100));

        assertEquals("alert", a.messages.poll(10, TimeUnit.SECONDS).getBody());
        assertEquals("alert", b.messages.poll(10, TimeUnit.SECONDS).getBody());
        // Half a second with nothing for C shows the topic message did not reach it.
        assertNull(c.messages.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void onlyPersistentMessagesSurviveARestart() throws Exception {
        start(components("Source", "Sink"));
        transport.registerAsyncComponent("Source", new Recorder());
        TransportAddress sink = TransportAddress.createLocalComponentAddress("Sink");
        TransportableMessage kept = message(sink, "persistent", 100);
        kept.setPersistent(true);
        TransportableMessage lost = message(sink, "not persistent", 200);
        lost.setPersistent(false);
        transport.getMessageSender("Source").sendMessage(kept);
        transport.getMessageSender("Source").sendMessage(lost);
        // Stopped before Sink has a listener, so both messages are still queued.
        stop(transport);

        // Same store and same dynamic settings, so only what the first transport wrote to disk can
        // come back.
        start(components("Source", "Sink"));
        Recorder recorder = new Recorder();
        transport.registerAsyncComponent("Sink", recorder);

        assertEquals("persistent", recorder.messages.poll(10, TimeUnit.SECONDS).getBody());
        assertNull(recorder.messages.poll(500, TimeUnit.MILLISECONDS));
        // After delivery the stored copy is removed, so disk usage returns to zero.
        waitFor("disk usage back to zero", 10000, () -> transport.getPersistence().getCurrentDiskUsageBytes() == 0);
    }

    @Test
    public void lowPriorityMessagesAreDiscardedAtTheMemoryQuota() throws Exception {
        dynamic = dataTransportConfig("http://127.0.0.1:" + freePort() + "/spirit/receiver");
        // Set before start so the local start keeps it; 40 queued messages are expected to pass
        // this quota and cause discards.
        dynamic.setProperty("MaxQueueMemory", "24k");
        start(components("Source", "Sink"));
        Recorder source = new Recorder();
        transport.registerAsyncComponent("Source", source);
        TransportAddress sink = TransportAddress.createLocalComponentAddress("Sink");
        // Messages 0 to 2 are critical, the other 37 have priority 100.
        int critical = 3, sent = 40;
        for (int i = 0; i < sent; i++) {
            int priority = i < critical ? TransportableMessage.VALUE_CRITICAL_PRIORITY : 100;
            transport.getMessageSender("Source").sendMessage(message(sink, "m" + i, priority));
        }
        waitFor("discard notifications", 10000, () -> !source.discards.isEmpty());
        // Waits until the queue is back under its quota before counting deliveries.
        waitFor("discarding to stop", 10000,
                () -> !transport.getPersistence().requireDiscard());

        Set<Object> discarded = new HashSet<Object>();
        for (TransportableMessage m : source.discards) {
            discarded.add(m.getBody());
            // Only priority-100 messages may be discarded.
            assertEquals(Integer.valueOf(100), m.getPriority());
        }
        Recorder recorder = new Recorder();
        transport.registerAsyncComponent("Sink", recorder);
        // Exactly the messages not discarded must arrive, e.g. 12 discards leave 28 to collect,
        // and the check after it shows none beyond those.
        List<Object> delivered = bodies(recorder, sent - discarded.size());
        assertNull(recorder.messages.poll(500, TimeUnit.MILLISECONDS));
        for (int i = 0; i < critical; i++) {
            assertTrue("critical message m" + i + " kept", delivered.contains("m" + i));
        }
    }

    @Test
    public void undeliveredMessageIsReportedToTheSendersErrorListener() throws Exception {
        start(components("Source", "Sink"));
        Recorder source = new Recorder();
        transport.registerAsyncComponent("Source", source);
        TransportableMessage msg = message(TransportAddress.createLocalComponentAddress("Sink"), "late", 100);
        // With a 300 ms notification timeout and no Sink listener, the timeout reaches Source's
        // handleTimeout.
        msg.setDeliveryFailureNotificationTimeout(300);
        transport.getMessageSender("Source").sendMessage(msg);

        TransportableMessage timedOut = source.timeouts.poll(10, TimeUnit.SECONDS);
        assertNotNull("timeout reported", timedOut);
        assertEquals("late", timedOut.getBody());
        // a persistent message stays queued after its timeout and is delivered when it can be
        Recorder recorder = new Recorder();
        transport.registerAsyncComponent("Sink", recorder);
        assertEquals("late", recorder.messages.poll(10, TimeUnit.SECONDS).getBody());
        // The timeout is only a notification; the message was never discarded.
        assertTrue(source.discards.isEmpty());
    }
}
