package com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExtraInformationType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="ExtraInformationType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ExtraAttribute" type="ExtraAttributeType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtraInformationType", propOrder = {
        "extraAttribute"
})
public class ExtraInformationType {

    // The schema allows zero entries. The field stays null until getExtraAttribute is called.
    @XmlElement(name = "ExtraAttribute")
    protected List<ExtraAttributeType> extraAttribute;

    /**
     * Gets the value of the extraAttribute property.
     * <p/>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the extraAttribute property.
     * <p/>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getExtraAttribute().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ExtraAttributeType }
     */
    public List<ExtraAttributeType> getExtraAttribute() {
        // This turns the null field into an empty list, so iterating the result is always allowed.
        if (extraAttribute == null) {
            extraAttribute = new ArrayList<ExtraAttributeType>();
        }
        return this.extraAttribute;
    }

}
