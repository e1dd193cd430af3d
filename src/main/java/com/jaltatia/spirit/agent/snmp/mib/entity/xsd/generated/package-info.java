/**
 * Binds this package's JAXB classes to one XML namespace, and local elements are also qualified
 * with that namespace.
 */
@XmlSchema(namespace = "http://xml.jaltatia.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
