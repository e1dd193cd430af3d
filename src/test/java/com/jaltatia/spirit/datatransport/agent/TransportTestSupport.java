/*
 * Lets tests run the agent's TransportComponent on its own. dataTransportConfig and
 * componentConfig build the two settings sets, start wraps them in Env and calls spiritInitialize,
 * and stop calls spiritPrepareToShutDown then spiritFinalize. Env answers the transport's settings
 * lookups by type and rejects rule lookups; Recorder collects delivered, timed-out and discarded
 * messages in blocking queues that tests poll; waitFor polls a condition until a deadline.
 */
package com.jaltatia.spirit.datatransport.agent;

import com.jaltatia.spirit.common.EnvironmentIface;
import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigDataIface;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigIface;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;
import com.jaltatia.spirit.common.logging.SPIRITLogManagerIface;
import com.jaltatia.spirit.datatransport.common.AsyncTransportErrorListenerIface;
import com.jaltatia.spirit.datatransport.common.TransportIface;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

/** Settings, environment and listener for starting the agent's transport component in tests. */
final class TransportTestSupport {

    /**
     * A platform name is the FQDN and qualifier joined by a comma and space; AGENT_PLATFORM
     * matches the OrganizationFQDN and SpiritPlatformQualifier set below.
     */
    static final String AGENT_PLATFORM = "agent.spirit.test, AGENT";
    static final String ENTERPRISE_FQDN = "enterprise.spirit.test";
    static final String ENTERPRISE_QUALIFIER = "ENTERPRISE";
    static final String ENTERPRISE_PLATFORM = ENTERPRISE_FQDN + ", " + ENTERPRISE_QUALIFIER;

    private TransportTestSupport() {
    }

    /** The DataTransportConfig settings, with the enterprise platform at the given URL. */
    static Properties dataTransportConfig(String url) {
        Properties p = new Properties();
        p.setProperty("OrganizationFQDN", "agent.spirit.test");
        p.setProperty("SpiritPlatformQualifier", "AGENT");
        p.setProperty("MaxMessageExchangeSize", "512k");
        p.setProperty("MaxQueueMemory", "10m");
        p.setProperty("HttpsSessionTimeout", "5m");
        p.setProperty("PollingInterval", "1s");
        p.setProperty("ServerStatusResetInterval", "5m");
        p.setProperty("MaxSendTransactionTime", "1m");
        // Connection.Set names the connection, and the Connection.enterprise keys describe it,
        // with URL.0 as its first address.
        p.setProperty("Connection.Set", "enterprise");
        p.setProperty("Connection.enterprise.FQDN", ENTERPRISE_FQDN);
        p.setProperty("Connection.enterprise.PlatformQualifier", ENTERPRISE_QUALIFIER);
        p.setProperty("Connection.enterprise.UseProxy", "false");
        p.setProperty("Connection.enterprise.URL.0", url);
        // Proxy settings are present although UseProxy is false for the only connection.
        p.setProperty("ProxyType", "HTTP");
        p.setProperty("ProxyAddress", "127.0.0.1");
        p.setProperty("ProxyPort", "3128");
        p.setProperty("ProxyUseAuthentication", "false");
        return p;
    }

    /** The transport's part of SpiritComponentConfig: local components and the store. */
    static Properties componentConfig(File store, String... components) {
        Properties p = new Properties();
        for (int i = 0; i < components.length; i++) {
            // Numbered from 0 in the order given, e.g. (store, "Source", "Sink") gives
            // Component.0=Source and Component.1=Sink.
            p.setProperty("Component." + i, components[i]);
        }
        p.setProperty("Persistent.Store", store.getPath());
        return p;
    }

    static int freePort() throws Exception {
        // Port 0 asks the system for a free port; the socket is closed before returning so the
        // caller can bind that port.
        ServerSocket s = new ServerSocket(0);
        try {
            return s.getLocalPort();
        } finally {
            s.close();
        }
    }

    static TransportComponent start(Properties dynamic, Properties statics) {
        TransportComponent transport = new TransportComponent();
        // spiritInitialize reads its settings through Env, so the transport starts with exactly
        // these two Properties objects.
        transport.spiritInitialize(new Env(dynamic, statics));
        return transport;
    }

    static void stop(TransportComponent transport) {
        transport.spiritPrepareToShutDown();
        transport.spiritFinalize();
    }

    /**
     * The condition is checked first, so one already true returns at once; otherwise it is
     * rechecked every 50 ms and an AssertionError naming what fails the test once millis have
     * passed.
     */
    static void waitFor(String what, long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** A component's listener that records what the transport hands it. */
    static class Recorder implements AsyncTransportErrorListenerIface {
        /**
         * Unbounded queues, so the transport's callbacks never block and tests can poll with a
         * timeout.
         */
        final BlockingQueue<TransportableMessage> messages = new LinkedBlockingQueue<TransportableMessage>();
        final BlockingQueue<TransportableMessage> timeouts = new LinkedBlockingQueue<TransportableMessage>();
        final BlockingQueue<TransportableMessage> discards = new LinkedBlockingQueue<TransportableMessage>();

        public void handleMessage(TransportableMessage message) {
            messages.add(message);
        }

        public void handleTimeout(TransportableMessage message) {
            timeouts.add(message);
        }

        public void handleDiscard(TransportableMessage message) {
            discards.add(message);
        }
    }

    /** The agent environment as the transport reads it: settings by type, UUID, log manager. */
    static class Env implements EnvironmentIface, SPIRITConfigIface {
        private final Properties dynamic, statics;

        Env(Properties dynamic, Properties statics) {
            this.dynamic = dynamic;
            this.statics = statics;
        }

        /**
         * No transport is offered through the environment.
         */
        public TransportIface getTransportIface() {
            return null;
        }

        public SPIRITConfigIface getSpiritConfigIface() {
            return this;
        }

        public SPIRITLogManagerIface getSpiritLogManagerIface() {
            // Uses the process-wide log manager.
            return SPIRITLogManager.getLogManager();
        }

        public String[] getStartupStrings() {
            return new String[0];
        }

        public Properties getPropertiesByType(String type) throws SPIRITException {
            // The dynamic set answers the transport config name and the statics set the static
            // config name; any other type throws SPIRITException.
            if (TransportIface.TRANSPORT_CONFIG_NAME.equals(type)) {
                return dynamic;
            }
            if (TransportIface.TRANSPORT_STATIC_CONFIG_NAME.equals(type)) {
                return statics;
            }
            throw new SPIRITException("no settings of type " + type);
        }

        /**
         * The same fixed UUID for every environment.
         */
        public String getUUId() {
            return "test-uuid";
        }

        /**
         * Rule lookups throw, so a transport that asked for rules would fail its test.
         */
        public List getRulesByType(String type) {
            throw new UnsupportedOperationException();
        }

        public SPIRITConfigDataIface getRulesByProductVersionPatchAndType(String product, String version,
                String patch, String type) {
            throw new UnsupportedOperationException();
        }

        public List getRulesByProductVersionPatchList(List productVersionPatches) {
            throw new UnsupportedOperationException();
        }

        public SPIRITConfigDataIface getForTypeForSpiritPVP(String type) {
            throw new UnsupportedOperationException();
        }
    }
}
