package com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ActionListType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="ActionListType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="Action" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActionListType", propOrder = {
        "action"
})
public class ActionListType {

    // JAXB writes this field directly because access is FIELD, so unmarshalling fills it without
    // calling getAction. With no Action elements the field stays null, even though the schema asks
    // for at least one.
    @XmlElement(name = "Action")
    protected List<ActionType> action;

    /**
     * Gets the value of the action property.
     * <p/>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the action property.
     * <p/>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAction().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ActionType }
     */
    public List<ActionType> getAction() {
        // The list is created on first access, so callers never get null. The same list is
        // returned every time after that, and changes to it are marshalled.
        if (action == null) {
            action = new ArrayList<ActionType>();
        }
        return this.action;
    }

}
