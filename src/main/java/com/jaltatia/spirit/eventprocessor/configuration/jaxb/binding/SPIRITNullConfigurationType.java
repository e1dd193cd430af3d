package com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SPIRITNullConfigurationType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="SPIRITNullConfigurationType">
 *   &lt;complexContent>
 *     &lt;extension base="SPIRITConfigurationType">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SPIRITNullConfigurationType", namespace = "http://xml.jaltatia.com/schema/spirit/config#")
public class SPIRITNullConfigurationType
        extends SPIRITConfigurationType {


}
