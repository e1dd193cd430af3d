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
 *         &lt;element ref="index"/>
 *         &lt;element ref="name"/>
 *         &lt;element ref="description"/>
 *         &lt;element ref="vendorType" minOccurs="0"/>
 *         &lt;element ref="containedIn"/>
 *         &lt;element ref="class" minOccurs="0"/>
 *         &lt;element ref="parentRelPos"/>
 *         &lt;element ref="hardwareRevision" minOccurs="0"/>
 *         &lt;element ref="firmwareRevision" minOccurs="0"/>
 *         &lt;element ref="softwareRevision" minOccurs="0"/>
 *         &lt;element ref="serialNumber" minOccurs="0"/>
 *         &lt;element ref="manufacturerName" minOccurs="0"/>
 *         &lt;element ref="modelName" minOccurs="0"/>
 *         &lt;element ref="isFRU"/>
 *         &lt;element ref="manufactureDate" minOccurs="0"/>
 *         &lt;element ref="URIs" minOccurs="0"/>
 *         &lt;element ref="alias" minOccurs="0"/>
 *         &lt;element ref="assetId" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "index", "name", "description", "vendorType", "containedIn", "clazz", "parentRelPos",
		"hardwareRevision", "firmwareRevision", "softwareRevision", "serialNumber", "manufacturerName", "modelName", "isFRU",
		"manufactureDate", "urIs", "alias", "assetId" })
@XmlRootElement(name = "physicalComponentDetails")
public class PhysicalComponentDetails {

	// Field order must match the propOrder on the class, which names "clazz" and "urIs" by their
	// Java names and not by their element names.
	protected int index;
	@XmlElement(required = true)
	protected String name;
	@XmlElement(required = true)
	protected String description;
	protected String vendorType;
	// Required primitive int; a missing element reads as 0.
	protected int containedIn;
	// Element "class" cannot be a Java field name, so it is renamed clazz. Integer rather than
	// int, so an absent element stays null.
	@XmlElement(name = "class")
	protected Integer clazz;
	// Required primitive int; it defaults to 0 when absent.
	protected int parentRelPos;
	// This and the five string fields after it are optional; each stays null when absent and is
	// left out on output.
	protected String hardwareRevision;
	protected String firmwareRevision;
	protected String softwareRevision;
	protected String serialNumber;
	protected String manufacturerName;
	protected String modelName;
	// Stored as int rather than boolean, so any integer is accepted; the code does not limit it to
	// 0 or 1.
	protected int isFRU;
	// Optional xs:dateTime; null when absent.
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar manufactureDate;
	// Maps element "URIs"; its accessors are getURIs and setURIs, not getUrIs and setUrIs.
	@XmlElement(name = "URIs")
	protected String urIs;
	protected String alias;
	protected String assetId;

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
	 * Gets the value of the name property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setName( final String value ) {
		this.name = value;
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
	 * Gets the value of the vendorType property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getVendorType() {
		return vendorType;
	}

	/**
	 * Sets the value of the vendorType property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setVendorType( final String value ) {
		this.vendorType = value;
	}

	/**
	 * Gets the value of the containedIn property.
	 * 
	 */
	public int getContainedIn() {
		return containedIn;
	}

	/**
	 * Sets the value of the containedIn property.
	 * 
	 */
	public void setContainedIn( final int value ) {
		this.containedIn = value;
	}

	/**
	 * Gets the value of the clazz property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 *     
	 */
	public Integer getClazz() {
		return clazz;
	}

	/**
	 * Sets the value of the clazz property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 *     
	 */
	public void setClazz( final Integer value ) {
		this.clazz = value;
	}

	/**
	 * Gets the value of the parentRelPos property.
	 * 
	 */
	public int getParentRelPos() {
		return parentRelPos;
	}

	/**
	 * Sets the value of the parentRelPos property.
	 * 
	 */
	public void setParentRelPos( final int value ) {
		this.parentRelPos = value;
	}

	/**
	 * Gets the value of the hardwareRevision property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getHardwareRevision() {
		return hardwareRevision;
	}

	/**
	 * Sets the value of the hardwareRevision property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setHardwareRevision( final String value ) {
		this.hardwareRevision = value;
	}

	/**
	 * Gets the value of the firmwareRevision property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getFirmwareRevision() {
		return firmwareRevision;
	}

	/**
	 * Sets the value of the firmwareRevision property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setFirmwareRevision( final String value ) {
		this.firmwareRevision = value;
	}

	/**
	 * Gets the value of the softwareRevision property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSoftwareRevision() {
		return softwareRevision;
	}

	/**
	 * Sets the value of the softwareRevision property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSoftwareRevision( final String value ) {
		this.softwareRevision = value;
	}

	/**
	 * Gets the value of the serialNumber property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * Sets the value of the serialNumber property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSerialNumber( final String value ) {
		this.serialNumber = value;
	}

	/**
	 * Gets the value of the manufacturerName property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getManufacturerName() {
		return manufacturerName;
	}

	/**
	 * Sets the value of the manufacturerName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setManufacturerName( final String value ) {
		this.manufacturerName = value;
	}

	/**
	 * Gets the value of the modelName property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getModelName() {
		return modelName;
	}

	/**
	 * Sets the value of the modelName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setModelName( final String value ) {
		this.modelName = value;
	}

	/**
	 * Gets the value of the isFRU property.
	 * 
	 */
	public int getIsFRU() {
		return isFRU;
	}

	/**
	 * Sets the value of the isFRU property.
	 * 
	 */
	public void setIsFRU( final int value ) {
		this.isFRU = value;
	}

	/**
	 * Gets the value of the manufactureDate property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link XMLGregorianCalendar }
	 *     
	 */
	public XMLGregorianCalendar getManufactureDate() {
		return manufactureDate;
	}

	/**
	 * Sets the value of the manufactureDate property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link XMLGregorianCalendar }
	 *     
	 */
	public void setManufactureDate( final XMLGregorianCalendar value ) {
		this.manufactureDate = value;
	}

	/**
	 * Gets the value of the urIs property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getURIs() {
		// Getter name follows the element name "URIs" rather than the field name urIs.
		return urIs;
	}

	/**
	 * Sets the value of the urIs property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setURIs( final String value ) {
		this.urIs = value;
	}

	/**
	 * Gets the value of the alias property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * Sets the value of the alias property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setAlias( final String value ) {
		this.alias = value;
	}

	/**
	 * Gets the value of the assetId property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getAssetId() {
		return assetId;
	}

	/**
	 * Sets the value of the assetId property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setAssetId( final String value ) {
		this.assetId = value;
	}

}
