/**
 * Gives this package's JAXB types and elements one default namespace, qualifying local elements
 * too.
 */
@XmlSchema(namespace = "http://xml.jaltatia.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.jaltatia.spirit.agent.alarmdefnfile.generated;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
