package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;
import com.jaltatia.spirit.datatransport.logging.DTMsgCode;
import com.jaltatia.spirit.datatransport.util.exception.UnknownVersionException;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;
import com.jaltatia.spirit.util.logging.SPIRITCommonLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.xml.sax.InputSource;

/**
 * Static helpers for changing a container's message version and for reading raw message input.
 */
public class MessageVersionUtils {
   private static final LoggingIface LOGGER =
      new SPIRITCommonLogger(SPIRITLogManager.getLogManager());

   /**
    * Upgrades the container's version to be equal to the current version.
    * 
    * @param container the container that you want to upgrade
    * @return the container with its version set to the current supported version
    * @throws IllegalArgumentException thrown if the container cannot be upgraded
    */
   public static XMLMessageContainer upgrade(XMLMessageContainer container)
         throws IllegalArgumentException {
      
      // A null container passes through unchanged, unlike downgrade, which requires a non-null
      // container.
      if (container == null) {
         return null;
      }
      
      // A container newer than the current version breaks this contract instead of being
      // downgraded.
      Contract.assertTrue(container.getVersion() <= VersionUtils.getCurrentMessageVersion());

      if (container.getVersion() == VersionUtils.getCurrentMessageVersion()) {
         LOGGER.log(LogLevel.FINE,
               "Upgrading not required. Container version {0,number,#} "
               + "matches expected version {1,number,#}", container.getVersion(),
               VersionUtils.getCurrentMessageVersion());

         return container;
      }
            
      // Set the container to the current version
      container.setVersion(VersionUtils.getCurrentMessageVersion());

      // Log that we are upgrading the messages
      LOGGER.log(DTMsgCode.VERSIONING_UPGRADE_DATA_TRANSPORT_MESSAGES, container.getVersion());
      
      // The version was just set to the current value, so this check cannot fail as written; it
      // only keeps the same shape as downgrade.
      if (container.getVersion() != VersionUtils.getCurrentMessageVersion()) {
         // Note, we probably won't make any upgrades, but here to make like an upgrader.
         throw new IllegalArgumentException(DTMsgCode.CANNOT_UPGRADE_MESSAGE_VERSION.format());
      }
      return container;
   }

   /**
    * Only the container's version number is changed; the messages themselves are not rewritten.
    * For example, a container at version 5 asked for version 3 is set to 3 and the log shows its
    * original version and 3.
    */
   public static XMLMessageContainer downgrade(XMLMessageContainer container, int expectedVersion) {
      Contract.requireNotNull(container);

      // Going from a lower version to a higher one also goes through this path.
      if (container.getVersion() == expectedVersion) {
         LOGGER.log(LogLevel.FINE,
               "Downgrading not required. Container version {0,number,#} "
               + "matches expected version {1,number,#}", container.getVersion(),
               expectedVersion);

         return container;
      }
      
      container.setVersion(expectedVersion);

      LOGGER.log(DTMsgCode.VERSIONING_DOWNGRADE_DATA_TRANSPORT_MESSAGES, 
            container.getOriginalVersion() + "", expectedVersion + "");

      if (container.getVersion() != expectedVersion) {
         throw new IllegalArgumentException(
               DTMsgCode.CANNOT_DOWNGRADE_MESSAGE_VERSION.format());
      }
      return container;
   }

   /**
    * All the work of processing gets handled here.
    * 
    * @param receivedVersion the version of the message that was parsed.
    * @param source the input source
    */
   public static XMLMessageContainer handleReceivedVersion(int receivedVersion, InputSource source)
         throws UnknownVersionException {
      XMLMessageContainer messageList = null;

      // Every version up to and including 1000 is parsed with the same parser; any larger value is
      // rejected with the current version.
      if (receivedVersion <= 1000) {
         XMLMessageParser parser = new XMLMessageParser();
         messageList = parser.parseDocument(source);
         
      } else {
         throw new UnknownVersionException(VersionUtils.getCurrentMessageVersion());
      }
      
      return messageList;
   }
   
   /**
    * Get the container's in memory representation of the xml message.
    * 
    * @param in the inputstream.
    * @return the in memory representation of the xml message.
    * @throws IOException Any i/o errors that occur
    */
   public static String createInMemoryMessage(InputStream in)
         throws IOException {

      // All bytes are collected first and decoded once as UTF-8.
      ByteArrayOutputStream out = new ByteArrayOutputStream();

      // Reads in 4096-byte chunks until end of stream; the caller closes the stream.
      byte[] b = new byte[4096];
      for (int n;
            (n = in.read(b)) != -1;) {
         out.write(b, 0, n);
      }
      
      return out.toString("UTF-8");
   }

   /**
    * Creates an input source from a string value.
    * 
    * @param source the string value to construct the inputstream from
    * @return the input source created
    */
   public static InputSource createInputSourceFromMemory(String source) {
      // Reading from a character stream means the parser does not detect the encoding from the
      // bytes.
      return new InputSource(new StringReader(source));
   }

}
