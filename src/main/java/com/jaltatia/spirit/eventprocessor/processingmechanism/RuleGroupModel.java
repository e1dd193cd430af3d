package com.jaltatia.spirit.eventprocessor.processingmechanism;

import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.eventprocessor.common.OccurrenceCode;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigDataModel;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigurationException;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ConfigurationUtils;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ValidationResult;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ValidationResultIface;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.ActionListType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.ActionType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.ContinueType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.ExtraAttributeType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.ExtraInformationType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.ForwardType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.LogType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.RuleType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.RulesType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.SOMRuleGroupConfigurationType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.SPIRITConfigurationType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.SPIRITNullConfigurationType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.StateType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.SynchronicityType;
import com.jaltatia.spirit.eventprocessor.context.ApplicationContextIface;
import com.jaltatia.spirit.eventprocessor.logging.LoggingUtils;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.jexl.Expression;

/**
 * This class represents the model containing the list of Rule objects. A
 * Rule Group Model corresponds to a configuration that has passed the
 * semantic checks performed while building the model.
 *
 */
public final class RuleGroupModel {

    /**
     * An array of strings representing the list of allowable
     * ConfigType(s) in the SPIRITConfiguration for a Rule Group.
     */
    private static final String[] ALLOWABLE_RULE_GROUP_CONFIGURATION_TYPES_ARRAY =
        new String[] {"EPLocalRules",
                      "EPExtensionRules",
                      "EPBaseRules"};

    /**
     * A List mapped from the array {@link #ALLOWABLE_RULE_GROUP_CONFIGURATION_TYPES_ARRAY}
     * for use with {@link ConfigurationUtils#validateConfigType(List, String, String)}.
     */
    private static final List<String> ALLOWABLE_RULE_GROUP_CONFIGURATION_TYPES =
        new LinkedList<String>(
                Arrays.asList(ALLOWABLE_RULE_GROUP_CONFIGURATION_TYPES_ARRAY));

    /**
     * Denotes if this RuleGroupModel has a null configuration.
     */
    private boolean isNullConfiguration;

    /**
     * The ID (UID) for this Rule Group.
     * May be <code>null</code> if a null RuleGroupModel was received.
     */
    private String ruleGroupId;

    /**
     * The name of this Rule Group. May be <code>null</code> if a null
     * RuleGroupModel was received.
     */
    private String ruleGroupName;

    /**
     * The description of this Rule Group. May be <code>null</code> if a null
     * RuleGroupModel was received.
     */
    private String ruleGroupDescription;

    /**
     * The list of Rule objects held by this Rules Group. May be empty if no
     * Rules were configured.
     */
    private List<Rule> rules;

    /**
     * The identifier that pairs the RuleGroup and SOMMechanism objects.
     */
    private ProductVersionPatchIface identifier;

    /**
     * The list of identifier(s) that pairs the RuleGroup and SOMMechanism
     * objects.
     */
    private List<ProductVersionPatchIface> identifiers;

    /**
     * The ApplicationContext for this model.
     */
    private ApplicationContextIface applicationContext;

    /**
     * The logger to use to dump information while building this model.
     */
    private LoggingIface logger;

    /**
     * The String representation of the configuration comprising this model.
     */
    private String configurationString;

    /**
     * The OPERATION_TYPE enum is used to characterise the desired operation
     * performed within performOperation(). Currently either a CONFIGURATION or
     * a VALIDATION operation may be performed.
     */
    private enum OPERATION_TYPE { VALIDATION, CONFIGURATION };

    /**
     * Trivial private constructor.
     */
    private RuleGroupModel() {
        // Intentionally empty.
    }

    /**
     * Builds the initial RuleGroupModel from a full Rule Group configuration.
     *
     * @param configDataModel the ConfigDataModel with the configuration.
     * @param operationRequestor The operation requesting this operation.
     * @param applicationContext the ApplicationContext for the model.
     * @param logger the Logger for the model.
     *
     * @return the new RuleGroupModel.
     *
     * @throws ConfigurationException if a null or unexpected configuration is
     *         received or the configuration is invalid.
     */
    public static RuleGroupModel getModel(
            final ConfigDataModel configDataModel,
            final String operationRequestor,
            final ApplicationContextIface applicationContext,
            final LoggingIface logger)
    throws ConfigurationException {
        Contract.requireNotNull(configDataModel);
        Contract.requireNotBlank(operationRequestor);
        Contract.requireNotNull(applicationContext);
        Contract.requireNotNull(logger);

        SPIRITConfigurationType configurationTree =
            configDataModel.getConfigurationTree();

        // An initial model needs real Rules, so a null configuration is refused here even though a
        // later configure() would accept it as a teardown.
        if (configurationTree instanceof SPIRITNullConfigurationType) {
            throw new ConfigurationException("Null configurations can not be"
                    + " used to initialise a RuleGroup.");
        } else if (configurationTree instanceof SOMRuleGroupConfigurationType) {
            // This bootstrap model carries only the context, logger and configuration string that
            // performOperation copies into the real model.
            RuleGroupModel initialRuleGroupModel = new RuleGroupModel();
            initialRuleGroupModel.setConfiguration(
                    configDataModel.getConfigurationString());
            initialRuleGroupModel.setApplicationContext(applicationContext);
            initialRuleGroupModel.setLogger(logger);

            // The SOMMechanism-existence check in performOperation therefore also guards initial
            // construction.
            return updateConfiguration(
                    initialRuleGroupModel,
                    configDataModel,
                    operationRequestor);
        }

        throw new ConfigurationException("The Rule Group received"
                + " an unexpected configuration type of class " +
                configurationTree.getClass().getSimpleName() + ".");
    }

    /**
     * This method validates the passed in configuration by building a model
     * from it without applying it.
     *
     * @param initialRuleGroupModel the current RuleGroupModel.
     * @param configDataModel the configDataModel to validate.
     * @param operationRequestor the String representation of the calling
     *        operation - intended for logging purposes only.
     *
     * @return A ValidationResultIface indicating the result of the
     *         validation.
     */
    public static ValidationResultIface<ConfigDataModel>
                            validateConfiguration(
                            final RuleGroupModel initialRuleGroupModel,
                            final ConfigDataModel configDataModel,
                            final String operationRequestor) {
        Contract.requireNotNull(initialRuleGroupModel);
        Contract.requireNotNull(configDataModel);
        Contract.requireNotBlank(operationRequestor);

        try {
            performOperation(
                    OPERATION_TYPE.VALIDATION,
                    initialRuleGroupModel,
                    configDataModel,
                    operationRequestor);
        } catch (ConfigurationException ce) {
            // Validation failures are returned as a failed result rather than thrown, and the
            // model built during validation is discarded.
            return new ValidationResult<ConfigDataModel>(
                    OccurrenceCode.CFGMGR_VALIDATION_FAILURE,
                    new Object[] {LoggingUtils.dumpMsgTrace(ce)},
                    ce);
        }

        return new ValidationResult<ConfigDataModel>(configDataModel);
    }

    /**
     * This method creates a RuleGroupModel by validating all semantic data from
     * the configuration provided by configDataModel and adding relevant
     * configuration data from the parameter oldModel.
     *
     * @param oldModel the previous RuleGroupModel for this component.
     * @param configDataModel the ConfigDataModel with the new
     *        configuration.
     * @param operationRequestor The operation requesting this operation.
     *
     * @return the new RuleGroupModel.
     *
     * @throws ConfigurationException if an error occurs.
     */
    public static RuleGroupModel updateConfiguration(
            final RuleGroupModel oldModel,
            final ConfigDataModel configDataModel,
            final String operationRequestor)
    throws ConfigurationException {
        Contract.requireNotNull(oldModel);
        Contract.requireNotNull(configDataModel);
        Contract.requireNotBlank(operationRequestor);

        return performOperation(
                OPERATION_TYPE.CONFIGURATION,
                oldModel,
                configDataModel,
                operationRequestor);
    }

    /**
     * This method performs the validation and configuration operations. A
     * OPERATION_TYPE indicator is used to indicate the type of operation to
     * perform.
     *
     * @param currentOperation the validation/configuration operation to
     *        perform.
     * @param oldModel the previous RuleGroupModel for this component.
     * @param configDataModel the ConfigDataModel containing the
     *        configuration to process.
     * @param operationRequestor The operation requesting this operation.
     *
     * @return the new RuleGroupModel.
     *
     * @throws ConfigurationException if an error occurs during processing.
     */
    private static RuleGroupModel performOperation(
            final OPERATION_TYPE currentOperation,
            final RuleGroupModel oldModel,
            final ConfigDataModel configDataModel,
            final String operationRequestor)
    throws ConfigurationException {
        SPIRITConfigurationType configurationTree =
            configDataModel.getConfigurationTree();
        // The ConfigType must be one of the three allowed values before any null or full
        // configuration is handled.
        String configType = configurationTree.getConfigType();
        ValidationResultIface<String> configTypeCheckResult =
            ConfigurationUtils.validateConfigType(
                    ALLOWABLE_RULE_GROUP_CONFIGURATION_TYPES,
                    configType,
                    operationRequestor);
        if (!configTypeCheckResult.getResult()) {
            throw new ConfigurationException(
                    configTypeCheckResult.getException());
        }

        RuleGroupModel ruleGroupModel = new RuleGroupModel();
        // The identifier is built from the tree's product, version and patch, with the ConfigType
        // as the type. This value must match the SOMMechanism's PVPT for the listener check to
        // pass.
        ProcessingMechanismPVPT pvpi = new ProcessingMechanismPVPT(
                configurationTree.getProduct(),
                configurationTree.getVersion(),
                configurationTree.getPatch(),
                configType);
        ruleGroupModel.setIdentifier(pvpi);

        // The list of identifiers holds the single PVPT.
        ruleGroupModel.setIdentifiers(pvpi);

        if (configurationTree instanceof SPIRITNullConfigurationType) {
            // These are the same three values the allowable list holds, so after the earlier check
            // this branch is the only one reached.
            if (configType.equals("EPLocalRules") ||
                    configType.equals("EPExtensionRules") ||
                            configType.equals("EPBaseRules")) {
                // A null-configuration model has no Rules list, so getRuleGroupRules returns null
                // for it. The caller must tear down rather than process.
                ruleGroupModel.setApplicationContext(
                        oldModel.applicationContext);
                ruleGroupModel.setLogger(oldModel.logger);
                ruleGroupModel.setConfiguration(
                        configDataModel.getConfigurationString());
                ruleGroupModel.setIsNullConfiguration(true);
            } else {
                throw new ConfigurationException("The Rule Group"
                        + " received an unexpected null configuration of"
                        + " ConfigType " +
                        configType + ".");
            }

            return ruleGroupModel;

        } else if (configurationTree instanceof SOMRuleGroupConfigurationType) {
            SOMRuleGroupConfigurationType srgct =
                (SOMRuleGroupConfigurationType)configurationTree;

            // Ensure that the associated SOMMechanism exists prior to the
            // establishment of a RuleGroup.
            if (!oldModel.applicationContext.
                getConfigurationManager().
                listenerExists(pvpi, SOMMechanism.class)) {
                throw new ConfigurationException(
                        "The " + pvpi + " Rule Group configuration has been"
                        + " received before an associated SOMMechanism"
                        + " configuration has been received and configured.");
            }

            ruleGroupModel.setRuleGroupId(srgct.getId());
            ruleGroupModel.setRuleGroupName(srgct.getRuleGroupName());
            ruleGroupModel.setRuleGroupDescription(
                    srgct.getRuleGroupDescription());

            // Iterate over all child Rules and validate them accordingly.
            List<Rule> rules  = new LinkedList<Rule>();
            RulesType rulesType = srgct.getRules();
            // Every Rule, including inactive ones, has its FilterSpec compiled, so a bad
            // expression in a disabled Rule still rejects the whole configuration.
            for (RuleType rule : rulesType.getRule()) {
                String ruleID = rule.getId();
                String ruleFilterSpec = rule.getFilterSpec();
                ValidationResultIface<Expression> jexlStringCheckResult =
                    ConfigurationUtils.validateJexlString(
                            ruleFilterSpec,
                            rule);
                if (!jexlStringCheckResult.getResult()) {
                    throw new ConfigurationException(
                            jexlStringCheckResult.getException());
                }
                Expression filterSpec = jexlStringCheckResult.getResultObject();
                if (filterSpec == null)
                {
                    throw new ConfigurationException(
                            "Processing the \"" +
                            ruleFilterSpec +
                    "\"FilterSpec does not result in a JEXL Expression as expected.");
                }

                StateType ruleState = rule.getState();
                boolean isActiveContinueAction = false;
                List<ActionIface> ruleActionList =
                    new LinkedList<ActionIface>();
                ActionListType actionList = rule.getActionList();
                // This is a one-based position used only in the asynchronous error message.
                int iterator = 1;
                for (ActionType action : actionList.getAction()) {
                    String actionID = action.getId();
                    ActionIface specificAction = null;
                    // An asynchronous Action fails the configuration even when the Action or its
                    // Rule is inactive.
                    if (action.getSynchronicity().
                            equals(SynchronicityType.ASYNCHRONOUS)) {
                        throw new ConfigurationException("Element " +
                                iterator + " of the Action List associated" +
                                " with the " + rule.getRuleName() +
                        " rule was an asynchronous action. Asynchronous" +
                        " actions are not currently supported.");
                    }
                    if (action instanceof ForwardType) {
                        ForwardType forwardAction = (ForwardType)action;
                        boolean includeNormalizedEvent =
                            getIncludeNormalizedEvent(
                                    forwardAction.isIncludeNormalisedEvent());
                        List<ExtraAttributeType> extraAttributes =
                            getExtraAttributes(
                                    forwardAction.getExtraInformation());

                        specificAction = new ForwardAction(
                                oldModel.applicationContext.getGlobalMessageTransporter(),
                                forwardAction.getMessagingAddress(),
                                includeNormalizedEvent,
                                extraAttributes,
                                new CommonActionData(
                                        pvpi,
                                        ruleGroupModel.getRuleGroupId(),
                                        ruleID,
                                        actionID,
                                        oldModel.logger));
                    } else if (action instanceof LogType) {
                        specificAction = new LogAction(
                                new CommonActionData(
                                        pvpi,
                                        ruleGroupModel.getRuleGroupId(),
                                        ruleID,
                                        actionID,
                                        oldModel.logger));
                    } else if (action instanceof ContinueType) {
                        // An Action of any other type leaves specificAction null, and if it is
                        // active a null entry is added to the list.
                        specificAction = new ContinueAction();
                    }
                    // Active actions after the first active Continue are
                    // not added.
                    if (!isActiveContinueAction &&
                            action.getState().equals(StateType.ACTIVE)) {
                        ruleActionList.add(specificAction);
                        if (action instanceof ContinueType) {
                            isActiveContinueAction = true;
                        }
                    }
                    iterator++;
                }

                // Inactive Rules are validated but then dropped, so they never appear in the model
                // or in the Rule count.
                if (ruleState.equals(StateType.ACTIVE)) {
                    rules.add(new Rule(
                            rule.getRuleName(),
                            rule.getRuleDescription(),
                            filterSpec,
                            ruleActionList,
                            oldModel.logger));
                }
            }
            // A configuration whose Rules are all inactive yields an empty list, and the RuleGroup
            // is still ACTIVE but then passes every event through.
            ruleGroupModel.setRuleGroupRules(rules);
            ruleGroupModel.setApplicationContext(
                    oldModel.applicationContext);
            ruleGroupModel.setLogger(oldModel.logger);
            ruleGroupModel.setConfiguration(
                    configDataModel.getConfigurationString());
        } else {
            throw new ConfigurationException("The Rule Group received"
                    + " an unexpected configuration type of class " +
                    configurationTree.getClass().getSimpleName() + ".");
        }

        return ruleGroupModel;
    }

    /**
     * Gets the value of the includeNormalizedEvent of the ForwardAction.
     *
     * @param bool The value of includeNormalisedEvent as defined in the Jaxb
     *        binding.
     *
     * @return a boolean representing the value of includeNormalisedEvent as
     *         defined in the Jaxb binding. False will be returned if the Jaxb
     *         boolean is not set.
     */
    private static boolean getIncludeNormalizedEvent(final Boolean bool) {
        if (bool == null) {
            return false;
        }

        return bool.booleanValue();
    }

    /**
     * Returns the ExtraInformationType.extraAttribute list or an empty list if
     * the element is not set.
     *
     * @param extraInformation The extraInformation to retrieve.
     *
     * @return the List of ExtraAttributeType(s) which comprise the
     *         ExtraInformationType of a ForwardAction.
     */
    private static List<ExtraAttributeType> getExtraAttributes(
            final ExtraInformationType extraInformation) {
        if (extraInformation == null) {
            return new LinkedList<ExtraAttributeType>();
        }

        return extraInformation.getExtraAttribute();
    }

    /**
     * Set the state of this Rule Group's Configuration, whether in null
     * configuration state or configured.
     *
     * @param isNullConfiguration indicates whether or not this is a null
     *        configuration.
     */
    private void setIsNullConfiguration(final boolean isNullConfiguration) {
        this.isNullConfiguration = isNullConfiguration;
    }

    /**
     * If this configuration is a null configuration or not.
     *
     * @return true if a null configuration, false if an active configuration.
     */
    public boolean isNullConfiguration() {
        return this.isNullConfiguration;
    }

    /**
     * Set the ID for this Rule Group.
     *
     * @param ruleGroupId the ID for this Rule Group.
     */
    private void setRuleGroupId(final String ruleGroupId) {
        this.ruleGroupId = ruleGroupId;
    }

    /**
     * Get the ID for this Rule Group.
     *
     * @return the ID for this Rule Group.
     */
    public String getRuleGroupId() {
        return this.ruleGroupId;
    }

    /**
     * Set the name of this Rule Group.
     *
     * @param ruleGroupName the name of this Rule Group.
     */
    private void setRuleGroupName(final String ruleGroupName) {
        this.ruleGroupName = ruleGroupName;
    }

    /**
     * Get the name of this Rule Group.
     *
     * @return the name of this Rule Group.
     */
    public String getRuleGroupName() {
        return this.ruleGroupName;
    }

    /**
     * Set the description of this Rule Group.
     *
     * @param ruleGroupDescription the description of this Rule Group.
     */
    private void setRuleGroupDescription(final String ruleGroupDescription) {
        this.ruleGroupDescription = ruleGroupDescription;
    }

    /**
     * Get the description of this Rule Group.
     *
     * @return the description of this Rule Group.
     */
    public String getRuleGroupDescription() {
        return this.ruleGroupDescription;
    }

    /**
     * Set the rules contained within this Rule Group, which may contain no
     * rules.
     *
     * @param ruleGroupRules the list of rules contained within this Rule Group.
     */
    private void setRuleGroupRules(final List<Rule> ruleGroupRules) {
        this.rules = ruleGroupRules;
    }

    /**
     * Get the list of rules contained within this Rule Group.
     *
     * @return the list of rules contained within this Rule Group.
     */
    public List<Rule> getRuleGroupRules() {
        return this.rules;
    }

    /**
     * Set the identifier that is used to pair the RuleGroup and
     * SOMMechanism.
     *
     * @param pvpi The identifier for this RuleGroup and the associated
     *        SOMMechanism.
     */
    private void setIdentifier(final ProductVersionPatchIface pvpi) {
        this.identifier = pvpi;
    }

    /**
     * Get the identifier that is used to pair the RuleGroup and
     * SOMMechanism.
     *
     * @return The identifier for this RuleGroup and the associated
     *         SOMMechanism.
     */
    public ProductVersionPatchIface getIdentifier() {
        return this.identifier;
    }

    /**
     * Set the identifiers that are used to pair the RuleGroup and
     * SOMMechanism.
     *
     * @param pvpi The identifier for this RuleGroup and the associated
     *        SOMMechanism.
     */
    private void setIdentifiers(final ProcessingMechanismPVPT pvpi) {
        List<ProductVersionPatchIface> pvptList =
            new LinkedList<ProductVersionPatchIface>();

        pvptList.add(pvpi);

        this.identifiers = pvptList;
    }

    /**
     * Get the identifiers that are used to pair the RuleGroup and
     * SOMMechanism.
     *
     * @return The identifiers for this RuleGroup and the associated
     *         SOMMechanism.
     */
    public List<ProductVersionPatchIface> getIdentifiers() {
        return this.identifiers;
    }

    /**
     * Sets the ApplicationContext used within the RuleGroup.
     *
     * @param applicationContext ApplicationContext used within the RuleGroup.
     */
    private void setApplicationContext(
            final ApplicationContextIface applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Returns the ApplicationContext used within the RuleGroup.
     *
     * @return the ApplicationContext used within the RuleGroup.
     */
    public ApplicationContextIface getApplicationContext() {
        return this.applicationContext;
    }

    /**
     * Sets the Logger used within the RuleGroup.
     *
     * @param logger the Logger used within the RuleGroup.
     */
    private void setLogger(
            final LoggingIface logger) {
        this.logger = logger;
    }

    /**
     * Returns the Logger used within the RuleGroup.
     *
     * @return the Logger used within the RuleGroup.
     */
    public LoggingIface getLogger() {
        return this.logger;
    }

    /**
     * Sets the String representation of the configuration that
     * comprised this model.
     *
     * @param configurationString String representation of the
     *        configuration that comprised this model.
     */
    private void setConfiguration(
            final String configurationString) {
        this.configurationString = configurationString;
    }

    /**
     * Gets the String representation of the configuration that
     * comprised this model.
     *
     * @return the String representation of the configuration that
     *         comprised this model.
     */
    public String getConfiguration() {
        return this.configurationString;
    }
}
