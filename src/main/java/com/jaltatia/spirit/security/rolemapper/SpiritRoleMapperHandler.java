package com.jaltatia.spirit.security.rolemapper;

import com.jaltatia.spirit.common.logging.SPIRITLogger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Handler class used to parse the certificate role mapper file It provides theo
 * role mapping of certificate attributes to a role define in the role mapper
 * file SAXParser parses the role mapper file and for each role, stores the
 * certificate attributes to a role as per certificate attributes 1. Certificate
 * version 2. Certificate Serial Number 3. Certificate IssuerDN 4. Certificate
 * SupjectDN Example if Certificate attributes : Certificate Version -- 3
 * Certificate Serial Nnumber --12345 Certificate IssuerDN --
 * CN=manager,OU=manager,O=manager,ST=CA,C=US Certificate SubjectDN --
 * CN=secured,OU=secured,O=secured,ST=CA,C=US
 * 
 * 
 * <SpiritX509Role> <SpiritX509RoleMapper> <roleName> spiritadministrator
 * </roleName> <certificate> <!--This section provides the subject's distinguished name
 * sequence as defined in X509--> <subjectDN>
 * CN=secured,OU=secured,O=secured,ST=CA,C=US </subjectDN> <!--This section
 * provides the issuer's distinguished name sequence as defined in X509-->
 * <issuerDN>
 * CN=manager,OU=manager,O=manager,ST=CA,C=US
 * </issuerDN> <!--The version is indicative of the X509 standard of what
 * format the public key certificate is in--> <version>3</version> <!--The
 * serial number is defined as an integer value that is unique for each
 * certificate for an issuer. This value is also, in many cases, unique across
 * issuers--> <serialNumber>12345</serialNumber>
 * </certificate>
 * </SpiritX509RoleMapper>
 * </SpiritX509Role>
 * 
 */
public class SpiritRoleMapperHandler implements ContentHandler {

	/**
	 * Set of all the roles, criteria for the role from the role mapper file
	 */
	private final LinkedHashSet roleMapperSet = new LinkedHashSet();

	/**
	 * RoleSet Object which is used to store the roleName and set(subjects,
	 * issuer, version, serial number) for each role from mapper file
	 */
	private SpiritX509RoleSet myRoles = null;

	/**
	 * parsedData stores the subjects, issuer, version, serial number, role name
	 * for each role from mapper file
	 */

	private Object parsedData;

	/**
	 * Spirit certificate criteria object, which holds subject, issuer, version and serial number
	 * from the role mapper file
	 */
	private SpiritX509Criteria criteria = null;
	
	/**
	 * Logger object
	 */
	private static SPIRITLogger lgr = SPIRITLogger.getSecurityLogger();

	/**
	 * Parses the stream of characters within element boundaries
	 * 
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String characters = new String(ch, start, length);
		if (characters != null) {
			// Skip chunks that hold only line breaks and whitespace
			String testCharacters = characters.replace('\n', ' ').trim();
			// Whitespace-only chunks are dropped, but a kept chunk is stored untrimmed, so values
			// keep their surrounding spaces and line breaks.
			if (testCharacters.length() > 0) {

				// parsedData is an Object, so the += here concatenates through its string form;
				// only String values are ever stored in it.
				if (parsedData != null) {

					// SAX may split one element's text across several calls, so chunks are joined
					// until endElement resets parsedData.
					parsedData += characters;
				} else {
					parsedData = characters;
				}

			}
		}
	}

	/**
	 * Receives notification of the end of a document.
	 * @throws SAXException
	 */
	public void endDocument() throws SAXException {
		return;
	}

	/**
	 * Stores the role names and certificate attributes in to the HashSet when parser finds the end of the element within the role mapper file 
	 * This call is from contenthandler of SAXParser when parser finds the end of an element such as <roleName>
	 * 
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	public void endElement(String namespaceURI, String localName,
			java.lang.String name) throws SAXException {
		// A role set is added when roleName closes, so every certificate element that follows
		// attaches to the role set still referenced by myRoles.
		if (name.equalsIgnoreCase("roleName")) {
			// roleMapperSet is a LinkedHashSet, so role sets keep file order and an identical
			// instance is never stored twice.
			if (parsedData != null) {
				myRoles.setRoleName((String) parsedData);
			}
			roleMapperSet.add(myRoles);
			lgr.debug(myRoles.toString());
		}
		if (name.equalsIgnoreCase("name")) {
			// This also fills in the role name when an element called name closes; a roleName
			// element's own text, if any, is set above, before the role set is added.
			myRoles.setRoleName((String) parsedData);
		}

		if (name.equalsIgnoreCase("certificate")) {
			// The criteria object is added when certificate closes, after its child elements have
			// already filled in its fields.
			myRoles.getRoleCriteriaSet().add(criteria);
			lgr.debug(criteria.toString());

		}

		// These setters need a criteria object from an earlier certificate start tag; without one
		// they throw a NullPointerException.
		if (name.equalsIgnoreCase("issuerDN")) {
			criteria.setIssuerDN((String) parsedData);
		}
		
		if (name.equalsIgnoreCase("subjectDN")) {
			criteria.setSubjectDN((String) parsedData);
		}
		
		if (name.equalsIgnoreCase("version")) {
			criteria.setVersion((String) parsedData);
		}
		
		if (name.equalsIgnoreCase("serialNumber")) {
			criteria.setSerialNumber((String) parsedData);
		}

		// Every end tag resets the buffer, so text from one element never leaks into the next
		// element's value.
		parsedData = null;

	}

	/**
	 * Receives notification of the end of a Namespace mapping.
	 * 
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
	 */
	public void endPrefixMapping(String prefix) throws SAXException {
		return;
	}

	/**
	 * Receives notification of ignorable whitespace in element content.
	 * 
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	 */
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
		return;
	}

	/**
	 * Receives notification of a processing instruction.
	 * 
	 * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String, java.lang.String)
	 */
	public void processingInstruction(String target, String data)
			throws SAXException {
		return;
	}

	/**
	 * Receives an object for locating the origin of SAX document events.
	 * 
	 * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
	 */
	public void setDocumentLocator(Locator locator) {
		return;
	}

	/**
	 * Receives notification of a skipped entity.
	 * 
	 * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
	 */
	public void skippedEntity(String name) throws SAXException {
		return;
	}

	/**
	 * Receives notification of the beginning of a document
	 * 
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	public void startDocument() throws SAXException {
		return;
	}

	/**
	 * Receives notification of the start of an element
	 * 
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String,
	 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String namespaceURI, String localName,
			java.lang.String name, Attributes atts) throws SAXException {
		// Tag names are matched case-insensitively on the qualified name, so roleName and ROLENAME
		// both start a new role set.
		if (name.equalsIgnoreCase("roleName"))
			myRoles = new SpiritX509RoleSet();

		// Each certificate element gets a fresh criteria object, so one role can hold several
		// independent criteria.
		if (name.equalsIgnoreCase("certificate")){
			criteria = new SpiritX509Criteria();	
		}
			
	}

	/**
	 * Begins the scope of a prefix-URI Namespace mapping
	 * 
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String,
	 *      java.lang.String)
	 */
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
		return;
	}

	/**
	 * Gets the HashSet which is a Set of Rolenames from the role mapper file
	 * 
	 * @return Returns the roleMapperSet.
	 */
	public HashSet getRoleMapperSet() {
		// This returns the live internal set, not a copy, so changes made by the caller, including
		// clear(), affect this handler.
		return roleMapperSet;
	}
	
	/**
	 * Clear the roleMapper Set
	 *
	 */
	public void clear(){
		// Each role set is emptied before the outer set is cleared, so any other references to
		// those role sets also see them empty.
		Iterator it = roleMapperSet.iterator();
		while(it.hasNext()){
			SpiritX509RoleSet s = (SpiritX509RoleSet) it.next();
			if(s != null)
				s.clear();
		}
		roleMapperSet.clear();
	}

}
