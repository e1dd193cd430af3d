package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.spirit.util.logging.LoggingIface;

/**
 * Small interface that defines a factory that can build a RemoteConnection
 */

public interface RemoteConnectionFactoryIface {
   /**
    *  Factory method for creating the RemoteConnection objects for the
    *  Data-Transport Framework.
    *  
    * @param config configuration information
    * @param remotePlatformName name of platform we are sending to.
    * @param logger for logging
    * @return Remote connection object. 
    */
   public RemoteConnectionIface createConnection(TransportConfig config, String remotePlatformName,
         LoggingIface logger);
}
