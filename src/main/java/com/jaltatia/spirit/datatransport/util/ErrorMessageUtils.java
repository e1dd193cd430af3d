package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.logging.DTMsgCode;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.util.List;

/**
 * Static utility methods for creating/parsing Error
 * messages.
 */
public final class ErrorMessageUtils
{
   private ErrorMessageUtils()
   {
      // Prevent instantiation.
   }
   
   /**
    * Logs the content of the passed in error message, if 
    * the message is indeed an error message.
    * @param message a TransportableMessage, must not be null.
    * @param logger the logger to use for logging the messages, must not be null
    */
   public static void logErrorMessages(TransportableMessage message, LoggingIface logger)
   {
      Contract.requireNotNull(message);
      Contract.requireNotNull(logger);
      Object body = message.getBody();
      if(body == null)
      {
         return;
      }
      // Only messages whose conversation type is the error type are logged; anything else returns
      // silently.
      if(!ErrorMessage.CONV_TYPE_ERROR.equals(message.getConversationType()))
      {
         return;
      }
      List<ErrorMessage> receivedErrors = getErrorMessages(message);
      // An error conversation must carry at least one error, so an empty list breaks the contract.
      Contract.assertTrue(!receivedErrors.isEmpty());
      String srcPlatform = message.getSource().getPlatformName();
      for(ErrorMessage em : receivedErrors)
      {
         DTMsgCode logMsg = DTMsgCode.lookup(em.getLogMessageCode());
         // A code this platform does not know is logged with the sender's fallback text under a
         // generic remote-error code.
         if(logMsg == null)
         {
            logger.log(DTMsgCode.ERROR_FROM_REMOTE_PLATFORM, srcPlatform, em.getFallbackLogMessage());
         }
         else
         {
            logger.log(logMsg, em.getArgs());
         }
      }
   }
   
   private static List<ErrorMessage> getErrorMessages(TransportableMessage msg)
   {
      // The cast is unchecked: a body of another type fails here with ClassCastException, and
      // wrong element types fail later in the loop.
      return (List<ErrorMessage>)msg.getBody();
   }
   
   /**
    * Creates a new error message.
    * @param platformName platform name, must not be null.
    * @param errorContainer Error container, must not be null.
    * @return a new error message, never null.
    */
   public static TransportableMessage composeErrorMessage(String platformName, List<ErrorMessage> errorContainer)
   {
      TransportAddress dest = TransportAddress.createComponentAddress(platformName,
            DTConstants.DT_ADMINISTRATION_COMPONENT_NAME);
      TransportAddress src =  TransportAddress.createLocalComponentAddress(DTConstants.DT_ADMINISTRATION_COMPONENT_NAME);
      TransportableMessage errorMessage = TransportableMessage.createOneWayMessage(dest, errorContainer); 
      errorMessage.setConversationType(ErrorMessage.CONV_TYPE_ERROR);
      // Error reports go as critical-priority one-way messages from the local administration
      // component to the remote one.
      errorMessage.setPriority(TransportableMessage.VALUE_CRITICAL_PRIORITY);
      errorMessage.setSource(src);
      return errorMessage;
   }
}
