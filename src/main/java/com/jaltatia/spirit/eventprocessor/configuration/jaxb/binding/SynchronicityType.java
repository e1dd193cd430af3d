package com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SynchronicityType.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;simpleType name="SynchronicityType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="synchronous"/>
 *     &lt;enumeration value="asynchronous"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "SynchronicityType")
@XmlEnum
public enum SynchronicityType {

    @XmlEnumValue("synchronous")
    SYNCHRONOUS("synchronous"),
    @XmlEnumValue("asynchronous")
    ASYNCHRONOUS("asynchronous");
    private final String value;

    SynchronicityType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive on the schema string, so "synchronous" gives
     * SYNCHRONOUS but "Synchronous" does not. Any other value, null included, throws
     * IllegalArgumentException with the input as its message.
     */
    public static SynchronicityType fromValue(String v) {
        for (SynchronicityType c : SynchronicityType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
