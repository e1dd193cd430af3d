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
 * <p>Java class for ActionType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="ActionType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="State" type="StateType"/>
 *         &lt;element name="Synchronicity" type="SynchronicityType"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActionType", propOrder = {
        "state",
        "synchronicity"
})
public abstract class ActionType {

    // State and Synchronicity are written in this order, as propOrder sets. Reordering the fields
    // does not change the XML, but editing propOrder does.
    @XmlElement(name = "State", required = true)
    protected StateType state;
    @XmlElement(name = "Synchronicity", required = true)
    protected SynchronicityType synchronicity;
    // This id takes part in the document's ID space. The same value on any other XmlID field in
    // one document makes it invalid. CollapsedStringAdapter trims the value and collapses inner
    // whitespace on read, so " a  b " becomes "a b".
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    /**
     * Gets the value of the state property.
     *
     * @return possible object is
     * {@link StateType }
     */
    public StateType getState() {
        // This returns null when the element was absent, because required is checked only by
        // schema validation.
        return state;
    }

    /**
     * Sets the value of the state property.
     *
     * @param value allowed object is
     *              {@link StateType }
     */
    public void setState(StateType value) {
        this.state = value;
    }

    /**
     * Gets the value of the synchronicity property.
     *
     * @return possible object is
     * {@link SynchronicityType }
     */
    public SynchronicityType getSynchronicity() {
        return synchronicity;
    }

    /**
     * Sets the value of the synchronicity property.
     *
     * @param value allowed object is
     *              {@link SynchronicityType }
     */
    public void setSynchronicity(SynchronicityType value) {
        this.synchronicity = value;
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
