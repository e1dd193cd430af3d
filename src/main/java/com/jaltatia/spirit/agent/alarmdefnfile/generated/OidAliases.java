package com.jaltatia.spirit.agent.alarmdefnfile.generated;

import java.util.ArrayList;
import java.util.List;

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
 *         &lt;element ref="{http://xml.jaltatia.com}oidAlias" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "oidAlias"
})
@XmlRootElement(name = "oidAliases")
public class OidAliases {

    // Left null until first accessed, so an empty list and an absent list look the same to
    // callers.
    protected List<OidAlias> oidAlias;

    /**
     * Gets the value of the oidAlias property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the oidAlias property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOidAlias().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OidAlias }
     * 
     * 
     */
    public List<OidAlias> getOidAlias() {
        // The list is created lazily, so this getter never returns null. An object that has never
        // been accessed still serializes with no oidAlias elements.
        if (oidAlias == null) {
            oidAlias = new ArrayList<OidAlias>();
        }
        return this.oidAlias;
    }

}
