package com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ListenerTopicsType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="ListenerTopicsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="SPIRITAddress" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListenerTopicsType", propOrder = {
        "spiritAddress"
})
public class ListenerTopicsType {

    // Each SPIRITAddress element becomes one String in document order. Duplicates are kept.
    @XmlElement(name = "SPIRITAddress", required = true)
    protected List<String> spiritAddress;

    /**
     * Gets the value of the spiritAddress property.
     * <p/>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the spiritAddress property.
     * <p/>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSPIRITAddress().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     */
    public List<String> getSPIRITAddress() {
        // A missing list becomes an empty list on the first call, and that same instance is
        // returned after.
        if (spiritAddress == null) {
            spiritAddress = new ArrayList<String>();
        }
        return this.spiritAddress;
    }

}
