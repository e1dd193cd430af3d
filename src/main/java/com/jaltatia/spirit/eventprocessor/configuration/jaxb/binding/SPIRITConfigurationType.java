package com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SPIRITConfigurationType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="SPIRITConfigurationType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="ConfigType" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="ConfigVersion" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="Patch" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="Product" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="Version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SPIRITConfigurationType", namespace = "http://xml.jaltatia.com/schema/spirit/config#")
public abstract class SPIRITConfigurationType {

    /**
     * The schema requires ConfigType, Patch, Product and Version, and JAXB does not enforce this
     * without validation. ConfigVersion is optional and may be null.
     */
    @XmlAttribute(name = "ConfigType", required = true)
    protected String configType;
    @XmlAttribute(name = "ConfigVersion")
    protected String configVersion;
    @XmlAttribute(name = "Patch", required = true)
    protected String patch;
    @XmlAttribute(name = "Product", required = true)
    protected String product;
    @XmlAttribute(name = "Version", required = true)
    protected String version;

    /**
     * Gets the value of the configType property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getConfigType() {
        return configType;
    }

    /**
     * Sets the value of the configType property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setConfigType(String value) {
        this.configType = value;
    }

    /**
     * Gets the value of the configVersion property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getConfigVersion() {
        return configVersion;
    }

    /**
     * Sets the value of the configVersion property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setConfigVersion(String value) {
        this.configVersion = value;
    }

    /**
     * Gets the value of the patch property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPatch() {
        return patch;
    }

    /**
     * Sets the value of the patch property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPatch(String value) {
        this.patch = value;
    }

    /**
     * Gets the value of the product property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getProduct() {
        return product;
    }

    /**
     * Sets the value of the product property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setProduct(String value) {
        this.product = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
