/*
 * Runs the EP behind a real TransportComponent, initialised from the template's settings, with the
 * persistent store moved to a freshly emptied folder under target. A Recorder registered as
 * EventProcessorLogAlarm collects what the transport delivers to that handler; the test reads it
 * through a blocking queue with a timeout. Two syslog lines are posted to the EP's local address,
 * and only the kernel error is expected to arrive, with its parsed fields and the rule's tokens.
 * The finally block finalises the EP first, then prepares the transport for shutdown and finalises
 * it.
 */
package com.jaltatia.spirit.eventprocessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.jaltatia.spirit.datatransport.agent.TransportComponent;
import com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface;
import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.TransporterIface;

import java.io.File;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/**
 * The event-to-forward job as the agent runs it: the agent's data transport (started with the
 * template's settings) delivers a log line posted to the Event Processor's address; the template's
 * rules select it and the Event Processor forwards it, with its normalised values and the rule's
 * extra attributes, to the alarming handler the rule names.
 */
public class EventProcessorTest {

    @Test
    public void selectedSyslogLineIsForwardedToTheRulesHandlerAndUnselectedLineIsNot() throws Exception {
        EPTestAgent agent = new EPTestAgent();
        File store = new File("target/eventprocessor-test/store");
        // Deleting the parent folder gives each run an empty store, so messages left from an
        // earlier run are not delivered.
        FileUtils.deleteQuietly(store.getParentFile());
        // Replaces the Persistent.Store entry's value with the new path plus a trailing "/".
        agent.setContent("SpiritComponentConfig", agent.content("SpiritComponentConfig").replaceAll(
                "<entry key=\"Persistent.Store\">[^<]*</entry>",
                "<entry key=\"Persistent.Store\">" + store.getPath() + "/</entry>"));
        TransportComponent transport = new TransportComponent();
        transport.spiritInitialize(agent);
        // Assigned after the transport is initialised and before the EP starts, so the EP's
        // getTransportIface calls reach the real transport instead of the recording stub.
        agent.transport = transport;
        Recorder logAlarms = new Recorder();
        // Registered before the EP starts, so the handler exists when the first forward arrives.
        transport.registerAsyncComponent("EventProcessorLogAlarm", logAlarms);
        EventProcessor ep = new EventProcessor();
        ep.spiritInitialize(agent);
        try {
            post(transport, EPTestAgent.event("LOG", "Dec 12 13:30:01 host7 sshd[42]: session opened for user root"));
            post(transport, EPTestAgent.event("LOG", "Dec 12 13:30:02 host7 kernel: disk sda error on block 9"));

            // Waits up to ten seconds because delivery goes through the transport rather than a
            // direct call; null means nothing arrived in time.
            TransportableMessage alarm = logAlarms.messages.poll(10, TimeUnit.SECONDS);
            assertNotNull(alarm);
            Map<?, ?> normalised = (Map<?, ?>) alarm.getToken("NormalisedEvent");
            assertEquals("host7", normalised.get("log.Hostname"));
            assertEquals("kernel", normalised.get("log.Tag"));
            assertEquals("disk sda error on block 9", normalised.get("log.Message"));
            assertEquals("SyslogErrors", alarm.getToken("AlarmRule"));
            assertEquals("host7", alarm.getToken("AlarmHost"));
            assertEquals("element-1", alarm.getToken("SourceElemID"));
            // The sshd line was posted first, and no message besides the kernel alarm is in the
            // queue.
            assertEquals(0, logAlarms.messages.size());
            // Both lines count, whether a rule selected them or not.
            assertEquals(2, ep.getMsgCount());
        } finally {
            ep.spiritFinalize();
            transport.spiritPrepareToShutDown();
            transport.spiritFinalize();
        }
    }

    private static void post(TransportComponent transport, TransportableMessage event) {
        event.setDestination(TransportAddress.createLocalComponentAddress(EventProcessor.EP_COMPONENT_NAME));
        // Sent under another component's name, so the message travels through the transport to the
        // destination set above.
        TransporterIface sender = transport.getMessageSender("SPIRITAgentMessageTransport");
        sender.sendMessage(event);
    }

    /** An alarming handler's place in the transport: records what it is handed. */
    private static final class Recorder implements AsyncTransportListenerIface {
        /**
         * A concurrent queue, since handleMessage may be called from a transport thread while the
         * test polls.
         */
        final BlockingQueue<TransportableMessage> messages = new LinkedBlockingQueue<TransportableMessage>();

        public void handleMessage(TransportableMessage message) {
            messages.add(message);
        }
    }
}
