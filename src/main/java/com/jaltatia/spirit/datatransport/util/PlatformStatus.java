package com.jaltatia.spirit.datatransport.util;

/**
 * Status values used to reflect the result of an attempt to make available (enable) a platform
 */
public enum PlatformStatus {
   /**
    * Platform is successfully configured and enabled.
    */
   CONNECTION_ENABLED,

   /**
    * Platform is not currently enabled either because its configuration is missing or it's
    * currently been explicitly disabled
    */
   CONNECTION_DISABLED,

   /**
    * Platform was removed from configuration, presumably because the proxy has been disabled
    */
   REMOVED_FROM_CONFIG,

   /**
    * Platform configuration file entries couldn't be used to properly configured a platform
    * connection
    */
   REJECTED
}
