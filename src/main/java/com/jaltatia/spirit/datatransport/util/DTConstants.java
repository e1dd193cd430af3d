package com.jaltatia.spirit.datatransport.util;

/**
 * Data Transport constants.
 */
public final class DTConstants 
{
   public static final String DT_TABLE_PREFIX = "av_spirit_";
   /**
    * The JMS prefix used for the DT global jndi names. 
    */
   public static final String DT_QUEUE_PREFIX = "jms/jaltatia/spirit/DT/queue/";

   
   public static final int SPIRIT_MESSAGE_V1 = 1000;
   /**
    * Messages carry this version; it is currently the first version.
    */
   public static final int DT_MESSAGE_VERSION = SPIRIT_MESSAGE_V1;
   public static final String DT_ADMINISTRATION_COMPONENT_NAME =
         "DataTransport-Administration";

   /**
    * This is the shared target array for toArray, so no zero-length array is allocated on each
    * call.
    */
   public static final String[] EMPTY_STRING_ARRAY = {};

   private DTConstants()
   {
      // Prevent instantiation
   }
}
