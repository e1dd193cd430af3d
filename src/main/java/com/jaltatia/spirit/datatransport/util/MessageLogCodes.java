package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.spirit.datatransport.logging.DTMsgCode;

/**
 * Used to store a group of message codes associated with logging actions for a particular message direction/result. 
 */
public final class MessageLogCodes {
   /** Codes to use when sending messages to another platform. */ 
   public static final MessageLogCodes SENDING_DOWNSTREAM = new Builder()
         .setMessagesAndAcksCode(DTMsgCode.REMOTER_SEND_DOWNSTREAM)
         .setNoAcksCode(DTMsgCode.REMOTER_SEND_DOWNSTREAM_NO_ACKS)
         .setNoMessagesCode(DTMsgCode.REMOTER_SEND_DOWNSTREAM_NO_MSGS)
         .setNothingCode(DTMsgCode.REMOTER_SEND_DOWNSTREAM_NOTHING)
         .setSingleMessageCode(DTMsgCode.REMOTER_SENDING_MSG)
         .create();
   /** Codes to use when receiving messages from another platform. */
   public static final MessageLogCodes RECEIVED_DOWNSTREAM = new Builder()
         .setMessagesAndAcksCode(DTMsgCode.REMOTER_RECEIVE_DOWNSTREAM)
         .setNoAcksCode(DTMsgCode.REMOTER_RECEIVE_DOWNSTREAM_NO_ACKS)
         .setNoMessagesCode(DTMsgCode.REMOTER_RECEIVE_DOWNSTREAM_NO_MSGS)
         .setNothingCode(DTMsgCode.REMOTER_RECEIVE_DOWNSTREAM_NOTHING)
         .setSingleMessageCode(DTMsgCode.REMOTER_RECEIVED_MSG)
         .create();
   /** Codes to use when sending messages to another platform. */
   public static final MessageLogCodes SENDING_UPSTREAM = new Builder()
         .setMessagesAndAcksCode(DTMsgCode.REMOTER_SEND_UPSTREAM)
         .setNoAcksCode(DTMsgCode.REMOTER_SEND_UPSTREAM_NO_ACKS)
         .setNoMessagesCode(DTMsgCode.REMOTER_SEND_UPSTREAM_NO_MSGS)
         .setNothingCode(DTMsgCode.REMOTER_SEND_UPSTREAM_NOTHING)
         .setSingleMessageCode(DTMsgCode.REMOTER_SENDING_MSG)
         .create();
   /** Codes to use when receiving messages from another platform. */
   public static final MessageLogCodes RECEIVED_UPSTREAM = new Builder()
         .setMessagesAndAcksCode(DTMsgCode.REMOTER_RECEIVE_UPSTREAM)
         .setNoAcksCode(DTMsgCode.REMOTER_RECEIVE_UPSTREAM_NO_ACKS)
         .setNoMessagesCode(DTMsgCode.REMOTER_RECEIVE_UPSTREAM_NO_MSGS)
         .setNothingCode(DTMsgCode.REMOTER_RECEIVE_UPSTREAM_NOTHING)
         .setSingleMessageCode(DTMsgCode.REMOTER_RECEIVED_MSG)
         .create();

   // ***********************************************************
   // Class Fields
   // ***********************************************************
   /**
    * The following fields should be set depending on if there are no messages or acks, no messages,
    * no acks, or both to send.
    */
   private DTMsgCode nothing;
   /**
    * Each code is used for one case in MessageUtils.logMessages: noAcks when there are message ids
    * but no acks, noMessages when there are acks but no message ids.
    */
   private DTMsgCode noAcks;
   private DTMsgCode noMessages;
   private DTMsgCode messagesAndAcks;
   /**
    * Logged once per message in a container, after the summary line; the same code is shared by
    * the upstream and downstream instances of one direction.
    */
   private DTMsgCode singleMessage;
   
   /**
    * Builder to assist with creating the instance's parameters.
    */
   public static class Builder {
      /**
       * The builder fills one instance in place and hands out that same instance, so calling a
       * setter after create() changes codes already handed out.
       */
      private MessageLogCodes codes = new MessageLogCodes();
      
      /**
       * Any setter left uncalled leaves its field null, and the matching getter then returns null.
       */
      public Builder setNothingCode(DTMsgCode code) {
         codes.nothing = code;
         return this;
      }
      
      public Builder setNoAcksCode(DTMsgCode code) {
         codes.noAcks = code;
         return this;
      }
      
      public Builder setNoMessagesCode(DTMsgCode code) {
         codes.noMessages = code;
         return this;
      }
      
      public Builder setMessagesAndAcksCode(DTMsgCode code) {
         codes.messagesAndAcks = code;
         return this;
      }
      
      public Builder setSingleMessageCode(DTMsgCode code) {
         codes.singleMessage = code;
         return this;
      }
      
      /**
       * Returns the builder's own instance rather than a copy, so each builder should be used for
       * one create() only.
       */
      public MessageLogCodes create() {
         return codes;
      }
   }

   // ***********************************************************
   // Public Methods
   // ***********************************************************
   private MessageLogCodes() {
   }
   
   /**
    * Instances are only built through Builder, so these values cannot change once the shared
    * constants have been built.
    */
   public DTMsgCode getNothing() {
      return nothing;
   }

   public DTMsgCode getNoAcks() {
      return noAcks;
   }

   public DTMsgCode getNoMessages() {
      return noMessages;
   }

   public DTMsgCode getMessagesAndAcks() {
      return messagesAndAcks;
   }
   
   public DTMsgCode getSingleMessage() {
      return singleMessage;
   }

}
