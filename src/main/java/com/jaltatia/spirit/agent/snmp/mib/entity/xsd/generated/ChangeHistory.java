package com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for changeHistory complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="changeHistory">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="file"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "changeHistory", propOrder = { "file" })
public class ChangeHistory {

	// Holds exactly one File; the schema allows no repeats, so only the latest revision entry
	// fits.
	@XmlElement(required = true)
	protected File file;

	/**
	 * Gets the value of the file property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link File }
	 *     
	 */
	public File getFile() {
		// May be null when the object is built in code and no file has been set.
		return file;
	}

	/**
	 * Sets the value of the file property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link File }
	 *     
	 */
	public void setFile( final File value ) {
		this.file = value;
	}

}
