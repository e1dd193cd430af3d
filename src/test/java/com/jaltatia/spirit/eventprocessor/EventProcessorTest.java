package com.jaltatia.spirit.eventprocessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Event Processor as the agent runs it, with the agent template's EP configuration: events
 * posted to its address are normalised, run through the rule groups and forwarded to the alarming
 * handler the selecting rule names.
 */
public class EventProcessorTest {

    private EPTestAgent agent;
    private EventProcessor ep;

    @Before
    public void start() throws Exception {
        agent = new EPTestAgent();
        ep = new EventProcessor();
        ep.spiritInitialize(agent);
    }

    @After
    public void stop() {
        ep.spiritFinalize();
    }

    @Test
    public void selectedSyslogLineIsForwardedWithItsNormalisedValuesAndUnselectedLineIsNot() throws Exception {
        agent.deliver("eventprocessor", EPTestAgent.event("LOG", "Dec 12 13:30:01 host7 sshd[42]: session opened for user root"));
        assertEquals(0, agent.sent.size());

        agent.deliver("eventprocessor", EPTestAgent.event("LOG", "Dec 12 13:30:02 host7 kernel: disk sda error on block 9"));

        List<TransportableMessage> alarms = agent.sentTo("EventProcessorLogAlarm");
        assertEquals(1, alarms.size());
        assertEquals(1, agent.sent.size());
        TransportableMessage alarm = alarms.get(0);
        Map<?, ?> normalised = (Map<?, ?>) alarm.getToken("NormalisedEvent");
        assertEquals("host7", normalised.get("log.Hostname"));
        assertEquals("kernel", normalised.get("log.Tag"));
        assertEquals("disk sda error on block 9", normalised.get("log.Message"));
        assertEquals("SyslogErrors", alarm.getToken("AlarmRule"));
        assertEquals("host7", alarm.getToken("AlarmHost"));
        assertEquals("element-1", alarm.getToken("SourceElemID"));
        assertTrue(ep.getMsgCount() == 2);
    }
}
