package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.exception.UnknownComponentException;
import com.jaltatia.spirit.datatransport.common.exception.UnknownPlatformException;
import com.jaltatia.spirit.datatransport.common.exception.UnknownTopicException;

public interface AddressVerifier
{
   /**
    * Determines if the passed in platform name matches
    * the local platform name (which can include wildcards).
    * @param platformName The name of the platform.
    * @return true if the name matches the local platform name,
    * false otherwise.
    */
   boolean isLocalPlatformName(String platformName);

   /**
    * @param address The component address.
    * @throws UnknownComponentException If the component address is not a known local component.
    */
   void verifyLocalComponent(TransportAddress address) throws UnknownComponentException;
   
   /**
    * @param address The topic address.
    * @throws UnknownTopicException If the topic address is not a known local topic.
    */
   void verifyLocalTopic(TransportAddress address) throws UnknownTopicException;

   /**
    * @param address The component address
    * @throws UnknownPlatformException If the address corresponds to an unknown platform.
    */
   void verifyKnownRemotePlatform(TransportAddress address) throws UnknownPlatformException;

   /**
    * True if this verifier accepts components that only send messages.
    */
   boolean supportsSendOnlyComponents();
}
