package com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for RulesBasedEventProcessorConfigurationType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="RulesBasedEventProcessorConfigurationType">
 *   &lt;complexContent>
 *     &lt;extension base="ProcessingMechanismConfigurationType">
 *       &lt;sequence>
 *         &lt;element name="SelectionFilter" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RulesBasedEventProcessorConfigurationType", propOrder = {
        "selectionFilter"
})
public abstract class RulesBasedEventProcessorConfigurationType
        extends ProcessingMechanismConfigurationType {

    // SelectionFilter is required by the schema only. Without validation it may be null.
    @XmlElement(name = "SelectionFilter", required = true)
    protected String selectionFilter;
    // This id is separate from anything declared in subclasses and is collapsed like the others.
    // It must be unique among all XmlID values in the document.
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    /**
     * Gets the value of the selectionFilter property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSelectionFilter() {
        return selectionFilter;
    }

    /**
     * Sets the value of the selectionFilter property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSelectionFilter(String value) {
        this.selectionFilter = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setId(String value) {
        this.id = value;
    }

}
