package com.jaltatia.spirit.eventprocessor;

import static org.junit.Assert.assertEquals;

import com.jaltatia.spirit.agent.alarmdefnfile.AlmDefParser;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.dao.DAOFactory;
import com.jaltatia.spirit.agent.component.SubAgentComponent;
import com.jaltatia.spirit.agent.jpa.EntityManagerHelper;
import com.jaltatia.spirit.agent.jpa.TestDatabase;
import com.jaltatia.spirit.agent.snmp.mib.alarm.entity.AlarmActiveEntry;
import com.jaltatia.spirit.agent.transport.handler.EventProcessorNmsHandler;
import com.jaltatia.spirit.agent.util.TrapUtils;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.snmp4j.smi.VariableBinding;

/**
 * A critical log line, run through the Event Processor with the agent template's rules, is
 * forwarded to the NMS destination once (not again as the log alarm handler posts it back),
 * becomes a trap of the shipped alarm definition's rule and is handed by EventProcessorNmsHandler
 * to the subagent's notifyNMS, whose ALARM-MIB listener stores its active alarm row; the line that
 * clears it removes the row. The subagent is started as the agent starts it; without a master
 * agent on localhost:705 its start fails after the ALARM-MIB is registered, and notifyNMS still
 * tells the ALARM-MIB of the notification.
 */
public class EventToTrapTest {

    /**
     * Notification OID of the ACT rule in the shipped alarm definition, which the critical line
     * raises.
     */
    static final String ACT_OID = ".1.3.6.1.4.1.6889.2.53.0.1";

    private EPTestAgent agent;
    private EventProcessor ep;

    @Before
    public void start() throws Exception {
        // Switches to the test database before the alarm definitions are saved into it.
        TestDatabase.use();
        // notifyNMS takes the row's description from this rule set.
        new AlmDefParser().saveWithVersionCheck(
                new File(EPTestAgent.TEMPLATE, "config/cadf/SPIRITAgent_Syslog_alarms.xml"));
        agent = new EPTestAgent();
        ep = new EventProcessor();
        ep.spiritInitialize(agent);
        try {
            // Without a master agent on localhost:705 this throws after the ALARM-MIB is
            // registered. That is enough for the test.
            SubAgentComponent.getInstance().start();
        } catch (Exception noMasterAgent) {
            // notifications still reach the registered ALARM-MIB
        }
    }

    @After
    public void stop() {
        // The Event Processor is stopped before the subagent.
        ep.spiritFinalize();
        try {
            SubAgentComponent.getInstance().stop();
        } catch (Exception notConnected) {
            // nothing to close
        }
    }

    @Test
    public void criticalLogLineBecomesTrapOfItsAlarmRuleAndItsClearRemovesTheRow() throws Exception {
        String line = "Dec 12 13:30:02 host7 kernel: fatal error on disk sda";
        agent.deliver("eventprocessor", EPTestAgent.event("LOG", line));
        // the log alarm handler posts the line of a supported product again, with that product's
        // type: it goes on to the log alarm handler, and not to the NMS a second time
        TransportableMessage again = EPTestAgent.event("LOG", line);
        // This token marks the line as posted back by the log alarm handler.
        again.putToken("ProductType", "LinuxServer");
        agent.deliver("eventprocessor", again);
        // Both deliveries reach the log alarm handler.
        assertEquals(2, agent.sentTo("EventProcessorLogAlarm").size());

        List<TransportableMessage> nms = agent.sentTo("EventProcessorNMS");
        // Only the first delivery reaches the NMS destination.
        assertEquals(1, nms.size());
        TransportableMessage msg = nms.get(0);

        // the trap: the OID of the shipped ACT rule, the event id and the event time (ms) of the line
        assertEquals(ACT_OID, TrapUtils.getNotificationOID(msg));
        VariableBinding[] varbinds = TrapUtils.createVariableBindings(msg);
        // Two bindings: the event id, then the event time in milliseconds at index 1.
        assertEquals(2, varbinds.length);
        assertEquals(TrapUtils.AV_AURA_SMGR_NOTIFICATION_EVENT_TIME_OID, varbinds[1].getOid());
        // Read back in the local time zone. Only hour and minute are checked, against the line's
        // 13:30.
        Calendar logged = Calendar.getInstance();
        logged.setTimeInMillis(Long.parseLong(varbinds[1].getVariable().toString()));
        assertEquals(13, logged.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, logged.get(Calendar.MINUTE));

        // handed to notifyNMS: its active alarm row takes list name and description from the rule
        new EventProcessorNmsHandler().handleMessage(msg);
        List<AlarmActiveEntry> rows = activeRows();
        assertEquals(1, rows.size());
        assertEquals("SPIRITAgent", rows.get(0).getAlarmListName());
        assertEquals(DAOFactory.getAlarmRuleDAO().findByAlarmObjectType(ACT_OID).getDescription(),
                new String(rows.get(0).getAlarmActiveDescription()));
        // The row's time is the same millisecond value as the trap's event time.
        assertEquals(logged.getTimeInMillis(), rows.get(0).getAlarmActiveDataAndTime());

        // The clearing line raises a second trap with the clear rule's OID. Handing it on removes
        // the active row.
        agent.deliver("eventprocessor", EPTestAgent.event("LOG", "Dec 12 13:35:00 host7 kernel: fatal error on disk sda cleared"));
        nms = agent.sentTo("EventProcessorNMS");
        assertEquals(2, nms.size());
        assertEquals(".1.3.6.1.4.1.6889.2.53.0.2", TrapUtils.getNotificationOID(nms.get(1)));
        new EventProcessorNmsHandler().handleMessage(nms.get(1));
        assertEquals(0, activeRows().size());
    }

    @SuppressWarnings("unchecked")
    private static List<AlarmActiveEntry> activeRows() {
        // Clearing the persistence context makes the query read rows as stored now, not cached
        // entities.
        EntityManagerHelper.getEntityManager().clear();
        return EntityManagerHelper.getEntityManager()
                .createQuery("from AlarmActiveEntry a where a.alarmActiveNotificationID = :oid")
                .setParameter("oid", ACT_OID).getResultList();
    }
}
