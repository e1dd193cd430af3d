package com.jaltatia.spirit.agent.alarmdefnfile.generated;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for one alarmRule element. Child elements must appear in propOrder; type and
 * eventId are required XML attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "alarmName",
    "auxEventId",
    "auxKeyword",
    "severity",
    "description",
    "format",
    "category",
    "notificationOid",
    "notificationVarbinds",
    "supportMatrixExceptions",
    "faultClearenceProcedure"
})
@XmlRootElement(name = "alarmRule")
public class AlarmRule {

    @XmlElement(required = true)
    protected String alarmName;
    // Optional repeated element. It stays null until read through its getter.
    protected List<AuxEventId> auxEventId;
    // Optional repeated element, lazily created by its getter.
    protected List<String> auxKeyword;
    @XmlElement(required = true)
    protected String severity;
    @XmlElement(required = true)
    protected String description;
    @XmlElement(required = true)
    protected String format;
    @XmlElement(required = true)
    protected String category;
    @XmlElement(required = true)
    protected String notificationOid;
    @XmlElement(required = true)
    protected NotificationVarbinds notificationVarbinds;
    // Optional element; remains null when absent from the XML.
    protected ProductSupportMatrix supportMatrixExceptions;
    // Optional repeated element, lazily created by its getter.
    protected List<String> faultClearenceProcedure;
    @XmlAttribute(required = true)
    protected String type;
    @XmlAttribute(required = true)
    protected BigInteger eventId;

    /**
     * Gets the value of the alarmName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAlarmName() {
        return alarmName;
    }

    /**
     * Sets the value of the alarmName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAlarmName(String value) {
        this.alarmName = value;
    }

    /**
     * Gets the value of the auxEventId property.
     * 
     * <p>
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAuxEventId().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AuxEventId }
     * 
     * 
     */
    public List<AuxEventId> getAuxEventId() {
        if (auxEventId == null) {
            auxEventId = new ArrayList<AuxEventId>();
        }
        return this.auxEventId;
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
     * Gets the value of the severity property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSeverity() {
        return severity;
    }

    /**
     * Sets the value of the severity property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSeverity(String value) {
        this.severity = value;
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
     * Gets the value of the format property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormat() {
        return format;
    }

    /**
     * Sets the value of the format property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormat(String value) {
        this.format = value;
    }

    /**
     * Gets the value of the category property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCategory() {
        return category;
    }

    /**
     * Sets the value of the category property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCategory(String value) {
        this.category = value;
    }

    /**
     * Gets the value of the notificationOid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNotificationOid() {
        return notificationOid;
    }

    /**
     * Sets the value of the notificationOid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNotificationOid(String value) {
        this.notificationOid = value;
    }

    /**
     * Gets the value of the notificationVarbinds property.
     * 
     * @return
     *     possible object is
     *     {@link NotificationVarbinds }
     *     
     */
    public NotificationVarbinds getNotificationVarbinds() {
        return notificationVarbinds;
    }

    /**
     * Sets the value of the notificationVarbinds property.
     * 
     * @param value
     *     allowed object is
     *     {@link NotificationVarbinds }
     *     
     */
    public void setNotificationVarbinds(NotificationVarbinds value) {
        this.notificationVarbinds = value;
    }

    /**
     * Gets the value of the supportMatrixExceptions property.
     * 
     * @return
     *     possible object is
     *     {@link ProductSupportMatrix }
     *     
     */
    public ProductSupportMatrix getSupportMatrixExceptions() {
        return supportMatrixExceptions;
    }

    /**
     * Sets the value of the supportMatrixExceptions property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductSupportMatrix }
     *     
     */
    public void setSupportMatrixExceptions(ProductSupportMatrix value) {
        this.supportMatrixExceptions = value;
    }

    /**
     * Gets the value of the faultClearenceProcedure property.
     * 
     * <p>
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFaultClearenceProcedure().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getFaultClearenceProcedure() {
        if (faultClearenceProcedure == null) {
            faultClearenceProcedure = new ArrayList<String>();
        }
        return this.faultClearenceProcedure;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the eventId property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getEventId() {
        return eventId;
    }

    /**
     * Sets the value of the eventId property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setEventId(BigInteger value) {
        this.eventId = value;
    }

}
