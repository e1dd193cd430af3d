package com.jaltatia.spirit.agent.transport;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.transport.handler.AgentConfigUpdateHandler;
import com.jaltatia.spirit.common.ComponentIface;
import com.jaltatia.spirit.common.EnvironmentIface;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.datatransport.agent.TransportComponent;
import com.jaltatia.spirit.datatransport.common.AsyncTransportErrorListenerIface;
import com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface;
import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportIface;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.TransporterIface;
import com.jaltatia.spirit.datatransport.common.message.AgentConfigUpdateMessage;

import java.util.Properties;

/**
 * MessageTransportWrapper wraps the management of message delivery and message transport anomaly handling in a
 * reusable utility class.
 * 
 */
public class MessageTransportWrapper implements ComponentIface {

	/**
	 * Name under which the message sender is obtained from the transport component.
	 */
	public static final String 	COMPONENT_NAME 		   	= "SPIRITAgentMessageTransport";
	/**
	 * Destinations are looked up as "Address." plus the label destination, e.g. "Address.alarms".
	 */
	private static final String ADDRESS_CONFIG_PREFIX 	= "Address.";
	
  /**
   * All state is static, so every instance shares one transport component, sender and address
   * table.
   */
  private static MessageTransportWrapper  singleton   = null;
  
  private static boolean                  initialized = false;
  
  private static TransportComponent       transportComponent = null;
  
  private static TransporterIface         transporter = null;

  private static Properties 				addresses;
  
  /**
   * Constructor.
   */
  private MessageTransportWrapper() { }

  /**
   * Synchronized so concurrent first calls cannot create two instances.
   */
  public static synchronized MessageTransportWrapper getInstance() {
    if ( singleton == null) {
      singleton = new MessageTransportWrapper();
    }
    return singleton;
  }
  
  /**
   * Register an alarm component.
   * @param componentName Token for registration.
   * @param handler       The alarm componet.
   * @throws MessageTransportException 
   */
  public void registerComponent( String componentName, AsyncTransportListenerIface handler) throws MessageTransportException {
    try {
      // Throws a NullPointerException, wrapped below, if called before spiritInitialize.
      transportComponent.registerAsyncComponent( componentName, handler );
    } 
    catch (Exception ex) {
      SPIRITAgentLogger.getOperationalLogger().error(
        new SPIRITCodedMsg ( SPIRITAgentMsgCode.REGISTER_COMPONENT_ERROR, 
                           new Object[] {componentName,handler.getClass().getName(),ex.getMessage()}));
      throw new MessageTransportException(ex);
    }
  }
  
  /**
   * Deregsiter an alarm component.
   * @param componentName Token for registration.
   * @throws MessageTransportException 
   */
  public void deregisterComponent ( String componentName ) throws MessageTransportException {
    try {
      transportComponent.deregisterComponent(componentName);
    } 
    catch (Exception ex) {
      SPIRITAgentLogger.getOperationalLogger().error(
        new SPIRITCodedMsg ( SPIRITAgentMsgCode.DEREGISTER_COMPONENT_ERROR, 
                           new Object[] {componentName,ex.getMessage()}));
      throw new MessageTransportException(ex);
    }    
  }
  
  /**
   * Register a component that processes any errors reported from the underlying transport. 
   * @param componentName
   * @param handler
   * @throws MessageTransportException
   */
  public void registerErrorComponent ( String componentName, AsyncTransportErrorListenerIface handler ) throws MessageTransportException {
    try {
      transportComponent.registerAsyncComponent(componentName, handler);
    } 
    catch (Exception ex) {
      SPIRITAgentLogger.getOperationalLogger().error(
        new SPIRITCodedMsg ( SPIRITAgentMsgCode.REGISTER_COMPONENT_ERROR, 
                           new Object[] {componentName,handler.getClass().getName(),ex.getMessage()}));
      throw new MessageTransportException(ex);
    }    
  }
  
  /**
   * Send a given message.
   * @param label The message delivery envelope.
   * @throws MessageTransportException 
   */
  public void sendMessage ( MessageDeliveryLabel label ) throws MessageTransportException {
    TransportableMessage message = null;
    TransportAddress     dest    = null;
    try {
      // The address is resolved first so a failure later can still log the destination.
      dest    = getAddressFromProperties(label.getDestination());
      message = label.getMessage().createTransportableMessage();
      message.setDestination(dest);
      message.setPriority(label.getPriority());
      // Reading the tokens also stamps the agent host name into them.
      message.putMessageTokens (label.getMessageTokens());
      message.setPersistent(label.isPersistent());
      // Only a positive latency sets a failure-notification timeout; otherwise the transport's
      // default applies.
      if ( label.isLatencySet() == true ) {
        message.setDeliveryFailureNotificationTimeout(label.getLatency());
      }
      transporter.sendMessage(message);
    }
    catch ( Throwable e ) {
      SPIRITAgentLogger.getOperationalLogger().error(
          new SPIRITCodedMsg ( SPIRITAgentMsgCode.SEND_MESSAGE_ERROR, 
                             new Object [] {label.getMessage(),dest, e.getMessage()}));
      throw new MessageTransportException(e);
    }
  }
  
	/**
	 * Get an address from the given properties. This method will check to see if
	 * an address value exists in the property key. If an address does not exist
	 * as a property, a generic local address will be returned.
	 * 
	 * @param addressKey
	 *            The properties key.
	 * @return A non-null message transport address.
	 */
	private TransportAddress getAddressFromProperties(String addressKey) {
		TransportAddress result = null;
		// Throws if the address table never loaded; sendMessage catches it and wraps it.
		String addressValue = addresses.getProperty(ADDRESS_CONFIG_PREFIX
				+ addressKey);

		if (addressValue != null) {
			result = TransportAddress.createAddressFromSpec(addressValue);
		} 
		else {
			// Unknown keys fall back to a local component address named by the key itself.
			result = TransportAddress.createLocalComponentAddress(addressKey);
		}
		return result;
	}
  
  /**
   * Return the underlying transport iface for the environment.
   * @return The underlying transport iface.
   */
  public TransportIface getEnvironmentTransportIface ( ) {
    return transportComponent;
  }
  
  @Override
  public void spiritInitialize(EnvironmentIface environment) {
    // Repeat calls are ignored until spiritFinalize clears the flag.
    if ( initialized == false ) {
      transportComponent = new TransportComponent();
      // The component is initialized before its thread starts and before a sender is requested
      // from it.
      transportComponent.spiritInitialize(environment);
      // Set up the transport thread.
      Thread  transportThread = new Thread (transportComponent);
      transportThread.start();
      transporter=transportComponent.getMessageSender(COMPONENT_NAME);
      // Remote configuration updates: stored only when the sender passes AgentManagementSecurity.
      transportComponent.registerAsyncComponent(AgentConfigUpdateMessage.DESTINATION_NAME, new AgentConfigUpdateHandler());
      retrieveAddressProperties();
      // Set even when the address table failed to load.
      initialized = true;
    }
  }
  
  private void retrieveAddressProperties ( ) {
	  try {
		  addresses=AgentConfig.getAgentInstance().getPropertiesByType("SpiritComponentConfig");
	  }
	  catch ( Exception ex ) {
          SPIRITAgentLogger.getOperationalLogger().error(
          new SPIRITCodedMsg ( SPIRITAgentMsgCode.ADDRESS_BOOK_PARSE_ERROR, 
                             new Object[] {ex.getMessage()}));
	  }
  }

  public void spiritPrepareToShutDown() {
    transportComponent.spiritPrepareToShutDown();
  }

  @Override
  public void spiritFinalize() {
    transportComponent.spiritFinalize();
    // Lets a later spiritInitialize build a new transport component and thread.
    initialized = false;
  }

}
