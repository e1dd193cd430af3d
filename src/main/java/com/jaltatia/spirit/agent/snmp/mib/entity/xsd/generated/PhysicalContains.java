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
 *         &lt;element ref="physicalIndex"/>
 *         &lt;element ref="physicalChildIndex"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "physicalIndex", "physicalChildIndex" })
@XmlRootElement(name = "physicalContains")
public class PhysicalContains {

	// A parent-to-child pair of physical indexes; both are primitive ints, so they default to 0.
	protected int physicalIndex;
	protected int physicalChildIndex;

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
	 * Gets the value of the physicalChildIndex property.
	 * 
	 */
	public int getPhysicalChildIndex() {
		return physicalChildIndex;
	}

	/**
	 * Sets the value of the physicalChildIndex property.
	 * 
	 */
	public void setPhysicalChildIndex( final int value ) {
		this.physicalChildIndex = value;
	}

}
