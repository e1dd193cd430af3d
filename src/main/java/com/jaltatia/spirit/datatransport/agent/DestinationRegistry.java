/*
 * Keeps a map from address keys (built by AddressUtils from a platform name and a component name)
 * to AsyncTransporter instances, a map from topic names to TransportTopic subscriber sets, and a
 * list of Remoters for remote platforms, all guarded by this object's monitor. Registration
 * creates at most one transporter per key, records the remoter, subscribes the component to its
 * configured topics, sets or checks the listener, starts a newly created transporter and then
 * wakes the queue for its address. Deregistration only marks a transporter inactive, so keys and
 * topics stay. The verify methods answer address and topic checks from the same two maps.
 */
package com.jaltatia.spirit.datatransport.agent;

import com.jaltatia.spirit.datatransport.agent.util.AddressUtils;
import com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface;
import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.exception.UnknownComponentException;
import com.jaltatia.spirit.datatransport.common.exception.UnknownTopicException;
import com.jaltatia.spirit.datatransport.util.AddressVerifier;
import com.jaltatia.spirit.datatransport.util.TopicMapper;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implementation of {@link AddressVerifier} and {@link TopicMapper}.
 * Maintains a mapping between component addresses and their transporters,
 * and the topics subscribed to by registered components.
 */
public class DestinationRegistry implements AddressVerifier, TopicMapper {

    private final TransportComponent transport;
    /**
     * A LinkedHashMap, so getRegisteredTransporters returns transporters in the order their keys
     * were first registered.
     */
    private HashMap<String, AsyncTransporter> registeredComponents = new LinkedHashMap<String, AsyncTransporter>();
    /**
     * Entries are added lazily by getOrCreateTopic and are never removed by this class.
     */
    private HashMap<String, TransportTopic> subscribedTopics = new HashMap<String, TransportTopic>();
    /**
     * Holds at most one remoter per remote platform name; registerAsyncComponent removes any
     * earlier one before adding.
     */
    private final List<Remoter> remoters = new ArrayList<Remoter>();

    DestinationRegistry(TransportComponent transport) {
        this.transport = transport;
    }

    LoggingIface getLogger() {
        return transport.getLogger();
    }

    /**
     * Returns a copy so callers can iterate without holding the registry lock while registrations
     * change the list.
     */
    synchronized Collection<Remoter> getRegisteredRemoters() {
        return new ArrayList<Remoter>(remoters);
    }

    synchronized Collection<AsyncTransporter> getRegisteredTransporters() {
        return new ArrayList<AsyncTransporter>(registeredComponents.values());
    }

    /**
     * Returns null when no transporter exists under the destination key; a deregistered component
     * still yields its inactive transporter.
     */
    synchronized AsyncTransporter getMessageTransporter(TransportableMessage message) {
        String transporterKey = AddressUtils.getDestinationKey(message);
        return registeredComponents.get(transporterKey);
    }

    synchronized AsyncTransporter getTransporter(TransportAddress addr) {
        String transporterKey = AddressUtils.getAddressKey(addr);
        return registeredComponents.get(transporterKey);
    }

    synchronized AsyncTransporter getLocalTransporter(String componentName) {
        String transporterKey = AddressUtils.getComponentAddressKey(componentName);
        return registeredComponents.get(transporterKey);
    }

    synchronized AsyncTransporter getRemoteTransporter(String platformName) {
        String transporterKey = AddressUtils.getPlatformAddressKey(platformName);
        return registeredComponents.get(transporterKey);
    }

    synchronized Collection<QueuedTransporter> getTopicTransporters(String topic) {
        TransportTopic transportTopic = subscribedTopics.get(topic);
        // Returns an empty collection for a topic nobody has subscribed to.
        if (transportTopic == null) {
            return new ArrayList<QueuedTransporter>();
        }
        return transportTopic.getTransporters();
    }

    /**
     * Local components are keyed with a null platform name.
     */
    AsyncTransporter registerAsyncComponent(String componentName, AsyncTransportListenerIface transportListenerIface) {
        return registerAsyncComponent(null, componentName, transportListenerIface);
    }

    /**
     * Remote platforms are keyed with a null component name, and the Remoter itself serves as the
     * transporter's listener.
     */
    AsyncTransporter registerRemoteComponent(String platformName, Remoter remoter) {
        return registerAsyncComponent(platformName, null, remoter);
    }

    /**
     * Overridable so a subclass can supply its own transporter.
     */
    protected AsyncTransporter createTransporter(TransportComponentIface transport, String platformName,
                                                 String componentName, AsyncTransportListenerIface listener) {
        return new AsyncTransporter(transport, platformName, componentName, listener);
    }

    private AsyncTransporter registerAsyncComponent(String platformName, String componentName,
                                                    AsyncTransportListenerIface transportListenerIface) {
        AsyncTransporter transporter = null;
        boolean startTransporter = false;
        synchronized (this) {
            // Checked before any map is read or changed, for registration and deregistration
            // alike.
            transport.verifyRegistrationState();

            // A re-registration produces the same key, finds the existing transporter and leaves
            // startTransporter false, so the thread started on first registration is reused.
            String transporterKey = AddressUtils.getAddressKey(platformName, componentName);
            transporter = registeredComponents.get(transporterKey);

            if (transporter == null) {
                transporter = createTransporter(transport, platformName, componentName, transportListenerIface);
                registeredComponents.put(transporterKey, transporter);
                startTransporter = true;
            }

            if (platformName != null) {
                Contract.assertTrue(transportListenerIface instanceof Remoter);
                // A remoter replaces any earlier one registered for the same platform.
                Iterator<Remoter> remoterIter = remoters.iterator();
                while (remoterIter.hasNext()) {
                    if (platformName.equals(remoterIter.next().getRemotePlatformName())) {
                        remoterIter.remove();
                    }
                }
                remoters.add((Remoter) transportListenerIface);
            }
        }
        // Runs after the transporter is in the map because subscribe requires getLocalTransporter
        // to find it; a repeated registration subscribes the component to the same topics again.
        Collection<String> topics = transport.getTransportConfig().getComponentTopics(componentName);
        if (topics != null) {
            Iterator<String> iter = topics.iterator();
            while (iter.hasNext()) {
                String topicName = iter.next();
                subscribe(componentName, topicName);
            }
        }

        synchronized (transporter) {
            // If this transporter is active then we are reregistering the
            // component, which is only allowed with the same listener. If the
            // transporter is not active, then we first set the new
            // AsyncTransportListenerIface.
            if (!transporter.isActive()) {
                // setListener with a non-null listener also marks the transporter active.
                transporter.setListener(transportListenerIface);
            } else if (transportListenerIface != transporter.getListener()) {
                throw new IllegalArgumentException("Trying to re-register '" + componentName
                                                   + "' with different component");
            }
        }

        // Start the transporter once completely ready for use
        if (startTransporter) {
            // Started only after the listener is set, so the new thread's wait for an active or
            // cancelled state ends once it sees the transporter active.
            transporter.start();
        }

        // Wakes waiters on the queue for this address, so messages queued while the component was
        // absent or inactive can be picked up.
        transport.getQueue().notifyFor(transporter.getAddress());

        return transporter;
    }

    public void deregisterComponent(String componentName) {
        deregisterComponent(null, componentName);
    }

    void deregisterRemoteComponent(String platformName) {
        deregisterComponent(platformName, null);
    }

    private void deregisterComponent(String platformName, String componentName) {
        QueuedTransporter transporter = null;
        synchronized (this) {
            transport.verifyRegistrationState();
            String transporterKey = AddressUtils.getAddressKey(platformName, componentName);
            transporter = registeredComponents.get(transporterKey);
        }

        if (transporter == null) {
            // For a remote platform componentName is null, so the message shows null rather than
            // the platform name.
            throw new IllegalArgumentException("Trying to deregister unregistered '" + componentName + "'");
        }

        // Mark the transporter as inactive. It is kept in the map so that its
        // topic information is retained and the component can be
        // re-registered later.
        transporter.setActive(false);
    }

    void subscribe(String componentName, String topicName)
        throws IllegalArgumentException {
        AsyncTransporter transporter = null;
        TransportTopic transportTopic = null;
        synchronized (this) {
            // Verify that the component is already registered
            transporter = getLocalTransporter(componentName);
            Contract.requireNotNull(transporter);

            // Create topic if it doesn't exist
            transportTopic = getOrCreateTopic(topicName);
        }

        // Called after the registry monitor is released.
        transportTopic.subscribe(transporter);
    }

    private TransportTopic getOrCreateTopic(String topicName) {
        // Reached only from subscribe, inside its synchronized block, so the check and put on
        // subscribedTopics happen under one lock.
        TransportTopic transportTopic = subscribedTopics.get(topicName);
        if (transportTopic == null) {
            transportTopic = new TransportTopic(topicName);
            subscribedTopics.put(topicName, transportTopic);
        }
        return transportTopic;
    }

    public Remoter getRemoter(String platformName) {
        // Iterates over a copy taken under the registry lock.
        for (Remoter r : getRegisteredRemoters()) {
            // Compares with platformName.equals, so a null platformName throws
            // NullPointerException when any remoter is registered.
            if (platformName.equals(r.getRemotePlatformName())) {
                return r;
            }
        }
        return null;
    }

    private String getLocalPlatformName() {
        return transport.getTransportConfig().getPlatformName();
    }

    // returns if its part of the local platform when
    // the stored platform name is either missing (default platform)
    // or matches the local platform name
    public boolean isLocalPlatformName(String platformName) {
        // For example, with a configured platform name "A", both null and "A" count as local and
        // "B" does not.
        return platformName == null || getLocalPlatformName().equals(platformName);
    }

    public synchronized void verifyLocalComponent(TransportAddress address)
        throws UnknownComponentException {
        String transporterKey = AddressUtils.getAddressKey(address);
        // Only the presence of a key is checked, so an inactive (deregistered) transporter still
        // passes.
        if (registeredComponents.get(transporterKey) == null) {
            throw new UnknownComponentException(address);
        }
    }

    public synchronized void verifyLocalTopic(TransportAddress address)
        throws UnknownTopicException {
        String topicName = address.getComponentOrTopicName();
        // A topic counts as known once it has been created, however many subscribers it now has.
        if (subscribedTopics.get(topicName) == null) {
            throw new UnknownTopicException(address);
        }
    }

    public synchronized void verifyKnownRemotePlatform(TransportAddress address) {
        AddressUtils.getAddressKey(address);
    }

    public boolean supportsSendOnlyComponents() {
        return true;
    }

    /**
     * Builds new TransportAddress objects from each transporter's address, in the order
     * TransportTopic returns the transporters.
     */
    public List<TransportAddress> getComponentAddressesFor(String topic) {
        List<TransportAddress> addresses = new ArrayList<TransportAddress>();
        // Empty if the topic has no subscribers.
        Collection<QueuedTransporter> transporters = getTopicTransporters(topic);

        for (QueuedTransporter transporter : transporters) {
            addresses.add(new TransportAddress(transporter.getAddress()));
        }
        return addresses;
    }
}
