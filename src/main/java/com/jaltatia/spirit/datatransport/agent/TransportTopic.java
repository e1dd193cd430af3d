/*
 * Keeps the transporters subscribed to one named topic, one per address in subscription order,
 * with every access to the map synchronized on the map itself.
 */
package com.jaltatia.spirit.datatransport.agent;

import com.jaltatia.spirit.datatransport.common.TransportAddress;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

public class TransportTopic {
    private final String topicName;
    /**
     * A second subscribe with an equal address replaces the earlier transporter.
     */
    private LinkedHashMap<TransportAddress, QueuedTransporter> subscribedComponents
        = new LinkedHashMap<TransportAddress, QueuedTransporter>();

    public TransportTopic(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicName() {
        return topicName;
    }

    public Collection<QueuedTransporter> getTransporters() {
        synchronized (subscribedComponents) {
            // The copy lets callers iterate without holding the lock while others subscribe or
            // unsubscribe.
            return new ArrayList<QueuedTransporter>(subscribedComponents.values());
        }
    }


    public void subscribe(QueuedTransporter transporter) {
        synchronized (subscribedComponents) {
            subscribedComponents.put(transporter.getAddress(), transporter);
        }
    }


    public void unsubscribe(QueuedTransporter transporter) {
        synchronized (subscribedComponents) {
            // Removal goes by address alone, so an unknown address throws
            // IllegalArgumentException.
            if (subscribedComponents.remove(transporter.getAddress()) == null) {
                throw new IllegalArgumentException();
            }
        }
    }
}
