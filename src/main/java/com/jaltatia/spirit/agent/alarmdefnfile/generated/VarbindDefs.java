package com.jaltatia.spirit.agent.alarmdefnfile.generated;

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
 *         &lt;element name="varbindDef" maxOccurs="unbounded" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="oid" type="{http://xml.jaltatia.com}nodeSequenceStringWithoutSpace"/>
 *                   &lt;element name="type" type="{http://xml.jaltatia.com}objectIdentifierType"/>
 *                   &lt;element name="displayHint" type="{http://xml.jaltatia.com}displayHintType" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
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
    "varbindDef"
})
@XmlRootElement(name = "varbindDefs")
public class VarbindDefs {

    // The list holds the nested VarbindDef type, and its elements are written in the order they
    // were added.
    protected List<VarbindDef> varbindDef;

    /**
     * Gets the value of the varbindDef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the varbindDef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getVarbindDef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link VarbindDefs.VarbindDef }
     * 
     * 
     */
    public List<VarbindDef> getVarbindDef() {
        // The list is created on first access. Callers must add items through the returned
        // reference, because there is no setter.
        if (varbindDef == null) {
            varbindDef = new ArrayList<VarbindDef>();
        }
        return this.varbindDef;
    }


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
     *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="oid" type="{http://xml.jaltatia.com}nodeSequenceStringWithoutSpace"/>
     *         &lt;element name="type" type="{http://xml.jaltatia.com}objectIdentifierType"/>
     *         &lt;element name="displayHint" type="{http://xml.jaltatia.com}displayHintType" minOccurs="0"/>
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
        "name",
        "oid",
        "type",
        "displayHint"
    })
    public static class VarbindDef {

        // The schema requires name, oid and type, but none of the setters enforce this. A
        // VarbindDef built in code can still be written with these fields left null.
        @XmlElement(required = true)
        protected String name;
        @XmlElement(required = true)
        protected String oid;
        // The enum binds through its @XmlEnumValue spellings. When reading, text that matches no
        // constant does not produce a valid value.
        @XmlElement(required = true)
        protected ObjectIdentifierType type;
        // Only displayHint is optional, so getDisplayHint() may return null.
        protected String displayHint;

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
        public void setName(String value) {
            this.name = value;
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
            // The schema type for this oid is the form without spaces, unlike OidAlias.oid, but
            // either string is accepted here unchecked.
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
         * Gets the value of the type property.
         * 
         * @return
         *     possible object is
         *     {@link ObjectIdentifierType }
         *     
         */
        public ObjectIdentifierType getType() {
            return type;
        }

        /**
         * Sets the value of the type property.
         * 
         * @param value
         *     allowed object is
         *     {@link ObjectIdentifierType }
         *     
         */
        public void setType(ObjectIdentifierType value) {
            this.type = value;
        }

        /**
         * Gets the value of the displayHint property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDisplayHint() {
            return displayHint;
        }

        /**
         * Sets the value of the displayHint property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDisplayHint(String value) {
            this.displayHint = value;
        }

    }

}
