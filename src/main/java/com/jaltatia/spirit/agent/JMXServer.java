package com.jaltatia.spirit.agent;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.Map;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

/**
 * JMXServer to start the MBeanServer and register MBeans with the MBeanServer.
 * 
 */
public class JMXServer {
	private Logger logger = SPIRITLogManager.getLogManager().getDebugLogger();
	private static JMXServer instance = null;
	MBeanServer server = null;
	JMXConnectorServer connectorServer = null;

	/**
	 * Constuctor
	 */
	private JMXServer() {

	}

	/**
	 * Get JMXServer Singleton.
	 * 
	 * @return the JMXServer instance
	 */
	public synchronized static JMXServer getInstance() {
		if (null == instance) {
			instance = new JMXServer();
		}
		return instance;
	}

	/**
	 * Starts the platform MBeanServer.
	 * 
	 * @return String JMXUrl.
	 * @throws JMException
	 */
	public String start() throws JMException {
		String jmxURL = "";
		try {
			// Get the low-level MBean server for the JAVA platform.
			server = ManagementFactory.getPlatformMBeanServer();

			JMXServiceURL url = new JMXServiceURL("rmi", null, 0);

			// Create an RMI connector server that, as SPIRITAgentManager's, listens only on the
			// loopback interface.
			Map<String, Object> env = new HashMap<String, Object>();
			env.put("jmx.remote.rmi.server.socket.factory", new SPIRITAgentManager.RMIServerSocketFactoryImpl());
			connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(url, env, server);
			// Start the RMI connector server. A JMX client can connect to the
			// MBean
			// server using the address of this connector server by invoking the
			// method JMXConnector.connect(JMXServiceURL, Map).
			connectorServer.start();
			JMXServiceURL address = connectorServer.getAddress();
			jmxURL = address.toString();
		} catch (Exception ex) {
			logger.error("Exception while starting JMX server.", ex);
			throw new JMException(ex.getLocalizedMessage());
		}
		return jmxURL;
	}

	/**
	 * Register the MBean with the MBeanServer.
	 * 
	 * @param mbeanObject
	 * @param objectName
	 * @throws JMException
	 */
	public void registerMBean(Object mbeanObject, String objectName) throws JMException {
		if (null == server) {
			logger.error("MBean server not yet started so cannot register MBean : " + objectName);
			throw new JMException("MBean server not yet started so cannot register MBean.");
		}
		try {
			ObjectName name = new ObjectName(objectName);
			server.registerMBean(mbeanObject, name);
		} catch (Exception ex) {
			logger.error("Exception while registering mbean : " + objectName, ex);
			throw new JMException(ex.getLocalizedMessage());
		}
	}


    /**
	 * Stops the platform MBeanServer.
	 * 
	 * @return void.
	 * @throws JMException
	 */
	public void stop() throws JMException {
		try {
			if (null != connectorServer) {
				connectorServer.stop();
			}
		} catch (Exception ex) {
			logger.error("Exception while stopping mbean server.", ex);
			throw new JMException(ex.getLocalizedMessage());
		}
	}
	
	/**
	 * Un register the MBean with the MBeanServer.
	 * 
	 * @param objectName
	 * @throws JMException
	 */
	public void unRegisterMBean(String objectName) throws JMException {
		if (null == server) {
			logger.error("MBean server not yet started so cannot un-register MBean : " + objectName);
			throw new JMException("MBean server not yet started so cannot un-register MBean.");
		}
		try {
			ObjectName name = new ObjectName(objectName);
			server.unregisterMBean(name);
		} catch (Exception ex) {
			logger.error("Exception while un-registering mbean : " + objectName, ex);
			throw new JMException(ex.getLocalizedMessage());
		}
	}	
}
