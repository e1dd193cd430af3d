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
 * <p>Java class for RuleType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="RuleType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="RuleName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="RuleDescription" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="State" type="StateType"/>
 *         &lt;element name="FilterSpec" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ActionList" type="ActionListType"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RuleType", propOrder = {
        "ruleName",
        "ruleDescription",
        "state",
        "filterSpec",
        "actionList"
})
public class RuleType {

    // RuleName and RuleDescription are optional and may be null. State, FilterSpec and ActionList
    // are required only by the schema.
    @XmlElement(name = "RuleName")
    protected String ruleName;
    @XmlElement(name = "RuleDescription")
    protected String ruleDescription;
    @XmlElement(name = "State", required = true)
    protected StateType state;
    @XmlElement(name = "FilterSpec", required = true)
    protected String filterSpec;
    @XmlElement(name = "ActionList", required = true)
    protected ActionListType actionList;
    // This id shares the document-wide ID space with the ActionType and rule group ids, so values
    // must be unique across all of them. Whitespace is collapsed on read.
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    /**
     * Gets the value of the ruleName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRuleName() {
        return ruleName;
    }

    /**
     * Sets the value of the ruleName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRuleName(String value) {
        this.ruleName = value;
    }

    /**
     * Gets the value of the ruleDescription property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRuleDescription() {
        return ruleDescription;
    }

    /**
     * Sets the value of the ruleDescription property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRuleDescription(String value) {
        this.ruleDescription = value;
    }

    /**
     * Gets the value of the state property.
     *
     * @return possible object is
     * {@link StateType }
     */
    public StateType getState() {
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
     * Gets the value of the filterSpec property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFilterSpec() {
        return filterSpec;
    }

    /**
     * Sets the value of the filterSpec property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFilterSpec(String value) {
        this.filterSpec = value;
    }

    /**
     * Gets the value of the actionList property.
     *
     * @return possible object is
     * {@link ActionListType }
     */
    public ActionListType getActionList() {
        // This returns null if ActionList was absent and input was not validated.
        return actionList;
    }

    /**
     * Sets the value of the actionList property.
     *
     * @param value allowed object is
     *              {@link ActionListType }
     */
    public void setActionList(ActionListType value) {
        this.actionList = value;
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
