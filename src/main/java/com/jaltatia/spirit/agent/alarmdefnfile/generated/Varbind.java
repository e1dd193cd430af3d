package com.jaltatia.spirit.agent.alarmdefnfile.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://xml.jaltatia.com}varbindNameRef"/>
 *         &lt;element ref="{http://xml.jaltatia.com}alarmObjectId" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://xml.jaltatia.com}alarmInstanceId" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://xml.jaltatia.com}auxKeywordInstanceId" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "varbindNameRef",
    "alarmObjectId",
    "alarmInstanceId",
    "auxKeywordInstanceId"
})
@XmlRootElement(name = "varbind")
public class Varbind {

    // The name reference is required and comes first in propOrder. It is mandatory in the schema,
    // but the field stays null until it is set.
    @XmlElement(required = true)
    protected String varbindNameRef;
    // All three lists hold InstanceId and differ only by element name. A value must therefore go
    // in the list for the element it is meant to become.
    protected List<InstanceId> alarmObjectId;
    protected List<InstanceId> alarmInstanceId;
    protected List<InstanceId> auxKeywordInstanceId;

    /**
     * Gets the value of the varbindNameRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVarbindNameRef() {
        return varbindNameRef;
    }

    /**
     * Sets the value of the varbindNameRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVarbindNameRef(String value) {
        this.varbindNameRef = value;
    }

    /**
     * Gets the value of the alarmObjectId property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the alarmObjectId property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAlarmObjectId().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link InstanceId }
     * 
     * 
     */
    public List<InstanceId> getAlarmObjectId() {
        // This getter never returns null. Adding to the returned list changes this object
        // directly, because no copy is made.
        if (alarmObjectId == null) {
            alarmObjectId = new ArrayList<InstanceId>();
        }
        return this.alarmObjectId;
    }

    /**
     * Gets the value of the alarmInstanceId property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the alarmInstanceId property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAlarmInstanceId().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link InstanceId }
     * 
     * 
     */
    public List<InstanceId> getAlarmInstanceId() {
        // The same lazy creation applies, so reading this getter on an empty object allocates an
        // empty list as a side effect.
        if (alarmInstanceId == null) {
            alarmInstanceId = new ArrayList<InstanceId>();
        }
        return this.alarmInstanceId;
    }

    /**
     * Gets the value of the auxKeywordInstanceId property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the auxKeywordInstanceId property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAuxKeywordInstanceId().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link InstanceId }
     * 
     * 
     */
    public List<InstanceId> getAuxKeywordInstanceId() {
        // Items are written in list order, after all alarmInstanceId entries, following propOrder.
        if (auxKeywordInstanceId == null) {
            auxKeywordInstanceId = new ArrayList<InstanceId>();
        }
        return this.auxKeywordInstanceId;
    }

}
