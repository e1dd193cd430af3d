/*
 * Builds the three SOM rule groups as XML strings, stores each in an EPTestAgent under its config
 * type, then starts an EventProcessor. The tests check which forward destinations a log event
 * reaches, and in what order. The helpers nest: action opens an ep:Action with id, state and
 * synchronous mode, and forward adds a localhost MessagingAddress before closing it. There is no
 * @Before: each test calls start with its own groups, and stop finalises the EP only if one was
 * made.
 */
package com.jaltatia.spirit.eventprocessor;

import static org.junit.Assert.assertEquals;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The SOM rules as the Event Processor runs them: rule groups in the order local, extension, base;
 * rules in their order; a selecting rule stops the rest unless it continues; inactive rules and
 * actions take no part.
 */
public class EventProcessorRulesTest {

    private EPTestAgent agent;
    private EventProcessor ep;

    @After
    public void stop() {
        if (ep != null) {
            ep.spiritFinalize();
        }
    }

    @Test
    public void selectingRuleStopsLaterRulesAndGroupsUnlessItContinues() throws Exception {
        // R1 and R2 both match tag "app". R1 forwards to A and continues, so R2 runs and forwards
        // to B, and R2 then stops R3 and the later groups. An "other" line skips R1 and R2, and
        // R3's "true" filter sends it only to C.
        start(group("EPLocalRules",
                        rule("R1", "active", "log.Tag eq 'app'", forward("R1F", "active", "A"), cont("R1C")),
                        rule("R2", "active", "log.Tag eq 'app'", forward("R2F", "active", "B")),
                        rule("R3", "active", "true", forward("R3F", "active", "C"))),
                group("EPExtensionRules", rule("R4", "active", "true", forward("R4F", "active", "D"))),
                group("EPBaseRules", rule("R5", "active", "true", forward("R5F", "active", "E"))));

        agent.deliver("eventprocessor", EPTestAgent.event("LOG", "Dec 12 13:30:01 host7 app: started"));
        assertEquals(Arrays.asList("A", "B"), destinations());

        // Cleared so the next assertion sees only the second event's forwards.
        agent.sent.clear();
        agent.deliver("eventprocessor", EPTestAgent.event("LOG", "Dec 12 13:30:02 host7 other: started"));
        assertEquals(Arrays.asList("C"), destinations());
    }

    @Test
    public void continueLetsTheNextGroupRun() throws Exception {
        // R1 continues after A. R2 in the extension group does not match, so the base group runs
        // and R3 forwards to C.
        start(group("EPLocalRules", rule("R1", "active", "true", forward("R1F", "active", "A"), cont("R1C"))),
                group("EPExtensionRules", rule("R2", "active", "false", forward("R2F", "active", "B"))),
                group("EPBaseRules", rule("R3", "active", "true", forward("R3F", "active", "C"))));

        agent.deliver("eventprocessor", EPTestAgent.event("LOG", "Dec 12 13:30:01 host7 app: started"));

        assertEquals(Arrays.asList("A", "C"), destinations());
    }

    @Test
    public void inactiveRulesAndActionsAreSkipped() throws Exception {
        // R1's filter is true but the rule is inactive, so A never appears. R2 matches, but its
        // first action is inactive, so only C is sent.
        start(group("EPLocalRules",
                        rule("R1", "inactive", "true", forward("R1F", "active", "A")),
                        rule("R2", "active", "true", forward("R2F", "inactive", "B"), forward("R2G", "active", "C"))),
                group("EPExtensionRules", rule("R3", "active", "false", forward("R3F", "active", "D"))),
                group("EPBaseRules", rule("R4", "active", "false", forward("R4F", "active", "E"))));

        agent.deliver("eventprocessor", EPTestAgent.event("LOG", "Dec 12 13:30:01 host7 app: started"));

        assertEquals(Arrays.asList("C"), destinations());
    }

    private void start(String... groups) throws Exception {
        agent = new EPTestAgent();
        for (String g : groups) {
            // The regex pulls out the ConfigType attribute, for example "EPBaseRules", and stores
            // the whole XML under that type. (?s) lets ".*" span line breaks.
            agent.setContent(g.replaceAll("(?s).*ConfigType=\"(\\w+)\".*", "$1"), g);
        }
        // Created only after all groups are stored, so initialisation sees the replaced groups.
        ep = new EventProcessor();
        ep.spiritInitialize(agent);
    }

    /**
     * sent is in send order, so the list shows both which forward actions ran and in what
     * sequence.
     */
    private List<String> destinations() {
        List<String> names = new ArrayList<String>();
        for (TransportableMessage m : agent.sent) {
            names.add(m.getDestination().getComponentOrTopicName());
        }
        return names;
    }

    private static String group(String type, String... rules) {
        // The group is declared for SPIRITAgent 1/0, the same product, version and patch that the
        // template elements and events use.
        return "<cfg:SPIRITConfiguration xmlns:cfg=\"http://xml.jaltatia.com/schema/spirit/config#\""
                + " xmlns:ep=\"http://xml.jaltatia.com/schema/spirit/config/eventprocessor#\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xsi:type=\"ep:SOMRuleGroupConfigurationType\" ConfigType=\"" + type + "\""
                + " Product=\"SPIRITAgent\" Version=\"1\" Patch=\"0\" id=\"" + type + "\"><ep:Rules>"
                + String.join("", rules) + "</ep:Rules></cfg:SPIRITConfiguration>";
    }

    private static String rule(String id, String state, String filter, String... actions) {
        return "<ep:Rule id=\"" + id + "\"><ep:RuleName>" + id + "</ep:RuleName><ep:State>" + state
                + "</ep:State><ep:FilterSpec>" + filter + "</ep:FilterSpec><ep:ActionList>"
                + String.join("", actions) + "</ep:ActionList></ep:Rule>";
    }

    private static String forward(String id, String state, String component) {
        return action("ForwardType", id, state) + "<ep:MessagingAddress>" + component
                + "@localhost</ep:MessagingAddress></ep:Action>";
    }

    private static String cont(String id) {
        // A continue action is always active and carries no address.
        return action("ContinueType", id, "active") + "</ep:Action>";
    }

    private static String action(String type, String id, String state) {
        return "<ep:Action xsi:type=\"ep:" + type + "\" id=\"" + id + "\"><ep:State>" + state
                + "</ep:State><ep:Synchronicity>synchronous</ep:Synchronicity>";
    }
}
