package com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SOMRulesBasedEventProcessorConfigurationType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="SOMRulesBasedEventProcessorConfigurationType">
 *   &lt;complexContent>
 *     &lt;extension base="RulesBasedEventProcessorConfigurationType">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SOMRulesBasedEventProcessorConfigurationType")
public class SOMRulesBasedEventProcessorConfigurationType
        extends RulesBasedEventProcessorConfigurationType {


}
