package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.spirit.datatransport.logging.DTMsgCode;
import com.jaltatia.spirit.util.Contract;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Arrays;

/**
 * Class that bundles Error Message data into one object
 */
public final class ErrorMessage implements Serializable
{
   /**
    * Conversation type used to designate error conversations. 
    */
   public static final String CONV_TYPE_ERROR = "DataTransport: Error"; 
   
   private static final long serialVersionUID = -5384374923397037366L;
   private Long messageId;
   private String logMessageCode;
   private String fallbackLogMessage;
   private Object[] args;
   
   /**
    * Empty constructor, does nothing.
    */
   public ErrorMessage()
   {
      //do nothing
   }
   
   /**
    * Creates the container object for the log messages.
    * @param messageId The message Id of the message, must not be null.
    * @param logMessage The log message, must not be null.
    * @param args A list of the arguments specific to the log message, must not be null.
    */
   public ErrorMessage(Long messageId, DTMsgCode logMessage, Object... args)
   {
      Contract.requireNotNull(messageId);
      Contract.requireNotNull(logMessage);
      Contract.requireNotNull(args);
      String localizedFallback = logMessage.getLocalizedString();
      // The localized text is required because it becomes the fallback text sent to platforms that
      // do not know the code.
      Contract.requireNotNull(localizedFallback);
      this.messageId = messageId;
      this.logMessageCode = logMessage.getCode();
      // The fallback text is formatted once here in the local locale with the given args, so the
      // receiver can show it without knowing the code.
      this.fallbackLogMessage = MessageFormat.format(localizedFallback, args);
      this.args = args;
   }

   /**
    * @return A unique ID for the current message.
    */
   public Long getMessageId()
   {
      return messageId;
   }

   public void setMessageId(Long messageId)
   {
      Contract.requireNotNull(messageId);
      this.messageId = messageId;
   }

   /**
    * @return The code associated with the message.
    */
   public String getLogMessageCode()
   {
      return logMessageCode;
   }

   public void setLogMessageCode(String logMessageCode)
   {
      Contract.requireNotNull(logMessageCode);
      this.logMessageCode = logMessageCode;
   }

   /**
    * @return The log message in English, to be used if the code 
    * is not understood by the remote network and hence 
    * can't be translated or to be used in debug messsages.
    */
   public String getFallbackLogMessage()
   {
      return fallbackLogMessage;
   }

   public void setFallbackLogMessage(String fallbackLogMessage)
   {
      Contract.requireNotNull(fallbackLogMessage);
      this.fallbackLogMessage = fallbackLogMessage;
   }

   /**
    * @return The values to substitute into a log message.
    */
   public Object[] getArgs()
   {
      return args;
   }

   public void setArgs(Object[] args)
   {
      Contract.requireNotNull(args);
      this.args = args;
   }
   
   @Override
   public boolean equals(Object obj)
   {
      if (obj instanceof ErrorMessage)
      {
         ErrorMessage other = (ErrorMessage)obj;
         // equals compares args deeply, but hashCode uses each element's own hashCode.
         // Array-valued args can therefore be equal here yet hash differently.
         return this.messageId.equals(other.messageId) &&
                this.logMessageCode.equals(other.logMessageCode) &&
                this.fallbackLogMessage.equals(other.fallbackLogMessage) &&
                Arrays.deepEquals(this.args, other.args);
      }
      return false;
   }
   
   @Override
   public int hashCode()
   {
      // The hash is a plain sum, so it does not depend on element order; a null element in args
      // throws.
      int hashCode = 31 + messageId.hashCode() + logMessageCode.hashCode() + fallbackLogMessage.hashCode();
      for(Object obj : args)
      {
         hashCode += obj.hashCode();
      }
      return hashCode;
   }
   
}
