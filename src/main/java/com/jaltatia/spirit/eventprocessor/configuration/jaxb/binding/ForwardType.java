package com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ForwardType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="ForwardType">
 *   &lt;complexContent>
 *     &lt;extension base="ActionType">
 *       &lt;sequence>
 *         &lt;element name="MessagingAddress" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IncludeNormalisedEvent" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="ExtraInformation" type="ExtraInformationType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ForwardType", propOrder = {
        "messagingAddress",
        "includeNormalisedEvent",
        "extraInformation"
})
public class ForwardType
        extends ActionType {

    @XmlElement(name = "MessagingAddress", required = true)
    protected String messagingAddress;
    // IncludeNormalisedEvent and ExtraInformation are optional, so either can be null after
    // unmarshalling.
    @XmlElement(name = "IncludeNormalisedEvent")
    protected Boolean includeNormalisedEvent;
    @XmlElement(name = "ExtraInformation")
    protected ExtraInformationType extraInformation;

    /**
     * Gets the value of the messagingAddress property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMessagingAddress() {
        return messagingAddress;
    }

    /**
     * Sets the value of the messagingAddress property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMessagingAddress(String value) {
        this.messagingAddress = value;
    }

    /**
     * Gets the value of the includeNormalisedEvent property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIncludeNormalisedEvent() {
        // This returns null when the element was absent, so check before unboxing.
        return includeNormalisedEvent;
    }

    /**
     * Sets the value of the includeNormalisedEvent property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setIncludeNormalisedEvent(Boolean value) {
        this.includeNormalisedEvent = value;
    }

    /**
     * Gets the value of the extraInformation property.
     *
     * @return possible object is
     * {@link ExtraInformationType }
     */
    public ExtraInformationType getExtraInformation() {
        return extraInformation;
    }

    /**
     * Sets the value of the extraInformation property.
     *
     * @param value allowed object is
     *              {@link ExtraInformationType }
     */
    public void setExtraInformation(ExtraInformationType value) {
        this.extraInformation = value;
    }

}
