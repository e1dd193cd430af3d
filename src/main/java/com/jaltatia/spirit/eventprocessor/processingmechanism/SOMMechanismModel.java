package com.jaltatia.spirit.eventprocessor.processingmechanism;

import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.eventprocessor.ConstructionException;
import com.jaltatia.spirit.eventprocessor.common.OccurrenceCode;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigDataModel;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigurationException;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ConfigurationUtils;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ValidationResult;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ValidationResultIface;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.SOMRuleGroupConfigurationType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.SOMRulesBasedEventProcessorConfigurationType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.SPIRITConfigurationType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.SPIRITNullConfigurationType;
import com.jaltatia.spirit.eventprocessor.context.ApplicationContextIface;
import com.jaltatia.spirit.eventprocessor.logging.LoggingUtils;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.jexl.Expression;

/**
 * The SOM Mechanism Model.
 * <p>
 * In order for the Event Processor to use the SOM Mechanism for
 * processing, an initial EPRuleProcessorConfig configuration must exist
 * from which this class is constructed. The SOMMechanismModel
 * returned from the factory method {@link #getModel getModel}
 * constitutes a loadable EPRuleProcessorConfig configuration.
 * <p>
 * Upon update to the EPRuleProcessorConfig configuration the
 * {@link #validateConfiguration validateConfiguration} and {@link #updateConfiguration updateConfiguration}
 * methods are used to validate, construct and update the Rule Groups and SelectionFilter
 * specified in an EPRuleProcessorConfig configuration.
 * @see ProcessingMechanismModelIface
 */
public final class SOMMechanismModel implements ProcessingMechanismModelIface {
    /**
     * The types of configuration allowable to the SOM Mechanism
     */
    private static final String[] ALLOWABLE_SOM_MECHANISM_CONFIGURATION_TYPES_ARRAY =
            {"EPRuleProcessorConfig", "EPLocalRules", "EPExtensionRules", "EPBaseRules"};
    /**
     * The list is a copy of the array, so this list is what setIdentifiers and the ConfigType
     * checks actually read. Its order sets the order of the identifiers list: local, extension,
     * base, after the processor config.
     */
    private static final List<String> ALLOWABLE_SOM_MECHANISM_CONFIGURATION_TYPES =
            new LinkedList<>(Arrays.asList(ALLOWABLE_SOM_MECHANISM_CONFIGURATION_TYPES_ARRAY));
    
    /**
     * The types of configuration possible for the SOM Mechanism
     */
    private static enum CONFIGURATION_TYPES {
        /**
         * Each ConfigType has a NULL_ and a NOT_NULL_ form. updateConfiguration takes a different
         * action for each of the eight values.
         */
        NULL_SOM,
        NOT_NULL_SOM,
        NULL_LOCAL,
        NOT_NULL_LOCAL,
        NULL_EXTENSION,
        NOT_NULL_EXTENSION,
        NULL_BASE,
        NOT_NULL_BASE
    }
    
    /**
     * The types of SOM Mechanism operation
     */
    private static enum OPERATION_TYPE {
        /**
         * VALIDATION builds and checks but registers no listener. CONFIGURATION also registers the
         * new Rule Group with the configuration manager.
         */
        VALIDATION, CONFIGURATION
    }
    
    /**
     * The type of configuration for this SOM Mechanism.
     */    
    private CONFIGURATION_TYPES configurationType;
    
    /**
     * The Boolean flag denoting whether a null configuration has been used to
     * construct this SOMMechanismModel object.
     */
    private boolean isNullConfiguration;
    
    /**
     * The Rule Group model denoted by the EPLocalRules ConfigType, if present
     */
    private RuleGroup localRules;
    
    /**
     * The Rule Group model denoted by the EPExtensionRules ConfigType, if present
     */
    private RuleGroup extensionRules;
    
    /**
     * The Rule Group model denoted by the EPBaseRules ConfigType, if present
     */
    private RuleGroup baseRules;
    
    /**
     * The selection filter for this SOM Mechanism
     */
    private Expression selectionFilter;
    
    /**
     * The identifier for the processing mechanism whose configuration string
     * this model is based upon
     */
    private ProductVersionPatchIface identifier;
    
    /**
     * The identifiers for the ConfigTypes which this SOM mechanism would
     * react to.
     */
    private List<ProductVersionPatchIface> identifiers;
    
    /**
     * The Application Context for the application being run by
     * this Event Processor
     */
    private ApplicationContextIface applicationContext;
    
    /**
     * Logging facilities
     */
    private LoggingIface logger;
    
    /**
     * The configuration data which this model represents
     */
    private String configurationString;
    
    /**
     * Private Constructor.
     * Only to be invoked by factory methods.
     */
    private SOMMechanismModel() { return; }
    
    
    /**
     * Construction Factory Method.
     * Constructs a SOMMechanismModel object from the passed ConfigDataModel configuration.
     * 
     * @param configDataModel A ConfigDataModel which must contain a valid SPIRIT configuration
     *        with an EPRuleProcessorConfig configType.
     * @param operationRequestor A string which indicates which element of the AEP is
     *        attempting to construct the model.
     * @param applicationContext The ApplicationContext to be used by the mechanism
     * @param logger The LoggingIface to be used by the mechanism
     * @return An SOMMechanismModel based on the given configuration.
     * @throws ConfigurationException If configuration cannot be loaded.
     */
    public static SOMMechanismModel getModel(ConfigDataModel configDataModel, String operationRequestor,
                                             ApplicationContextIface applicationContext, LoggingIface logger) throws ConfigurationException {
        Contract.requireNotNull(configDataModel);
        Contract.requireNotBlank(operationRequestor);
        Contract.requireNotNull(applicationContext);
        Contract.requireNotNull(logger);
        
        SPIRITConfigurationType configurationTree = configDataModel.getConfigurationTree();
        
        // check the incoming ConfigType
        LinkedList<String> allowedInitialisationConfigurationTypes = new LinkedList<>();
        allowedInitialisationConfigurationTypes.add("EPRuleProcessorConfig");
        String configType = configurationTree.getConfigType();
        ValidationResultIface<String> configTypeCheckResult =
                ConfigurationUtils.validateConfigType(allowedInitialisationConfigurationTypes, configType, operationRequestor);
        if(!configTypeCheckResult.getResult()) {
            throw new ConfigurationException(configTypeCheckResult.getException());
        }
        
        // check the incoming configuration ID Tuple
        if(configurationTree instanceof SPIRITNullConfigurationType) {
            throw new ConfigurationException("Null EPRuleProcessorConfig configurations " +
                                             "can not be used to initialise a SOMMechanismModel.");  

        } else if(configurationTree instanceof SOMRulesBasedEventProcessorConfigurationType) {
            SOMRulesBasedEventProcessorConfigurationType srbepct =
                (SOMRulesBasedEventProcessorConfigurationType) configurationTree;
            
            // check whether the incoming SelectionFilter is valid JEXL and creates JEXL Expression object
            String selectionFilterString = srbepct.getSelectionFilter();
            ValidationResultIface<Expression> jexlStringCheckResult =
                    checkSelectionFilter(selectionFilterString, srbepct);
            
            // create an SOMMechanismModel to wrap around and return the incoming configuration data
            SOMMechanismModel mechanismModel = new SOMMechanismModel();
            // A model built here has no configurationType, identifier, identifiers or Rule Groups.
            // Those are set only by performOperation and updateConfiguration.
            mechanismModel.setConfiguration(configDataModel.getConfigurationString()); // mechanism configuration
            mechanismModel.setSOMMechanismSelectionFilter(jexlStringCheckResult.getResultObject());
            mechanismModel.setApplicationContext(applicationContext);
            mechanismModel.setLogger(logger);
                        
            return mechanismModel;

        }
        // This is reached for any tree class that is neither null nor SOM-rules based, for example
        // a Rule Group configuration that carries the EPRuleProcessorConfig ConfigType.
        throw new ConfigurationException("The SOM Mechanism received an unexpected configuration type of class " +
                configurationTree.getClass().getSimpleName() + ".");    
    }
    
    /**
     * Performs a test of the validity of a SelectionFilter string marshalled in 
     * an SOMRulesBasedEventProcessorConfigurationType.
     * 
     * @param selectionFilter The selection filter to check.
     * @param source          The source for the selection filter in question.
     * @return                A ValidationResult containing a JEXL Expression built from
     *                        the selectionFilter string.
     * @throws ConfigurationException If the selection filter is not valid JEXL or yields no Expression.
     */
    private static ValidationResultIface<Expression> checkSelectionFilter(String selectionFilter,
            SOMRulesBasedEventProcessorConfigurationType source) throws ConfigurationException {
        
        // validateJexlString may report success and still return no Expression. The second check
        // below turns that case into a failure too, so callers can use getResultObject without a
        // null check.
        ValidationResultIface<Expression> jexlStringCheckResult =
            ConfigurationUtils.validateJexlString(selectionFilter, source);
        if(!jexlStringCheckResult.getResult()) { // the validation failed
            throw new ConfigurationException(jexlStringCheckResult.getException());
        }        
        Expression selectionFilterExpression = jexlStringCheckResult.getResultObject();
        if(selectionFilterExpression == null) {
            throw new ConfigurationException("Processing the \"" + selectionFilter + "\"" +
                    "SelectionFilter does not result in a JEXL Expression as expected.");
        }
        return jexlStringCheckResult;
    }
    
    /**
     * Validates the type of configuration pulled in from the configuration repository for this mechanism.
     * 
     * @param oldModel The valid, current processing mechanism model
     * @param configDataModel The new processing mechanism model
     * @param operationRequestor The EP component requesting the validatation.
     * @return A Validation result containing the new ConfigDataModel if valid, otherwise an exception indicating why invalid.
     */
    public static ValidationResultIface<ConfigDataModel> validateConfiguration(SOMMechanismModel oldModel, ConfigDataModel configDataModel,
                                                                               String operationRequestor) {
        Contract.requireNotNull(oldModel);
        Contract.requireNotNull(configDataModel);
        Contract.requireNotBlank(operationRequestor);
        
        try {
            // The model returned by a validation run is thrown away. Only success or failure is
            // reported, and a successful result hands back the input ConfigDataModel unchanged.
            performOperation(OPERATION_TYPE.VALIDATION, oldModel, configDataModel, operationRequestor);
        } catch (ConfigurationException ce) {
            // Every ConfigurationException becomes a failed ValidationResult, so this method
            // itself never throws for invalid configuration.
            return new ValidationResult<>(OccurrenceCode.CFGMGR_VALIDATION_FAILURE,
                                          new Object[]{LoggingUtils.dumpMsgTrace(ce)}, ce);
        }
        
        return new ValidationResult<>(configDataModel);
    }
    
    /**
     * Applies the configuration contained in the specified ConfigDataModel to the mechanism.
     * <p>
     * Note: For an EPRuleProcessorConfig configuration a new mechanism model carrying over the
     * old Rule Groups is returned; for a null EPRuleProcessorConfig configuration and for Rule Group
     * configurations the old model is updated and returned.
     * </p>
     *
     * @param oldModel The original SOM model.
     * @param configDataModel  The model a processing mechanism will be built at.
     * @param operationRequestor A string which indicates which element of the EP is attempting to
     *                           construct the model.
     * @return  The ProcessingMechanismModel reflecting the provided config.
     * @throws ConfigurationException If configuration cannot be handled for expected reasons.
     */ 
    public static SOMMechanismModel updateConfiguration(SOMMechanismModel oldModel, ConfigDataModel configDataModel,
                                                        String operationRequestor) throws ConfigurationException {
        Contract.requireNotNull(oldModel);
        Contract.requireNotNull(configDataModel);
        Contract.requireNotBlank(operationRequestor);
        
        // The model returned here is temporary. Depending on its configurationType, either it or
        // the old model is returned, and in the rule-group and null cases the old model is changed
        // in place.
        SOMMechanismModel newMechanism = performOperation(OPERATION_TYPE.CONFIGURATION,
                                                          oldModel, configDataModel, operationRequestor);
        
        /*
         * A new EPRuleProcessorConfig configuration yields the new Mechanism with the old Rule Groups;
         * all other configuration types update the old Mechanism.
         */
        if(newMechanism.configurationType.equals(CONFIGURATION_TYPES.NOT_NULL_SOM)) {
            newMechanism.setSOMMechanismLocalRules(oldModel.localRules);
            newMechanism.setSOMMechanismExtensionRules(oldModel.extensionRules);
            newMechanism.setSOMMechanismBaseRules(oldModel.baseRules);
            return newMechanism;
        } else if(newMechanism.configurationType.equals(CONFIGURATION_TYPES.NULL_SOM)) {
            // A null EPRuleProcessorConfig leaves the selection filter and all Rule Groups in
            // place. It only marks the old model as null-configured and records the new
            // configuration string.
            oldModel.isNullConfiguration = true;
            oldModel.configurationString = newMechanism.configurationString;
            return oldModel;
        } else if(newMechanism.configurationType.equals(CONFIGURATION_TYPES.NOT_NULL_LOCAL)) {
            // An existing local Rule Group is kept, and the newly built one is discarded. The new
            // group was still registered as a configuration listener in performOperation, so from
            // here on it only receives updates through that listener path.
            if(oldModel.localRules == null) {
                oldModel.localRules = newMechanism.getSOMMechanismLocalRules();
            }
            oldModel.configurationString = newMechanism.configurationString;
            return oldModel;
        } else if(newMechanism.configurationType.equals(CONFIGURATION_TYPES.NULL_LOCAL)) {
            // A null Rule Group configuration removes just that one group. The other two groups
            // and the selection filter are left untouched.
            oldModel.localRules = null;
            oldModel.configurationString = newMechanism.configurationString;
            return oldModel;
        } else if(newMechanism.configurationType.equals(CONFIGURATION_TYPES.NOT_NULL_EXTENSION)) {
            if(oldModel.extensionRules == null) {
                oldModel.extensionRules = newMechanism.getSOMMechanismExtensionRules();
            }
            oldModel.configurationString = newMechanism.configurationString;
            return oldModel;
        } else if(newMechanism.configurationType.equals(CONFIGURATION_TYPES.NULL_EXTENSION)) {
            oldModel.extensionRules = null;
            oldModel.configurationString = newMechanism.configurationString;
            return oldModel;
        } else if(newMechanism.configurationType.equals(CONFIGURATION_TYPES.NOT_NULL_BASE)) {
            if(oldModel.baseRules == null) {
                oldModel.baseRules = newMechanism.getSOMMechanismBaseRules();
            }
            oldModel.configurationString = newMechanism.configurationString;
            return oldModel;
        } else {
            // Every other CONFIGURATION_TYPES value has been handled by the branches above, so
            // NULL_BASE is the only value that can reach this point. If a new enum constant is
            // added, it must get its own branch, or this check fails.
            Contract.ensure(newMechanism.configurationType.equals(CONFIGURATION_TYPES.NULL_BASE));
            oldModel.baseRules = null;
            oldModel.configurationString = newMechanism.configurationString;
            return oldModel;
        }
    }
    
    /**
     * Handles the case where the SOM Mechanism receives a null configuration.
     *
     * @param configurationTree The configuration being handled.
     * @param configType        The type of configuration.
     * @param mechanismModel    The mechanism to return for this operation.
     * @param oldModel          The current mechanism.
     * @param configDataModel   The ConfigDataModel for this operation.
     * @return A mechanism to return from the update method.
     * @throws ConfigurationException If the ConfigType is not a member of the ALLOWABLE_SOM_MECHANISM_CONFIGURATION_TYPES list.
     */
    private static SOMMechanismModel handleNullConfiguration(SPIRITConfigurationType configurationTree, String configType,
            SOMMechanismModel mechanismModel, SOMMechanismModel oldModel, ConfigDataModel configDataModel) throws ConfigurationException {
        
        // The four accepted ConfigTypes are exactly those in
        // ALLOWABLE_SOM_MECHANISM_CONFIGURATION_TYPES. performOperation has already checked
        // against that list, so the final else branch guards against the two lists drifting apart.
        if(configType.equals("EPRuleProcessorConfig")) {
            mechanismModel.setConfigurationType(CONFIGURATION_TYPES.NULL_SOM);
        } else if(configType.equals("EPLocalRules")) {
            mechanismModel.setConfigurationType(CONFIGURATION_TYPES.NULL_LOCAL);
        } else if(configType.equals("EPExtensionRules")) {
            mechanismModel.setConfigurationType(CONFIGURATION_TYPES.NULL_EXTENSION);
        } else if(configType.equals("EPBaseRules")) {
            mechanismModel.setConfigurationType(CONFIGURATION_TYPES.NULL_BASE);
        } else {   
            throw new ConfigurationException("The SOM Mechanism received an unexpected null configuration of ConfigType "
                                                 + configType + ".");  
        }
        // Context and logger come from the old model, because a null configuration carries neither
        // of them.
        mechanismModel.setApplicationContext(oldModel.applicationContext);
        mechanismModel.setLogger(oldModel.logger);
        mechanismModel.setConfiguration(configDataModel.getConfigurationString()); // mechanism configuration
        mechanismModel.setIsNullConfiguration(true);

        return mechanismModel;        
    }

    /**
     * Handles the RuleGroup type case within the performOperation method.
     *
     * @param configType     The type of configuration received.
     * @param mechanismModel The pre-existing mechanism model.
     * @return The mechanism to return to the performOperation method.
     * @throws ConfigurationException If the configType is not amongst the
     *                                the allowable Rule Group configuration types for this mechanism.
     */
    private static SOMMechanismModel handleRuleGroupTyping(String configType, SOMMechanismModel mechanismModel) throws ConfigurationException {
        
        if(configType.equals("EPLocalRules")) {
            mechanismModel.setConfigurationType(CONFIGURATION_TYPES.NOT_NULL_LOCAL);
        } else if(configType.equals("EPExtensionRules")) {
            mechanismModel.setConfigurationType(CONFIGURATION_TYPES.NOT_NULL_EXTENSION);
        } else if(configType.equals("EPBaseRules")) {
            mechanismModel.setConfigurationType(CONFIGURATION_TYPES.NOT_NULL_BASE);
        } else {   
            throw new ConfigurationException("The SOM Mechanism received a SOMRuleGroupConfigurationType " +
                    "with an unknown ConfigType of " + configType + ".");
        }
        
        return mechanismModel;
    }
    
    /**
     * Main method to perform validation or configuration processing.
     *
     * @param currentOperation   The current operation.
     * @param oldModel           The current mechanism model.
     * @param configDataModel    The ConfigDataModel holding the incoming configuration.
     * @param operationRequestor The EP component requesting the operation.
     * @return A mechanism model built from the incoming configuration.
     * @throws ConfigurationException If the configuration is invalid or cannot be processed.
     */
    private static SOMMechanismModel performOperation(OPERATION_TYPE currentOperation, SOMMechanismModel oldModel,
                ConfigDataModel configDataModel, String operationRequestor) throws ConfigurationException {
        
        SPIRITConfigurationType configurationTree = configDataModel.getConfigurationTree();        
        String configType = configurationTree.getConfigType();
        
        // check the incoming ConfigType
        ValidationResultIface<String> configTypeCheckResult =
                ConfigurationUtils.validateConfigType(ALLOWABLE_SOM_MECHANISM_CONFIGURATION_TYPES,
                                                      configType, operationRequestor);
        if(!configTypeCheckResult.getResult()) {
            throw new ConfigurationException(configTypeCheckResult.getException());
        }        
            
        // create an SOMMechanismModel to wrap round and return the incoming configuration data
        SOMMechanismModel mechanismModel = new SOMMechanismModel();
        
        // The identifier is built from the incoming tree's product, version, patch and ConfigType.
        // setIdentifiers expands the same product, version and patch into one identifier per
        // allowed ConfigType.
        ProductVersionPatchIface pvpi =
                new ProcessingMechanismPVPT(configurationTree.getProduct(), configurationTree.getVersion(), configurationTree.getPatch(),
                        configType);
        mechanismModel.setIdentifier(pvpi);
        mechanismModel.setIdentifiers(pvpi);

        // check the incoming configuration ID Tuple
        if(configurationTree instanceof SPIRITNullConfigurationType) {
            // This path returns early. It does not reach the shared context, logger and
            // configuration assignment at the end of the method, so handleNullConfiguration sets
            // those fields itself.
            return handleNullConfiguration(configurationTree, configType, mechanismModel, oldModel, configDataModel);
            
        } else if (configurationTree instanceof SOMRulesBasedEventProcessorConfigurationType) {
            mechanismModel.setConfigurationType(CONFIGURATION_TYPES.NOT_NULL_SOM);
            SOMRulesBasedEventProcessorConfigurationType srbepct =
                (SOMRulesBasedEventProcessorConfigurationType) configurationTree;
            
            // check whether the incoming SelectionFilter is valid JEXL and creates JEXL Expression object
            String selectionFilterString = srbepct.getSelectionFilter();
            ValidationResultIface<Expression> jexlStringCheckResult =
                    checkSelectionFilter(selectionFilterString, srbepct);
 
            mechanismModel.setSOMMechanismSelectionFilter(jexlStringCheckResult.getResultObject());
            
        } else if(configurationTree instanceof SOMRuleGroupConfigurationType) {
            // The configuration type is set before the Rule Group is built. An unknown ConfigType
            // therefore fails here, before any RuleGroupModel or RuleGroup is created or
            // registered.
            mechanismModel = handleRuleGroupTyping(configType, mechanismModel);                     
            
            RuleGroupModel oldRuleGroupModel = null;
            try {
                // A RuleGroupModel is first built from the incoming data itself. It then serves as
                // the old model for the validate and update calls below; the currently loaded Rule
                // Group is not used.
                oldRuleGroupModel = RuleGroupModel.getModel(configDataModel, operationRequestor, 
                                                            oldModel.applicationContext, oldModel.logger);
            } catch (ConfigurationException ce) {        
                throw new ConfigurationException("There has been an error creating the initial Rule Group model " +
                    "required for processing RuleGroup configuration in the SOM Mechanism.", ce);
            }
            

            // Validate the Rule Group configuration
            if(currentOperation.equals(OPERATION_TYPE.VALIDATION)) {
                ValidationResultIface<ConfigDataModel> vri =
                        RuleGroupModel.validateConfiguration(oldRuleGroupModel, configDataModel, operationRequestor);
                boolean result = vri.getResult();
                Throwable th = vri.getException();
                // A failed result may carry no exception. In that case a generic message is
                // raised, so the caller always receives a ConfigurationException.
                if (!result && th == null) {
                    throw new ConfigurationException("There has been an error validating the Rule Group configuration " +
                            "in the SOM Mechanism.");
                } else if (!result && th != null) {
                    throw new ConfigurationException(th);
                }
            }
                
            // Construct the new Rule Group
            RuleGroupModel ruleGroupModel = RuleGroupModel.updateConfiguration(oldRuleGroupModel, configDataModel, operationRequestor);
            ProcessingMechanismPVPT pvpt = new ProcessingMechanismPVPT(configurationTree.getProduct(), configurationTree.getVersion(),
                                              configurationTree.getPatch(), configType);
            
            RuleGroup ruleGroup = null;
            try {
                ruleGroup = new RuleGroup(ruleGroupModel);
            } catch (ConstructionException ce) {
                throw new ConfigurationException("The " + operationRequestor + " was unable to construct the " +
                        pvpt.toString() + " Rule Group.", ce);
            }
            
            try {
                // Listener registration happens only when configuring. Validation builds the
                // RuleGroup to prove it can be constructed, but leaves no listener registered
                // behind it.
                if(currentOperation.equals(OPERATION_TYPE.CONFIGURATION)) {
                    // register the new Rule Group as a configuration listener
                    oldModel.applicationContext.getConfigurationManager().registerConfigListener(ruleGroup);
                }
            } catch (ConfigurationException ce) {
                throw new ConfigurationException("The " + operationRequestor + " was unable to register the " +
                        pvpt.toString() + " Rule Group.", ce);
            }            
    
            // assign the new Rule Group to the mechanism
            if(configType.equals("EPLocalRules")) {
                mechanismModel.setSOMMechanismLocalRules(ruleGroup);
            } else if(configType.equals("EPExtensionRules")) {
                mechanismModel.setSOMMechanismExtensionRules(ruleGroup);
            } else if(configType.equals("EPBaseRules")) {
                mechanismModel.setSOMMechanismBaseRules(ruleGroup);
            }
            
        } else {
            // This may be an unexpected configuration type for this version and patch
            throw new ConfigurationException("The SOM Mechanism received an unexpected configuration type of class " +
                    configurationTree.getClass().getSimpleName() + ".");    
        }
        // These shared fields are copied from the old model, not taken from arguments. This is why
        // validateConfiguration and updateConfiguration need only the old model and the new data.
        mechanismModel.setApplicationContext(oldModel.applicationContext);
        mechanismModel.setLogger(oldModel.logger);
        mechanismModel.setConfiguration(configDataModel.getConfigurationString()); // mechanism configuration
        
        return mechanismModel;
    }
    
    /**
     * Set the Boolean flag denoting whether a null configuration has been used to
     * construct this SOMMechanismModel object.
     * @param isNullConfiguration Whether a null configuration was used
     */
    private void setIsNullConfiguration(boolean isNullConfiguration) {
        this.isNullConfiguration = isNullConfiguration;
    }  

    /* (non-Javadoc)
     * @see com.jaltatia.spirit.eventprocessor.processingmechanism.ProcessingMechanismModelIface#isNullConfiguration()
     */
    public boolean isNullConfiguration() {
        return this.isNullConfiguration;
    }
    
    /**
     * Sets the local Rule Group 
     * @param ruleGroup The local Rule Group to be set for this SOM
     */
    private void setSOMMechanismLocalRules(RuleGroup ruleGroup) {
        this.localRules = ruleGroup;
    }
    
    /**
     * Retrieves the local Rule Group for this SOM
     */
    public RuleGroup getSOMMechanismLocalRules() {
        return this.localRules;
    }    
    
    /**
     * Sets the extension Rule Group 
     * @param ruleGroup The  extension Rule Group to be set for this SOM
     */
    private void setSOMMechanismExtensionRules(RuleGroup ruleGroup) {
        this.extensionRules = ruleGroup;
    }
    
    /**
     * Retrieves the extension Rule Group for this SOM
     */
    public RuleGroup getSOMMechanismExtensionRules() {
        return this.extensionRules;
    }    
    
    /**
     * Sets the base Rule Group 
     * @param ruleGroup The  base Rule Group to be set for this SOM
     */
    private void setSOMMechanismBaseRules(RuleGroup ruleGroup) {
        this.baseRules = ruleGroup;
    }
    
    /**
     * Retrieves the base Rule Group for this SOM
     */
    public RuleGroup getSOMMechanismBaseRules() {
        return this.baseRules;
    }
    
    /**
     * Sets the new selectionFilter for the SOM
     * 
     * @param selectionFilter The new selection filter to be set for this SOM
     */
    private void setSOMMechanismSelectionFilter(Expression selectionFilter) {
        this.selectionFilter = selectionFilter;
    }
    
    /**
     * Retrieves the selection filter for this SOM
     * @return The selection filter for this SOM
     */
    public Expression getSOMMechanismSelectionFilter() {
        return this.selectionFilter;
    }

    /**
     * Sets the identifier for the SOM
     * 
     * @param pvpi The identifier for the SOM
     */
    private void setIdentifier(ProductVersionPatchIface pvpi) {
        this.identifier = pvpi;
    }
    
    /**
     * Retrieves the identifier for this SOM
     * @return identifier The identifier for the SOM
     */
    public ProductVersionPatchIface getIdentifier() {
        return this.identifier;
    }

    /**
     * Sets the identifiers for the SOM, one for each allowable ConfigType
     * 
     * @param pvpi The identifier supplying product, version and patch
     */
    private void setIdentifiers(ProductVersionPatchIface pvpi) {
        // For example, product P, version 1 and patch 0 produce four identifiers, one each for
        // EPRuleProcessorConfig, EPLocalRules, EPExtensionRules and EPBaseRules, all with P, 1 and
        // 0.
        String product = pvpi.getProduct();
        String version = pvpi.getVersion();
        String patch = pvpi.getPatch();
        
        List<ProductVersionPatchIface> pvptList = new LinkedList<>();
        for(String configType:ALLOWABLE_SOM_MECHANISM_CONFIGURATION_TYPES) {
            pvptList.add(new ProcessingMechanismPVPT(product, version, patch, configType));
        }
        // A new list replaces the old one on every call, so the identifiers are never merged
        // across calls.
        this.identifiers = pvptList;
    }
    
    /**
     * Retrieves the identifiers for this SOM
     * @return identifiers The identifiers for the SOM
     */
    public List<ProductVersionPatchIface> getIdentifiers() {
        // This is the internal list itself, not a copy, so changes made by callers show up in this
        // model.
        return this.identifiers;
    }

    /** 
     * Sets the application context for this mechanism.
     *
     * @param applicationContext The Application Context for this mechanism
     */
    private void setApplicationContext(ApplicationContextIface applicationContext) {
        this.applicationContext = applicationContext;
    }
    
    /**
     * Gets the application context for this mechanism. 
     *
     * @return The Application Context for the application being run by this EventProcessor.
     */
    public ApplicationContextIface getApplicationContext() {
        return this.applicationContext;
    }

    /**
     * Sets the logger for this mechanism.
     * 
     * @param logger The logger for this mechanism
     */
    private void setLogger(LoggingIface logger) {
        this.logger = logger;
    }
    
    /**
     * Gets the logger for this mechanism. 
     * @return The logger for this mechanism
     */
    public LoggingIface getLogger() {
        return this.logger;
    }

    /**
     * Sets the configurationString for this SOM.
     * 
     * @param configurationString The configuration data this model represents
     */
    private void setConfiguration(String configurationString) {
        this.configurationString = configurationString;
    }
    
    /**
     * Retrieves the configurationString for this SOM. 
     * @return The configuration data this model represents
     */
    public String getConfiguration() {
        return this.configurationString;
    }

    /**
     * Sets the configuration type for this SOM
     *
     * @param configurationType The configuration type for this SOM
     */
    private void setConfigurationType(CONFIGURATION_TYPES configurationType) {
        this.configurationType = configurationType;
    }

}
