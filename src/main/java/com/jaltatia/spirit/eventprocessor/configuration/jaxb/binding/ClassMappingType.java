package com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ClassMappingType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="EventProcessorMechanismXSDTypeName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ClassName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClassMappingType", propOrder = {
    "eventProcessorMechanismXSDTypeName",
    "className"
})
public class ClassMappingType {

    // Both elements are required, but JAXB leaves the field null if the element is missing and
    // validation is off. Callers must check for null before using the value.
    @XmlElement(name = "EventProcessorMechanismXSDTypeName", required = true)
    protected String eventProcessorMechanismXSDTypeName;
    @XmlElement(name = "ClassName", required = true)
    protected String className;

    /**
     * Gets the value of the eventProcessorMechanismXSDTypeName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEventProcessorMechanismXSDTypeName() {
        return eventProcessorMechanismXSDTypeName;
    }

    /**
     * Sets the value of the eventProcessorMechanismXSDTypeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEventProcessorMechanismXSDTypeName(String value) {
        this.eventProcessorMechanismXSDTypeName = value;
    }

    /**
     * Gets the value of the className property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClassName() {
        return className;
    }

    /**
     * Sets the value of the className property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClassName(String value) {
        this.className = value;
    }

}
