package com.jaltatia.spirit.datatransport.common;

/**
 *
 * Transport-specific access to configuration data relevant to this bus
 * implementation.
 *
 */
public interface TransportConfigIface {

    /**
     * Returns the name of this Transport's platform.
     * @return This platform's name.
     */
    String getPlatformName();

    /**
     * Returns the names of platforms from which this Transport can receive
     * messages.
     * @return The names of the upstream platforms.
     */
    String[] getUpstreamPlatformNames();

    /**
     * Returns the names of platforms to which this Transport can send
     * messages.
     * @return The names of all known downstream platforms.
     */
    String[] getKnownDownstreamPlatformNames();

    int getHttpsTimeoutSecs();
    int getPollingIntervalSecs();
    int getServerStatusResetIntervalSecs();
    int getMaxMessageExchangeSizeBytes();
    int getMaxQueueMemoryBytes();
    java.util.Collection<String> getComponentTopics(String componentName);
    java.util.Collection<String> getTopicComponents(String topicName);
    int getMaxSendTransactionTime();
    java.io.File getPersistentStore();
    java.io.File getTemporaryStore();
}
