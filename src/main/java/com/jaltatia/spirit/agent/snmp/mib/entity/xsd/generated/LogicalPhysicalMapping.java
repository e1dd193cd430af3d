package com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element ref="logicalIndex"/>
 *         &lt;element ref="physicalIndex"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "logicalIndex", "physicalIndex" })
@XmlRootElement(name = "logicalPhysicalMapping")
public class LogicalPhysicalMapping {

	// Both indexes are primitive ints, so an absent element reads as 0.
	protected int logicalIndex;
	protected int physicalIndex;

	/**
	 * Gets the value of the logicalIndex property.
	 * 
	 */
	public int getLogicalIndex() {
		return logicalIndex;
	}

	/**
	 * Sets the value of the logicalIndex property.
	 * 
	 */
	public void setLogicalIndex( final int value ) {
		this.logicalIndex = value;
	}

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

}
