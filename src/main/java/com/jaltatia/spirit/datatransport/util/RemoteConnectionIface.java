package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.spirit.datatransport.util.exception.MessageDeliveryException;

import java.net.URL;

/**
 * Enable mocking of the remote batching client connection interface with a simpler class to replace
 * the more complex http-based implementation.
 */
public interface RemoteConnectionIface {
   /**
    * Wrap a single synchronous method used to issue transport messages to third-party platforms in a
    * less error-prone content such that failures can be more easily trapped and retried as
    * necessary.
    *
    * @param urlStr URL for platform to send message(s) to.
    * @param messageContainer wrapper and content of xml message to be delivered
    *
    * @return the response message (acks and responses) received from the remote platform once the
    *         message has been processed
    *
    * @throws MessageDeliveryException given message could not be successfully delivered, includes
    *                                  the appropriate reason
    */
public XMLMessageContainer sendReceive(URL urlStr, XMLMessageContainer messageContainer)
      throws MessageDeliveryException;
}
