package com.jaltatia.spirit.agent.tools.cli.xml;

import com.jaltatia.spirit.agent.util.xml.XMLElement;
import com.jaltatia.spirit.agent.util.xml.XMLParseException;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a SPIRITConfigDoc (as SPIRITConfigXMLWriter writes it) into a SPIRITConfig. The document
 * is validated against the schema its xsi:noNamespaceSchemaLocation names (CONFIG-SPIRIT.xsd in
 * the schema directory); the elements are handed to the XMLElement objects by name.
 */
public class SPIRITConfigBuilder extends DefaultHandler
{
    /**
     * Setting this property on the parser switches its validation from DTD to XML Schema. The
     * parser then finds the schema through the document's xsi:noNamespaceSchemaLocation.
     */
    private static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    private static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";

    private SPIRITConfig spiritConfig;
    private Object currentObject;
    /** per open element: Boolean.TRUE if its start tag created the current object */
    private LinkedList openElements;
    private StringBuffer text;

    /**
     * Parses the config document.
     *
     * @param xml the SPIRITConfigDoc
     * @return the SPIRITConfig the document holds
     * @throws XMLParseException if the document is not well formed, not valid or holds an element
     *         no object takes
     */
    public SPIRITConfig createSPIRITConfigCommands(String xml) throws XMLParseException {
        // All parse state is reset here, so one builder can parse several documents in turn, but
        // not two at once on different threads.
        spiritConfig = null;
        currentObject = null;
        openElements = new LinkedList();
        text = new StringBuffer();

        try {
            // the JDK's own parser: no provider lookup through the class path, whose jars an agent
            // that has dropped to the CLI user may not be able to read
            SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
            // Namespace awareness is needed for SAX to fill localName, which every handler method
            // here matches on.
            factory.setNamespaceAware(true);
            factory.setValidating(true);
            SAXParser parser = factory.newSAXParser();
            parser.setProperty(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
            parser.parse(new InputSource(new StringReader(xml)), this);
        } catch (SAXException e) {
            // The handler methods wrap their XMLParseException in a SAXException, and it is
            // unwrapped here so the caller gets the original.
            if (e.getException() instanceof XMLParseException) {
                throw (XMLParseException) e.getException();
            }
            throw new XMLParseException(e.getMessage(), e);
        } catch (ParserConfigurationException e) {
            throw new XMLParseException(e.getMessage(), e);
        } catch (IOException e) {
            throw new XMLParseException(e.getMessage(), e);
        }

        // A document can pass validation and still lack the SPIRITConfig element, so this is
        // checked after parsing.
        if (spiritConfig == null) {
            throw new XMLParseException("No " + SPIRITConfig.SPIRIT_CONFIG_TAG + " element in the document");
        }
        return spiritConfig;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        text.setLength(0);
        Boolean created = Boolean.FALSE;
        try {
            if (localName.equals(SPIRITConfig.SPIRIT_CONFIG_DOC_TAG)) {
                // the document element holds only the SPIRITConfig
            } else if (localName.equals(SPIRITConfig.SPIRIT_CONFIG_TAG)) {
                spiritConfig = new SPIRITConfig();
                currentObject = spiritConfig;
            } else if (currentObject == null) {
                throw new XMLParseException("Unexpected element " + localName);
            } else {
                // A null child means the element is a plain value of the current object. Its text
                // is then passed to setElementValue at the end tag.
                Object child = ((XMLElement) currentObject).startChildElement(localName);
                if (child != null) {
                    currentObject = child;
                    created = Boolean.TRUE;
                }
            }
        } catch (XMLParseException e) {
            throw new SAXException(e);
        }
        // One entry is pushed for every start tag and popped for every end tag, so the list depth
        // always equals the nesting depth.
        openElements.addFirst(created);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        boolean created = ((Boolean) openElements.removeFirst()).booleanValue();
        // For an element with children, only the text after its last child's end tag is left here,
        // because each start and end tag clears the buffer.
        String value = text.toString().trim();
        text.setLength(0);
        try {
            if (created) {
                currentObject = ((XMLElement) currentObject).endChildElement(localName, value);
            } else if (localName.equals(SPIRITConfig.SPIRIT_CONFIG_DOC_TAG)
                       || localName.equals(SPIRITConfig.SPIRIT_CONFIG_TAG)) {
                // nothing to hand over
            } else {
                ((XMLElement) currentObject).setElementValue(localName, value);
            }
        } catch (XMLParseException e) {
            throw new SAXException(e);
        }
    }

    @Override
    public void error(SAXParseException e) throws SAXException {
        // DefaultHandler ignores recoverable errors, which include schema validation errors.
        // Rethrowing makes any invalid document stop the parse.
        throw e;
    }

    @Override
    public void fatalError(SAXParseException e) throws SAXException {
        throw e;
    }
}
