package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.common.logging.client.LogLevel;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class uses a SAX parser to parse version number from the Data
 * Transport Message XML. 
 */
public class XMLMessageVersionParser extends AbstractXMLParser 
{
    /**
     * Holds the result of the current parse only.
     */
    private String version;

    /**
     * Parse DT Version number.
     * 
     * @param is
     *            an InputSource instance
     * 
     * @return DT Version number
     * 
     */
    public String parseDocument(InputSource is)
    {
        // Cleared so that a document without a Spirit element returns null, not the version from
        // an earlier parse.
        version = null;
        doParseDocument(is);
        if (parseException != null)
        {
            LOGGER.log(LogLevel.FINE, "{0}", parseException, new Object[0]);
            return null;
        }
        return version;
    }

    /**
     * Process the Spirit element, extract the version number from it.
     * 
     * @param uri 
     *            the namespace uri, or the empty string if the element has no
     *            namespace uri or if namespace processing is not being performed.
     * @param localName
     *            the local name (without prefix), or the empty string if namespace
     *            processing is not being performed.
     * @param qName
     *            The qualified name (with prefix), or the empty string if qualified names
     *            are not available.
     * @param attributes
     *            The specified or defaulted attributes of the element.
     * @throws SAXException
     *             if any error occurs during the parsing.
     */
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        // Every Spirit element overwrites the value, so the last one in the document wins.
        if (isElement(uri, localName, qName, XMLMessageContainer.ELEM_SPIRIT))
        {
            // Uses the same default of 1000 as XMLMessageParser, so both parsers agree on a
            // document without a version attribute.
            version = getAttributeDefaultValue(attributes, XMLMessageContainer.ATTR_SPIRIT_VERSION, 
                    String.valueOf(1000));
        }
    }
}
