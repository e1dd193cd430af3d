package com.jaltatia.spirit.agent.alarmdefnfile.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * JAXB root binding for an alarm definition document. propOrder fixes the element order used when
 * writing XML; every field except auxKeyword and oidAliases is required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "alarmObjectType",
    "auxKeyword",
    "alarmListName",
    "revision",
    "schemaVersion",
    "description",
    "owner",
    "supportMatrix",
    "changeHistory",
    "oidAliases",
    "varbindDefs",
    "alarmRules"
})
@XmlRootElement(name = "alarms")
public class Alarms {

    @XmlElement(required = true)
    protected String alarmObjectType;
    protected List<String> auxKeyword;
    @XmlElement(required = true)
    protected String alarmListName;
    // Bound to xs:dateTime, so time zone and fractional seconds are carried as parsed.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar revision;
    @XmlElement(required = true)
    protected String schemaVersion;
    @XmlElement(required = true)
    protected String description;
    @XmlElement(required = true)
    protected Owner owner;
    @XmlElement(required = true)
    protected ProductSupportMatrix supportMatrix;
    @XmlElement(required = true)
    protected ChangeHistory changeHistory;
    // Optional element, so this field may be null after unmarshalling.
    protected OidAliases oidAliases;
    @XmlElement(required = true)
    protected VarbindDefs varbindDefs;
    @XmlElement(required = true)
    protected AlarmRules alarmRules;

    /**
     * Gets the value of the alarmObjectType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAlarmObjectType() {
        return alarmObjectType;
    }

    /**
     * Sets the value of the alarmObjectType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAlarmObjectType(String value) {
        this.alarmObjectType = value;
    }

    /**
     * Gets the value of the auxKeyword property.
     * 
     * <p>
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAuxKeyword().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getAuxKeyword() {
        if (auxKeyword == null) {
            auxKeyword = new ArrayList<String>();
        }
        return this.auxKeyword;
    }

    /**
     * Gets the value of the alarmListName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAlarmListName() {
        return alarmListName;
    }

    /**
     * Sets the value of the alarmListName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAlarmListName(String value) {
        this.alarmListName = value;
    }

    /**
     * Gets the value of the revision property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getRevision() {
        return revision;
    }

    /**
     * Sets the value of the revision property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setRevision(XMLGregorianCalendar value) {
        this.revision = value;
    }

    /**
     * Gets the value of the schemaVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSchemaVersion() {
        return schemaVersion;
    }

    /**
     * Sets the value of the schemaVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSchemaVersion(String value) {
        this.schemaVersion = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the owner property.
     * 
     * @return
     *     possible object is
     *     {@link Owner }
     *     
     */
    public Owner getOwner() {
        return owner;
    }

    /**
     * Sets the value of the owner property.
     * 
     * @param value
     *     allowed object is
     *     {@link Owner }
     *     
     */
    public void setOwner(Owner value) {
        this.owner = value;
    }

    /**
     * Gets the value of the supportMatrix property.
     * 
     * @return
     *     possible object is
     *     {@link ProductSupportMatrix }
     *     
     */
    public ProductSupportMatrix getSupportMatrix() {
        return supportMatrix;
    }

    /**
     * Sets the value of the supportMatrix property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductSupportMatrix }
     *     
     */
    public void setSupportMatrix(ProductSupportMatrix value) {
        this.supportMatrix = value;
    }

    /**
     * Gets the value of the changeHistory property.
     * 
     * @return
     *     possible object is
     *     {@link ChangeHistory }
     *     
     */
    public ChangeHistory getChangeHistory() {
        return changeHistory;
    }

    /**
     * Sets the value of the changeHistory property.
     * 
     * @param value
     *     allowed object is
     *     {@link ChangeHistory }
     *     
     */
    public void setChangeHistory(ChangeHistory value) {
        this.changeHistory = value;
    }

    /**
     * Gets the value of the oidAliases property.
     * 
     * @return
     *     possible object is
     *     {@link OidAliases }
     *     
     */
    public OidAliases getOidAliases() {
        return oidAliases;
    }

    /**
     * Sets the value of the oidAliases property.
     * 
     * @param value
     *     allowed object is
     *     {@link OidAliases }
     *     
     */
    public void setOidAliases(OidAliases value) {
        this.oidAliases = value;
    }

    /**
     * Gets the value of the varbindDefs property.
     * 
     * @return
     *     possible object is
     *     {@link VarbindDefs }
     *     
     */
    public VarbindDefs getVarbindDefs() {
        return varbindDefs;
    }

    /**
     * Sets the value of the varbindDefs property.
     * 
     * @param value
     *     allowed object is
     *     {@link VarbindDefs }
     *     
     */
    public void setVarbindDefs(VarbindDefs value) {
        this.varbindDefs = value;
    }

    /**
     * Gets the value of the alarmRules property.
     * 
     * @return
     *     possible object is
     *     {@link AlarmRules }
     *     
     */
    public AlarmRules getAlarmRules() {
        return alarmRules;
    }

    /**
     * Sets the value of the alarmRules property.
     * 
     * @param value
     *     allowed object is
     *     {@link AlarmRules }
     *     
     */
    public void setAlarmRules(AlarmRules value) {
        this.alarmRules = value;
    }

    // Nested owner block with three required child elements in the fixed order name, email, team.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "name",
        "email",
        "team"
    })
    public static class Owner {

        @XmlElement(required = true)
        protected String name;
        @XmlElement(required = true)
        protected String email;
        @XmlElement(required = true)
        protected String team;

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
         * Gets the value of the email property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getEmail() {
            return email;
        }

        /**
         * Sets the value of the email property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setEmail(String value) {
            this.email = value;
        }

        /**
         * Gets the value of the team property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getTeam() {
            return team;
        }

        /**
         * Sets the value of the team property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setTeam(String value) {
            this.team = value;
        }

    }

}
