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
 *         &lt;element ref="aliasMapping" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "aliasMapping" })
@XmlRootElement(name = "aliasMappingList")
public class AliasMappingList {

	// Marked required with maxOccurs unbounded, so the schema asks for at least one entry; an
	// empty list still marshals with no error.
	@XmlElement(required = true)
	protected List<AliasMapping> aliasMapping;

	/**
	 * Gets the value of the aliasMapping property.
	 * 
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the aliasMapping property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getAliasMapping().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link AliasMapping }
	 * 
	 * 
	 */
	public List<AliasMapping> getAliasMapping() {
		// Created lazily, so this getter never returns null and callers add entries straight into
		// the returned live list.
		if ( aliasMapping == null ) {
			aliasMapping = new ArrayList<AliasMapping>();
		}
		return this.aliasMapping;
	}

}
