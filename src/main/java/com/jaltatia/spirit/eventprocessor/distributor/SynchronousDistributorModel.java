package com.jaltatia.spirit.eventprocessor.distributor;

import com.jaltatia.spirit.eventprocessor.common.OccurrenceCode;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigDataModel;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigurableComponentIface;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigurationException;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ConfigurationUtils;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ValidationResult;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ValidationResultIface;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.ClassMappingType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.EventProcessorConfigurationType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.SOMRulesBasedEventProcessorConfigurationType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.SPIRITConfigurationType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.SPIRITNullConfigurationType;
import com.jaltatia.spirit.eventprocessor.context.ApplicationContextIface;
import com.jaltatia.spirit.eventprocessor.logging.LoggingUtils;
import com.jaltatia.spirit.eventprocessor.processingmechanism.ProcessingMechanismIface;
import com.jaltatia.spirit.eventprocessor.processingmechanism.ProcessingMechanismModelIface;
import com.jaltatia.spirit.eventprocessor.processingmechanism.ProcessingMechanismPVPT;
import com.jaltatia.spirit.eventprocessor.processingmechanism.SOMMechanismModel;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class acts as the configuration data model for the Synchronous Distributor. The Synchronous Distributor uses
 * the modeled configuration data to distribute events to processing mechanisms.
 */

public final class SynchronousDistributorModel implements EventDistributorModelIface {

    /*
     Fields
     */

    // Static fields:
    // Allowable configuration types
    private static final String[] ALLOWABLE_SYNCHRONOUS_DISTRIBUTOR_CONFIGURATION_TYPES_ARRAY =
            {"EPRunningConfig", "EPRuleProcessorConfig"};
    /**
     * A LinkedList copy is used, because this is the list type that validateConfigType receives,
     * as in getModel.
     */
    private static final List<String> ALLOWABLE_SYNCHRONOUS_DISTRIBUTOR_CONFIGURATION_TYPES =
            new LinkedList<String>(Arrays.asList(ALLOWABLE_SYNCHRONOUS_DISTRIBUTOR_CONFIGURATION_TYPES_ARRAY));

    private enum CONFIGURATION_TYPES {
        NOT_NULL_EP, NULL_SOM, NOT_NULL_SOM
    }

    private enum OPERATION_TYPE {
        VALIDATION, CONFIGURATION
    }

    // Instance fields:
    // Distributor:
    private boolean isNullConfiguration;
    // Mechanism:
    // Cross-references XSD type names to class objects from which processing mechanisms are instantiated
    private Map<String, Class<?>> classMappings = new HashMap<String, Class<?>>(1, 1);
    // Cross-references an instance of a processing mechanism to the PVPT with which it is associated
    private Map<ProcessingMechanismPVPT, ProcessingMechanismIface> processingMechanismMap =
            new HashMap<ProcessingMechanismPVPT, ProcessingMechanismIface>();
    // Required for configuration:
    private ApplicationContextIface applicationContext;
    // Services:
    private LoggingIface logger;
    /**
     * This is set only by performOperation, so it is null on models built by getModel.
     */
    private CONFIGURATION_TYPES configurationType;

    /*
     Constructors
     */

    private SynchronousDistributorModel() {
        // Empty private constructor. This class can only be instantiated from outside via
        // the public getModel() factory method
    }

    /*
     Factory methods
     */

    /**
     * Returns a new instance of the Synchronous Distributor's configuration data model
     * populated with data from an <EPRunningConfig> configuration which is wrapped by a standard SPIRIT configuration
     * document.
     * @param configDataModel      A ConfigDataModel instance relating to the configuration to be modeled as a
     *                             SynchronousDistributorModel object. This cannot be <code>null</code>.
     * @param operationRequestor   Identifies the requestor of this operation (e.g. the calling class and/or routine.
     *                             This cannot be <code>null</code> nor blank.
     * @param applicationContext   An application context used by certain calls such as getConfigurationManager()
     * @param logger               The non-<code>null</code> Logging Service object to be used for logging.
     * @return A populated instance of the Synchronous Distributor's configuration data model.
     */

    public static SynchronousDistributorModel getModel(
            final ConfigDataModel configDataModel,
            final String operationRequestor,
            final ApplicationContextIface applicationContext,
            final LoggingIface logger) throws ConfigurationException {

        // Parameter checks
        Contract.requireNotNull(configDataModel);
        Contract.requireNotBlank(operationRequestor);
        Contract.requireNotNull(applicationContext);
        Contract.requireNotNull(logger);

        // Local variable declarations
        SPIRITConfigurationType configurationTree;
        LinkedList<String> allowedInitialisationConfigurationTypes;
        String configType;
        ValidationResultIface<String> configTypeCheckResult;
        SynchronousDistributorModel distributorModel;
        EventProcessorConfigurationType epct;

        // Local variable initialisations
        configurationTree = configDataModel.getConfigurationTree();
        // Initial creation accepts only EPRunningConfig. Rule configurations can only be applied
        // later, through updateConfiguration.
        allowedInitialisationConfigurationTypes = new LinkedList<String>();
        allowedInitialisationConfigurationTypes.add("EPRunningConfig");
        configType = configurationTree.getConfigType();

        // Check the configuration type
        configTypeCheckResult = ConfigurationUtils.validateConfigType(
                allowedInitialisationConfigurationTypes,
                configType,
                operationRequestor);

        if (!configTypeCheckResult.getResult()) {
            throw new ConfigurationException(configTypeCheckResult.getException());
        }

        // Ensure that we do not receive a null configuration type, for now
        if (configurationTree instanceof SPIRITNullConfigurationType) {
            throw new ConfigurationException("Null EPRunningConfig configurations are not supported at this time.");
        } else if (configurationTree instanceof EventProcessorConfigurationType) {
            // Only the class mappings are loaded here. The processing mechanism map stays empty
            // until rule configurations arrive.
            epct = (EventProcessorConfigurationType) configurationTree;
            // Local variable declarations/initialisations
            distributorModel = new SynchronousDistributorModel();

            // Add all of the class mappings
            distributorModel = addClassMappings(
                    epct.getClassMapping(),
                    distributorModel,
                    configDataModel);

            // Populate services and properties
            distributorModel.setApplicationContext(applicationContext);
            distributorModel.setLogger(logger);
            return distributorModel;
        }

        // Incorrect configuration type, throw a ConfigurationException
        throw new ConfigurationException("The Synchronous Distributor received an unexpected configuration type " +
                "of class " + configurationTree.getClass().getSimpleName() + ".");
    }

    /**
     * Checks and returns whether or not the supplied configuration will result in a valid configuration being applied
     * to the Synchronous Distributor Model.
     * @param oldModel             A SynchronousDistributorModel representing the current state of the
     *                             Synchronous Distributor.
     * @param configDataModel      A ConfigDataModel instance relating to the configuration to be modeled as a
     *                             SynchronousDistributorModel object.
     *                             Cannot be <code>null</code>.
     * @param operationRequestor   Identifies the requestor of this operation (e.g. the calling class and/or routine.
     *                             Cannot be <code>null</code> nor blank.
     * @return A ValidationResultIface object populated with the results of the validation process.
     */

    public static ValidationResultIface<ConfigDataModel> validateConfiguration(
            final SynchronousDistributorModel oldModel,
            final ConfigDataModel configDataModel,
            final String operationRequestor) {
        // Parameter checks
        Contract.requireNotNull(oldModel);
        Contract.requireNotNull(configDataModel);
        Contract.requireNotBlank(operationRequestor);

        // Any ConfigurationException from the checks becomes a failed ValidationResult instead of
        // being thrown. Other exceptions still propagate to the caller.
        try {
            performOperation(
                    OPERATION_TYPE.VALIDATION,
                    oldModel,
                    configDataModel,
                    operationRequestor);

            // Return a validation pass result
            return new ValidationResult<ConfigDataModel>(configDataModel);
        } catch (ConfigurationException ce) {
            // Return a validation fail result
            return new ValidationResult<ConfigDataModel>(
                    OccurrenceCode.CFGMGR_VALIDATION_FAILURE,
                    new Object[]{LoggingUtils.dumpMsgTrace(ce)},
                    ce);
        }
    }

    /**
     * Actually perform the update operation cogent to this SynchronousDistributorModel class.
     * @param oldModel             A SynchronousDistributorModel representing the current state of the
     *                             Synchronous Distributor.
     * @param configDataModel      A ConfigDataModel instance relating to the configuration to be modeled as a
     *                             SynchronousDistributorModel object.
     *                             Cannot be <code>null</code>.
     * @param operationRequestor   Identifies the requestor of this operation (e.g. the calling class and/or routine.
     *                             Cannot be <code>null</code> nor blank.
     * @return The supplied model, updated with the new configuration.
     */
    public static SynchronousDistributorModel updateConfiguration(
            final SynchronousDistributorModel oldModel,
            final ConfigDataModel configDataModel,
            final String operationRequestor) throws ConfigurationException {
        // Parameter checks
        Contract.requireNotNull(oldModel);
        Contract.requireNotNull(configDataModel);
        Contract.requireNotBlank(operationRequestor);

        // Local variable declarations
        SynchronousDistributorModel newDistributor;

        // Initialise local variables

        newDistributor = performOperation(
                OPERATION_TYPE.CONFIGURATION,
                oldModel,
                configDataModel,
                operationRequestor);
        // Only a CONFIGURATION pass reaches here, so configurationType was always set by
        // performOperation: an EPRunningConfig gives NOT_NULL_EP, a null EPRuleProcessorConfig
        // gives NULL_SOM, and anything else falls to the final branch as NOT_NULL_SOM.
        if (newDistributor.configurationType.equals(CONFIGURATION_TYPES.NOT_NULL_EP)) {
            // Overwrite the class mappings
            oldModel.classMappings = newDistributor.classMappings;
            // As the class mappings have been changed, we must remove all existing Processing Mechanism objects
            for (ProcessingMechanismIface pmi : oldModel.getProcessingMechanismMap().values()) {
                // Every existing mechanism was built from the previous class mappings, so each is
                // torn down before the map is cleared. Later EPRuleProcessorConfig updates then
                // rebuild them from the new mappings.
                pmi.tearDown();
            }
            oldModel.processingMechanismMap = new HashMap<ProcessingMechanismPVPT, ProcessingMechanismIface>();
            return oldModel;
        } else if (newDistributor.configurationType.equals(CONFIGURATION_TYPES.NULL_SOM)) {
            // We need to remove the mechanism from the Processing Mechanism Map
            Map<ProcessingMechanismPVPT, ProcessingMechanismIface> oldPmm;
            oldPmm = oldModel.getProcessingMechanismMap();
            for (ProcessingMechanismPVPT key : newDistributor.getProcessingMechanismMap().keySet()) {
                // In the NULL_SOM case the new model holds exactly one key with a null value. Only
                // that key is used here, to remove the live mechanism for the same product,
                // version, patch and config type. If no such mechanism exists, the removal does
                // nothing.
                oldPmm.remove(key);
            }
            oldModel.processingMechanismMap = oldPmm;
            return oldModel;
        } else {
            // Add the new Processing Mechanism to the Processing Mechanism Map
            Map<ProcessingMechanismPVPT, ProcessingMechanismIface> oldPmm;
            oldPmm = oldModel.getProcessingMechanismMap();
            // If the PVPT was already present, performOperation skipped building a mechanism and
            // the new map is empty, so this loop adds nothing. The containsKey check also keeps an
            // existing mechanism from being replaced.
            for (Map.Entry<ProcessingMechanismPVPT, ProcessingMechanismIface> entry :
                    newDistributor.getProcessingMechanismMap().entrySet()) {
                ProcessingMechanismPVPT key = entry.getKey();
                if (!oldPmm.containsKey(key)) {
                    oldPmm.put(key, entry.getValue());
                }
            }
            oldModel.processingMechanismMap = oldPmm;
            return oldModel;
        }
    }

    /*
     Helper methods
     */

    private static SynchronousDistributorModel performOperation(
            final OPERATION_TYPE currentOperation,
            final SynchronousDistributorModel oldModel,
            final ConfigDataModel configDataModel,
            final String operationRequestor) throws ConfigurationException {
        // Local variable declarations
        SPIRITConfigurationType configurationTree;
        String configType;
        ValidationResultIface<String> configTypeCheckResult;
        SynchronousDistributorModel distributorModel;
        EventProcessorConfigurationType epct;
        ProcessingMechanismPVPT pvpt;
        Object processingMechanismObject;
        String soughtAfterMappingKey;
        SOMRulesBasedEventProcessorConfigurationType srbepct;

        // Initialise local variables
        configurationTree = configDataModel.getConfigurationTree();
        configType = configurationTree.getConfigType();

        // Check the configuration type
        configTypeCheckResult = ConfigurationUtils.validateConfigType(
                ALLOWABLE_SYNCHRONOUS_DISTRIBUTOR_CONFIGURATION_TYPES,
                configType,
                operationRequestor);

        if (!configTypeCheckResult.getResult()) {
            throw new ConfigurationException(configTypeCheckResult.getException());
        }

        // A new model is created on every call. For an EPRunningConfig it holds only the new
        // mappings, and for a rule configuration it holds at most one mechanism.
        distributorModel = new SynchronousDistributorModel();

        // Determine the type of the configuration tree
        if (configurationTree instanceof SPIRITNullConfigurationType) {
            // A null tree is accepted only for EPRuleProcessorConfig, where it means the matching
            // mechanism should be removed.
            if (configType.equals("EPRunningConfig")) {
                throw new ConfigurationException("Null EPRunningConfig configurations are not supported at this time.");
            } else if (configType.equals("EPRuleProcessorConfig")) {
                distributorModel.setConfigurationType(CONFIGURATION_TYPES.NULL_SOM);
                // There are no class mappings which must be added, exit gracefully
                distributorModel.setIsNullConfiguration(true);
                // The PVPT is added so that the update removes the matching mechanism
                distributorModel.addProcessingMechanism(
                        new ProcessingMechanismPVPT(
                                configurationTree.getProduct(),
                                configurationTree.getVersion(),
                                configurationTree.getPatch(),
                                configType
                        ),
                        null
                );
                // This branch returns before the context and logger are copied below, so both are
                // null in the returned model.
                return distributorModel;
            }
            // Incorrect configuration type, throw a ConfigurationException
            throw new ConfigurationException("The Synchronous Distributor received an unexpected null configuration " +
                    "of ConfigType " + configType + ".");
        } else if (configurationTree instanceof EventProcessorConfigurationType) {
            distributorModel.setConfigurationType(CONFIGURATION_TYPES.NOT_NULL_EP);
            epct = (EventProcessorConfigurationType) configurationTree;
            distributorModel = addClassMappings(
                    epct.getClassMapping(),
                    distributorModel,
                    configDataModel);
        } else if (configurationTree instanceof SOMRulesBasedEventProcessorConfigurationType) {
            distributorModel.setConfigurationType(CONFIGURATION_TYPES.NOT_NULL_SOM);
            // Check that this is not a a re-activation of an existing processing mechanism
            pvpt = new ProcessingMechanismPVPT(
                    configurationTree.getProduct(),
                    configurationTree.getVersion(),
                    configurationTree.getPatch(),
                    configType);
            // A configuration whose PVPT is already mapped is treated as a re-activation. No
            // mechanism is built, so the returned model has an empty map and the caller keeps the
            // existing entry.
            if (!oldModel.getProcessingMechanismMap().keySet().contains(pvpt)) {
                // The mapping should include the SRBEP
                srbepct = (SOMRulesBasedEventProcessorConfigurationType) configurationTree;
                // This is a configuration for the SOM mechanism, so pass it off to the SOM Mechanism model
                SOMMechanismModel oldSOMModel = SOMMechanismModel.getModel(configDataModel, operationRequestor,
                        oldModel.applicationContext, oldModel.logger);
                // During validation, the SOM configuration is checked by the SOM model itself, and
                // its failure is turned into a ConfigurationException. If the failure carries no
                // cause, a generic message is used.
                if (currentOperation.equals(OPERATION_TYPE.VALIDATION)) {
                    ValidationResultIface<ConfigDataModel> vri =
                            SOMMechanismModel.validateConfiguration(oldSOMModel, configDataModel,
                                    operationRequestor);
                    boolean result = vri.getResult();
                    Throwable th = vri.getException();
                    if (!result && th == null) {
                        throw new ConfigurationException("There has been an error validating the SOMMechanism " +
                                "configuration in the Synchronous Distributor.");
                    } else if (!result) {
                        throw new ConfigurationException(th);
                    }
                }
                // updateConfiguration is also called during validation, because a mechanism is
                // constructed in both passes. The difference is that only the CONFIGURATION pass
                // registers the mechanism as a config listener.
                SOMMechanismModel mechanismModel = SOMMechanismModel.updateConfiguration(oldSOMModel, configDataModel,
                        operationRequestor);
                // Get the key to the correct class object
                soughtAfterMappingKey = "http://xml.jaltatia.com/schema/spirit/config/eventprocessor#" +
                        srbepct.getClass().getSimpleName();
                // The class mappings come only from an earlier EPRunningConfig. A rule
                // configuration that arrives first cannot be turned into a mechanism, so it is
                // rejected here.
                if (!oldModel.classMappings.containsKey(soughtAfterMappingKey)) {
                    throw new ConfigurationException("A EPRuleProcessorConfig configuration was received before an " +
                            "appropriate EPRunningConfig configuration (containing a suitable class mapping).");
                }
                processingMechanismObject = getProcessingMechanismObject(
                        oldModel,
                        soughtAfterMappingKey,
                        mechanismModel);

                // If this has to be registered as a config listener then do so
                if (processingMechanismObject instanceof ConfigurableComponentIface &&
                        currentOperation.equals(OPERATION_TYPE.CONFIGURATION)) {
                    ConfigurableComponentIface cci = (ConfigurableComponentIface) processingMechanismObject;
                    try {
                        // If registration fails, the whole update fails and the new mechanism is
                        // not added to the map.
                        oldModel.applicationContext.getConfigurationManager().registerConfigListener(cci);
                    } catch (ConfigurationException ce) {
                        throw new ConfigurationException("The " + operationRequestor + " was unable to register the " +
                                oldModel.classMappings.get(soughtAfterMappingKey) + " processing mechanism with the " +
                                "ConfigManager.", ce);
                    }
                }

                // This cast cannot fail, because addClassMappings accepts only classes that
                // directly implement ProcessingMechanismIface.
                ProcessingMechanismIface pmi = (ProcessingMechanismIface) processingMechanismObject;
                distributorModel.addProcessingMechanism(pvpt, pmi);
            }
        } else {
            // Incorrect configuration type, throw a ConfigurationException
            throw new ConfigurationException("The Synchronous Distributor received an unexpected configuration type " +
                    "of class " + configurationTree.getClass().getSimpleName() + ".");
        }
        // The new model inherits services from oldModel. getModel is the only place that sets them
        // from outside.
        distributorModel.setApplicationContext(oldModel.applicationContext);
        distributorModel.setLogger(oldModel.logger);
        return distributorModel;
    }

    /**
     * Creates a mechanism from the class mapped to the given key by calling its single-argument
     * constructor with the mechanism model. The caller has already confirmed that the key is
     * present.
     */
    private static Object getProcessingMechanismObject(
            final SynchronousDistributorModel oldModel,
            final String className,
            final ProcessingMechanismModelIface mechanismModel)
            throws ConfigurationException {
        // Local variable declarations
        Class<?> processingMechanismClass;
        Constructor<?> processingMechanismConstructor;
        Object processingMechanismObject;
        // Use the class mapping to instantiate a suitable processing mechanism
        processingMechanismClass = oldModel.classMappings.get(className);
        try {
            // The mechanism class must have a public constructor that takes exactly one
            // ProcessingMechanismModelIface parameter. getConstructor matches the declared
            // parameter type exactly and does not accept a subtype.
            processingMechanismConstructor = processingMechanismClass.getConstructor(ProcessingMechanismModelIface.class);
        } catch (NoSuchMethodException nsme) {
            // Couldn't find an appropriate constructor to call in this processing mechanism
            throw new ConfigurationException("The Synchronous Distributor was unable to locate an appropriate" +
                    " constructor in the " + oldModel.classMappings.get(className) + " class.", nsme);
        }
        try {
            processingMechanismObject = processingMechanismConstructor.newInstance(
                    mechanismModel);
            return processingMechanismObject;
        } catch (InstantiationException ie) {
            // Instantiation of a class required for the construction of processing mechanisms failed
            throw new ConfigurationException("The Synchronous Distributor was unable to instantiate the " +
                    "required class during the construction of a Processing Mechanism.", ie);
        } catch (IllegalAccessException iae) {
            // Illegal Access to a class required for the construction of processing mechanisms failed
            throw new ConfigurationException("The Synchronous Distributor has performed an " +
                    "Illegal Access during the construction of a Processing Mechanism.", iae);
        } catch (InvocationTargetException ite) {
            // Instantiation of a class required for the construction of processing mechanisms failed
            throw new ConfigurationException("The Synchronous Distributor has failed to correctly invoke the " +
                    "required class during the construction of a Processing Mechanism.", ite);
        }
    }

    /**
     * Copies each ClassMapping into the model's map from XSD type name to Class. Any mapping that
     * is empty, unresolvable, duplicated or not a mechanism aborts the whole call, with nothing
     * rolled back. An empty list leaves the map unchanged.
     */
    private static SynchronousDistributorModel addClassMappings(
            final List<ClassMappingType> classMappings,
            final SynchronousDistributorModel distributorModel,
            final ConfigDataModel configDataModel) throws ConfigurationException {
        // Local variable declarations
        Class<?> processingMechanismClass;
        for (ClassMappingType classMapping : classMappings) {
            // Get the XSD Type Name
            String typeName = classMapping.getEventProcessorMechanismXSDTypeName();
            // A blank name would give an entry that no lookup key can match, so it is rejected.
            if (typeName == null ||
                    typeName.equals("")) {
                throw new ConfigurationException("The <EventProcessorMechanismXSDTypeName> value of the " +
                        "EPRunningConfig configuration is empty or null.");
            }

            // Try and instantiate the corresponding Class object.
            String className;

            className = classMapping.getClassName();

            // Check we have a valid class name
            if (className == null || className.equals("")) {
                throw new ConfigurationException("The <ClassName> value of the EPRunningConfig" +
                        "configuration is empty or null.");
            }
            try {
                // Class.forName also initialises the class, so static initialisers in mechanism
                // classes run during configuration.
                processingMechanismClass = Class.forName(className);
            } catch (ClassNotFoundException cnfe) {
                throw new ConfigurationException("The Synchronous Distributor was unable to find the " +
                        className + " processing mechanism class identified in the following configuration." +
                        "\n" + configDataModel.getConfigurationString(), cnfe);
            }

            // Is there already an entry for this xsd type?
            if (distributorModel.classMappings.containsKey(typeName)) {
                throw new ConfigurationException("The EPRunningConfig configuration has multiple class mappings with" +
                        " the same EventProcessorMechanismXSDTypeName element value.");
            }

            // Does this class implement Event Processor Mechanism Iface?
            if (Arrays.asList(processingMechanismClass.getInterfaces()).contains(ProcessingMechanismIface.class)) {
                // Add the class mapping entry to the distributor model
                distributorModel.classMappings.put(typeName, processingMechanismClass);
            } else {
                throw new ConfigurationException("The " + processingMechanismClass.getSimpleName() +
                        " class specified in the ClassMapping element of the following configuration is not a " +
                        "Processing Mechanism.\n" + configDataModel.getConfigurationString());
            }
        }
        return distributorModel;
    }

    /*
     Accessors
     */

    private void setIsNullConfiguration(boolean isNullConfiguration) {
        this.isNullConfiguration = isNullConfiguration;
    }

    public boolean isNullConfiguration() {
        return this.isNullConfiguration;
    }

    /**
     * This returns the live map, not a copy, so changes made by a caller affect the model.
     */
    public Map<String, Class<?>> getClassMappings() {
        return this.classMappings;
    }

    private void addProcessingMechanism(
            final ProcessingMechanismPVPT mechanismPVPT,
            final ProcessingMechanismIface mechanism) {
        this.processingMechanismMap.put(mechanismPVPT, mechanism);
    }

    /**
     * This is also the live map. updateConfiguration changes it in place and then stores it back.
     */
    public Map<ProcessingMechanismPVPT, ProcessingMechanismIface> getProcessingMechanismMap() {
        return this.processingMechanismMap;
    }

    private void setApplicationContext(final ApplicationContextIface applicationContext) {
        this.applicationContext = applicationContext;
    }

    public ApplicationContextIface getApplicationContext() {
        return applicationContext;
    }

    private void setLogger(final LoggingIface logger) {
        this.logger = logger;
    }

    public LoggingIface getLogger() {
        return this.logger;
    }

    private void setConfigurationType(final CONFIGURATION_TYPES configurationType) {
        this.configurationType = configurationType;
    }
}
