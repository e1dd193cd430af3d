package com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EventProcessorConfigurationType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="EventProcessorConfigurationType">
 *   &lt;complexContent>
 *     &lt;extension base="SPIRITConfigurationType">
 *       &lt;sequence>
 *         &lt;element name="EPTransportAddress" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ListenerTopics" type="ListenerTopicsType"/>
 *         &lt;element name="ProcessingThreads" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="ClassMapping" type="ClassMappingType" maxOccurs="unbounded"/>
 *         &lt;element name="Unmarshaller" type="UnmarshallerType" minOccurs="0"/>
 *         &lt;element name="ValidateXml" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventProcessorConfigurationType", propOrder = {
        "epTransportAddress",
        "listenerTopics",
        "processingThreads",
        "classMapping",
        "unmarshaller",
        "validateXml"
})
public class EventProcessorConfigurationType
        extends SPIRITConfigurationType {

    // The fields are written in propOrder sequence, after the attributes inherited from
    // SPIRITConfigurationType.
    @XmlElement(name = "EPTransportAddress", required = true)
    protected String epTransportAddress;
    @XmlElement(name = "ListenerTopics", required = true)
    protected ListenerTopicsType listenerTopics;
    // This is a primitive int, so an absent ProcessingThreads element reads as 0. A caller cannot
    // tell "not set" from an explicit 0.
    @XmlElement(name = "ProcessingThreads")
    protected int processingThreads;
    // Like every list here, an absent element gives an empty list from the getter, not null.
    @XmlElement(name = "ClassMapping", required = true)
    protected List<ClassMappingType> classMapping;
    @XmlElement(name = "Unmarshaller")
    protected UnmarshallerType unmarshaller;
    // This is a Boolean wrapper, so an absent ValidateXml gives null. Unboxing it without a null
    // check throws NullPointerException.
    @XmlElement(name = "ValidateXml")
    protected Boolean validateXml;

    /**
     * Gets the value of the epTransportAddress property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getEPTransportAddress() {
        return epTransportAddress;
    }

    /**
     * Sets the value of the epTransportAddress property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setEPTransportAddress(String value) {
        this.epTransportAddress = value;
    }

    /**
     * Gets the value of the listenerTopics property.
     *
     * @return possible object is
     * {@link ListenerTopicsType }
     */
    public ListenerTopicsType getListenerTopics() {
        return listenerTopics;
    }

    /**
     * Sets the value of the listenerTopics property.
     *
     * @param value allowed object is
     *              {@link ListenerTopicsType }
     */
    public void setListenerTopics(ListenerTopicsType value) {
        this.listenerTopics = value;
    }

    /**
     * Gets the value of the processingThreads property.
     */
    public int getProcessingThreads() {
        return processingThreads;
    }

    /**
     * Sets the value of the processingThreads property.
     */
    public void setProcessingThreads(int value) {
        this.processingThreads = value;
    }

    /**
     * Gets the value of the classMapping property.
     * <p/>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the classMapping property.
     * <p/>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getClassMapping().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ClassMappingType }
     */
    public List<ClassMappingType> getClassMapping() {
        // The list is created lazily. Callers add to the returned reference because there is no
        // setter.
        if (classMapping == null) {
            classMapping = new ArrayList<ClassMappingType>();
        }
        return this.classMapping;
    }

    /**
     * Gets the value of the unmarshaller property.
     *
     * @return possible object is
     * {@link UnmarshallerType }
     */
    public UnmarshallerType getUnmarshaller() {
        return unmarshaller;
    }

    /**
     * Sets the value of the unmarshaller property.
     *
     * @param value allowed object is
     *              {@link UnmarshallerType }
     */
    public void setUnmarshaller(UnmarshallerType value) {
        this.unmarshaller = value;
    }

    /**
     * Gets the value of the validateXml property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isValidateXml() {
        // This can return null. Null is distinct from false.
        return validateXml;
    }

    /**
     * Sets the value of the validateXml property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setValidateXml(Boolean value) {
        this.validateXml = value;
    }

}
