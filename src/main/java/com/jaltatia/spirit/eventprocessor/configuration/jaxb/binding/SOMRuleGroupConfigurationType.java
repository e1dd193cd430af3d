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
 * <p>Java class for SOMRuleGroupConfigurationType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="SOMRuleGroupConfigurationType">
 *   &lt;complexContent>
 *     &lt;extension base="SPIRITConfigurationType">
 *       &lt;sequence>
 *         &lt;element name="RuleGroupName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="RuleGroupDescription" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Rules" type="RulesType"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SOMRuleGroupConfigurationType", propOrder = {
        "ruleGroupName",
        "ruleGroupDescription",
        "rules"
})
public class SOMRuleGroupConfigurationType
        extends SPIRITConfigurationType {

    // These optional name and description fields may be null.
    @XmlElement(name = "RuleGroupName")
    protected String ruleGroupName;
    @XmlElement(name = "RuleGroupDescription")
    protected String ruleGroupDescription;
    @XmlElement(name = "Rules", required = true)
    protected RulesType rules;
    // This is an XmlID. A duplicate id in a rule, action or other group in the same document
    // breaks ID resolution.
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    /**
     * Gets the value of the ruleGroupName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRuleGroupName() {
        return ruleGroupName;
    }

    /**
     * Sets the value of the ruleGroupName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRuleGroupName(String value) {
        this.ruleGroupName = value;
    }

    /**
     * Gets the value of the ruleGroupDescription property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRuleGroupDescription() {
        return ruleGroupDescription;
    }

    /**
     * Sets the value of the ruleGroupDescription property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRuleGroupDescription(String value) {
        this.ruleGroupDescription = value;
    }

    /**
     * Gets the value of the rules property.
     *
     * @return possible object is
     * {@link RulesType }
     */
    public RulesType getRules() {
        return rules;
    }

    /**
     * Sets the value of the rules property.
     *
     * @param value allowed object is
     *              {@link RulesType }
     */
    public void setRules(RulesType value) {
        this.rules = value;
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
