/*
 * Forwards agent management commands over JMX to the agent's SPIRITAgentManagerMBean. Each public
 * call opens a fresh connection to the service URL from AgentConfig through createMBean, which
 * stores it in conn. It then invokes one operation on a typed proxy and closes that connection
 * through closeMBeanConnection. The two must run in that order, since the close acts on whatever
 * conn holds. Any local or remote failure is rethrown as a ClientTransportException carrying only
 * the original message.
 */
package com.jaltatia.spirit.agent.transport.strategy;

import com.jaltatia.spirit.agent.SPIRITAgentManagerMBean;
import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig;
import com.jaltatia.spirit.agent.transport.ws.client.ClientTransportException;

import java.io.IOException;

import javax.management.MBeanServerConnection;
import javax.management.MBeanServerInvocationHandler;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * CLITransportStrategy - The transport strategy used to send messages/data using JMX (CLI)
 * 
 *
 */
public class CLITransportStrategy extends TransportStrategy {


    /**
     * Connection opened by the latest createMBean call; each call replaces it.
     */
    private JMXConnector conn;


    public String loadConfig( String cliXML ) throws ClientTransportException {


        String returnMessage = null;
 
        try {
        	
        	createMBean().loadConfig(cliXML);
        	closeMBeanConnection();

        } catch ( Exception e ) {
        	throw new ClientTransportException(e.getMessage());
        }
        
        return returnMessage;

    }
    

    public boolean isSPIRITActive() throws ClientTransportException {

        boolean result = false;
 
        try {
			// True only when the reported status is exactly "Started"; any other text, including
			// another letter case, gives false. A null status ends in a ClientTransportException.
			if (createMBean().reportAgentStatus().equals("Started")) 
				result = true;

        	closeMBeanConnection();

        } catch ( Exception e ) {
        	throw new ClientTransportException(e.getMessage());
        }
        
        return result;

    }
    

    public String inventoryRequest(String managedElementId) throws ClientTransportException {


        String returnMessage = null;
 
        try {
        	
        	createMBean().inventoryRequest(managedElementId);
        	closeMBeanConnection();

        } catch ( Exception e ) {
        	throw new ClientTransportException(e.getMessage());
        }
        
        return returnMessage;

    }


    public String backupRestore() throws ClientTransportException {


        String returnMessage = null;
 
        try {
        	
        	createMBean().backupRestore();
        	closeMBeanConnection();

        } catch ( Exception e ) {
        	throw new ClientTransportException(e.getMessage());
        }
        
        return returnMessage;

    }


    public String factoryRestore() throws ClientTransportException {


        String returnMessage = null;
 
        try {
        	
        	createMBean().factoryRestore();
        	closeMBeanConnection();

        } catch ( Exception e ) {
        	throw new ClientTransportException(e.getMessage());
        }
        
        return returnMessage;

    }


	private SPIRITAgentManagerMBean createMBean() throws Exception {

        String serviceURL = AgentConfig.getAgentInstance().getJMXServiceURL();

        JMXServiceURL url = new JMXServiceURL(serviceURL);
		// connect both creates and opens the connection; it is kept in conn for
		// closeMBeanConnection.
		conn = JMXConnectorFactory.connect(url);
		MBeanServerConnection server = conn.getMBeanServerConnection();
		ObjectName name = new ObjectName ("agent:type=SPIRITAgentManagerMBean");
		// The proxy turns each interface method call into a remote MBean invocation over this
		// connection. The false argument means the proxy is not treated as a notification
		// broadcaster.
		SPIRITAgentManagerMBean bean = (SPIRITAgentManagerMBean) MBeanServerInvocationHandler.newProxyInstance(server, name, SPIRITAgentManagerMBean.class, false);

		return bean;
	}


	private void closeMBeanConnection() throws IOException {
		// Skips closing when no connection has been made yet.
		if ( conn != null ) {
			conn.close();
		}
	}

}
