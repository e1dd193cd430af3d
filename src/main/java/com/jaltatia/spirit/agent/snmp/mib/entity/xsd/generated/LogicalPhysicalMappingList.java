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
 *         &lt;element ref="logicalPhysicalMapping" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "logicalPhysicalMapping" })
@XmlRootElement(name = "logicalPhysicalMappingList")
public class LogicalPhysicalMappingList {

	// Required and unbounded; an empty list is not rejected when marshalling.
	@XmlElement(required = true)
	protected List<LogicalPhysicalMapping> logicalPhysicalMapping;

	/**
	 * Gets the value of the logicalPhysicalMapping property.
	 * 
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the logicalPhysicalMapping property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getLogicalPhysicalMapping().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link LogicalPhysicalMapping }
	 * 
	 * 
	 */
	public List<LogicalPhysicalMapping> getLogicalPhysicalMapping() {
		// Created lazily on first access; changes to the returned list change this object.
		if ( logicalPhysicalMapping == null ) {
			logicalPhysicalMapping = new ArrayList<LogicalPhysicalMapping>();
		}
		return this.logicalPhysicalMapping;
	}

}
