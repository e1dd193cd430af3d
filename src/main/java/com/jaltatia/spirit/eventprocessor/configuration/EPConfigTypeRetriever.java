package com.jaltatia.spirit.eventprocessor.configuration;

import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigDataIface;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigIface;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.ClassMappingType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.EventProcessorConfigurationType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.UnmarshallerType;
import com.jaltatia.spirit.util.Contract;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Builds the Event Processor's running configuration (EPRunningConfig) from the agent's config
 * element of that type. The element holds Java XML properties, the same ones the
 * <code>EventProcessor</code> reads its address from at start:
 * <ul>
 * <li><code>EPTransportAddress</code>: the address events are posted to;</li>
 * <li><code>ClassMapping.&lt;mechanism XSD type name&gt;</code>: the processing mechanism class
 * for that configuration type;</li>
 * <li><code>Unmarshaller</code> (<code>jaxb</code> or <code>sax</code>) and
 * <code>ValidateXml</code> (<code>true</code> or <code>false</code>), both optional: how the
 * rule configurations are read.</li>
 * </ul>
 */
public final class EPConfigTypeRetriever {

    /** Property holding the EP's transport address. */
    public static final String EP_TRANSPORT_ADDRESS = "EPTransportAddress";

    /** Prefix of the class mapping properties; the rest of the key is the mechanism's XSD type name. */
    public static final String CLASS_MAPPING_PREFIX = "ClassMapping.";

    /** Property naming the unmarshaller of rule configurations. */
    public static final String UNMARSHALLER = "Unmarshaller";

    /** Property switching XML validation of rule configurations. */
    public static final String VALIDATE_XML = "ValidateXml";

    /**
     * This private constructor keeps the class from being instantiated, since it has only static
     * members.
     */
    private EPConfigTypeRetriever() {
    }

    /**
     * Reads the latest current config element matching the given product, version, patch and type
     * (a null field matches any) and builds its running configuration.
     *
     * @param spiritConfig the agent's configuration
     * @param pvpt the requested configuration, of type EPRunningConfig
     * @return the configuration text of the element and the configuration built from it
     * @throws ConfigurationException if there is no such element or its content cannot be read
     */
    public static ConfigDataModel getEpConfigTypeConfiguration(SPIRITConfigIface spiritConfig,
            ProductVersionPatchIface pvpt) throws ConfigurationException {
        // Only the two arguments are checked. Null fields inside pvpt are passed on to the lookup
        // as they are.
        Contract.requireNotNull(spiritConfig);
        Contract.requireNotNull(pvpt);

        SPIRITConfigDataIface element;
        try {
            // A failed lookup becomes a ConfigurationException naming the request, with the
            // original exception kept as the cause.
            element = spiritConfig.getRulesByProductVersionPatchAndType(pvpt.getProduct(),
                    pvpt.getVersion(), pvpt.getPatch(), pvpt.getType());
        } catch (SPIRITException e) {
            throw new ConfigurationException("Could not read the configuration for " + pvpt + ".", e);
        }
        // An element whose content is null, empty or only whitespace counts the same as no element
        // at all.
        if (element == null || element.getConfigContent() == null
                || element.getConfigContent().trim().length() == 0) {
            throw new ConfigurationException("There is no configuration for " + pvpt + ".");
        }
        // The content is kept untrimmed. This exact text is returned in the ConfigDataModel next
        // to the configuration built from it.
        String content = element.getConfigContent();

        Properties properties = new Properties();
        try {
            // UnsupportedEncodingException is an IOException, so an encoding failure would also
            // land in the handler below.
            properties.loadFromXML(new ByteArrayInputStream(content.getBytes("UTF-8")));
        } catch (IOException e) {
            throw new ConfigurationException("The configuration for " + pvpt
                    + " is not a valid XML properties document.", e);
        }

        // Product, version, patch and type come from the element that was found, not from pvpt.
        // Null wildcards in the request are therefore replaced by the element's actual values.
        EventProcessorConfigurationType epct = new EventProcessorConfigurationType();
        epct.setConfigType(element.getType());
        epct.setProduct(element.getProduct());
        epct.setVersion(element.getVersion());
        epct.setPatch(element.getPatch());
        // A missing EPTransportAddress leaves the address null; it is not checked here.
        epct.setEPTransportAddress(properties.getProperty(EP_TRANSPORT_ADDRESS));

        // The TreeSet sorts the keys, so mappings are added in key order, whatever their order in
        // the document. For example, ClassMapping.A comes before ClassMapping.B.
        for (String key : new TreeSet<String>(properties.stringPropertyNames())) {
            if (key.startsWith(CLASS_MAPPING_PREFIX)) {
                ClassMappingType mapping = new ClassMappingType();
                // The type name is the rest of the key; "ClassMapping.Foo" gives "Foo". A bare
                // "ClassMapping." key gives an empty type name.
                mapping.setEventProcessorMechanismXSDTypeName(key.substring(CLASS_MAPPING_PREFIX.length()));
                // The value cannot be null here because the key came from stringPropertyNames.
                // Only surrounding whitespace is removed.
                mapping.setClassName(properties.getProperty(key).trim());
                epct.getClassMapping().add(mapping);
            }
        }

        // An absent Unmarshaller property leaves the bean's own default in place. A present value
        // is trimmed first, and any value fromValue rejects is reported as a
        // ConfigurationException.
        String unmarshaller = properties.getProperty(UNMARSHALLER);
        if (unmarshaller != null) {
            try {
                epct.setUnmarshaller(UnmarshallerType.fromValue(unmarshaller.trim()));
            } catch (IllegalArgumentException e) {
                throw new ConfigurationException("The " + UNMARSHALLER + " of " + pvpt + " is neither "
                        + UnmarshallerType.JAXB.value() + " nor " + UnmarshallerType.SAX.value() + ".", e);
            }
        }
        String validateXml = properties.getProperty(VALIDATE_XML);
        if (validateXml != null) {
            // Boolean.valueOf yields true only for "true", ignoring case. Any other text, such as
            // "yes" or "1", gives false rather than an error.
            epct.setValidateXml(Boolean.valueOf(validateXml.trim()));
        }

        return new ConfigDataModel(content, epct);
    }
}
