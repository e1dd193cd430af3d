/*
 * Drives an EventProcessor on an EPTestAgent by handing messages straight to its "eventprocessor"
 * listener and reading what the agent recorded. A fresh agent and EP are made before each test and
 * the EP is finalised after it, so sent starts empty in every test. The trap tests build BER traps
 * with EPTestAgent.trap and check the single forwarded alarm's NormalisedEvent map. The validation
 * tests build requests with validateConfig. The last test changes the stored base rules, announces
 * the change, and then routes a log line.
 */
package com.jaltatia.spirit.eventprocessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import com.jaltatia.spirit.datatransport.common.message.AgentConfigUpdateMessage;
import com.jaltatia.spirit.datatransport.common.message.ConfirmConfigValidationMessage;
import com.jaltatia.spirit.datatransport.common.message.NotifyConfigurationChangeMessage;
import com.jaltatia.spirit.datatransport.common.message.ValidateConfigUpdateMessage;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

/**
 * The messages the Event Processor takes, with the agent template's EP configuration: SNMP traps and
 * INADS alarms are normalised and forwarded like log lines; AvValidateConfig is answered, and
 * AvConfigChanged reloads the configuration.
 */
public class EventProcessorMessagesTest {

    private EPTestAgent agent;
    private EventProcessor ep;

    @Before
    public void start() throws Exception {
        agent = new EPTestAgent();
        ep = new EventProcessor();
        // Must run before any deliver, because deliver needs the listener the EP registers here.
        ep.spiritInitialize(agent);
    }

    @After
    public void stop() {
        ep.spiritFinalize();
    }

    @Test
    public void snmpTrapIsNormalisedToOidKeysAndForwarded() throws Exception {
        String trap = EPTestAgent.trap("1.3.6.1.4.1.6889.2.70.0.7",
                new VariableBinding(new OID("1.3.6.1.2.1.1.5.0"), new OctetString("host7")));

        // The name must match the one the EP registered under, or deliver throws
        // NullPointerException.
        agent.deliver("eventprocessor", EPTestAgent.event("SNMP", trap));

        List<TransportableMessage> alarms = agent.sentTo("EventProcessorAlarm");
        assertEquals(1, alarms.size());
        Map<?, ?> normalised = (Map<?, ?>) alarms.get(0).getToken("NormalisedEvent");
        assertEquals("host7", normalised.get("oid.1.3.6.1.2.1.1.5.0"));
        // The snmpTrapOID binding that trap() adds shows up as an ordinary "oid." key holding the
        // trap OID.
        assertEquals("1.3.6.1.4.1.6889.2.70.0.7", normalised.get("oid.1.3.6.1.6.3.1.1.4.1.0"));
        assertEquals("1.3.6.1.4.1.6889.2.70.0.7", alarms.get(0).getToken("TrapOID"));
        assertEquals("SnmpTraps", alarms.get(0).getToken("AlarmRule"));
    }

    @Test
    public void inadsAlarmIsNormalisedToInadsKeysAndForwarded() throws Exception {
        String trap = EPTestAgent.trap("1.3.6.1.4.1.6889.2.70.0.1",
                new VariableBinding(new OID("1.3.6.1.4.1.6889.2.70.1.1.1.0"),
                        new OctetString("2000123456 13:30:05 MAJ |DISK FULL;FAN FAILED;")));

        agent.deliver("eventprocessor", EPTestAgent.event("SNMPINADS", trap));

        List<TransportableMessage> alarms = agent.sentTo("EventProcessorAlarm");
        assertEquals(1, alarms.size());
        Map<?, ?> normalised = (Map<?, ?>) alarms.get(0).getToken("NormalisedEvent");
        assertEquals("2000123456", normalised.get("inads.ProductId"));
        assertEquals("13:30:05", normalised.get("inads.AlarmTime"));
        assertEquals("MAJ", normalised.get("inads.AlarmState"));
        assertEquals("2", normalised.get("inads.AlarmMsgCount"));
        assertEquals("DISK FULL", normalised.get("inads.AlarmMsg1"));
        assertEquals("FAN FAILED", normalised.get("inads.AlarmMsg2"));
        assertEquals("2000123456", alarms.get(0).getToken("InadsProductId"));
    }

    @Test
    public void validateConfigAnswersFailForABadRuleSetAndAcceptForAGoodOne() throws Exception {
        String good = agent.content("EPBaseRules");
        // Only one unbalanced parenthesis differs from the template's rules, so the bad set fails
        // solely on that filter.
        String bad = good.replace("event.SourceType eq 'SNMP'", "event.SourceType eq ('SNMP'");

        agent.deliver("eventprocessor", validateConfig(bad));
        agent.deliver("eventprocessor", validateConfig(good));

        // One reply per request, in request order: index 0 answers the bad rules and index 1 the
        // good ones.
        assertEquals(2, agent.sent.size());
        ConfirmConfigValidationMessage fail = (ConfirmConfigValidationMessage) agent.sent.get(0).getBody();
        ConfirmConfigValidationMessage accept = (ConfirmConfigValidationMessage) agent.sent.get(1).getBody();
        assertEquals("FAIL", fail.getStatusReasonCode());
        // The description is passed as the assertion message so a failure shows it; it must name
        // the filter's value.
        assertTrue(fail.getStatusReasonDesc(), fail.getStatusReasonDesc().contains("SNMP"));
        assertEquals("ACCEPT", accept.getStatusReasonCode());
        assertEquals("tx-1", accept.getConfigId());
        // The reply is addressed to ConfirmConfigValidation on the platform the transport config
        // reports, that is ENTERPRISE.
        assertEquals(TransportAddress.createComponentAddress(EPTestAgent.ENTERPRISE, "ConfirmConfigValidation"),
                agent.sent.get(1).getDestination());
    }

    @Test
    public void blankValidationRequestIsRefusedWithoutAReply() throws Exception {
        // Whitespace-only rules must produce no reply at all, not even a FAIL.
        agent.deliver("eventprocessor", validateConfig("   "));

        assertEquals(0, agent.sent.size());
    }

    /**
     * Builds an AvValidateConfig request for EPBaseRules of SPIRITAgent 1/0 with the given rules,
     * as a RequestToProcess step in conversation "conv-validate" under config id "tx-1".
     */
    private static TransportableMessage validateConfig(String rules) {
        AgentConfigUpdateMessage update = new AgentConfigUpdateMessage();
        update.setConfigId("tx-1");
        update.setSource("enterprise");
        update.setType("EPBaseRules");
        update.setProduct("SPIRITAgent");
        update.setVersion("1");
        update.setPatch("0");
        update.setConfigContent(rules);
        TransportableMessage msg = new ValidateConfigUpdateMessage(update).createTransportableMessage();
        // The conversation type and tokens are set on the transport message after it is created
        // from the body.
        msg.setConversationType("AvValidateConfig");
        msg.putToken("ConvId", "conv-validate");
        msg.putToken("ConvSubType", "RequestToProcess");
        return msg;
    }

    @Test
    public void configChangedReloadsTheChangedRuleGroup() throws Exception {
        // This changes only the agent's stored text. The test expects the EP to route by it only
        // after the AvConfigChanged message below.
        agent.setContent("EPBaseRules", agent.content("EPBaseRules").replace(
                "EventProcessorLogAlarm@localhost", "EventProcessorNMS@localhost"));
        NotifyConfigurationChangeMessage change = new NotifyConfigurationChangeMessage();
        change.setProduct("SPIRITAgent");
        change.setVersion("1");
        change.setPatch("0");
        change.setType("EPBaseRules");
        TransportableMessage msg = change.createTransportableMessage();
        msg.setConversationType("AvConfigChanged");
        msg.putToken("ConvId", "conv-changed");

        // The order matters: the change notice must come before the log line for the line to meet
        // the new rules.
        agent.deliver("eventprocessor", msg);
        agent.deliver("eventprocessor", EPTestAgent.event("LOG", "Dec 12 13:30:02 host7 kernel: disk sda error on block 9"));

        // The line is expected at the new destination only, so the old rule group was replaced,
        // not added to.
        assertEquals(0, agent.sentTo("EventProcessorLogAlarm").size());
        assertEquals(1, agent.sentTo("EventProcessorNMS").size());
    }
}
