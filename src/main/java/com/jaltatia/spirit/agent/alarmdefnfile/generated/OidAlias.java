package com.jaltatia.spirit.agent.alarmdefnfile.generated;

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
 *         &lt;element name="alias" type="{http://xml.jaltatia.com}oidAllowedString"/>
 *         &lt;element name="oid" type="{http://xml.jaltatia.com}nodeSequenceString"/>
 *         &lt;element name="mibModule" type="{http://xml.jaltatia.com}nameString" minOccurs="0"/>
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
    "alias",
    "oid",
    "mibModule"
})
@XmlRootElement(name = "oidAlias")
public class OidAlias {

    // Required only marks the element as mandatory in the schema. The setter still accepts null,
    // and nothing here rejects it.
    @XmlElement(required = true)
    protected String alias;
    @XmlElement(required = true)
    protected String oid;
    // The schema allows mibModule to be absent, so getMibModule() may return null after reading a
    // document.
    protected String mibModule;

    /**
     * Gets the value of the alias property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAlias() {
        // Returns null until the alias is set or read from a document.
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
    public void setAlias(String value) {
        this.alias = value;
    }

    /**
     * Gets the value of the oid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOid() {
        // The oid is kept as text exactly as given. No parsing or normalization into numeric nodes
        // happens here.
        return oid;
    }

    /**
     * Sets the value of the oid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOid(String value) {
        this.oid = value;
    }

    /**
     * Gets the value of the mibModule property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMibModule() {
        return mibModule;
    }

    /**
     * Sets the value of the mibModule property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMibModule(String value) {
        this.mibModule = value;
    }

}
