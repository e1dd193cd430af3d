package com.jaltatia.spirit.security.rolemapper;

import com.jaltatia.spirit.common.logging.SPIRITLogger;
import com.jaltatia.spirit.security.login.SpiritRolePrincipal;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import javax.naming.CompoundName;
import javax.naming.InvalidNameException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Spirit Role Mapper
 * Maps role names to an Set of certificate attributes for a role defined in the role mapper file
 * Each Role Name will have a HashSet of certificate attributes
 * 
 */
public class SpiritX509RoleMapper implements SpiritRoleMapper {

	/**
	 * Spirit Logger, logging the log information from this class
	 */
	private static SPIRITLogger lgr = SPIRITLogger.getSecurityLogger();

	/**
	 * Spirit role mapper file name
	 */
	private String roleMapperFile = null;
	
	private SpiritRoleMapperHandler spiritRoleMapperHandler = null;
	

	
	/**
	 * Name syntax used to compare the SubjectDN and IssuerDN of a certificate
	 * against those given in the role mapper file.
	 */
	private static Properties syntax = new Properties();

	static {
		// right_to_left with a comma separator splits a DN such as CN=a,O=b into two components,
		// so names are compared part by part.
		syntax.put("jndi.syntax.direction", "right_to_left");
		syntax.put("jndi.syntax.separator", ",");
		// Case matters in comparisons: CN=Secured and CN=secured do not match.
		syntax.put("jndi.syntax.ignorecase", "false");
		syntax.put("jndi.syntax.trimblanks", "true");
		syntax.put("jndi.syntax.escape", "\\");
		syntax.put("jndi.syntax.beginquote", "'");

	}

	/**
	 * Constructor
	 * 
	 * @param roleMapperFile
	 * @param handler
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public SpiritX509RoleMapper(String roleMapperFile, SpiritRoleMapperHandler handler)
			throws IOException, SAXException, ParserConfigurationException {
		this.roleMapperFile = roleMapperFile;
		this.spiritRoleMapperHandler = handler;
		// The file is parsed during construction, so a missing or malformed file makes the
		// constructor throw.
		init();
	}

	/**
	 * Gets the roles for given certificate from role mapper file
	 * Role Mapper file :
	 *	<SpiritX509Role>
	 *		<SpiritX509RoleMapper>
	 *		<roleName>
	 *			spiritadministrator
	 *		</roleName>
	 *		<certificate>
	 *			<!--This section provides the subject's distinguished name sequence as defined in X509-->
	 *			<subjectDN>
	 *				CN=secured,OU=secured,O=secured,ST=CA,C=US
	 *			</subjectDN>
	 *			<!--This section provides the issuer's distinguished name sequence as defined in X509-->
	 *			<issuerDN>
	 *				CN=manager,OU=manager,O=manager,ST=CA,C=US
	 *			</issuerDN>
	 *			<!--The version is indicative of the X509 standard of what format the public key certificate is in-->
	 *			<version>3</version>
	 *			<!--The serial number is defined as an integer value that is unique for each certificate for an issuer.   This value is also, in many cases, unique across issuers-->
	 *			<serialNumber>12345</serialNumber>
	 *		</certificate>
	 *	</SpiritX509RoleMapper>
	 *	</SpiritX509Role>	
	 * 
	 * @see com.jaltatia.spirit.security.rolemapper.SpiritRoleMapper#getRoles(java.security.cert.X509Certificate)
	 */
	public Collection getRoles(X509Certificate cert) {

		Collection list = new ArrayList();

		// A null certificate returns an empty list and leaves the loaded mappings untouched.
		if (cert == null) {
			return list;
		}

		lgr.debug(" Cert = " + cert);
		
		Iterator it = spiritRoleMapperHandler.getRoleMapperSet().iterator();
		while (it.hasNext()) {
			
			SpiritX509RoleSet roleSet = (SpiritX509RoleSet) it.next();
			Iterator ite = roleSet.getRoleCriteriaSet().iterator();
			while(ite.hasNext()){
				
				SpiritX509Criteria criteria = (SpiritX509Criteria) ite.next();
				// All four fields must match. Version and serial are compared as decimal strings,
				// so serial 12345 matches only the text 12345, and file values padded with
				// whitespace do not match.
				if (criteria.getVersion().equalsIgnoreCase(
						new Integer(cert.getVersion()).toString())
						&& criteria.getSerialNumber().equalsIgnoreCase(
								cert.getSerialNumber().toString())
						&& compareNames(cert.getIssuerDN().getName(), criteria
								.getIssuerDN())
						&& compareNames(cert.getSubjectDN().getName(), criteria
								.getSubjectDN())) {

					// A role with several matching criteria adds one principal for each match, so
					// the returned list can hold duplicates.
					list.add(new SpiritRolePrincipal(roleSet.getRoleName()));
				}
			}

		}
		// Clear the Hashset
		spiritRoleMapperHandler.clear();
		lgr.debug(" Role Set " + list);
		return list;

	}

	/**
	 * Initializes the RoleMapper with the role mapper file. It parses the role
	 * mapper file and, for each start or end of an element, the parser calls
	 * the corresponding content handler methods for startElement or endElement.
	 *
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 * 
	 * @see com.jaltatia.spirit.security.rolemapper.SpiritRoleMapper#init()
	 */
	public void init() throws IOException, SAXException,
			ParserConfigurationException {

		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		// Do not resolve external entities from the mapper file
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser =null ;

		// This checks for the JAVA version. If it is 1.4, it does not use XSDs.
		String javaVersion = System.getProperty("java.version");
		// On a 1.4 runtime no validation is done; everywhere else the file is validated against an
		// XML Schema.
		if (javaVersion != null && javaVersion.startsWith("1.4")) {
			factory.setValidating(false);
			saxParser = factory.newSAXParser();

		} else {
			factory.setValidating(true);
			saxParser = factory.newSAXParser();
			// The schemaLanguage property must be set after newSAXParser and only when validating;
			// otherwise schema validation is not enabled.
			saxParser.setProperty(
					"http://java.sun.com/xml/jaxp/properties/schemaLanguage",
					"http://www.w3.org/2001/XMLSchema");

		}

		XMLReader parser = saxParser.getXMLReader();
		parser.setErrorHandler(new SpiritRoleMapperValidationHandler());
		parser.setContentHandler(spiritRoleMapperHandler);
		// roleMapperFile is passed as a system ID, so it is read as a URI or path.
		parser.parse(roleMapperFile);
	}

	/**
	 * Returns true if the specified names are equal, false if not, if either is null
	 * or if either is not a valid name
	 * @param name1
	 * @param name2
	 * @return whether the names match
	 */
	private boolean compareNames(String name1, String name2) {

		boolean isMatched = false;
		CompoundName curName1, curName2;
		try {
			// A null name on either side always yields false, so a criterion without an issuer or
			// subject DN never matches.
			if (name1 == null || name2 == null)
				return isMatched;

			curName1 = new CompoundName(name1, syntax);
			curName2 = new CompoundName(name2, syntax);
		} catch (InvalidNameException e) {
			// A malformed DN is logged and treated as a mismatch instead of failing the whole
			// lookup.
			lgr.error(e.getLocalizedMessage(), e);
			return isMatched;
		}

		// CompoundName equality compares the components in order, so the same parts listed in a
		// different order do not match.
		isMatched = curName1.equals(curName2);

		return isMatched;
	}
	

}
