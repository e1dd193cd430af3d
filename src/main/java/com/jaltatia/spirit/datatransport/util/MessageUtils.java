package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.spirit.common.logging.SPIRITLogManager;
import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.exception.UnknownTransportAddressException;
import com.jaltatia.spirit.datatransport.logging.DTMsgCode;
import com.jaltatia.spirit.util.logging.LoggingIface;
import com.jaltatia.spirit.util.logging.SPIRITCommonLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * A collections of static utility methods and values pertaining to XML or Transportable messages.
 * This is a utility class and should never be constructed.
 */
public final class MessageUtils {
   /** Types of XML messages possible */
   public enum MessageType {
      /** This is a conversation which results in the disconnecting of 2 associates */
      UNTETHER_MESSAGE,
      /** Conversation to logon the given transportable address */
      TETHER_MESSAGE, 
      /** Conversation to update the given remote address */
      HEARTBEAT_MESSAGE, 
      /** Default/Misc */
      MISC_MESSAGE
      };

   /** Priority for handling untethering or tethering messages */
   public static final Long TETHERING_PRIORITY = Long.valueOf(0x80000000L);

   /** Conversation type for a detether operation */
   public static final String UNTETHER_CONVERSATION_TYPE = "Disconnect";
   /** Conversation type to tether to a given remote */
   public static final String TETHER_CONVERSATION_TYPE = "Reconnect";
   /** Conversation type for a heartbeat pulse to a given remote */
   public static final String HEARTBEAT_CONVERSATION_TYPE = "Heartbeat";
   /** Conversation type for polling a remote platform on a regular basis. */
   public static final String POLL_CONVERSATION_TYPE = "Poll";
   
   /**
    * Heartbeats count as tether traffic here, so they get TETHERING_PRIORITY from
    * getDeliveryPriority, while POLL_CONVERSATION_TYPE is in neither set.
    */
   private static final Set<String> TETHER_CONVERSATION_TYPES = ConstUtils.setOf(
         TETHER_CONVERSATION_TYPE, HEARTBEAT_CONVERSATION_TYPE);
   private static final Set<MessageType> TETHER_TYPES = ConstUtils.enumSetOf(
         MessageType.TETHER_MESSAGE, MessageType.HEARTBEAT_MESSAGE);
   private static final Set<String> UNTETHER_CONVERSATION_TYPES = ConstUtils.setOf(
         UNTETHER_CONVERSATION_TYPE);
   private static final Set<MessageType> UNTETHER_TYPES = ConstUtils.enumSetOf(
         MessageType.UNTETHER_MESSAGE);
   
   /**
    * One logger is shared by every static method in this class.
    */
   private static LoggingIface TheLogger =
      new SPIRITCommonLogger(SPIRITLogManager.getLogManager());
   
   /** Don't allow construction */
   private MessageUtils() {
   }

   /**
    * @param msg msg in question
    *
    * @return true if input is simply an internal SPIRIT message (as opposed to user-defined
    *         message) used to tether two platforms
    */
   public static boolean isTetherMessage(TransportableMessage msg) {
      // A null conversation type matches no entry, so it gives false unless the set returns
      // otherwise for null; messages without a type become one-way only in verifyConversationType.
      return TETHER_CONVERSATION_TYPES.contains(msg.getConversationType());
   }

   /**
    * @param msg msg in question
    *
    * @return true if input is simply an internal SPIRIT message (as opposed to user-defined
    *         message) used to tether two platforms
    */
   public static boolean isTetherMessage(XMLMessage msg) {
      return TETHER_TYPES.contains(msg.getMessageType());
   }

   /**
    * @param msg msg in question
    *
    * @return true if input is simply an internal SPIRIT message (as opposed to user-defined
    *         message) used to untether two platforms
    */
   public static boolean isUntetherMessage(TransportableMessage msg) {
      return UNTETHER_CONVERSATION_TYPES.contains(msg.getConversationType());
   }

   /**
    * @param msg msg in question
    *
    * @return true if input is simply an internal SPIRIT message (as opposed to user-defined
    *         message) used to untether two platforms
    */
   public static boolean isUntetherMessage(XMLMessage msg) {
      return UNTETHER_TYPES.contains(msg.getMessageType());
   }

   /**
    * @param msg msg to be checked
    * 
    * @return true if a tether-specific internal conversation type, indicating message is simply
    *         a system conversation to tether two platforms together (as opposed to a
    *         user-defined conversation).
    */
   public static boolean isInternalTetherMessage(TransportableMessage msg) {
      // Narrower than isTetherMessage: a heartbeat gives false here.
      return TETHER_CONVERSATION_TYPE.equals(msg.getConversationType());
   }

   /**
    * @param msg msg to be checked
    * 
    * @return true if a tether-specific internal XMLMessage type, indicating message is simply
    *         a system message to tether two platforms together (as opposed to a
    *         user-defined message/conversation).
    */
   public static boolean isInternalTetherMessage(XMLMessage msg) {
      return MessageType.TETHER_MESSAGE.equals(msg.getMessageType());
   }
   
   /**
    * @param msg msg to be checked
    * 
    * @return true if either a tether or untether message
    */
   public static boolean isTetheringMessage(TransportableMessage msg) {
      return isTetherMessage(msg) || isUntetherMessage(msg);
   }

   /**
    * @param msg msg to be checked
    * @return true if either a tether or untether message
    */
   public static boolean isTetheringMessage(XMLMessage msg) {
      return isTetherMessage(msg) || isUntetherMessage(msg);
   }
   
   /**
    * Return the priority of the given message for delivery purposes. It uses the same
    * priority as the base XMLMessage but spoofs the actual priority in transit.
    *
    * @param msg msg in question
    * @return the message priority to actually use when delivering to remote
    */
   public static Number getDeliveryPriority(TransportableMessage msg) {
      // Tether, heartbeat and untether messages all skip the message's own priority and use
      // TETHERING_PRIORITY, so they are ordered apart from user traffic.
      if (isTetheringMessage(msg)) {
         return TETHERING_PRIORITY;
      } else {
         return msg.getPriority();
      }
   }

   /**
    * Return the priority of the given message for delivery purposes. It uses the same
    * priority as the base XMLMessage but spoofs the actual priority in transit.
    *
    * @param msg msg in question
    *
    * @return the message priority to actually use when delivering to remote
    */
   public static Number getDeliveryPriority(XMLMessage msg) {
      if (isTetheringMessage(msg)) {
         return TETHERING_PRIORITY;
      } else {
         return msg.getPriority();
      }
   }

   /**
    * Make sure there's a conversation type for given message, adjusting to messaging e.g. signal
    * one-way business pattern if necessary.
    * 
    * @param transportableMessage message to be checked/updated
    * @return updated message
    */
   static TransportableMessage verifyConversationType(TransportableMessage transportableMessage) {
      TransportableMessage canonicalisedMessage = transportableMessage;
      // The message is copied before it is changed, so the caller's instance stays as it was; if a
      // type is already present the same instance is returned.
      if (canonicalisedMessage.getConversationType() == null) {
           canonicalisedMessage = new TransportableMessage(canonicalisedMessage);
           canonicalisedMessage.setOneWay();
      }

      return canonicalisedMessage;
   }
   
   /**
    * Make sure given destination address is of valid syntax, indicates an un-spoofable local
    * address, or is a destination (local or remote) which is currently known to the platform.
    * 
    * @param  transportableMessage  message being verified
    * @param addrVerifier Component used to verify values are known/valid
    * 
    * @return updated or unchanged message
    * @throws  UnknownTransportAddressException  destination is of invalid syntax or is remote
    *                                            but address is not currently known
    */
   static TransportableMessage verifyDestination(TransportableMessage transportableMessage,
         AddressVerifier addrVerifier) throws UnknownTransportAddressException {
      TransportableMessage canonicalisedMessage = transportableMessage;
      TransportAddress destAddress = canonicalisedMessage.getDestination();
      // A missing destination is rejected before the verifier sees it, because every later step
      // reads the address.
      if (null == destAddress) {
         throw new UnknownTransportAddressException(DTMsgCode.NO_DESTINATION_SPECIFIED.format());
      }

      // A destination naming this platform is marked local on a copy, so the local topic or
      // component checks below apply to it and the caller's message is left alone.
      if (addrVerifier.isLocalPlatformName(destAddress.getPlatformName())) {
         canonicalisedMessage = new TransportableMessage(canonicalisedMessage);
         destAddress = canonicalisedMessage.getDestination();
         destAddress.setLocal();
      }

      // The local flag may have been set above or may already be on the address; either way, local
      // addresses are never checked against the known remote platforms.
      if (destAddress.isLocal()) {
         if (destAddress.isTopicAddress()) {
            // Will throw UnknownTransportAddressException if problem
            addrVerifier.verifyLocalTopic(destAddress);
         } else {
            // Will throw UnknownTransportAddressException if problem
            addrVerifier.verifyLocalComponent(destAddress);
         }
      } else {
         // Will throw UnknownTransportAddressExceptions if bad host or port
         addrVerifier.verifyKnownRemotePlatform(destAddress);
      }
      
      return canonicalisedMessage;
   }

   /**
    * Make sure given source address is of valid syntax, indicates an un-spoofable local
    * address, or is a destination (local or remote) which is currently known to the platform.
    * 
    * @param  transportableMessage  message being verified
    * @param addrVerifier Component used to verify values are known/valid
    * 
    * @return updated or unchanged message
    * @throws  UnknownTransportAddressException  source is of invalid syntax or indicates
    *                                            remote address  current
    */
   static TransportableMessage verifySource(TransportableMessage transportableMessage, 
         AddressVerifier addrVerifier) throws UnknownTransportAddressException {
      TransportableMessage canonicalisedMessage = transportableMessage;
      TransportAddress srcAddress = canonicalisedMessage.getSource();
      if (null == srcAddress) {
         throw new UnknownTransportAddressException(DTMsgCode.NO_SOURCE_SPECIFIED.format());
      }
      
      // Same step as for the destination: a source naming this platform is marked local on a copy.
      if (addrVerifier.isLocalPlatformName(srcAddress.getPlatformName())) {
         canonicalisedMessage = new TransportableMessage(canonicalisedMessage);
         srcAddress = canonicalisedMessage.getSource();
         srcAddress.setLocal();
      }

      if (srcAddress.isLocal()) {
         // A topic cannot be a sender, so a local topic source is always rejected.
         if (srcAddress.isTopicAddress()) {
            throw new UnknownTransportAddressException(
                DTMsgCode.SOURCE_CANNOT_BE_TOPIC.format(srcAddress));
         } else { 
            // Skip if it's supports send only components and it matches format
            if (!addrVerifier.supportsSendOnlyComponents()) {
               // Will throw UnknownTransportAddressException if problem
               addrVerifier.verifyLocalComponent(srcAddress);
            }
         }
      } else {
         // Will throw UnknownTransportAddressException if problem
         addrVerifier.verifyKnownRemotePlatform(srcAddress);
      }
      
      return canonicalisedMessage;
   }
   
   /**
    * Verify the logical contents of given transportable message and return updated message
    * if it is modified.
    * 
    * @param transportableMessage transport message in question
    * @param addrVerifier Component used to verify values are known/valid
    * 
    * @return updated (or unchanged) transportable message
    * 
    * @throws IllegalArgumentException message is missing required field(s) or has invalid entries
    */
   public static TransportableMessage verifyMessage(TransportableMessage transportableMessage,
         AddressVerifier addrVerifier) throws IllegalArgumentException {
      // The order matters: each step may replace the message with a copy, and the next step works
      // on that result. Any UnknownTransportAddressException raised by a step is passed on to the
      // caller.
      TransportableMessage canonicalisedMessage = transportableMessage;
      // make sure destination correct
      canonicalisedMessage = verifyDestination(canonicalisedMessage, addrVerifier);

      // make sure source correct
      canonicalisedMessage = verifySource(canonicalisedMessage, addrVerifier);

      // make sure conversation type present
      canonicalisedMessage = verifyConversationType(canonicalisedMessage);

      return canonicalisedMessage;
   }

   /**
    * Creates a component message from the source message.
    * @param message The source message.
    * @param destination The destination of the component message.
    * @return The component message.
    */
   private static TransportableMessage createComponentMessage(TransportableMessage message, 
         TransportAddress destination) {

      // copying everything but destination, source and reply-to
      TransportableMessage compMessage = new TransportableMessage(message, false);
      // The copy constructor is called with false and leaves out destination, source and reply-to,
      // so each one is set again here.
      compMessage.setDestination(destination);

      // the source and reply-to must be unique among component messages
      TransportAddress src = message.getSource();
      TransportAddress reply = message.getReplyTo();

      // Source and reply-to are copied into new address objects, so a change to one component
      // message's address does not reach its siblings or the original.
      if (null != src) {
         compMessage.setSource(new TransportAddress(src));
      }

      if (null != reply) {
         compMessage.setReplyTo(new TransportAddress(reply));
      }

      return compMessage;
   }

   /**
    * Given a transportable message and a list of destination topic addresses, create and return
    * a list of component messages one for each address.
    * 
    * @param message message to be used for each of the component messages returned
    * @param addresses list of the addresses for the component messages
    * 
    * @return the list of corresponding component messages for given source message.
    */
   public static List<TransportableMessage> getComponentMessages(
         TransportableMessage message, List<TransportAddress> addresses) {
      
      // An empty address list gives an empty result, so a topic with no subscribers produces no
      // messages.
      List<TransportableMessage> messages = new ArrayList<TransportableMessage>(1);
      
      for (TransportAddress address : addresses) {
         TransportableMessage compMessage = createComponentMessage(message, address);
         messages.add(compMessage);
      }

      return messages;
   }

   /**
    * Returns the component addresses for the given message. If the destination is a topic
    * then the topic addresses for the topic are returned. Otherwise, the destination
    * component address is returned.
    *
    * @param message The transportable message for which to get the component addresses.
    * @param topicMapper TopicMapper used to retrieve component addresses for a potential topic.
    *
    * @return The list of component addresses
    */
   public static List<TransportAddress> getComponentAddressesFor(TransportableMessage message,
         TopicMapper topicMapper) {
      List<TransportAddress> addresses = new ArrayList<TransportAddress>();
      TransportAddress destAddress = message.getDestination();
      // Only a local topic is fanned out through the mapper; a remote topic address is passed on
      // unchanged as one address.
      if (destAddress.isLocal() && destAddress.isTopicAddress()) {
         List<TransportAddress> componentAddresses = 
            topicMapper.getComponentAddressesFor(destAddress.getComponentOrTopicName());
         
         // No subscribers is only logged and does not raise an error; the caller gets an empty
         // list.
         if (componentAddresses.isEmpty()) {
            TheLogger.log(DTMsgCode.NO_COMPONENTS_SUBSCRIBED_TO_TOPIC, 
                  destAddress.getComponentOrTopicName());
         }
         addresses.addAll(componentAddresses);          
      } else {
         // The destination is not a topic, treat it as a component
         addresses.add(new TransportAddress(destAddress));
      }

      return addresses;
      
   }
   
   /** 
    * Return the component message corresponding to a given transportable message, note that the
    * base Transportable Message can contain physical information (hostname, port) that this
    * returned component message can contain.
    *
    * @param message Source message to retrieve component messages for
    * @param topicMapper Component used to map topic address to a set of component addresses
    * 
    * @return The list of corresponding component messages for given source message.
    */
   public static List<TransportableMessage> getComponentMessages(TransportableMessage message,
         TopicMapper topicMapper) {

      List<TransportAddress> destComponents = getComponentAddressesFor(message, topicMapper);
      List<TransportableMessage> componentMessages =
         getComponentMessages(message, destComponents);
      
      return componentMessages;
   }

   /**
    * Log the messages and acks of a container (either upstream or downstream)
    * 
    * @param codes message codes to log with
    * @param messageContainer the container holding the messages to log.
    * @param remotePlatformName name of remote the container is to/from
    */
   private static void logMessages(MessageLogCodes codes, XMLMessageContainer messageContainer,
         String remotePlatformName) {
      
      // The summary is chosen from messageIds, but the count logged comes from messages, so the
      // two lists can disagree in size.
      List<XMLMessage> messages = messageContainer.getMessages();
      List<Long> messageIds = messageContainer.getMessageIds();
      Collection<Long> acks = messageContainer.getAcks();
      
      // Log the information about the messages.
      if (messageIds.isEmpty() && acks.isEmpty()) {
         // nothing to send
         TheLogger.log(codes.getNothing(), remotePlatformName);
      } else if (acks.isEmpty()) {
         // has messages, but no acks
         TheLogger.log(codes.getNoAcks(), messages.size(), messageIds, remotePlatformName);
      } else if (messageIds.isEmpty()) {
         // has acks, but no messages
         TheLogger.log(codes.getNoMessages(), remotePlatformName, acks);
      } else {
         // Both message ids and acks are present in this branch.
         TheLogger.log(codes.getMessagesAndAcks(), messages.size(), messageIds, remotePlatformName,
               acks);
      }
      
      // log the actual message contents
      for (XMLMessage xmlMsg : messages) {
         // The message contents are logged in every branch, including the "nothing" case, where
         // the messages list may still hold entries.
         TheLogger.log(codes.getSingleMessage(), xmlMsg.getId(),
               new LogString(xmlMsg.getTransportableMessage()));
      }
   }
   
   /** 
    * Log a single, downstream container of messages received from the given platform
    *
    * See {@link #logMessages(MessageLogCodes, XMLMessageContainer, String)}.
    *
    * @param messages downstream message contents
    */
   public static void logReceivedDownstreamMessages(XMLMessageContainer messages) {
      logMessages(MessageLogCodes.RECEIVED_DOWNSTREAM, messages, messages.getSourcePlatformName());
   }
   
   /** 
    * Log contents of given message downstream
    *
    * See {@link #logMessages(MessageLogCodes, XMLMessageContainer, String)}.
    *
    * @param messages message contents to be sent to remote
    */
   public static void logSendingDownstreamMessages(XMLMessageContainer messages) {
      logMessages(MessageLogCodes.SENDING_DOWNSTREAM, messages, messages.getDestPlatformName());
   }
 
   /** 
    * Log a single, upstream container of messages received from the given platform
    *
    * See {@link #logMessages(MessageLogCodes, XMLMessageContainer, String)}.
    *
    * @param messages upstream message contents
    */
   public static void logReceivedUpstreamMessages(XMLMessageContainer messages) {
      logMessages(MessageLogCodes.RECEIVED_UPSTREAM, messages, messages.getSourcePlatformName());
   }
   
   /** 
    * Log contents of given message upstream
    *
    * See {@link #logMessages(MessageLogCodes, XMLMessageContainer, String)}.
    *
    * @param messages message contents to be sent to remote
    */
   public static void logSendingUpstreamMessages(XMLMessageContainer messages) {
      logMessages(MessageLogCodes.SENDING_UPSTREAM, messages, messages.getDestPlatformName());
   }

}
