/*
 * Checks SPIRITAgent's lifecycle in this JVM against three recording components written into a
 * work folder's SpiritComponentConfig. createAgent builds the folder, points spirit.config.dir at
 * it, reloads AgentConfig and takes the singleton agent, which all tests share. Each component
 * appends "Name.call" to events, so a test reads the agent's call order from that list. stopAgent
 * stops the agent and clears the list after every test, so each test begins with a stopped agent
 * and an empty list.
 */
package com.jaltatia.spirit.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig;
import com.jaltatia.spirit.agent.component.AgentComponent;
import com.jaltatia.spirit.common.EnvironmentIface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules SPIRITAgent's start and stop rest on, with the components SpiritComponentConfig lists
 * (here three recording ones, listed as SPIRIT.component.01 to .03).
 */
public class SPIRITAgentRulesTest {

    /**
     * Shared by every Recording instance; the tests compare it as a whole, so it must be cleared
     * between tests.
     */
    static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static SPIRITAgent agent;

    /** Records its lifecycle calls under its simple name. */
    public abstract static class Recording extends AgentComponent {
        private void record(String what) {
            events.add(getClass().getSimpleName() + "." + what);
        }
        @Override public void spiritInitialize(EnvironmentIface environment) { record("init"); }
        @Override public void spiritFinalize() { record("finalize"); }
        /**
         * start and stop also set the component's status, so the agent sees it as started or
         * stopped; restart only records.
         */
        @Override public void start() { record("start"); setStatusStarted(); }
        @Override public void stop() { record("stop"); setStatusStopped(); }
        @Override public void restart() { record("restart"); }
    }

    public static class First extends Recording { }

    /** Reports itself as not configured. */
    public static class NotConfigured extends Recording {
        /**
         * With false here the agent still initialises, stops and finalises this component but
         * never starts it, as the first test's expected list shows.
         */
        @Override public boolean isConfigured() { return false; }
    }

    public static class Third extends Recording { }

    @BeforeClass
    public static void createAgent() throws Exception {
        AgentWorkFolder work = new AgentWorkFolder("rules");
        work.makePathsAbsolute();
        work.set(work.settingsFile("BaseAgentConfig"), "SPIRIT.uid.downgradeable", "false");
        java.io.File components = work.settingsFile("SpiritComponentConfig");
        work.removeKeys(components, "SPIRIT.component");
        // listed out of key order on purpose: the agent orders them by key
        work.set(components, "SPIRIT.component.03", Third.class.getName());
        work.set(components, "SPIRIT.component.01", First.class.getName());
        work.set(components, "SPIRIT.component.02", NotConfigured.class.getName());
        System.setProperty("spirit.config.dir", work.configDir() + "/");
        AgentConfig.reInitialize();
        agent = SPIRITAgent.getInstance();
    }

    @After
    public void stopAgent() throws Exception {
        // Events is cleared only after the stop, so this stop's entries never reach the next
        // test's list.
        agent.stop();
        events.clear();
    }

    @Test
    public void componentsAreInitialisedThenStartedInListOrderButNotConfiguredOnesAndStoppedInReverse() throws Exception {
        agent.start();
        assertEquals(SPIRITAgent.STARTED, agent.reportAgentStatus());
        assertFalse(events.contains("NotConfigured.start"));
        agent.stop();
        assertEquals(SPIRITAgent.STOPPED, agent.reportAgentStatus());
        // Init runs for all three in key order and start skips NotConfigured; stop and finalize
        // then run in reverse order.
        assertEquals(Arrays.asList("First.init", "NotConfigured.init", "Third.init", "First.start", "Third.start",
                "Third.stop", "NotConfigured.stop", "First.stop",
                "Third.finalize", "NotConfigured.finalize", "First.finalize"), events);
    }

    @Test
    public void restartOfAStoppedAgentStartsIt() throws Exception {
        // Stopped and cleared first so the list holds only what restart does: it initialises and
        // starts the components, with no stop, finalize or restart entries.
        agent.stop();
        events.clear();
        agent.restart();
        assertEquals(SPIRITAgent.STARTED, agent.reportAgentStatus());
        assertEquals(Arrays.asList("First.init", "NotConfigured.init", "Third.init", "First.start", "Third.start"),
                events);
    }
}
