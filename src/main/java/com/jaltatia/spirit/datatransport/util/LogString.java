package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.util.TreeMap;

/**
 * The LogString is a text representation of an object used to log out messages.
 * This could be used to generate text for all objects in the system.
 * Currently only TransportableMessage has a specific text representation.
 * 
 */
public class LogString
{
   public final static String EXPAND_STRING = "---------";
   private final static int EXPAND_STRING_LEN = EXPAND_STRING.length();
   final static int REMOVE_EXTRA_LEN = 50;
   final static int REMOVE_OTHER_LEN = 120;
   private final Object obj;
   
   /** Constructor takes Object of any type as ArgType.
    * If it IS a TransportableMessage, it will handle it specifically.
    * The most frequent usage will be with: <code>log(.., "blablabla", new LogString(obj), ..)</code> */
   public LogString(Object obj)
   {
      this.obj = obj;
   }

   @Override
   public String toString()
   {
      if (obj == null)
      {
         // Yields the text "null".
         return "" + obj;
      }
      else if (obj instanceof TransportableMessage)
      {
         return toString((TransportableMessage) obj);
      }
      else
      {
         return obj.toString();
      }
   }

   /** 
    * Returns a truncated message with form "source(replyTo)->destination [body]" 
    * @param msg a TransportableMessage, may be null.
    * */
   public static String toString(TransportableMessage msg)
   {
      if (msg == null)
      {
         return "" + msg;
      }

      Object body = msg.getBody();
      if (!(body instanceof String))
      {
         return msg.toString(); // If body is not String then return default output
      }

      StringBuffer sb = new StringBuffer();
      TransportAddress source = msg.getSource();
      TransportAddress replyTo = msg.getReplyTo();

      if (source != null)
      {
         sb.append(source);
      }

      if (replyTo != null)
      {
         sb.append("(").append(replyTo).append(")");
      }

      sb.append("->").append(msg.getDestination());

      String bodyStr = body.toString();
      sb.append(" [");

      // For bodies over 50 chars, everything from the first to the end of the last "---------"
      // marker is collapsed. For example, markers at 10 and 40 give "<39 chars removed>".
      if (bodyStr.length() > REMOVE_EXTRA_LEN)
      {
         int i = bodyStr.indexOf(EXPAND_STRING);
         int j = bodyStr.lastIndexOf(EXPAND_STRING) + EXPAND_STRING_LEN;
         if (i != -1)
         {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(bodyStr.substring(0, i))
                  .append('<').append(j-i).append(" chars removed>")
                  .append(bodyStr.substring(j));
            bodyStr = sb2.toString();
         }
      }
      // Anything still over 120 chars keeps the first and last 60. For example, 200 chars give 60
      // + "<80 chars removed>" + 60.
      if (bodyStr.length() > REMOVE_OTHER_LEN)
      {
         StringBuilder sb2 = new StringBuilder();
         sb2  .append(bodyStr.substring(0, REMOVE_OTHER_LEN/2))
            .append('<').append(bodyStr.length()-REMOVE_OTHER_LEN).append(" chars removed>")
            .append(bodyStr.substring(bodyStr.length()-REMOVE_OTHER_LEN/2, bodyStr.length()));
         bodyStr = sb2.toString();
      }
      sb.append(bodyStr);
      sb.append("]");

      return sb.toString();
   }
 
   /**  
   * Compared to toString, includes the delivery status and the message tokens.
   * Use this to dump more detailed information on the message. 
   */
  public static String debugString(TransportableMessage msg)
  {
     if (msg == null)
     {
        return "" + msg;
     }
     StringBuilder sb = new StringBuilder(toString(msg));
     sb.append("\n    ").append("Notification time: ").append(msg.getDeliveryFailureNotificationTime());
     sb.append("\n    ").append("Timed out:         ").append(msg.isTimeoutNotified());
     sb.append("\n    ").append("Discarded:         ").append(msg.isDiscardNotified());
     sb.append("\n    ").append("Undeliverable:     ").append(msg.isUndeliverable());
     // The tokens are copied into a TreeMap so they print in key order; a null token map would
     // throw here.
     sb.append("\n    ").append(new TreeMap<>(msg.getMessageTokens()));
     return sb.toString();
  }
}
