package com.jaltatia.spirit.security.rolemapper;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Collection;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Interface for SPIRITRoleMapper used to implement different types of Role Mappers
 *
 */
public interface SpiritRoleMapper {

	/**
	 * Initializes the Role Mapper
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public void init() throws IOException, SAXException,
			ParserConfigurationException;

	/**
	 * Gets the roles for a given certificate
	 * @param cert
	 * @return the role principals mapped to the certificate
	 */
	public Collection getRoles(X509Certificate cert);
}
