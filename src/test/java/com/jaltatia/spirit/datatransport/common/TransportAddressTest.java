/*
 * Checks how TransportAddress parses "name@platform" specs, the "topic:" prefix and a missing
 * name, and which malformed specs it refuses.
 */
package com.jaltatia.spirit.datatransport.common;

import static org.junit.Assert.*;

import org.junit.Test;

public class TransportAddressTest {

    @Test
    public void parsesComponentTopicAndAllComponentsForms() {
        TransportAddress local = TransportAddress.createAddressFromSpec("eventprocessor@localhost");
        assertTrue(local.isLocal());
        assertEquals(TransportAddress.createLocalComponentAddress("eventprocessor"), local);

        TransportAddress topic = TransportAddress.createAddressFromSpec("topic:alarms@enterprise");
        assertTrue(topic.isTopicAddress());
        assertEquals("alarms", topic.getComponentOrTopicName());
        assertEquals("enterprise", topic.getPlatformName());
        // A topic address must survive a round trip: printing it with toString and parsing the
        // text again gives an equal address.
        assertEquals(topic, TransportAddress.createAddressFromSpec(topic.toString()));

        // A spec with nothing before "@" still parses; the expected name is null.
        assertNull(TransportAddress.createAddressFromSpec("@enterprise").getComponentOrTopicName());
    }

    @Test
    public void rejectsMalformedSpecs() {
        // Each spec breaks a different rule: no "@", two "@", an unknown prefix, a second colon
        // after "topic:", an empty topic name.
        for (String bad : new String[] {"nosep", "a@b@c", "queue:x@p", "topic:a:b@p", "topic:@p"}) {
            try {
                TransportAddress.createAddressFromSpec(bad);
                fail("accepted " + bad);
            } catch (IllegalArgumentException expected) {
                assertTrue(expected.getMessage().contains(bad));
            }
        }
    }
}
