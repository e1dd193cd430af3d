/*
 * Wraps the single SPIRITAgent as a JMX management bean so it can be controlled locally. The
 * constructor first sets JVM-wide host, process and SSL system properties, then fetches the agent
 * singleton into a static field. startAgent starts the agent once, guarded by a static flag, and
 * then opens an RMI connector bound to loopback, registers this object under a fixed name and
 * stores the connector address in AgentConfig. The loadConfig, factoryRestore, backupRestore and
 * inventoryRequest operations each wrap a message in a high-priority delivery label and hand it to
 * a message transport.
 */
package com.jaltatia.spirit.agent;

import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig;
import com.jaltatia.spirit.agent.alarming.AlarmingContext;
import com.jaltatia.spirit.agent.transport.MessageDeliveryLabel;
import com.jaltatia.spirit.datatransport.common.message.CLINotificationMessage;
import com.jaltatia.spirit.datatransport.common.message.InventoryCollectionRequestMessage;
import com.jaltatia.spirit.security.helper.SpiritSecurityHelper;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;
import java.util.HashMap;
import java.util.Map;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.net.ServerSocketFactory;

/**
 * <pre>
 * 1. Executes SPIRITAgent.start
 * 2. Creates a local only Connector/Adapter Information Endpoint
 * 3. Registers the SPIRITAgent MBean
 * 
 * NOTE: Periodically check the MBean for the Process
 * by using the JDK bundled jconsole.exe
 *
</pre>
 */
public class SPIRITAgentManager implements SPIRITAgentManagerMBean {

    public static final long   serialVersionUID = 1L;
    /**
     * Shared by all instances; set true only after SPIRITAgent.start returns, so a failed start
     * leaves it false and a later startAgent tries again.
     */
    private static boolean running = false;
    /**
     * Assigned by every constructor call; main relies on the constructor having run before it uses
     * this field.
     */
    private static SPIRITAgent spiritAgent;

    /**
    * Sets the system variables and gets the agent instance
    * @throws java.lang.Exception
    */
    public SPIRITAgentManager() throws Exception {
        // System properties are set before the agent singleton is fetched, so they already exist
        // when the agent is first created.
        initSystemVariables();
        spiritAgent = SPIRITAgent.getInstance();
    }

    /**
    * Creates the MBeans
    * @throws javax.management.JMException
    */
    private void init() throws JMException {

        // Any failure here is rethrown as a JMException carrying only the localized message; the
        // original exception is not attached.
        try {
                /*
                 * Get the Platform MBean Server
                 */
                MBeanServer server = ManagementFactory.getPlatformMBeanServer();

                /*
                 * Create the RMI connector service URL
                 */
                JMXServiceURL url = new JMXServiceURL("rmi", null, 0);
                // The null host and port 0 leave the address unspecified; the real address is read
                // back from the connector after it starts.
                Map<String, Object> env = new HashMap<String, Object>();
                /*
                 * Use a server socket factory that only listens on the
                 * loopback interface.
                 */
                env.put("jmx.remote.rmi.server.socket.factory", new
                        RMIServerSocketFactoryImpl());
                // The connector is created over the platform MBean server and listens through the
                // loopback-only socket factory.
                JMXConnectorServer cs = JMXConnectorServerFactory.
                                                newJMXConnectorServer(url, env,
                            server);

                cs.start();

                /*
                 * Create the SPIRITAgent name
                 */
                ObjectName name = new ObjectName(SPIRITAgentManagerMBean.
                    AGENT_SPIRITAGENT_MANAGER_M_BEAN);
                SPIRITAgentManagerMBean mbean = this;
                // A registration failure, such as the name already being registered on a second
                // call, is only printed; the connector address is still published below.
                try {
                    server.registerMBean(mbean, name);
                } catch (Exception exp) {
                    System.out.println(exp.getMessage());
                }

                // The address is read only after cs.start(), when the connector has been bound.
                JMXServiceURL address = cs.getAddress();
                AgentConfig.getAgentInstance().setJMXServiceURL(address.
                        toString());
        } catch (Exception exp) {
                throw new JMException(exp.getLocalizedMessage());
        }
    }

    private void initSystemVariables() {
        // Set the system variables
        String hostName = BaseContext.getHostNameAddress();
        String processId = SPIRITContext.getSPIRITContext().getProcessId();
        // The trailing space is part of the property value.
        String processName = "SPIRITAgent ";
        String productType = SPIRITContext.getSPIRITContext().getAgentConfig().
                                           getUUId();
        System.setProperty("spirit.hostname", hostName);
        System.setProperty("spirit.pid", processId);
        System.setProperty("spirit.pname", processName);
        System.setProperty("spirit.ptype", productType);
        // A null value makes System.setProperty throw, which lands in the catch; properties set
        // before that point keep their values.
        try {
            System.setProperty("javax.net.ssl.trustStore",
                                SpiritSecurityHelper.getTrustKeyStore());
            System.setProperty("javax.net.ssl.trustStorePassword",
                SpiritSecurityHelper.getTrustKeyStorePassword());
            System.setProperty("javax.net.ssl.keyStorePassword",
                SpiritSecurityHelper.getIdentityKeyStorePassword());
            System.setProperty("javax.net.ssl.keyStore",
                SpiritSecurityHelper.getIdentityKeyStore());
            // Key store and trust store are both given the same store format.
            System.setProperty("javax.net.ssl.keyStoreType",
                SpiritSecurityHelper.getStoreFormat());
            System.setProperty("javax.net.ssl.trustStoreType",
                SpiritSecurityHelper.getStoreFormat());

        } catch (Throwable t) {
            // trace this error
            t.printStackTrace();
        }
    }

    /**
    * Cleanup
    * @throws javax.management.JMException
    */
    public void stopManager() throws JMException {
        // Only the bean registration is removed; the connector server created in init is a local
        // variable there and is not stopped here. An unregistration failure is ignored.
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = new ObjectName(SPIRITAgentManagerMBean.
                                         AGENT_SPIRITAGENT_MANAGER_M_BEAN);
        try {
            server.unregisterMBean(name);
        } catch (Exception e) {
        }
    }

    /**
     * The XML is passed unchanged inside a "loadConfig" CLI notification over the SPIRITContext
     * transport.
     */
    public void loadConfig(String xml) throws Exception {
        CLINotificationMessage clinotficationMsg = new CLINotificationMessage();
        clinotficationMsg.setNotificationType("loadConfig");
        clinotficationMsg.setXML(xml);

        MessageDeliveryLabel deliveryLabel = new MessageDeliveryLabel(
                "CLINotification",
                MessageDeliveryLabel.PRIORITY_HIGH,
                clinotficationMsg);
        SPIRITContext.getSPIRITContext().getMessageTransport().sendMessage(
                deliveryLabel);
    }

    public void inventoryRequest(String managedElementId) throws Exception {
        String alarmSourceAlarmId = managedElementId;

        MessageDeliveryLabel deliveryLabel = new MessageDeliveryLabel(
                "InventoryCollectionRequest", MessageDeliveryLabel.PRIORITY_HIGH,
                new InventoryCollectionRequestMessage(alarmSourceAlarmId));
        // Unlike the CLI notifications, this request is sent through the AlarmingContext
        // transport.
        AlarmingContext.getAlarmingContext().getMessageTransport().
                sendMessage(deliveryLabel);

    }


    public void factoryRestore() throws Exception {
        CLINotificationMessage clinotficationMsg = new CLINotificationMessage();
        clinotficationMsg.setNotificationType("factoryRestore");

        MessageDeliveryLabel deliveryLabel = new MessageDeliveryLabel(
                "CLINotification", MessageDeliveryLabel.PRIORITY_HIGH,
                clinotficationMsg);
        SPIRITContext.getSPIRITContext().getMessageTransport().sendMessage(deliveryLabel);
    }

    public void backupRestore() throws Exception {
            CLINotificationMessage clinotficationMsg = new
                CLINotificationMessage();
            clinotficationMsg.setNotificationType("backupRestore");

            MessageDeliveryLabel deliveryLabel = new MessageDeliveryLabel(
                    "CLINotification", MessageDeliveryLabel.PRIORITY_HIGH,
                        clinotficationMsg);
            SPIRITContext.getSPIRITContext().getMessageTransport().sendMessage(
                    deliveryLabel);
    }

    /**
    * Reports on the status of the agent. This method must return a non empty
    * string for the agent to be considered started.
    *
    * @returns a string identifying the state of the agent, if its a non-empty
    *          string then the agent is considered alive.
    * @throws Exception
    */
    public String reportAgentStatus() throws Exception {
        // Passes on the agent's status field, which SPIRITAgent sets to either "Started" or
        // "Stopped".
        return spiritAgent.reportAgentStatus();
    }

    /**
    * Starts the agent. Once this method is executed the agent should be in a
    * running state.
    */
    public void startAgent() throws Exception {
        if (running == false) {
            spiritAgent.start();
            running = true;
            // init runs only after a successful start. If init throws, running is already true, so
            // a repeated startAgent neither restarts the agent nor retries init.
            init();
        }
    }

    /**
     * The running flag is not checked or changed here. When the agent is stopped,
     * SPIRITAgent.restart starts it, but running stays false and init is not run.
     */
    public void restartAgent() throws Exception {
        spiritAgent.restart();
    }

    /**
    * Stops the agent.
    * @throws Exception
    */
    public void stopAgent() throws Exception {
        // The MBean and connector stay in place after a stop. A later startAgent runs init again,
        // creating another connector and hitting the already-registered name.
        if (running == true) {
            spiritAgent.stop();
            running = false;
        }
    }

    /**
     * start, stop, getState and getStatus are aliases for the agent methods above.
     */
    public void start() throws Exception {
        startAgent();
    }

    public void stop() throws Exception {
        stopAgent();
    }

    public String getState() throws Exception {
        return reportAgentStatus();
    }

    public String getStatus() throws Exception {
        return reportAgentStatus();
    }

    public void reloadConfig() throws Exception {
        // Re-reads the configuration through SPIRITAgent.reloadConfig, which does not restart
        // components.
        if(spiritAgent != null) spiritAgent.reloadConfig();
    }

    public static void main(String[] args) {
        SPIRITAgentManager manager = null;
        try {
            // The constructor must run first because it assigns the static spiritAgent used on the
            // next line to store the arguments.
            manager = new SPIRITAgentManager();

            //Store the startup strings in the environment
            spiritAgent.setStartupStrings(args);
            // Exceptions are only printed; main does not call System.exit.
            manager.startAgent();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Accept connections only from local host.
    public static class RMIServerSocketFactoryImpl implements RMIServerSocketFactory {
        /**
         * Backlog 0 makes ServerSocket use its default queue length, and binding to the loopback
         * address accepts local connections only.
         */
        public ServerSocket createServerSocket(int pPort) throws IOException {
            //Accept connections only from local host.
            return ServerSocketFactory.
                                    getDefault().createServerSocket(pPort, 0,
                    InetAddress.getLoopbackAddress());
        }

        //stubs for equality, to enable RMI runtime optimization.
        //two instances of this class are always equal.
        public boolean equals(Object obje) {
            if (obje == null) {
                return false;
            }

            if (obje == this) {
                return true;
            }

            // Comparing classes makes any two instances equal, so RMI can treat their sockets as
            // interchangeable; a subclass instance is not equal.
            return obje.getClass().equals(this.getClass());
        }

        public int hashCode() {
            // Returns the same value for every instance, which keeps hashCode consistent with
            // equals.
            return RMIServerSocketFactoryImpl.class.hashCode();
        }
    }
}
