package com.jaltatia.spirit.agent.transport.handler;

/**
 * Runs one management request handler in an agent-like process (SPIRIT_HOME set), as
 * LogHarvestHandler calls them, and prints its result: testalarm or ackrepair.
 */
public class ManagementRequestRunner {

    public static void main(String[] args) {
        if ("testalarm".equals(args[0])) {
            System.out.println(new TestAlarmHandler().generateTestAlarm());
        } else if ("ackrepair".equals(args[0])) {
            System.out.println(new AckRepairRequestHandler().resetFlag());
        }
    }
}
