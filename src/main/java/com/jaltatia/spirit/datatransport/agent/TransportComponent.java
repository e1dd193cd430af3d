package com.jaltatia.spirit.datatransport.agent;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.common.ComponentIface;
import com.jaltatia.spirit.common.EnvironmentIface;
import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigIface;
import com.jaltatia.spirit.datatransport.agent.util.MessageIdentifierIface;
import com.jaltatia.spirit.datatransport.agent.util.MessageInfoIface;
import com.jaltatia.spirit.datatransport.agent.util.MessageWrapperIface;
import com.jaltatia.spirit.datatransport.agent.util.ThreadUtils;
import com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface;
import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportIface;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.logging.DTMsgCode;
import com.jaltatia.spirit.datatransport.util.LogString;
import com.jaltatia.spirit.datatransport.util.MessageUtils;
import com.jaltatia.spirit.datatransport.util.RemoteConnection;
import com.jaltatia.spirit.datatransport.util.RemoteConnectionFactoryIface;
import com.jaltatia.spirit.datatransport.util.RemoteConnectionIface;
import com.jaltatia.spirit.datatransport.util.TimerIface;
import com.jaltatia.spirit.datatransport.util.TransportConfig;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;
import com.jaltatia.spirit.util.logging.SPIRITCommonLogger;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * This is a component that matches Messages to Destinations (by destination name) and delivers the Messages to them.
 * 
 */
 public class TransportComponent implements TransportIface, ComponentIface, Runnable, TransportComponentIface {

    /**
     * Default time to wait for queue to clear in milliseconds.
     */
    public static final long DEFAULT_WAIT_TIMEOUT = 10000L;

    /**
     * Default shutdown timeout.
     */
    public static final long DEFAULT_SHUTDOWN_TIMEOUT = 5000L;

    static final String TOKEN_MESSAGE_ID = "Agent:Transport:MessageId";

    private TransportQueue messageQueue;

    private boolean starting;
    
    private boolean started;
    
    private boolean shuttingDown;
    
    private boolean queueClosed;
    
    private boolean shutDown;

    /**
     * Component configuration, including the list of local SPIRIT components.
     */
    private AgentTransportConfig transportConfig;

    /**
     * Component logger.
     */
    private LoggingIface logger = null;

    private TransportPersistence persistence;
    
    private DestinationRegistry registry;
    
    private ErrorNotifier notifier;
    
    private TimerIface timer;

    public TransportComponent() {
	setQueue( new TransportQueue( this ) );
	setNotifier( new ErrorNotifier( this ) );
	setPersistence( new TransportPersistence( this ) );
	setRegistry( new DestinationRegistry( this ) );
    }
    
    public String getPlatformName() {
	return transportConfig.getPlatformName();
    }

    public void spiritInitialize( EnvironmentIface environmentIface ) {

	// indicate that we are starting
	synchronized( this ) {
	    starting = true;
	}

	setLogger( new SPIRITCommonLogger( environmentIface.getSpiritLogManagerIface() ) );
	// Configuration failures of any kind are logged and rethrown as IllegalArgumentException, so
	// callers see a single exception type; IllegalArgumentException is passed through unwrapped.
	try {
	    // Set up our configuration
	    updateConfig( environmentIface );
	} catch ( SPIRITException e ) {
	    getLogger().log( DTMsgCode.TRANSPORTER_CONFIG_LOAD_FAIL, e );
	    throw new IllegalArgumentException( e );

	} catch ( IllegalArgumentException e ) {
	    getLogger().log( DTMsgCode.TRANSPORTER_CONFIG_LOAD_FAIL, e );
	    throw e;

	} catch ( RuntimeException e ) {
	    getLogger().log( DTMsgCode.TRANSPORTER_CONFIG_LOAD_FAIL, e );
	    throw new IllegalArgumentException( e );
	}
	
	// Get the persistence store initialized
	getPersistence().setupPersistentStore();
	
	// Setup timer
	timer = ThreadUtils.createTimer( "timer" );
	
	// Set up our local components
	setupLocalComponents();

	// Figure out our remote components
	setupRemoteComponents();

	// Start our ErrorNotifier
	notifier.start();

	// Load the queued messages
	messageQueue.load();

	// indicate that we've started up
	synchronized( this ) {
	    // Only after started is set does queueMessage accept messages.
	    started = true;
	}

	// Start polling the remote platforms (spiritPrepareToShutDown stops it)
	for ( Remoter remoter : getRegistry().getRegisteredRemoters() ) {
	    remoter.startPolling();
	}
    }

    /**
     * @return the component's logger
     */
    public LoggingIface getLogger() {
	return logger;
    }

    /**
     * @param newLogger
     *            logger to set
     */
    protected void setLogger( SPIRITCommonLogger newLogger ) {
	logger = newLogger;
    }

    /**
     * Setup the component's internal structures needed for destinations configured
     * relative to this component
     */
    private void setupLocalComponents() {
	Iterator<String> iter = transportConfig.getComponents().iterator();
	while ( iter.hasNext() ) {
	    String componentName = iter.next();
	    // Local components are registered with a null listener; a listener can be supplied by a
	    // later registerAsyncComponent call for the same name.
	    registerAsyncComponent( componentName, null );
	}
    }

    /**
     * Setup the component's internal structures needed for destinations configured
     * on external components
     */
    protected void setupRemoteComponents() {

	// Factory creating the connections to the remote platforms
	RemoteConnectionFactoryIface factory = new RemoteConnectionFactoryIface() {
	    public RemoteConnectionIface createConnection( TransportConfig config,
		    								 String remotePlatformName,
		    								 LoggingIface logger ) {
		return new RemoteConnection( config, remotePlatformName, logger );
	    }
	};

	Iterator<TransportConfig.Platform> it = transportConfig.getTargetPlatforms().iterator();
	while ( it.hasNext() ) {
	    TransportConfig.Platform platformConfig = it.next();
	    String name = platformConfig.getPlatformName();

	    // This registers the platform-level destination and creates the client-side Remoter endpoint for communicating
	    // with components on that platform
	    getRegistry().registerRemoteComponent( name, new Remoter( this, name, getLogger(), factory ) );
	}
    }

    protected void updateConfig( EnvironmentIface env ) throws SPIRITException {
	AgentTransportConfig ourConfig = extractConfig( env );
	updateConfig( ourConfig );
    }

    protected void updateConfig( AgentTransportConfig config ) throws SPIRITException {
	// Pull out our config
	transportConfig = config;
    }
    
    public void spiritPrepareToShutDown() {
	synchronized( this ) {
	    // A repeated call is ignored with a fine log, so the queue and remoters are cancelled only
	    // once.
	    if ( shuttingDown ) {
		getLogger().log( LogLevel.FINE, "spiritPrepareToShutDown() called twice" );
		return;
	    }

	    getLogger().log( DTMsgCode.TRANSPORTER_CANCELLED );
            
	    shuttingDown = true;
	}
	
	// Cancel the queue
	messageQueue.cancel();
	
	cancelRemoters();
    }
    
    void cancelRemoters() {
        // Stop the remoters from polling for messages
        Collection<Remoter> currentRemoters = getRegistry().getRegisteredRemoters();
        Iterator<Remoter> iter = currentRemoters.iterator();
        while ( iter.hasNext() ) {
            Remoter remoter = iter.next();
            remoter.stopPolling();
        }
    }
    
    /* (non-Javadoc)
     * @see com.jaltatia.spirit.common.ComponentIface#spiritFinalize()
     */
    public void spiritFinalize() {
    	
   	    // The order matters: transporters are drained and joined first, then the notifier is
   	    // stopped, because delivery or unload callbacks still cancel notifier watches.
   	    timer.cancel();
	
    	// join all the transporters that we know about and wait for them to finish
    	joinTransporters();

    	// Now, stop the ErrorNotifier and disables its thread 
    	notifier.cancel();
        
        synchronized( this ) {
	    // queueClosed is set only after transporters are joined; from here on both
	    // getMessageSender and queueMessage refuse calls.
	    queueClosed = true;
        }
	
        try {
	    notifier.join();	
        } catch ( InterruptedException x ) {
            getLogger().log( LogLevel.FINE, "Joining error notifier interrupted." );
        }

	synchronized( this ) {
	    shutDown = true;
	    getLogger().log( DTMsgCode.TRANSPORT_COMPONENT_FINISHED );
	}
    }
    
    long getShutdownTimeout() {
	return DEFAULT_SHUTDOWN_TIMEOUT;
    }
    
    void joinTransporters() {
	getLogger().log( LogLevel.FINE, "Transport component waiting for all transporters to finish delivery" );
	
	// Cancel all registered transporters
	Collection<AsyncTransporter> transportersShuttingDown = getRegistry().getRegisteredTransporters();
	for ( AsyncTransporter transporter : transportersShuttingDown ) {
	    transporter.cancel();
	}
	
	// Holding the queue monitor for the whole drain means no message can be queued or waited on
	// while transporters are flushed; waitForAll releases it while blocked so delivery can still
	// progress.
	synchronized( messageQueue ) {
	    long shutdownTimeout = getShutdownTimeout();
	    long shutdownStart = System.currentTimeMillis();
	    
	    getLogger().log( LogLevel.FINE, "Waiting for up to {0}ms for queue to clear", "" + shutdownTimeout );

	    while ( true ) {
		// Inactive transporters can never drain their share of the queue, so their messages are
		// unloaded each pass instead of keeping the wait going until timeout.
		for ( AsyncTransporter transporter : transportersShuttingDown ) {
		    if (  ! transporter.isActive() ) {
			getLogger().log( LogLevel.FINE, "Transporter for ''{0}'' is not active: unloading messages", 
			    		       transporter.getAddress() );
			messageQueue.unload( transporter.getAddress() );
		    }
		}
		
		// The deadline is fixed at entry, so a spurious wakeup or interrupt just loops back with
		// less time left. For example, with a 5000ms timeout and 3200ms elapsed, the next wait is
		// at most 1800ms.
		long elapsed = System.currentTimeMillis() - shutdownStart;
		long remaining = shutdownTimeout - elapsed;
		// The loop ends on timeout or on an empty queue, whichever comes first; anything still
		// queued is unloaded below rather than delivered.
		if ( remaining <= 0L || messageQueue.isEmpty() )
		    break;
		
		try {
		    messageQueue.waitForAll( remaining );
		} catch (InterruptedException ignored) {}
	    }
	    
	    getLogger().log( LogLevel.FINE, "Transport component unloading remaining messages: {0}", 
		    		   ""+messageQueue.size() );
	    
	    // We really don't know about any of these afterwards anyway
	    messageQueue.unload();
	    
	    getLogger().log( LogLevel.FINE, "Transport component finished unloading messages" );
	}
	
	// Transporters are joined only after the queue lock is released, so a transporter finishing
	// delivery can still enter the queue monitor without deadlocking here.
	for ( AsyncTransporter transporter : transportersShuttingDown ) {
	    try {
	    	transporter.join();
    	    } catch ( InterruptedException x ) {
    	        // If at this point we have to wait for a transporter to finish delivery, and are unable to do so, we can't
    	        // guarantee the accurate delivery of persistent messages
    	        getLogger().log( DTMsgCode.TRANSPORTER_INTERRUPTED, transporter.getAddress() );
    	    }
	}
    	
    	getLogger().log( LogLevel.FINE, "All transporters finished delivery" );
    }
    
    /**
     * Names the current thread and logs that the component is running.
     */
    public void run() {
        Thread.currentThread().setName( ThreadUtils.formatThreadName( null ) );

        getLogger().log( DTMsgCode.TRANSPORT_COMPONENT_RUNNING );
    }

    Long generateUniqueMessageID() {
	return getPersistence().generateUniqueMessageID();
    }
    
    /**
     * @return a globally unique conversation id for this message sender
     */
    public String generateUniqueConversationID() {
	return getPersistence().generateUniqueConversationID();
    }

    /**
     * Return the Transporter registered for the given component, or a new one if none is registered.
     */
    public Transporter getMessageSender( String componentName ) {
	Transporter transporter;
	// Taking the queue monitor makes the state check and the transporter lookup atomic with
	// respect to queueMessage and the shutdown drain.
	synchronized( messageQueue ) {
	    verifyRegistrationState();
	    
	    Transporter transporter1 = getRegistry().getLocalTransporter( componentName );
	    if ( transporter1 == null )
		transporter1 = new Transporter( this, componentName );
	    
	    // return only if we didn't throw an exception
    	    transporter = transporter1;
	}
	return transporter;
    }
    
    public AsyncTransporter registerAsyncComponent( String componentName, AsyncTransportListenerIface transportListener ) {
	return getRegistry().registerAsyncComponent( componentName, transportListener );
    }

    /**
     * Deregister a previously registered component, removing all its incoming and outgoing destinations and targets.
     * 
     * @param componentName
     *            the name of the component to deregister
     */
    public void deregisterComponent( String componentName ) {
	getRegistry().deregisterComponent( componentName );
    }
    
    /**
     * Register a component living on a remote platform to which we need access.
     * 
     * @param platformName
     *            the remote platform name
     * @param remoter
     *            the Remoter communicating with that platform
     * @return the registered AsyncTransporter
     */
    public AsyncTransporter registerRemoteComponent( String platformName, Remoter remoter ) {
	return getRegistry().registerRemoteComponent( platformName, remoter );
    }

    /**
     * Deregister the specified remote component.
     * 
     * @see DestinationRegistry#deregisterRemoteComponent(String)
     * 
     * @param remotePlatformName
     *            the remote platform name
     */
    public void deregisterRemoteComponent( String remotePlatformName ) {
	getRegistry().deregisterRemoteComponent( remotePlatformName );
    }
    
    // Check for proper lifecycle state for factory calls like getMessageSender()
    synchronized void verifyRegistrationState() throws IllegalStateException {
        // This checks starting, not started, so senders can be obtained while spiritInitialize is
        // still running, before the queue is loaded; queueMessage checks started instead.
        Contract.requireState( starting, "Transport not started" );
        Contract.requireState( ! queueClosed, "Transport shut down" );
    }

    protected final boolean waitForQueue() throws InterruptedException {
	return waitForQueue( DEFAULT_WAIT_TIMEOUT );
    }

    final boolean waitForQueue( long maxWait ) throws InterruptedException {
	synchronized( messageQueue ) {
	    // Once finalisation completes, waiting returns false immediately instead of blocking on a
	    // queue that will never be notified again.
	    if ( shutDown )
		return false;
	    
	    return performWaitForQueue( maxWait );
	}
    }
    
    boolean performWaitForQueue( long maxWait ) throws InterruptedException {
	return messageQueue.waitForAll( maxWait );
    }

    final void notifyQueue() {
	synchronized( messageQueue ) {
	    performNotifyQueue();
	}
    }

    void performNotifyQueue() {
	messageQueue.notifyForAll();
    }

    public void messageQueued( MessageWrapperIface wrapper ) {
	
	// Tell the ErrorNotifier to watch for this message in case it gets delivered too late
	notifier.addUndeliveredNotification( wrapper );
    }

    public void messageDelivered( MessageWrapperIface wrapper ) {
	TransportableMessage msg = wrapper.getMessage();

	// Tell the ErrorNotifier to stop watching for this message
	notifier.cancelUndeliveredNotification( wrapper );
	
	getLogger().log( DTMsgCode.TRANSPORTER_DELIVERED_MESSAGE, wrapper.getId() + "", new LogString( msg ) );
    }

    public void messageUnloaded( MessageInfoIface info ) {
	
	// We must notify the ErrorNotifier that it doesn't need to send its limbo notification
	notifier.cancelUndeliveredNotification( info );
	
	// Unloaded persistent messages remain stored for a later load, while non-persistent ones are
	// simply lost, hence the different log codes.
	DTMsgCode msgCode = info.isPersistent() ? DTMsgCode.TRANSPORTER_UNLOADED_PERSISTENT_MESSAGE
	    : DTMsgCode.TRANSPORTER_DISCARDED_NONPERSISTENT_MESSAGE;
	
	getLogger().log( msgCode, info.getId() + "", info.getDestination() );
    }
    
    /*
     * @see com.jaltatia.spirit.datatransport.agent.QueuedMessageCallbackIface#messageDiscarded(com.jaltatia.spirit.datatransport.agent.util.MessageWrapperIface)
     */
    public void messageDiscarded( MessageWrapperIface wrapper ) {
	
	// We must notify the ErrorNotifier that it doesn't need to send its limbo notification
	notifier.cancelUndeliveredNotification( wrapper );
	
	DTMsgCode msgCode = wrapper.isPersistent() ? DTMsgCode.TRANSPORTER_DISCARDED_PERSISTENT_MESSAGE
	    : DTMsgCode.TRANSPORTER_DISCARDED_NONPERSISTENT_MESSAGE;
	
	getLogger().log( msgCode, wrapper.getId() + "", wrapper.getDestination() );
    }

    /**
     * Return a list of identifiers for a given message, one for each component message it is split into.
     */
    public List<MessageIdentifierIface> queueMessage( TransportableMessage transportableMessage )
            throws IllegalArgumentException, IllegalStateException {
	// If the message splits into no parts, the shared immutable empty list is returned and nothing
	// is queued.
	List<MessageIdentifierIface> identifiers = Collections.emptyList();
	synchronized( messageQueue ) {
	    // Do this first
	    verifyQueueState();
	    
	    TransportableMessage canonicalisedMessage = MessageUtils.verifyMessage( transportableMessage, getRegistry() );
	    List<TransportableMessage> componentMessages = MessageUtils.getComponentMessages( canonicalisedMessage,
	    										         getRegistry() );
	    int messageCount = componentMessages.size();
	    if ( messageCount > 0 )
		identifiers = new ArrayList<MessageIdentifierIface>( messageCount );
	    
	    for ( TransportableMessage msg : componentMessages ) {
		// Split messages may carry the id and file name of the parent or of an earlier
		// persistence; these are cleared so the queue assigns fresh ones for each part.
		TransportPersistence.removeMessageId( msg );
		TransportPersistence.removeMessageFilename( msg );
		
		identifiers.add( addToMessageQueue( msg ) );
	    }
	}
	return identifiers;
    }
    
    synchronized void verifyQueueState() {
	Contract.requireState( ! queueClosed, "Transport shut down" );
	Contract.requireState( started, "Transport not started" );
    }

    MessageIdentifierIface addToMessageQueue( TransportableMessage message ) {
        return messageQueue.addMessage( message );
    }

    public TransportPersistence getPersistence() {
        return persistence;
    }
    
    DestinationRegistry getRegistry() {
        return registry;
    }
    
    /**
     * Sets the queue of messages being processed.
     * @param queue the new queue.
     */
    protected void setQueue( TransportQueue queue ) {
	messageQueue = queue;
    }
    
    protected void setNotifier( ErrorNotifier notifier ) {
	this.notifier = notifier;
    }
    
    protected void setPersistence( TransportPersistence persistence ) {
	this.persistence = persistence;
    }
    
    protected void setRegistry( DestinationRegistry registry ) {
	this.registry = registry;
    }
    
    
    /**
     * Returns the queue of messages being processed.
     * @return the message queue.
     */
    public TransportQueue getQueue() {
	return messageQueue;
    }

    /**
     * Return the "Transport Timer" 
     * 
     * @return Timer that can be used for timer tasks.
     */
    public TimerIface getTimer() {
        return timer;
    }

    List<URL> getURLs( TransportableMessage message ) throws IllegalArgumentException {
	TransportAddress destAddress = message.getDestination();
	return getURLs( destAddress.getPlatformName() );
    }

    public List<URL> getURLs( String platformName ) throws IllegalArgumentException {
	return transportConfig.getURLs( platformName );
    }

   /**
    * Get the component current cached transport layer configuration.
    * 
    * @return a TransportConfig for the component's configured targets
    */
    public AgentTransportConfig getTransportConfig() {
        return transportConfig;
    }

    protected static AgentTransportConfig extractConfig( EnvironmentIface env ) throws SPIRITException {
	return extractConfig( env.getSpiritConfigIface() );
    }
    
    protected static AgentTransportConfig extractConfig( SPIRITConfigIface spiritConfig ) throws SPIRITException {
        // Both property sets are read from the same config source under fixed type names; changing
        // these names breaks loading.
        Properties dynamicConfig = spiritConfig.getPropertiesByType( "DataTransportConfig" );
        Properties staticConfig =  spiritConfig.getPropertiesByType( "SpiritComponentConfig" );
	String uuid = spiritConfig.getUUId();

	AgentTransportConfig ourConfig = new AgentTransportConfig( dynamicConfig, staticConfig, uuid );
	return ourConfig;
    }
    
    public void reconnect( String platformName ) {
        Remoter remoter = getRegistry().getRemoter( platformName );
        // An unknown platform name is ignored silently.
        if ( remoter != null ) {
            remoter.reconnect();
        }
    }
}
