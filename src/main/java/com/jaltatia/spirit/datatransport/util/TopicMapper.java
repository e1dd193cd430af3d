package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.spirit.datatransport.common.TransportAddress;

import java.util.List;

/**
 * Provides the mapping between topic names and component transport addresses.
 */
public interface TopicMapper {
   /**
    * Return the component addresses subscribed to destination topic.
    * 
    * @param topicName the name of the topic to return the component addresses for
    * @return the list of component addresses subscribed to the topic.
    */
   List<TransportAddress> getComponentAddressesFor(String topicName);
}
