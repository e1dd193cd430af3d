package com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExtraAttributeType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="ExtraAttributeType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ExtraAttributeName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ExtraAttributeValue" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="overwrite" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtraAttributeType", propOrder = {
        "extraAttributeName",
        "extraAttributeValue"
})
public class ExtraAttributeType {

    @XmlElement(name = "ExtraAttributeName", required = true)
    protected String extraAttributeName;
    @XmlElement(name = "ExtraAttributeValue", required = true)
    protected String extraAttributeValue;
    // Overwrite is an optional attribute. When it is absent the field is null, not false.
    @XmlAttribute
    protected Boolean overwrite;

    /**
     * Gets the value of the extraAttributeName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getExtraAttributeName() {
        return extraAttributeName;
    }

    /**
     * Sets the value of the extraAttributeName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setExtraAttributeName(String value) {
        this.extraAttributeName = value;
    }

    /**
     * Gets the value of the extraAttributeValue property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getExtraAttributeValue() {
        return extraAttributeValue;
    }

    /**
     * Sets the value of the extraAttributeValue property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setExtraAttributeValue(String value) {
        this.extraAttributeValue = value;
    }

    /**
     * Gets the value of the overwrite property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isOverwrite() {
        // This returns null when the attribute was not given, so callers must pick a default.
        return overwrite;
    }

    /**
     * Sets the value of the overwrite property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setOverwrite(Boolean value) {
        this.overwrite = value;
    }

}
