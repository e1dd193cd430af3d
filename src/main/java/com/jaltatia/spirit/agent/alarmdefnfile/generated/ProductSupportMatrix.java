package com.jaltatia.spirit.agent.alarmdefnfile.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Named schema type with no root element: the products an alarm definition supports
 * (supportMatrix) or, under an alarm rule, the products it is not supported on
 * (supportMatrixExceptions).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "productSupportMatrix", propOrder = {
    "product"
})
public class ProductSupportMatrix {

    // required only shapes the generated schema; unmarshalling without schema validation accepts a
    // matrix with no product, and the list is then empty.
    @XmlElement(required = true)
    protected List<Product> product;

    /**
     * Gets the value of the product property; the live list, created empty on first use.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ProductSupportMatrix.Product }
     * 
     */
    public List<Product> getProduct() {
        // There is no setter: callers add to the returned list, and it is never null.
        if (product == null) {
            product = new ArrayList<Product>();
        }
        return this.product;
    }


    /**
     * One product: name, version and vendor; notSupportedFromVersion is given only in a support
     * matrix exception.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "name",
        "version",
        "vendor",
        "notSupportedFromVersion"
    })
    public static class Product {

        // Elements are written in propOrder order. A document missing name still unmarshals
        // without schema validation, and name stays null.
        @XmlElement(required = true)
        protected String name;
        // Optional elements; any that are absent stay null.
        protected String version;
        protected String vendor;
        protected String notSupportedFromVersion;

        public String getName() {
            return name;
        }

        public void setName(String value) {
            this.name = value;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String value) {
            this.version = value;
        }

        public String getVendor() {
            return vendor;
        }

        public void setVendor(String value) {
            this.vendor = value;
        }

        public String getNotSupportedFromVersion() {
            return notSupportedFromVersion;
        }

        public void setNotSupportedFromVersion(String value) {
            this.notSupportedFromVersion = value;
        }

    }

}
