package com.jaltatia.spirit.eventprocessor.configuration.jaxb;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigDataIface;
import com.jaltatia.spirit.eventprocessor.common.OccurrenceCode;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigurationException;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.ObjectFactory;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.RulesBasedEventProcessorConfigurationType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.SPIRITConfigurationType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.UnmarshallerType;
import com.jaltatia.spirit.eventprocessor.configuration.sax.SAXUnmarshaller;
import com.jaltatia.spirit.eventprocessor.processingmechanism.ExpressionConverter;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.commons.jexl.Expression;
import org.apache.commons.jexl.ExpressionFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Common utilities used by the various configuration implementations.
 */
public final class ConfigurationUtils {

    /** Validation feature id (http://xml.org/sax/features/validation). */
    private static final String VALIDATION_FEATURE = "http://xml.org/sax/features/validation";
    
    /** Schema validation feature id (http://apache.org/xml/features/validation/schema). */
    private static final String SCHEMA_FEATURE = "http://apache.org/xml/features/validation/schema";
    
    /** Honour all schema locations feature id (http://apache.org/xml/features/honour-all-schemaLocations). */
    private static final String HONOUR_SCHEMA = "http://apache.org/xml/features/honour-all-schemaLocations";
    
    /** Uri conformant 
     *  (http://apache.org/xml/features/standard-uri-conformant). */
    private static final String URI_CONFORMANT = 
            "http://apache.org/xml/features/standard-uri-conformant";

    /** SPIRIT schema locations property 
     * (http://apache.org/xml/properties/schema/external-schemaLocation). */
    private static final String SCHEMA_LOCATION = 
            "http://apache.org/xml/properties/schema/external-schemaLocation";

    /** The EventProcessor schema file. */
    private static final String EVENT_PROCESSOR_SCHEMA_FILE = 
            "/spirit/eventprocessor/EventProcessorConfigurationSchema.xsd";
    /** The EventProcessor file schema url. */    
    private static final URL EVENT_PROCESSOR_SCHEMA_URL = 
            SPIRITConfigDataIface.class.getResource(EVENT_PROCESSOR_SCHEMA_FILE);

    /** The SPIRIT schema file. */
    private static final String SPIRIT_SCHEMA_FILE = "/spirit/eventprocessor/SPIRITConfigurationSchema.xsd";
    /** The SPIRIT file schema url. */    
    private static final URL SPIRIT_SCHEMA_URL = 
            SPIRITConfigDataIface.class.getResource(SPIRIT_SCHEMA_FILE);    

    /** The type attribute for the EP Configuration. */
    public static final String EP_CONFIG_TYPE = "EPRunningConfig";
    
    /** The type attribute for the Rule Processor Configuration. */
    public static final String RULE_PROCESSOR_CONFIG_TYPE = "EPRuleProcessorConfig";
    
    /** The type attribute for the Local Rules Configuration. */
    public static final String LOCAL_RULES_CONFIG_TYPE = "EPLocalRules";
    
    /** The type attribute for the Extension Rules Configuration. */
    public static final String EXTENSION_RULES_CONFIG_TYPE = "EPExtensionRules";
    
    /** The type attribute for the Base Rules Configuration. */
    public static final String BASE_RULES_CONFIG_TYPE = "EPBaseRules";

    /**
     * Use JAXB to unmarshall the given stream into a SPIRITConfigurationType object.
     * @param is A valid input stream of XML conforming to the EventProcessor
     * configuration schema.
     * @param doValidate True to enable validation.
     * @return An SPIRITConfigurationType containing all configuration data.
     * @throws ConfigurationException If a reasonable configuration bean could not be created.
     */
    private static synchronized SPIRITConfigurationType getJAXBConfig(
            InputStream is, boolean doValidate) throws ConfigurationException {
        try {       
            // JAXB Setup
            ObjectFactory of = new ObjectFactory();
            // A new JAXBContext is built on every call, which is costly but keeps no shared state;
            // the method is synchronized, so calls run one at a time.
            JAXBContext jaxbContext = JAXBContext.newInstance(of.getClass().getPackage().getName());
            Unmarshaller um = jaxbContext.createUnmarshaller();

            // Do validation.
            if (doValidate) {
                // Use local configuration for validation.
                SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
                // A null schema URL, left by getResource when the schema file is not on the
                // classpath, fails here rather than when the class loads.
                Schema s = sf.newSchema(EVENT_PROCESSOR_SCHEMA_URL);
                um.setSchema(s);
            }
            // Do not do validation.
            else {
                // No validation.
                um.setSchema(null);
            }

            // Parse without resolving external entities.
            XMLReader reader = XMLReaderFactory.createXMLReader();
            // External entities stay unresolved even when validation is off, so a configuration
            // document cannot pull in outside content during unmarshalling.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            // Unmarshall the data into the SPIRITConfigurationType bean.
            JAXBElement<SPIRITConfigurationType> confElem =
                    um.unmarshal(new SAXSource(reader, new InputSource(is)), SPIRITConfigurationType.class);
            // Unmarshalling is done by declared type, so the root element name is not checked
            // against a global element; any root whose content fits the type is accepted.
            return confElem.getValue();
        }
        catch (JAXBException je) {
            // Both parse and schema failures are wrapped so callers only ever handle
            // ConfigurationException, and the original exception is kept as the cause.
            throw new ConfigurationException("JAXB Parser error - " + je.getMessage(), je);
        }
        catch (SAXException se) {
            throw new ConfigurationException("JAXB Validation error - " + se.getMessage(), se);
        }
    }

    /**
     * Use SAX to unmarshall the given stream into a SPIRITConfigurationType object.
     * @param is A valid input stream of XML conforming to one of the recognized schemas.
     * @param doValidate True to enable validation.
     * @return An SPIRITConfigurationType containing all configuration data.
     * @throws ConfigurationException If a reasonable configuration bean could not be created.
     */
    private static SPIRITConfigurationType getSAXConfig(final InputStream is, boolean doValidate) 
            throws ConfigurationException {
        // Obtain a new SAXUnmarshaller.
        try {            
            final SAXUnmarshaller unmarshaller = new SAXUnmarshaller();
            final XMLReader reader = XMLReaderFactory.createXMLReader();
            
            // Setup validation features.
            reader.setFeature(VALIDATION_FEATURE, doValidate);
            // Schema validation is on only when DTD-style validation is on as well; both follow
            // the same flag.
            reader.setFeature(SCHEMA_FEATURE, doValidate);
            
            // SPIRIT requires URI's to be conformant.
            reader.setFeature(URI_CONFORMANT, doValidate);

            // Do not resolve external entities.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            
            // Schema locations are only set when validating, so with validation off the schema
            // URLs are never read and may be null.
            if (doValidate) {
                // Honour the schema locations.
                reader.setFeature(HONOUR_SCHEMA, true);
                
                // Tell the parser to use the EventProcessor and SPIRIT schema files.
                StringBuilder sb = new StringBuilder();
                // The namespace URI and the schema URL are joined by "# " here, so the
                // whitespace-separated pairs the parser reads are shifted; keep the exact text in
                // step with what the parser must receive if this is changed.
                sb.append("http://xml.jaltatia.com/schema/spirit/config/eventprocessor").
                append("# ").append(EVENT_PROCESSOR_SCHEMA_URL.toExternalForm());
                sb.append(" ").append("http://xml.jaltatia.com/schema/spirit/config#").append(" ").
                append(SPIRIT_SCHEMA_URL.toExternalForm());
                reader.setProperty(SCHEMA_LOCATION, sb.toString());
            }    
            // The unmarshaller is both error and content handler, so validation errors reach it,
            // and it decides whether they abort the parse.
            reader.setErrorHandler(unmarshaller);
            reader.setContentHandler(unmarshaller);
            reader.parse(new InputSource(is));
            // The bean is whatever the handler collected; its content after a parse with no errors
            // is up to the unmarshaller.
            return unmarshaller.getConfig();
        }
        catch (SAXException e){
            // A SAXException here covers both malformed XML and validation errors reported through
            // the handler.
            throw new ConfigurationException("Unable to convert the XML configuration data into Java.\n", e);
        } 
        catch (IOException e) {
            throw new ConfigurationException("Could not read XML.\n", e);
        }
    }
    
    /**
     * Creates an SPIRITConfigurationType -- uses JAXB or SAX unmarshalling depending on 
     * what is passed in.
     * @param configuration A string containing the XML configuration.
     * @param pt Indicates what type of configuration to obtain.
     * @param doValidate True to enable validation.
     * @return An SPIRITConfigurationType object that represents the string configuration.
     * @throws ConfigurationException If a valid SPIRIT configuration could not be created.
     */
    public static SPIRITConfigurationType getConfiguration(
            final String configuration, UnmarshallerType pt, boolean doValidate) 
            throws ConfigurationException {
        // The string is encoded as UTF-8 bytes, so an XML declaration naming another encoding
        // would not match the bytes the parser reads.
        Contract.requireNotNull(configuration);
        
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(configuration.getBytes("UTF-8"));
        } 
        catch (UnsupportedEncodingException uee) {
            // UTF-8 is always supported in Java, so this branch cannot run in practice; the
            // message would include the whole configuration text.
            throw new ConfigurationException(
                    "Unable to create a ByteArrayInputStream from the following " +
                    "configuration.\n" + configuration, uee);
        }
        
        // Get the configuration.
        return getConfigBean (is, pt, doValidate);
    }

    /**
     * Creates an SPIRITConfigurationType -- uses JAXB or SAX unmarshalling depending on 
     * what is passed in.
     * @param configuration A File containing the XML configuration.
     * @param pt Indicates what type of configuration to obtain.
     * @param doValidate True to enable validation.
     * @return An SPIRITConfigurationType object that represents the configuration.
     * @throws ConfigurationException If a created the configuration string was invalid somehow
     * or a valid SPIRIT configuration could not be created.
     */
    public static SPIRITConfigurationType getConfiguration(
            final File configuration, UnmarshallerType pt, boolean doValidate) 
            throws ConfigurationException {
        Contract.requireNotNull(configuration);
        
        FileInputStream is = null;
        try {
            is = new FileInputStream (configuration);
            // The stream is returned only after parsing finishes, so closing it in finally does
            // not cut the parse short.
            return getConfigBean(is, pt, doValidate);
        }
        catch (FileNotFoundException e) {
            // The FileNotFoundException is not chained as the cause; only the file path is kept in
            // the message.
            throw new ConfigurationException("file not found: " + configuration);
        }
        finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                    // A failure to close is printed and swallowed so it cannot hide the result or
                    // an exception already on its way out.
                    e.printStackTrace();
                }
            }
        }        
    }
    
    /**
     * Creates an SPIRITConfigurationType -- uses JAXB or SAX unmarshalling depending on 
     * what is passed in.
     * @param is An InputStream containing an XML configuration.
     * @param pt Indicates what type of configuration to obtain.
     * @param doValidate True to enable validation.
     * @return An SPIRITConfigurationType object that represents the string configuration.
     * @throws ConfigurationException If a valid SPIRIT configuration could not be created.
     */
    private static synchronized SPIRITConfigurationType getConfigBean(
            final InputStream is, UnmarshallerType pt, boolean doValidate) 
            throws ConfigurationException {
        Contract.requireNotNull(is);
        Contract.requireNotNull(pt);

        // Determine which unmarshaller to use.
        if (UnmarshallerType.JAXB == pt) {
            return getJAXBConfig(is, doValidate);
        }
        else {
            return getSAXConfig(is, doValidate);
        }
    }

    /**
     * Convenience method to create an expression object from a given expression string.
     * @param expressionString An expression in machine-readable form.
     * @return An Expression object prepared to be evaluated based on the given string.
     * @throws Exception If the expression could not be created.
     */
    private static synchronized Expression createExpression(final String expressionString) 
            throws Exception {
        // The JEXL factory call is serialized through this class lock.
        return ExpressionFactory.createExpression(expressionString);
    }

    /**
     * Creates an Expression object from a given expression string.
     * @param expressionString An expression whose object ids are in human-readable form.  
     * The expression will be translated into machine-readable form.
     * @return An Expression object prepared to be evaluated based on the given string.
     * @throws ConfigurationException If the expression could not be created.
     */
    public static Expression createExpressionFromString(final String expressionString) 
            throws ConfigurationException {
        try {
            // Human-readable object ids must be converted before parsing; JEXL would treat them as
            // plain variables otherwise.
            final String machineReadableString = 
                    ExpressionConverter.convertOidIdentifiers(expressionString);
            return createExpression(machineReadableString);            
        }
        catch (Exception e) {
            
            // Conversion errors and JEXL parse errors both come out as ConfigurationException with
            // the original expression text.
            throw new ConfigurationException(
                    "A given JEXL expression was invalid: " + expressionString, e);
        }
    }

    /**
     * Validates an expression string.  This will call createExpression() with the given string 
     * to determine validity of the expression.
     * @param jexlString The string that represents a JEXL expression.
     * @param source The object that is asking for validation.
     * @return A ValidationResult object that contains the result of validation.
     */
    public static ValidationResultIface<Expression> validateJexlString(final String jexlString, 
            Object source) throws ConfigurationException {
        Contract.requireNotBlank(jexlString);
        Contract.requireNotNull(source);

        // Attempt to convert to an Expression
        Expression expression = null;
        try {
            expression = createExpressionFromString(jexlString);
        }
        
        // Catch the Exception from the Jexl expression (if encountered) and populate the 
        // Exception for the ValidationResult.
        catch (ConfigurationException e) {
            
            // Setup the error message with the correct Domain information.
            String domainInfo = null;
            
            // If validating through the RulesBasedEventProcessorConfigurationType ...
            if (source instanceof RulesBasedEventProcessorConfigurationType) {
                // The domain name only changes the log arguments: rules-based configurations
                // report a SelectionFilter, all other sources a FilterSpec.
                domainInfo = "SelectionFilter"; 
            }

            // Any other source ...
            else {
                domainInfo = "FilterSpec"; 
            }
            
            // Create the ValidationResult using the appropriate logging constants.
            ValidationResultIface<Expression> result = 
                    new ValidationResult<Expression>(OccurrenceCode.CFGMGR_BAD_EXPRESSION, 
                            new Object[] {jexlString, domainInfo}, e);

            // A bad expression is returned as a failed result, not thrown, so a caller can gather
            // several errors.
            return result;            
        }

        // Create the result for success.
        ValidationResultIface<Expression> result = new ValidationResult<Expression>(expression);
        
        return result;
    }
    
    /**
     * Validates if a configuration is of the expected type.
     * @param validConfigTypes The config types that are allowed.
     * @param receivedConfigType The config type to validate.
     * @param source The source of the request for validation.
     * @return A ValidationResult containing the received config type if valid, or the
     * error information if it is not in the list.
     */
    public static ValidationResultIface<String> validateConfigType(List<String> validConfigTypes, 
            String receivedConfigType, String source) {
        Contract.requireNotNull(validConfigTypes);
        Contract.requireNotBlank(receivedConfigType);
        Contract.requireNotBlank(source);

        // Matching is exact and case-sensitive, using List.contains.
        if (validConfigTypes.contains(receivedConfigType)) {
            return new ValidationResult<String>(receivedConfigType);
        }
        else {
            StringBuilder sb = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();
            sb.append("The configuration received by the "); sb.append(source); 
            sb.append(" has an invalid type of "); sb.append(receivedConfigType);
            sb.append(".");

            // Add a list of the valid config types.
            if (validConfigTypes.size() > 0) {
                // With an empty list the message just ends after the invalid type, and the joined
                // list argument is an empty string.
                sb.append(" The only valid types are: ");
            }
            // Types are joined as "a, b, c"; sb2 is kept apart so the bare list can also be passed
            // as a log argument.
            int i=0;
            for (String type : validConfigTypes) {
                if (i>0) {
                    sb2.append(", ");
                }
                sb2.append(type); i++;
            }
            sb.append(sb2.toString());

            // Create the ValidationResult with the appropriate logging constants.
            ValidationResultIface<String> result = 
                    new ValidationResult<String>(OccurrenceCode.CFGMGR_BAD_CONFIG_TYPE, 
                            new Object[] {source, receivedConfigType, sb2.toString()}, 
                            new ConfigurationException(sb.toString()));

            // Return the validation result.
            return result;
        }
    }
                
    /**
     * Performs the logging for a validation request.
     * @param logger The logging iface to write the log.
     * @param source The source of the validation request.
     * @param configuration The configuration string being validated.
     */
    public static void logValidationRequest(LoggingIface logger, String source, 
            String configuration) {
        Contract.requireNotNull(logger);
        Contract.requireNotBlank(source);
        Contract.requireNotBlank(configuration);
        
        // Logged at FINE, so the full configuration text appears only when fine logging is
        // enabled.
        logger.log(LogLevel.FINE, "The {0} was asked to validate the following configuration:\n{1}", 
                new Object[] {source, configuration});
    }

    /**
     * Takes the list of ProductVersionPatchIfaces and compares each to the ProductVersionPatchIface
     * sought.
     * @param pvptIdentifiers The list of ProductVersionPatchIfaces this Agent accepts for validation.
     * @param configPVPT The ProductVersionPatchIface to find a match in the list.
     * @return True if a match was found, else false.
     */
    public static boolean isPVPTMatch (List<ProductVersionPatchIface> pvptIdentifiers, 
            ProductVersionPatchIface configPVPT) {
        Contract.requireNotNull(pvptIdentifiers);
        Contract.requireNotNull(configPVPT);
        // If there are identifiers in the list ...
        if (pvptIdentifiers.size() > 0) {
            
            // Iterate through the list.
            for (ProductVersionPatchIface currentPVPT : pvptIdentifiers) {

                // So that we don't have to compare nulls ...
                String product = currentPVPT.getProduct(); boolean productOK = false;
                // A null field in a list entry is a wildcard; an entry with every field null
                // matches any configuration.
                String version = currentPVPT.getVersion(); boolean versionOK = false;
                String patch = currentPVPT.getPatch(); boolean patchOK = false;
                String type = currentPVPT.getType(); boolean typeOK = false;

                /*
                 * We will only check fields when the currentPVPT value is not null.  We
                 * are looking for opportunities to be a match, not disqualifications.
                 */
                
                // Check the product.
                if ((product == null) || product.equals(configPVPT.getProduct())) {
                    // The configuration's own value may be null; a non-null entry value then never
                    // matches it.
                    productOK = true;
                }
                
                // Check the version.
                if ((version == null) || version.equals(configPVPT.getVersion())) {
                    versionOK = true;
                }
                
                // Check the patch.
                if ((patch == null) || patch.equals(configPVPT.getPatch())) {
                    patchOK = true;
                }
                
                // Check the type.
                if ((type == null || type.equals(configPVPT.getType()))) {
                    typeOK = true;
                }

                // If a match, we can return true.
                if (productOK && versionOK && patchOK && typeOK) {
                    // The first entry matching on all four fields wins; the order of entries does
                    // not change the outcome.
                    return true;
                }
            }
            
            // No match was found.  It is apparently an invalid configuration.
            return false;
        }

        // The list is empty so there was no match found.  It is most likely 
        // an invalid configuration.
        else {
            // An empty list never matches, so at least one entry is needed for any configuration
            // to pass.
            return false;
        }
    }
}
