package com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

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
 *         &lt;element ref="podFlavor"/>
 *         &lt;element ref="schemaVersion"/>
 *         &lt;element ref="schemaRevision"/>
 *         &lt;element ref="changeHistory"/>
 *         &lt;element ref="physicalComponentList" minOccurs="0"/>
 *         &lt;element ref="logicalComponentList" minOccurs="0"/>
 *         &lt;element ref="logicalPhysicalMappingList" minOccurs="0"/>
 *         &lt;element ref="aliasMappingList" minOccurs="0"/>
 *         &lt;element ref="physicalContainsList" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "podFlavor", "schemaVersion", "schemaRevision", "changeHistory", "physicalComponentList",
		"logicalComponentList", "logicalPhysicalMappingList", "aliasMappingList", "physicalContainsList" })
@XmlRootElement(name = "avstor")
public class Avstor {

	// Field order must match the propOrder array on the class; renaming a field without updating
	// that array makes the JAXBContext fail to build.
	@XmlElement(required = true)
	protected String podFlavor;
	// Primitive int, so a missing element unmarshals as 0 rather than null.
	protected int schemaVersion;
	// Maps to xs:dateTime; an XMLGregorianCalendar keeps the time zone as the document gives it.
	@XmlElement(required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar schemaRevision;
	// Required by the schema, but a null here is only left out on output and is not rejected.
	@XmlElement(required = true)
	protected ChangeHistory changeHistory;
	// The five list wrappers below are optional (minOccurs 0), so each getter may return null and
	// callers must check for it before using it.
	protected PhysicalComponentList physicalComponentList;
	protected LogicalComponentList logicalComponentList;
	protected LogicalPhysicalMappingList logicalPhysicalMappingList;
	protected AliasMappingList aliasMappingList;
	protected PhysicalContainsList physicalContainsList;

	/**
	 * Gets the value of the podFlavor property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getPodFlavor() {
		return podFlavor;
	}

	/**
	 * Sets the value of the podFlavor property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setPodFlavor( final String value ) {
		this.podFlavor = value;
	}

	/**
	 * Gets the value of the schemaVersion property.
	 * 
	 */
	public int getSchemaVersion() {
		return schemaVersion;
	}

	/**
	 * Sets the value of the schemaVersion property.
	 * 
	 */
	public void setSchemaVersion( final int value ) {
		this.schemaVersion = value;
	}

	/**
	 * Gets the value of the schemaRevision property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link XMLGregorianCalendar }
	 *     
	 */
	public XMLGregorianCalendar getSchemaRevision() {
		return schemaRevision;
	}

	/**
	 * Sets the value of the schemaRevision property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link XMLGregorianCalendar }
	 *     
	 */
	public void setSchemaRevision( final XMLGregorianCalendar value ) {
		this.schemaRevision = value;
	}

	/**
	 * Gets the value of the changeHistory property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ChangeHistory }
	 *     
	 */
	public ChangeHistory getChangeHistory() {
		return changeHistory;
	}

	/**
	 * Sets the value of the changeHistory property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ChangeHistory }
	 *     
	 */
	public void setChangeHistory( final ChangeHistory value ) {
		this.changeHistory = value;
	}

	/**
	 * Gets the value of the physicalComponentList property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PhysicalComponentList }
	 *     
	 */
	public PhysicalComponentList getPhysicalComponentList() {
		return physicalComponentList;
	}

	/**
	 * Sets the value of the physicalComponentList property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PhysicalComponentList }
	 *     
	 */
	public void setPhysicalComponentList( final PhysicalComponentList value ) {
		this.physicalComponentList = value;
	}

	/**
	 * Gets the value of the logicalComponentList property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link LogicalComponentList }
	 *     
	 */
	public LogicalComponentList getLogicalComponentList() {
		return logicalComponentList;
	}

	/**
	 * Sets the value of the logicalComponentList property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link LogicalComponentList }
	 *     
	 */
	public void setLogicalComponentList( final LogicalComponentList value ) {
		this.logicalComponentList = value;
	}

	/**
	 * Gets the value of the logicalPhysicalMappingList property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link LogicalPhysicalMappingList }
	 *     
	 */
	public LogicalPhysicalMappingList getLogicalPhysicalMappingList() {
		return logicalPhysicalMappingList;
	}

	/**
	 * Sets the value of the logicalPhysicalMappingList property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link LogicalPhysicalMappingList }
	 *     
	 */
	public void setLogicalPhysicalMappingList( final LogicalPhysicalMappingList value ) {
		this.logicalPhysicalMappingList = value;
	}

	/**
	 * Gets the value of the aliasMappingList property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link AliasMappingList }
	 *     
	 */
	public AliasMappingList getAliasMappingList() {
		return aliasMappingList;
	}

	/**
	 * Sets the value of the aliasMappingList property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link AliasMappingList }
	 *     
	 */
	public void setAliasMappingList( final AliasMappingList value ) {
		this.aliasMappingList = value;
	}

	/**
	 * Gets the value of the physicalContainsList property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PhysicalContainsList }
	 *     
	 */
	public PhysicalContainsList getPhysicalContainsList() {
		return physicalContainsList;
	}

	/**
	 * Sets the value of the physicalContainsList property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PhysicalContainsList }
	 *     
	 */
	public void setPhysicalContainsList( final PhysicalContainsList value ) {
		this.physicalContainsList = value;
	}

}
