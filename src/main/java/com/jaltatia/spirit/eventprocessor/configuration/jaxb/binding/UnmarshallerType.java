package com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * <p>Java class for UnmarshallerType.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;simpleType name="UnmarshallerType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="sax"/>
 *     &lt;enumeration value="jaxb"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlEnum
public enum UnmarshallerType {

    @XmlEnumValue("sax")
    SAX("sax"),
    @XmlEnumValue("jaxb")
    JAXB("jaxb");
    private final String value;

    UnmarshallerType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive, so "SAX" is rejected. An unknown value throws
     * IllegalArgumentException. A null argument throws NullPointerException when building the
     * message.
     */
    public static UnmarshallerType fromValue(String v) {
        for (UnmarshallerType c : UnmarshallerType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v.toString());
    }

}
