/*
 * Parses an operation XML string into an OperationEntity. It returns null when the text cannot be
 * parsed or the root element is not named exactly operation. Parser setup, syntax and read errors
 * are logged here, but a NumberFormatException from a non-numeric id or timestamp is not caught
 * and goes to the caller.
 */
package com.jaltatia.spirit.agent.snmp.mib.operation.util;

import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class OperationParser {

	private static SPIRITLogManager logMgr = SPIRITLogManager.getLogManager();
	public static OperationEntity parseOperationXML(String xmlString) {
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		// If the parser lacks the feature, setFeature throws ParserConfigurationException; input
		// that has a DOCTYPE fails as SAXException. Both are logged below, and null is returned.
		try {
			// reject DOCTYPE declarations so no external entities are resolved
			builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// Entity references stay as reference nodes instead of being replaced by their text.
			builderFactory.setExpandEntityReferences(false);
			builder = builderFactory.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xmlString));
			Document document = builder.parse(is);
			Node node;  
		    Element child;
		    Element rootElement = document.getDocumentElement();
		    
		    //check whether the root operation must be there
		    if (!rootElement.getNodeName().equals("operation"))
		    	return null;
		    
		    //retrieve all the node under the root child
		    NodeList nodes = rootElement.getChildNodes();
		    OperationEntity oprentity = new OperationEntity();
		    
		    // Only direct children of the root are read, with names compared ignoring case;
		    // unknown elements are skipped, and a repeated element overwrites the earlier one. For
		    // example,
		    // <operation><operation-type>logharvest</operation-type><operation-id>7</operation-id></operation>
		    // yields type logharvest, id 7, timestamp 0 and null params.
		    for (int i = 0; i < nodes.getLength(); i++) {
		       node = nodes.item(i);
		       if (node instanceof Element) {
		          child = (Element) node;
		          // getTextContent returns all text inside the element, so whitespace around a
		          // number makes Long.parseLong throw.
		          if (child.getNodeName().equalsIgnoreCase("operation-type"))
		        	  oprentity.setOperationType(child.getTextContent());
		          else if (child.getNodeName().equalsIgnoreCase("operation-id"))
		        	  oprentity.setOperationID(Long.parseLong(child.getTextContent()));
		          else if (child.getNodeName().equalsIgnoreCase("operation-timestamp"))
		        	  oprentity.setOperationTimestamp(Long.parseLong(child.getTextContent()));
		          else if (child.getNodeName().equalsIgnoreCase("params"))
		        	  oprentity.setParamNode(child);
		       }
		    }
			return oprentity;
		} catch (ParserConfigurationException e){
			logMgr.getDebugLogger().error(e);
		} catch (SAXException e) {
			logMgr.getDebugLogger().error(e);
		} catch (IOException e) {
			logMgr.getDebugLogger().error(e);
		}	
		return null;
	}
}
