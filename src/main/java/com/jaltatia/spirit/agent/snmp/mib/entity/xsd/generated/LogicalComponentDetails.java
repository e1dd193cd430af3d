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
 *         &lt;element ref="index"/>
 *         &lt;element ref="description"/>
 *         &lt;element ref="type" minOccurs="0"/>
 *         &lt;element ref="community"/>
 *         &lt;element ref="address"/>
 *         &lt;element ref="domain"/>
 *         &lt;element ref="snmpContextEngineID"/>
 *         &lt;element ref="snmpContextName"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "index", "description", "type", "community", "address", "domain", "snmpContextEngineID", "snmpContextName" })
@XmlRootElement(name = "logicalComponentDetails")
public class LogicalComponentDetails {

	// Primitive int: a missing index reads as 0, so 0 cannot be told apart from an absent value.
	protected int index;
	@XmlElement(required = true)
	protected String description;
	// The only optional element in this type (minOccurs 0); it stays null when absent and is left
	// out on output.
	protected String type;
	// This field and the four after it are required strings, but JAXB does not check them; a null
	// leaves the element out, and the result no longer matches the schema.
	@XmlElement(required = true)
	protected String community;
	@XmlElement(required = true)
	protected String address;
	@XmlElement(required = true)
	protected String domain;
	@XmlElement(required = true)
	protected String snmpContextEngineID;
	@XmlElement(required = true)
	protected String snmpContextName;

	/**
	 * Gets the value of the index property.
	 * 
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Sets the value of the index property.
	 * 
	 */
	public void setIndex( final int value ) {
		this.index = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDescription( final String value ) {
		this.description = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setType( final String value ) {
		this.type = value;
	}

	/**
	 * Gets the value of the community property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getCommunity() {
		return community;
	}

	/**
	 * Sets the value of the community property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setCommunity( final String value ) {
		this.community = value;
	}

	/**
	 * Gets the value of the address property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * Sets the value of the address property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setAddress( final String value ) {
		this.address = value;
	}

	/**
	 * Gets the value of the domain property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * Sets the value of the domain property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDomain( final String value ) {
		this.domain = value;
	}

	/**
	 * Gets the value of the snmpContextEngineID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSnmpContextEngineID() {
		return snmpContextEngineID;
	}

	/**
	 * Sets the value of the snmpContextEngineID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSnmpContextEngineID( final String value ) {
		this.snmpContextEngineID = value;
	}

	/**
	 * Gets the value of the snmpContextName property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSnmpContextName() {
		return snmpContextName;
	}

	/**
	 * Sets the value of the snmpContextName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSnmpContextName( final String value ) {
		this.snmpContextName = value;
	}

}
