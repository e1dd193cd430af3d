package com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated;

import java.util.ArrayList;
import java.util.List;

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
 *         &lt;element ref="physicalContains" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "physicalContains" })
@XmlRootElement(name = "physicalContainsList")
public class PhysicalContainsList {

	// Required and unbounded; an empty list is not rejected when marshalling.
	@XmlElement(required = true)
	protected List<PhysicalContains> physicalContains;

	/**
	 * Gets the value of the physicalContains property.
	 * 
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the physicalContains property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getPhysicalContains().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link PhysicalContains }
	 * 
	 * 
	 */
	public List<PhysicalContains> getPhysicalContains() {
		// Created lazily on first access, so the getter never returns null.
		if ( physicalContains == null ) {
			physicalContains = new ArrayList<PhysicalContains>();
		}
		return this.physicalContains;
	}

}
