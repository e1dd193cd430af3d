/**
 * Gives this package's JAXB classes a default XML namespace and makes their elements
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://xml.jaltatia.com/schema/spirit/config/eventprocessor#", elementFormDefault = XmlNsForm.QUALIFIED)
package com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
