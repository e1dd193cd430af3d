package com.jaltatia.spirit.eventprocessor;

import static org.junit.Assert.assertEquals;

import com.jaltatia.spirit.agent.alarmdefnfile.AlmDefParser;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.dao.DAOFactory;
import com.jaltatia.spirit.agent.jpa.TestDatabase;
import com.jaltatia.spirit.agent.snmp.mib.alarm.entity.AlarmActiveEntry;
import com.jaltatia.spirit.agent.snmp.mib.alarm.factory.AlarmActiveEntryFactory;
import com.jaltatia.spirit.agent.util.TrapUtils;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;

/**
 * A critical log line, run through the Event Processor with the agent template's rules, is
 * forwarded to the NMS destination and becomes a trap of the shipped alarm definition's rule.
 */
public class EventToTrapTest {

    private EPTestAgent agent;
    private EventProcessor ep;

    @Before
    public void start() throws Exception {
        TestDatabase.use();
        new AlmDefParser().saveWithVersionCheck(
                new File(EPTestAgent.TEMPLATE, "config/cadf/SPIRITAgent_Syslog_alarms.xml"));
        agent = new EPTestAgent();
        ep = new EventProcessor();
        ep.spiritInitialize(agent);
    }

    @After
    public void stop() {
        ep.spiritFinalize();
    }

    @Test
    public void criticalLogLineBecomesTrapOfItsAlarmRule() throws Exception {
        agent.deliver("eventprocessor", EPTestAgent.event("LOG", "Dec 12 13:30:02 host7 kernel: fatal error on disk sda"));

        List<TransportableMessage> nms = agent.sentTo("EventProcessorNMS");
        assertEquals(1, nms.size());
        TransportableMessage msg = nms.get(0);
        String oid = TrapUtils.getNotificationOID(msg);
        VariableBinding[] varbinds = TrapUtils.createVariableBindings(msg);

        // the trap: the OID of the shipped ACT rule, the event id and the event time (ms) of the line
        assertEquals(".1.3.6.1.4.1.6889.2.53.0.1", oid);
        assertEquals(2, varbinds.length);
        assertEquals(TrapUtils.AV_AURA_SMGR_NOTIFICATION_EVENT_TIME_OID, varbinds[1].getOid());
        Calendar logged = Calendar.getInstance();
        logged.setTimeInMillis(Long.parseLong(varbinds[1].getVariable().toString()));
        assertEquals(13, logged.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, logged.get(Calendar.MINUTE));

        // its active alarm row takes list name and description from the matching alarm rule
        AlarmActiveEntry entry = AlarmActiveEntryFactory.createFromPDU(new OctetString("engine"), oid,
                new TimeTicks(1), varbinds);
        assertEquals("SPIRITAgent", entry.getAlarmListName());
        assertEquals(DAOFactory.getAlarmRuleDAO().findByAlarmObjectType(oid).getDescription(),
                new String(entry.getAlarmActiveDescription()));
        assertEquals(logged.getTimeInMillis(), entry.getAlarmActiveDataAndTime());
    }
}
