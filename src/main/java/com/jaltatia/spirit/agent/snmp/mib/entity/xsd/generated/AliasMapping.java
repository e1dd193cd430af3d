package com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="physicalIndex"/>
 *         &lt;element ref="logicalIndexOrZero"/>
 *         &lt;element ref="mappingIdentifier"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "physicalIndex", "logicalIndexOrZero", "mappingIdentifier" })
@XmlRootElement(name = "aliasMapping")
public class AliasMapping {

	// A primitive int, so when the element is absent the value reads as 0, and the marshaller
	// always writes it.
	protected int physicalIndex;
	// When the mapping has no logical component, the field name suggests 0 is the value meant.
	protected int logicalIndexOrZero;
	// Marked required, yet a null here is simply left out when marshalling; nothing checks it.
	@XmlElement(required = true)
	protected String mappingIdentifier;

	/**
	 * Gets the value of the physicalIndex property.
	 * 
	 */
	public int getPhysicalIndex() {
		return physicalIndex;
	}

	/**
	 * Sets the value of the physicalIndex property.
	 * 
	 */
	public void setPhysicalIndex( final int value ) {
		this.physicalIndex = value;
	}

	/**
	 * Gets the value of the logicalIndexOrZero property.
	 * 
	 */
	public int getLogicalIndexOrZero() {
		return logicalIndexOrZero;
	}

	/**
	 * Sets the value of the logicalIndexOrZero property.
	 * 
	 */
	public void setLogicalIndexOrZero( final int value ) {
		this.logicalIndexOrZero = value;
	}

	/**
	 * Gets the value of the mappingIdentifier property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getMappingIdentifier() {
		return mappingIdentifier;
	}

	/**
	 * Sets the value of the mappingIdentifier property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setMappingIdentifier( final String value ) {
		this.mappingIdentifier = value;
	}

}
