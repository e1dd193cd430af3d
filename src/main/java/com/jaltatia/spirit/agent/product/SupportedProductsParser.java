package com.jaltatia.spirit.agent.product;

import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;

import java.io.IOException;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/** 
 * Parses the SupportedProductsConfig Data XML. 
 */
public class SupportedProductsParser extends DefaultHandler 
{

	/** The configuration termialString for the supportedProducts container elements */
	public static final String ELEM_SUPPORTED_PRODS = "supportedProducts";
	
	/** The configuration termialString for an product container element */
	public static final String ELEM_PROD = "product";
	
	/** The configuration termialString for an product managed element ID */
	public static final String ELEM_MANAGED_ELEMENT_ID = "mgdElementId";
	
	/** The configuration termialString for an product type */
	public static final String ELEM_PROD_TYPE = "prodType";
	
	/** The configuration termialString for an product version */
	public static final String ELEM_PROD_VERSION = "prodVersion";
	
	/** The configuration termialString for an product patch */
	public static final String ELEM_PROD_PATCH = "prodPatch";
	
	/** The configuration termialString for an product ip address */
	public static final String ELEM_PROD_IP_ADDR = "ipAddr";
	
	/** The configuration termialString for an product host name */
	public static final String ELEM_PROD_HOST_NAME = "hostName";
	
	/** The configuration termialString for an product log product type */
	public static final String ELEM_LOG_PRODUCT_TYPE = "logProductType";
	
	/** The configuration termialString for an product log tag */
	public static final String ELEM_LOG_TAG = "logTag";
	
	/** The configuration termialString for an product override ID */
	public static final String ELEM_OVERRIDE_ME_ID_TAG = "overrideMeId";
	
	/** array of products parsed */
	private ArrayList productList;
    
    /** parsed value from previous termialString */
    private String value;
    
    /** product object */
    private Product product;

	/** flag for when content handler moving through data */
    private boolean onData;
    
	/**
	 * Constructor.
	 */
	public SupportedProductsParser() 
	{
		// The list is created once per parser, so a second init call on the same instance appends
		// to the earlier result.
		productList = new ArrayList();
	}
    
    /**
     * Parse the given source into the product collection.
     *
     * @param source the InputSource
     * @exception  SAXNotRecognizedException
     * @exception  SAXException
     * @exception  IOException
     */
	public void init(InputSource source) 
	    throws SAXNotRecognizedException, SAXException, IOException 
	{

		try 
		{
			// parse data source
			parse( source);
		} 
		catch (SAXNotRecognizedException e) 
		{
			SPIRITAgentLogger.getDebugLogger().error("SupportedProductsParser", e);
			throw e;
		}
		catch (SAXException e) 
		{
			SPIRITAgentLogger.getDebugLogger().error("SupportedProductsParser", e);
			throw e;
		}
		catch (IOException e) 
		{
			SPIRITAgentLogger.getDebugLogger().error("SupportedProductsParser", e);
			throw e;
		}
	}	
	
	/**
	 * Return collection of products parsed from config data.
	 *
	 * @return array list, collection of product objects
	 */
	protected ArrayList getResult() 
	{
		return productList;
	}  

    /**
     * Parse the SupportedProducts XML doc.
     *
     * @param source the InputSource to parse
     * @exception  SAXException
     * @exception  SAXNotRecognizedException
     * @exception  IOException
     */
    private void parse(InputSource source) 
        throws SAXException, SAXNotRecognizedException, IOException
    {
    	// created parser to use
    	String PARSER = "org.apache.xerces.parsers.SAXParser";
    	// The Xerces parser is loaded by class name. If it is not on the classpath, this throws
    	// SAXException.
    	XMLReader xmlreader = XMLReaderFactory.createXMLReader(PARSER);
    	
    	// add content and error handler
    	xmlreader.setContentHandler(this);
    	// Errors go to this handler. DefaultHandler ignores recoverable errors, including
    	// validation errors, and only fatalError throws, so a document that fails validation can
    	// still be parsed.
    	xmlreader.setErrorHandler(this);
    	
    	// turn on XML validation
       	xmlreader.setFeature("http://xml.org/sax/features/validation", true);

    	// do not resolve external general entities
    	xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
   
    	// parse XML
    	xmlreader.parse(source);

    }  
	
	/**
	 * Notification of the beginning of the document.
	 */
	@Override
	public void startDocument() 
	{
	}
	
	/**
	 * Notification of the beginning of an element.
	 *
	 * @param uri the namespace uri
	 * @param local the local name
	 * @param qname the qualified XML name
	 * @param attrs the element attributes
	 */
	@Override
	public void startElement(String uri, String local, String qname, Attributes attrs) 
	{
		// The root element is ignored. Any element not listed below leaves onData as it was, so
		// its text may still land in value.
		if (!qname.equals(ELEM_SUPPORTED_PRODS))
		{
			if (qname.equals(ELEM_PROD))
			{
				product = new Product();
			}
			else if (qname.equals(ELEM_MANAGED_ELEMENT_ID))
			{
				onData = true;
			}
			else if (qname.equals(ELEM_PROD_TYPE))
			{
				onData = true;
			}
			else if (qname.equals(ELEM_PROD_VERSION))
			{
				onData = true;
			}
			else if (qname.equals(ELEM_PROD_PATCH))
			{
				onData = true;
			}
			else if (qname.equals(ELEM_PROD_IP_ADDR))
			{
				onData = true;
			}
			else if (qname.equals(ELEM_PROD_HOST_NAME))
			{
				onData = true;
			}
			else if (qname.equals(ELEM_LOG_PRODUCT_TYPE))
			{
				onData = true;
			}
			else if (qname.equals(ELEM_LOG_TAG))
			{
				onData = true;
			}
			else if (qname.equals(ELEM_OVERRIDE_ME_ID_TAG))
			{
				onData = true;
			}

		}
	}

	/**
	 * Notification of character data.
	 *
	 * @param ch the char array
	 * @param start the start index
	 * @param length the length of the char array
	 */
	@Override
	public void characters(char[] ch, int start, int length) 
	{
		if (onData)
		{
			StringBuffer sb = new StringBuffer();
		    sb.append(ch, start, length);
			// Whitespace-only chunks are skipped until text starts, so indentation between tags
			// never becomes a value. The parser may deliver one element's text in several chunks,
			// and they are joined and trimmed when the element ends.
			if (value != null)
			{
				value = value + sb.toString();
			}
			else if (sb.toString().trim().length() > 0)
			{
				value = sb.toString();
			}
		}
	}

	/**
	 * Notification of the end of an element.
	 *
	 * @param uri the namespace uri
	 * @param local the local name
	 * @param qname the qualified XML name
	 */
	@Override
	public void endElement(String uri, String local, String qname) 
	{
		if (value != null)
		{
			value = value.trim();
		}
		if (!qname.equals(ELEM_SUPPORTED_PRODS))
		{
			if (qname.equals(ELEM_PROD))
			{
				// Products are collected in document order, and the same order reaches
				// SupportedProducts.init.
				this.productList.add(product);
				product = null;
			}
			else if (qname.equals(ELEM_MANAGED_ELEMENT_ID))
			{
				// value is null when the element had no text. Every field element is assumed to
				// sit inside a product element, because product is only non-null between its start
				// and end tags.
				product.setManagedElementId(value);
				value = null;
				onData = false;
			}
			else if (qname.equals(ELEM_PROD_TYPE))
			{
				product.setType(value);
				value = null;
				onData = false;
			}
			else if (qname.equals(ELEM_PROD_VERSION))
			{
				product.setVersion(value);
				value = null;
				onData = false;
			}
			else if (qname.equals(ELEM_PROD_PATCH))
			{
				product.setPatch(value);
				value = null;
				onData = false;
			}
			else if (qname.equals(ELEM_PROD_IP_ADDR))
			{
				product.setIpAddress(value);
				value = null;
				onData = false;
			}
			else if (qname.equals(ELEM_PROD_HOST_NAME))
			{
				product.setHostName(value);
				value = null;
				onData = false;
			}
			else if (qname.equals(ELEM_LOG_PRODUCT_TYPE))
			{
				product.setLogProductType(value);
				value = null;
				onData = false;
			}
			else if (qname.equals(ELEM_LOG_TAG))
			{
				product.setLogTag(value);
				value = null;
				onData = false;
			}
			else if (qname.equals(ELEM_OVERRIDE_ME_ID_TAG))
			{
				product.setOverrideMeId(value);
				value = null;
				onData = false;
			}
		}
	}
	
	/**
	 * Notification of the end of document.
	 */
	@Override
    public void endDocument() 
    {
    }
}
