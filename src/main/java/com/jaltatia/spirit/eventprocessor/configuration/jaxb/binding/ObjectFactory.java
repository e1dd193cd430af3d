package com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding package.
 * <p/>
 * <p>An ObjectFactory allows you to programatically construct new instances
 * of the Java representation for XML content. The Java representation of XML
 * content can consist of schema derived interfaces and classes representing
 * the binding of schema type definitions, element declarations and model
 * groups.  Factory methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * This QName uses the config namespace, not the package's eventprocessor namespace. The root
     * element is therefore matched only in that namespace.
     */
    private final static QName _SPIRITConfiguration_QNAME = new QName("http://xml.jaltatia.com/schema/spirit/config#", "SPIRITConfiguration");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ForwardType }
     */
    public ForwardType createForwardType() {
        return new ForwardType();
    }

    /**
     * Create an instance of {@link ListenerTopicsType }
     */
    public ListenerTopicsType createListenerTopicsType() {
        return new ListenerTopicsType();
    }

    /**
     * Create an instance of {@link ExtraAttributeType }
     */
    public ExtraAttributeType createExtraAttributeType() {
        return new ExtraAttributeType();
    }

    /**
     * Create an instance of {@link LogType }
     */
    public LogType createLogType() {
        return new LogType();
    }

    /**
     * Create an instance of {@link ContinueType }
     */
    public ContinueType createContinueType() {
        return new ContinueType();
    }

    /**
     * Create an instance of {@link SOMRulesBasedEventProcessorConfigurationType }
     */
    public SOMRulesBasedEventProcessorConfigurationType createSOMRulesBasedEventProcessorConfigurationType() {
        return new SOMRulesBasedEventProcessorConfigurationType();
    }

    /**
     * Create an instance of {@link ActionListType }
     */
    public ActionListType createActionListType() {
        return new ActionListType();
    }

    /**
     * Create an instance of {@link RuleType }
     */
    public RuleType createRuleType() {
        return new RuleType();
    }

    /**
     * Create an instance of {@link SPIRITNullConfigurationType }
     */
    public SPIRITNullConfigurationType createSPIRITNullConfigurationType() {
        return new SPIRITNullConfigurationType();
    }

    /**
     * Create an instance of {@link ExtraInformationType }
     */
    public ExtraInformationType createExtraInformationType() {
        return new ExtraInformationType();
    }

    /**
     * Create an instance of {@link SOMRuleGroupConfigurationType }
     */
    public SOMRuleGroupConfigurationType createSOMRuleGroupConfigurationType() {
        return new SOMRuleGroupConfigurationType();
    }

    /**
     * Create an instance of {@link RulesType }
     */
    public RulesType createRulesType() {
        return new RulesType();
    }

    /**
     * Create an instance of {@link ClassMappingType }
     */
    public ClassMappingType createClassMappingType() {
        return new ClassMappingType();
    }

    /**
     * Create an instance of {@link EventProcessorConfigurationType }
     */
    public EventProcessorConfigurationType createEventProcessorConfigurationType() {
        return new EventProcessorConfigurationType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SPIRITConfigurationType }{@code >}
     */
    @XmlElementDecl(namespace = "http://xml.jaltatia.com/schema/spirit/config#", name = "SPIRITConfiguration")
    public JAXBElement<SPIRITConfigurationType> createSPIRITConfiguration(SPIRITConfigurationType value) {
        // The scope is null, so the element is global. The declared type is the abstract base, and
        // a subclass instance is written with xsi:type.
        return new JAXBElement<SPIRITConfigurationType>(_SPIRITConfiguration_QNAME, SPIRITConfigurationType.class, null, value);
    }

}
