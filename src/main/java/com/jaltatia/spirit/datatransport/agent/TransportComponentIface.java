package com.jaltatia.spirit.datatransport.agent;

import com.jaltatia.spirit.datatransport.agent.util.MessageIdentifierIface;
import com.jaltatia.spirit.datatransport.common.AsyncTransporterIface;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.util.TimerIface;

import java.net.URL;
import java.util.List;

/**
 * Interface for exposing TransportComponent internals to other classes.
 *
 * This interface encompasses logging, config, persistence and timer interfaces needed by internal classes.
 */
interface TransportComponentIface extends ConfigFactoryIface, LoggerFactoryIface, PersistenceFactoryIface, QueuedMessageCallbackIface {
    
    /**
     * A single high-level method to queue a message. This message can go to any destination.
     * 
     * @param transportableMessage the message to queue
     * @return the identifiers of the queued messages
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     */
    public List<MessageIdentifierIface> queueMessage( TransportableMessage transportableMessage )
	throws IllegalArgumentException, IllegalStateException;
    
    /**
     * This returns the interface view; the component itself returns the concrete TransportQueue,
     * which is used as the lock for queue state.
     */
    public TransportQueueIface getQueue();
    
    public TimerIface getTimer();
    
    public String getPlatformName();

    public List<URL> getURLs( String platformName );
    
    /**
     * Registering an already known platform is handled by the registry; the returned transporter
     * delivers messages addressed to that platform.
     */
    public AsyncTransporterIface registerRemoteComponent( String platformName, Remoter remoter );
    
    public void deregisterRemoteComponent( String remotePlatformName );
}
