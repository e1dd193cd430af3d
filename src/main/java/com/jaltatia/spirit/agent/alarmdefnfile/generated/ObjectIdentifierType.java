package com.jaltatia.spirit.agent.alarmdefnfile.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for objectIdentifierType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="objectIdentifierType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Unsigned32"/>
 *     &lt;enumeration value="OBJECT IDENTIFIER"/>
 *     &lt;enumeration value="INTEGER"/>
 *     &lt;enumeration value="Counter32"/>
 *     &lt;enumeration value="TimeTicks"/>
 *     &lt;enumeration value="Integer32"/>
 *     &lt;enumeration value="OCTET STRING"/>
 *     &lt;enumeration value="IpAddress"/>
 *     &lt;enumeration value="Counter64"/>
 *     &lt;enumeration value="Opaque"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "objectIdentifierType")
@XmlEnum
public enum ObjectIdentifierType {

    /**
     * Each constant carries the exact schema spelling, because several of them contain spaces or
     * mixed case that a Java name cannot hold.
     */
    @XmlEnumValue("Unsigned32")
    UNSIGNED_32("Unsigned32"),
    @XmlEnumValue("OBJECT IDENTIFIER")
    OBJECT_IDENTIFIER("OBJECT IDENTIFIER"),
    INTEGER("INTEGER"),
    @XmlEnumValue("Counter32")
    COUNTER_32("Counter32"),
    @XmlEnumValue("TimeTicks")
    TIME_TICKS("TimeTicks"),
    @XmlEnumValue("Integer32")
    INTEGER_32("Integer32"),
    @XmlEnumValue("OCTET STRING")
    OCTET_STRING("OCTET STRING"),
    @XmlEnumValue("IpAddress")
    IP_ADDRESS("IpAddress"),
    @XmlEnumValue("Counter64")
    COUNTER_64("Counter64"),
    @XmlEnumValue("Opaque")
    OPAQUE("Opaque");
    private final String value;

    ObjectIdentifierType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive. For example, "Integer" or "OCTET_STRING" throws
     * IllegalArgumentException, and null also throws.
     */
    public static ObjectIdentifierType fromValue(String v) {
        for (ObjectIdentifierType c: ObjectIdentifierType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
