package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;
import com.jaltatia.spirit.util.logging.LoggingIface;
import com.jaltatia.spirit.util.logging.SPIRITCommonLogger;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Utility base class for creating a SAX XML parser. Provides
 * methods to help with the parsing of attributes.
 */
public abstract class AbstractXMLParser extends DefaultHandler
{
   protected static final LoggingIface   LOGGER = new SPIRITCommonLogger(SPIRITLogManager.getLogManager());

   protected Exception parseException;

   /**
    * @return The SAXParser used when calling doParseDocument.
    */
   protected SAXParser createSAXParser() throws ParserConfigurationException, SAXException
   {
      SAXParserFactory spf = SAXParserFactory.newInstance();
      // Namespace awareness is needed so that isElement and the attribute lookups get a real uri
      // and localName to compare.
      spf.setNamespaceAware(true);
      // Rejecting any DOCTYPE stops the parser from loading external entities or expanding entity
      // definitions; documents that carry a DOCTYPE fail with a SAXException.
      spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      return spf.newSAXParser();
   }
   
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   //
   //    XMLReader Callback Methods
   //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   @Override
   public void error(SAXParseException e)
   {
      // Recoverable errors are only logged and parsing goes on, so they never reach
      // parseException; only fatal errors stop the parse.
      LOGGER.log(LogLevel.FINER, "SAX parse error: {0}", e);
   }
   
   @Override
   public void warning(SAXParseException e)
   {
      LOGGER.log(LogLevel.FINEST, "SAX parse warning: {0}", e);
   }
   //////////////////////////////////////////////////////////////////////////////////////////////////
   //
   //   Convenience methods
   //
   //////////////////////////////////////////////////////////////////////////////////////////////////

   protected boolean isElement(String uri, String localName, String qName, String elementName)
   {
      // An element matches if it sits in the messages namespace under the given local name, or if
      // it has no namespace and its qualified name equals the name.
      return uri.equals("http://xml.jaltatia.com/secure-access-link-messages") && localName.equals(elementName)
      || uri.equals("") && qName.equals(elementName);
   }
   
   private String getAttributeValueInternal(Attributes attributes, String attrib)
   {
      String val = attributes.getValue("http://xml.jaltatia.com/secure-access-link-messages", attrib);
      if (val == null)
      {
         // This fallback is taken only when the namespaced lookup fails. It accepts an attribute
         // that has no namespace; a same-named attribute in another namespace is ignored.
         int index = attributes.getIndex(attrib);
         if("".equals(attributes.getURI(index)))
         {
            val = attributes.getValue(attrib);
         }
      }
      return val;
   }

   protected boolean hasAttribute(Attributes attributes, String attrib)
   {
     String val = getAttributeValueInternal(attributes, attrib);
     return val != null;
   }

   /**
    * @param attributes The attributes to parse.
    * @param attrib The attribute name to fetch.
    * @return The attribute value, or null if the value is the string "null".
    * @throws IllegalArgumentException if the attribute value does not exist.
    */
   protected String getAttributeValue(Attributes attributes, String attrib)
   {
      // A missing attribute throws, while the literal text "null" maps to a Java null, so callers
      // can tell absent from explicitly null.
      String val = getAttributeValueInternal(attributes, attrib);
      if (val == null)
      {
         throw new IllegalArgumentException();
      }
      if(val.equals("null"))
      {
         return null;
      }
      return val;
   }
   
   
   /**
    * @param attributes The attributes to parse.
    * @param attrib The attribute name to fetch.
    * @param defaultReturn The default return value. 
    * @return The attribute value, or the default value if the attribute is not set.
    */
   protected String getAttributeDefaultValue(Attributes attributes, String attrib, String defaultReturn)
   {
      // Unlike getAttributeValue, the text "null" is returned as it stands here, not turned into
      // null.
      String val = getAttributeValueInternal(attributes, attrib);
      if (val == null)
      {
         return defaultReturn;
      }
      return val;
   }

   /**
    * Parses the input source contents. Any failure is stored in parseException.
    * 
    * @param is The input source, must not be null.
    */
   protected void doParseDocument(InputSource is)
   {
      // Cleared first so a failure from an earlier parse is not reported for this one; after the
      // call, null means success.
      parseException = null;
      try
      {
         SAXParser sp = createSAXParser();
         // Callbacks go to this handler; a fresh parser is created on every call, so parsers are
         // never shared between documents.
         sp.parse(is, this);
      }
      catch (ParserConfigurationException e)
      {
         parseException = e;
      }
      catch (SAXException e)
      {
         parseException = e;
      }
      catch (IOException e)
      {
         parseException = e;
      }
   }
}
