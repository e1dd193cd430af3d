/*
 * Feeds a SpiritComponentConfig update message through AgentConfigElement. It checks that the
 * element's content yields the component list in key order and that a persisted time stamp parses
 * back to the same instant.
 */
package com.jaltatia.spirit.agent.agentmgmt.config;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

import com.jaltatia.spirit.datatransport.common.message.AgentConfigUpdateMessage;
import com.jaltatia.spirit.util.SPIRITProperties;

/**
 * A configuration update for SpiritComponentConfig goes into a config element; the agent reads
 * its ordered component list from the element's content. Its time stamp (file name and persisted
 * value) reads back as it was saved, also in the afternoon.
 */
public class AgentConfigUpdateComponentsTest {

    @Test
    public void updateMessageGivesComponentListInKeyOrder() throws Exception {
        SPIRITProperties sent = new SPIRITProperties();
        // Keys are set out of order, so the expected list shows sorting by key: component1, 2, 3
        // give First, Second, Third. Address.eventprocessor lacks the SPIRIT.component prefix and
        // is left out.
        sent.setProperty("SPIRIT.component3", "c.Third");
        sent.setProperty("SPIRIT.component1", "a.First");
        sent.setProperty("SPIRIT.component2", "b.Second");
        sent.setProperty("Address.eventprocessor", "eventprocessor@localhost");
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        sent.storeToXML(xml, null);

        AgentConfigUpdateMessage message = new AgentConfigUpdateMessage();
        message.setType("SpiritComponentConfig");
        message.setProduct("SPIRIT");
        message.setTransactionId(42L);
        message.setConfigContent(xml.toString("UTF-8"));

        AgentConfigElement element = new AgentConfigElement();
        element.loadFromMessage(message);

        SPIRITProperties read = element.getConfigContentAsSpiritProperies();
        assertEquals(Arrays.asList("a.First", "b.Second", "c.Third"),
                read.getListOfProperties("SPIRIT.component"));
        assertEquals("SpiritComponentConfig", element.getType());
        assertEquals(42L, element.getTransactionId());
    }

    @Test
    public void anAfternoonTimestampReadsBackOnThe24HourClock() throws Exception {
        Date afternoon = new GregorianCalendar(2026, Calendar.MARCH, 3, 15, 31, 48).getTime();
        String persisted = AgentConfigElement.timestampFormat.format(afternoon);
        // The hour field reads 15, not 03, so timestampFormat uses the 24-hour clock and the parse
        // below returns the same afternoon instant.
        assertEquals("20260303_153148_000", persisted);
        AgentConfigElement element = new AgentConfigElement();
        element.loadElement(AgentConfigElement.CONFIG_TIMESTAMP_KEY, persisted);
        assertEquals(afternoon, element.getConfigTimestamp());
    }
}
