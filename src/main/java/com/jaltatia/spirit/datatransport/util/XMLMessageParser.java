package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.common.logging.client.LogLevel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class uses SAX parser to parse and extract messages from XML encoded in Data
 * Transport Messages Protocol format. The <code>parseDocument()</code> method will
 * return an instance of XMLMessageContainer that holds the extracted XMLMessages from the
 * XML input stream. On error the <code> parseDocument() </code> method will return
 * <code>null</code>.
 */
public class XMLMessageParser extends AbstractXMLParser
{

    // Temp storage for the processed XMLMessageContainer from the input stream.
    private XMLMessageContainer msgContainer;
    // Temp storage for the XMLMessage being processed.
    private XMLMessage tempXmlMsg;
    // Temp storage for the message being processed.
    private StringBuffer tempVal;

    /**
     * Parse and extract messages from given input stream represented in Data Transport
     * Messages Protocol XML.
     * 
     * @param in
     *            an InputStream instance
     * 
     * @return <code>XMLMessageContainer</code> which holds all the extracted XMLMessages
     *         from the XML input stream.
     */
    public XMLMessageContainer parseDocument(InputStream in)
    {
        // The parser detects the character encoding from the stream itself.
        return parseDocument(new InputSource(in));
    }

    /**
     * Parse and extract messages from given InputSource which is represented in Data
     * Transport Messages Protocol XML
     * 
     * @param is
     *            an InputSource instance
     * 
     * @return <code>XMLMessageContainer</code> which holds all the extracted XMLMessages
     *         from the XML input stream.
     */
    public XMLMessageContainer parseDocument(InputSource is)
    {
        // A new container for each call. The parse state lives in instance fields, so one instance
        // must not run two parses at the same time.
        msgContainer = new XMLMessageContainer();
        doParseDocument(is);
        // Any recorded parse failure discards the messages collected so far, and the caller gets
        // null instead of a partial container.
        if (parseException != null)
        {
            LOGGER.log(LogLevel.FINE, "{0}", parseException, new Object[0]);
            return null;
        }
        return msgContainer;
    }

    /**
     * Process the start of an element and store its attributes in the
     * <code>XMLMessageContainer</code>.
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
        // The buffer is reset at every start tag. A message element therefore keeps only the text
        // after its last child start tag, so message content must be plain text with no child
        // elements.
        tempVal = new StringBuffer();
        if (isElement(uri, localName, qName, XMLMessageContainer.ELEM_MESSAGE))
        {
            createXMLMessage(attributes);
        }
        else if (isElement(uri, localName, qName, XMLMessageContainer.ELEM_SPIRIT))
        {
            getSpiritAttributes(attributes);
        }
        else
        {
            LOGGER.log(LogLevel.FINE,
                "Ignoring element uri: {0}, localName: {1}", uri, localName);
        }       
    }

    /**
     * Obtain the character content of an element. 
     * 
     * @param ch
     *            the characters from the XML document.
     * @param start
     *            the start position in the character array.
     * @param length
     *            the number of characters to use from the character array.
     * @throws SAXException
     *             if any error occurs during the parsing.
     */
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // SAX may split one text run into several calls, so chunks are appended, never replaced.
        tempVal.append(ch, start, length);
    }

    /**
     * Process the end of a XML element. 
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
     * @throws SAXException
     *             if any error occurs during the parsing.
     */
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (isElement(uri, localName, qName, XMLMessageContainer.ELEM_MESSAGE))
        {
            // A message element with no text at all is rejected. Whitespace still counts as text.
            if (tempVal.length() == 0)
            {
                throw new IllegalStateException("No message given");
            }

            // This uses the message created by the most recent message start tag. Its content is
            // the whole buffered text, unchanged.
            tempXmlMsg.setMessage(tempVal.toString());                
            msgContainer.addMessage(tempXmlMsg);
        }
    }
    
    /**
     * Parse the Spirit attributes.
     *  
     * @param attributes
     *            the attributes present in the element.
     */
    private void getSpiritAttributes(Attributes attributes)
    {
        String acks = getAttributeValue(attributes, XMLMessageContainer.ATTR_ACKS);
        // For example, "1,,3," splits to "1", "", "3", because split drops trailing empty strings.
        // The empty middle entry is skipped below. An empty attribute yields an empty list.
        String[] acksArr = acks.split(",");
        List<Long> acksList = new ArrayList<Long>(acksArr.length);
        for (int i = 0; i < acksArr.length; i++)
        {
            if (acksArr[i].length() > 0)
            {
                // An entry with spaces, such as " 2", throws NumberFormatException.
                acksList.add(Long.valueOf(acksArr[i]));
            }
        }
        msgContainer.setAcks(acksList);
        // This is true only for "true" in any letter case. Any other value, including null, gives
        // false.
        msgContainer.setMoreToSend(Boolean.valueOf(
            getAttributeValue(attributes, XMLMessageContainer.ATTR_MORE_TO_SEND)));
        msgContainer.setSourcePlatformName(getAttributeValue(attributes,
            XMLMessageContainer.ATTR_SRC_PLATFORM));
        msgContainer.setSourceUuid(getAttributeValue(attributes,
            XMLMessageContainer.ATTR_SRC_UUID));
        msgContainer.setDestPlatformName(getAttributeValue(
            attributes, XMLMessageContainer.ATTR_DEST_PLATFORM));
        msgContainer.setRejectDescription(getAttributeValue(attributes,
            XMLMessageContainer.ATTR_REJECTED_DESCRIPTION));
        // An absent version attribute defaults to 1000. The same value becomes both the current
        // and the original version.
        final String containerVersion = getAttributeDefaultValue(attributes, 
            XMLMessageContainer.ATTR_SPIRIT_VERSION, String.valueOf(1000));
        msgContainer.setVersion(Integer.parseInt(containerVersion));
        msgContainer.setOriginalVersion(Integer.parseInt(containerVersion));
    }

    /**
     * Create and initialize an XMLMessage. 
     * 
     * @param attributes
     *            the attributes present in the element.
     * @throws SAXException
     *             if any error occurs during the parsing.
     */
    private void createXMLMessage(Attributes attributes) throws SAXException
    {
        tempXmlMsg = new XMLMessage();
        // The id is required and must parse as a long, or NumberFormatException is thrown.
        tempXmlMsg.setId(Long.parseLong(getAttributeValue(
            attributes, XMLMessageContainer.ATTR_ID)));
        // A component destination takes precedence: if both are given, the topic is ignored. If
        // neither is given, neither name is set.
        if (hasAttribute(attributes, XMLMessageContainer.ATTR_DEST_COMPONENT))
        {
            tempXmlMsg.setComponentName(getAttributeValue(
            attributes, XMLMessageContainer.ATTR_DEST_COMPONENT));                
        }
        else if (hasAttribute(attributes, XMLMessageContainer.ATTR_DEST_TOPIC))
        {
            tempXmlMsg.setTopicName(getAttributeValue(
            attributes, XMLMessageContainer.ATTR_DEST_TOPIC));
        }
        tempXmlMsg.setPlatformName(getAttributeValue(
            attributes, XMLMessageContainer.ATTR_DEST_PLATFORM));
        // The priority is required and must be an integer.
        tempXmlMsg.setPriority(Integer.valueOf(getAttributeValue(
            attributes, XMLMessageContainer.ATTR_PRIORITY)));
        tempXmlMsg.setVersion(Integer.parseInt(getAttributeValue(
            attributes, XMLMessageContainer.ATTR_VERSION)));
    }

}
