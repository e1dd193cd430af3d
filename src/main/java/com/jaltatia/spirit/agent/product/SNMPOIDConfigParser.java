package com.jaltatia.spirit.agent.product;

import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This class defines supported product types and their signature alarms (SNMP OIDs)
 *
 */
public class SNMPOIDConfigParser extends DefaultHandler
{

	private String value;

	public static final String ELEM_PRODUCTS     = "Products";

	public static final String ELEM_PRODUCT      = "product";

	public static final String ELEM_PRODUCT_TYPE = "oid.product_type";

	public static final String ELEM_SNMPOID      = "oid.oidname";

	private String productType;
	
	private String snmpoid;

	private boolean onData;
	
	/**
	 * Product types already registered; only the first OID seen for a type is kept.
	 */
	private Set productTypes = new HashSet();

	/**
	 * Failures are logged to the debug logger and rethrown unchanged.
	 */
	public void init(InputSource source) throws SAXNotRecognizedException, SAXException, IOException {
		try {
			parse(source);
		} catch (SAXNotRecognizedException e) {
			SPIRITAgentLogger.getDebugLogger().error("SNMPOIDConfigParser", e);
			throw e;
		} catch (SAXException e) {
			SPIRITAgentLogger.getDebugLogger().error("SNMPOIDConfigParser", e);
			throw e;
		} catch (IOException e) {
			SPIRITAgentLogger.getDebugLogger().error("SNMPOIDConfigParser", e);
			throw e;
		}
	}

	/**
	 * This method will parse the given input source
	 * @throws SAXNotRecognizedException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	private void parse(InputSource source) throws SAXException, SAXNotRecognizedException, IOException {
		
		final String PARSER = "org.apache.xerces.parsers.SAXParser";

		XMLReader xmlreader = XMLReaderFactory.createXMLReader(PARSER);
		xmlreader.setContentHandler(this);
		xmlreader.setErrorHandler(this);
		// Validation is turned on, so the document must declare a grammar. Without one the parser
		// reports errors through this handler; DefaultHandler ignores non-fatal errors.
		xmlreader.setFeature("http://xml.org/sax/features/validation", true);
		// Do not resolve external general entities
		xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlreader.parse(source);
	}

	@Override
	public void startDocument() {
	}

	/**
	 * This method gets called by the parser whenever a new element is
	 * encountered.
	 */
	@Override
	public void startElement(String fileName, String local, String qname,
			Attributes attrs) {
		
		// The container elements Products and product are skipped; only the two leaf elements
		// switch on text capture.
		if (!qname.equals(ELEM_PRODUCTS) && !qname.equals(ELEM_PRODUCT))
		{
			if (qname.equals(ELEM_PRODUCT_TYPE)) 
			{
				onData=true;
			}
			else if (qname.equals(ELEM_SNMPOID)) 
			{
					onData=true;
			}
		}
	}

	/**
	 * This method is called by the parser whenever some data is found to be
	 * present within the tags.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		
		if(onData) {
		
			StringBuffer sb = new StringBuffer(value == null ? "" : value);
			sb.append(ch, start, length);
			if (sb.toString().trim().length() > 0) {
				// Leading whitespace-only chunks are ignored. When text arrives in several chunks,
				// the chunks are joined and the value is trimmed when the element ends.
				value = sb.toString();
			}
		}
	}

	/**
	 * This method gets called by the parser whenever an element terminates.
	 */
	@Override
	public void endElement(String uri, String local, String qname) {
			
		if (!qname.equals(ELEM_PRODUCTS)
				&& !qname.equals(ELEM_PRODUCT)) 
		{
			
			if (qname.equals(ELEM_PRODUCT_TYPE))
			{
				productType = value == null ? null : value.trim();
				value = null;
				onData=false;
			}
			else if (qname.equals(ELEM_SNMPOID)) 
			{
				// An OID closes a pair, so the product type element must come before its OID
				// element. An OID with no type before it registers under a null type.
				snmpoid = value == null ? null : value.trim();
				
				if (!productTypes.contains(productType))
				{
					/*
					 * If we find more than entry for same product type 
					 * then add the first product type and corresponding SNMP OID into SupportedProducts 
					 * and ignore the rest of the entries for that product type
					 */
					productTypes.add(productType);
					// Registration happens during the parse, so entries read before a later parse
					// error stay registered.
					SupportedProducts.getInstance().setSNMPOIDForProductType(
																			productType,
																			snmpoid);
				}

				
				// Clearing the state here stops one pair's values from leaking into the next.
				snmpoid = null;
				productType = null;
				value = null;
				onData=false;
			}
		}
	}

	@Override
	public void endDocument() {
	}
}
