package com.jaltatia.spirit.eventprocessor.processingmechanism;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.eventprocessor.ConstructionException;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigDataModel;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigurableComponentIface;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigurationException;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ConfigurationUtils;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ValidationResultIface;
import com.jaltatia.spirit.eventprocessor.formattranslator.ReformattedEventIface;
import com.jaltatia.spirit.eventprocessor.logging.EPLoggingCode;
import com.jaltatia.spirit.eventprocessor.logging.LoggingUtils;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A Rule Group comprises of an ordered list of {@link Rule} objects and a set
 * of configuration parameters. A RuleGroup is associated with a
 * {@link SOMMechanism} based on its {@link ProductVersionPatchIface}
 * identifier and can only be constructed once that SOMMechanism has been
 * registered.
 * <p>
 * A Rule Group can receive full configurations to update its current
 * configuration, while a null configuration tears the Rule Group down. A
 * Rule Group only processes Events while it is ACTIVE.
 * <p>
 * RuleGroups do not have a partitioned construction/configuration approach.
 * Instead a RuleGroupModel is created with all relevant information for the
 * RuleGroup before it is used to construct a RuleGroup.
 *
 */
public class RuleGroup implements ConfigurableComponentIface {


    /**
     * A Rule Group can have three possible states. INACTIVE indicates that a
     * valid Rule Group configuration has not yet been applied. ACTIVE
     * indicates a valid configuration and TORNDOWN indicates the Rule Group
     * has been torn down and is no longer used.
     *
     */
    private enum RULE_GROUP_STATE {

        /**
         * The Rule Group has not yet been configured and does not process
         * Events.
         */
        INACTIVE,
        /**
         * The Rule Group has been correctly configured and is now able to
         * process Events.
         */
        ACTIVE,
        /**
         * The Rule Group has been torn down and is no longer used.
         */
        TORNDOWN;
    }

    /**
     * The current INACTIVE/ACTIVE/TORNDOWN state of this RuleGroup. Starts at
     * INACTIVE and does not get set to active until a valid full configuration
     * has been received (and TORNDOWN when teardown() is called).
     */
    private RULE_GROUP_STATE ruleGroupState = RULE_GROUP_STATE.INACTIVE;

    /**
     * Read write lock for protecting/synchronizing access and modifications
     * upon the RuleGroupModel object.
     */
    private final ReadWriteLock configuringRuleGroupLock =
        new ReentrantReadWriteLock();
    /**
     * The write lock for synchronized access and modification upon the
     * RuleGroupModel.
     */
    private final Lock writer = configuringRuleGroupLock.writeLock();
    /**
     * The read lock for synchronized access and modification upon the
     * RuleGroupModel.
     */
    private final Lock reader = configuringRuleGroupLock.readLock();

    /**
     * The current {@link RuleGroupModel} for this RuleGroup.
     */
    private RuleGroupModel ruleGroupModel;

    /**
     * Get the current INACTIVE/ACTIVE/TORNDOWN state of this Rule Group.
     *
     * @return the states of the Rule Group.
     */
    public RULE_GROUP_STATE getState() {
        return this.ruleGroupState;
    }

    /**
     * @return the rule group name.
     */
    public String getName() {
        if (this.ruleGroupModel == null) {
            return null;
        }
        return this.ruleGroupModel.getRuleGroupName();
    }

    /**
     * @return the rule group description.
     */
    public String getDescription() {
        if (this.ruleGroupModel == null) {
            return null;
        }
        return this.ruleGroupModel.getRuleGroupDescription();
    }

    private int getNumConfiguredRules() {
        if (this.ruleGroupModel == null) {
            return 0;
        }
        return this.ruleGroupModel.getRuleGroupRules().size();
    }

    /**
     * Constructor for this RuleGroup.
     *
     * @param rgm the RuleGroupModel for this RuleGroup
     *
     * @throws ConstructionException if an error occurs during construction.
     */
    public RuleGroup(final RuleGroupModel rgm)
    throws ConstructionException {
        Contract.requireNotNull(rgm);

        // Before configuration and operation of the Rule Group check that the
        // associating/corresponding SOM mechanism exists.
        ProductVersionPatchIface pvpi = rgm.getIdentifier();

        // The SOMMechanism with the same PVPT must already be registered as a configuration
        // listener, otherwise construction fails and no RuleGroup exists.
        if (!rgm.getApplicationContext().
                getConfigurationManager().
                listenerExists(pvpi, SOMMechanism.class)) {
            throw new ConstructionException("A Rule Group configuration for"
                    + " [PVPT=[]"
                    + "{Product: " + pvpi.getProduct()
                    + " Version: " + pvpi.getVersion()
                    + " Patch: " + pvpi.getPatch()
                    + " Type: " + pvpi.getType()
                    + "}] was received before an associated SOMMechanism"
                    + " configuration has been received and configured.");
        }

        // The state stays INACTIVE after construction, so process() is refused until configure()
        // applies a non-null configuration.
        this.ruleGroupModel = rgm;
    }

    /**
     * The entry point for processing an Reformatted Event against all Rules
     * associated with a given RuleGroup. A RuleGroup can only process Events
     * if it is in the ACTIVE state.
     *
     * @param reformattedEvent the Reformatted Event to be processed
     *
     * @return true if the Event was processed through all Rules; false if a
     * Rule stopped the processing of the remaining Rules.
     */
    public boolean process(final ReformattedEventIface reformattedEvent) {

        // The read lock lets many events run concurrently while blocking a configure or tearDown
        // that would swap or clear the model.
        this.reader.lock();
        try {
            Contract.requireNotNull(reformattedEvent);
            // This also rejects TORNDOWN, where the model is null and getRuleGroupRules would
            // otherwise fail.
            Contract.requireState(
                    RULE_GROUP_STATE.ACTIVE, getState());

            List<Rule> ruleList = this.ruleGroupModel.getRuleGroupRules();

            for (Rule rule : ruleList) {
                // Rules run in list order, and the first Rule returning false skips all the Rules
                // after it.
                if (!rule.process(reformattedEvent)) {
                    return false;
                }
            }

            return true;

        } finally {
            this.reader.unlock();
        }
    }

    /**
     * Entry point for receiving a configuration request at runtime. If a null
     * configuration is received the RuleGroup is torn down. If a full
     * configuration is received the RuleGroup's RuleGroupModel is updated with
     * the new configuration and the RuleGroup becomes ACTIVE.
     *
     * @param config The {@link ConfigDataModel} configuration received.
     *
     * @throws ConfigurationException if a semantically invalid configuration
     * is received.
     */
    @Override
    public void configure(final ConfigDataModel config)
    throws ConfigurationException {
        writer.lock();
        try {
            // Once torn down the model is null, so this check must come before the model is used
            // for the logger.
            Contract.require(!getState().equals(RULE_GROUP_STATE.TORNDOWN));
            Contract.requireNotNull(config);

            LoggingIface logger = this.ruleGroupModel.getLogger();
            logger.log(
                    EPLoggingCode.RULE_RECONFIGURE,
                    new Object[] {getIdentifierName(),
                            config.getConfigurationString()});

            // The model is only replaced if updateConfiguration succeeds; on a
            // ConfigurationException the old model and the old state are kept.
            this.ruleGroupModel =
                RuleGroupModel.updateConfiguration(
                        this.ruleGroupModel,
                        config,
                        this.getIdentifierName());

            if (this.ruleGroupModel.isNullConfiguration()) {
                // tearDown takes the write lock again while it is held here, which works because
                // the lock is reentrant.
                this.tearDown();
            } else {

                // A non null configuration has been applied.
                ruleGroupState = RULE_GROUP_STATE.ACTIVE;

                logger.log(
                        LogLevel.FINE,
                        "Finished configuring the {0}.",
                        new Object[] {this.getIdentifierName()});
            }
        } finally {
            writer.unlock();
        }
    }

    /**
     * Tear down the RuleGroup. Deregister this RuleGroup as a configuration
     * listener at the application context level.
     */
    public void tearDown() {
        // tearDown can only be called once, because a second call fails the TORNDOWN check.
        writer.lock();
        try {
            Contract.require(!getState().equals(RULE_GROUP_STATE.TORNDOWN));

            // Deregister this from the Configuration Manager.
            ruleGroupModel.getApplicationContext().
                getConfigurationManager().
                deregisterConfigListener(this);

            // After this the model getters return null or 0, and name-based methods that require a
            // non-TORNDOWN state refuse to run.
            this.ruleGroupModel = null;
        } finally {
            // The state is set in the finally block so that it becomes TORNDOWN even if
            // deregistration throws.
            this.ruleGroupState = RULE_GROUP_STATE.TORNDOWN;
            writer.unlock();
        }
    }

    /**
     * Get the identifier name for this RuleGroup. The identifier name provides
     * a user friendly means of identifying the RuleGroup object in human
     * readable logging messages. RuleGroup can not retrieve an identifier
     * name after the RuleGroup has been torn down.
     *
     * @return The identifier name for this RuleGroup. Adds a
     *         " Rule Group" suffix to the {@link ProductVersionPatchIface}
     *         string to provide the identifier name.
     */
    @Override
    public String getIdentifierName() {
        Contract.require(!getState().equals(RULE_GROUP_STATE.TORNDOWN));

        // For example, a PVPT whose toString is "X" gives "X Rule Group".
        return getPVPTIdentifier().toString() + " Rule Group";
    }

    /**
     * Denotes the single PVPT this {@link RuleGroup} should
     * receive new configurations from. Can not be retrieved after the
     * RuleGroup has been torn down.
     *
     * @return The PVPT that acts as an identifier for this {@link RuleGroup}.
     */
    @Override
    public ProductVersionPatchIface getPVPTIdentifier() {
        Contract.require(!getState().equals(RULE_GROUP_STATE.TORNDOWN));

        return this.ruleGroupModel.getIdentifier();
    }

    /**
     * Denotes the list of PVPTs a RuleGroup can be
     * associated with. The RuleGroup should
     * only receive new configurations from PVPTs
     * in its own list. This list includes the return
     * from getPVPTIdentifier(). The list will be empty
     * if the RuleGroup has been torn down.
     *
     * @return A list containing one PVPT that acts as an identifier for this
     * {@link RuleGroup}. An empty list if this RuleGroup has been torn down.
     */
    @Override
    public List<ProductVersionPatchIface> getPVPTIdentifiers() {
        // A fresh empty list is returned because the model, and therefore its identifiers, is null
        // after teardown.
        if (getState().equals(RULE_GROUP_STATE.TORNDOWN)) {
            return new LinkedList<ProductVersionPatchIface>();
        }

        return this.ruleGroupModel.getIdentifiers();
    }

    /**
     * Validate a configuration received at runtime without applying it. The
     * current RuleGroupModel is left unchanged.
     *
     * @param config The configuration to validate.
     *
     * @return {@link ValidationResultIface} indicating the outcome of the
     *         validation of config. The result of the ValidationResultIface is
     *         <code>true</code> if the validation is successful; or
     *         <code>false</code>.
     */
    @Override
    public ValidationResultIface<ConfigDataModel> validateConfig(
            final ConfigDataModel config) {
        // Validation takes no lock and builds a separate model, so the current model is never
        // changed.
        Contract.require(!getState().equals(RULE_GROUP_STATE.TORNDOWN));
        Contract.requireNotNull(config);

        LoggingIface logger = this.ruleGroupModel.getLogger();
        String configString = config.getConfigurationString();

        // Log a configuration validation request at the appropriate level.
        ConfigurationUtils.logValidationRequest(
                logger,
                getIdentifierName(),
                configString);

        // A null configuration of an allowed ConfigType passes validation.
        ValidationResultIface<ConfigDataModel> legal =
            RuleGroupModel.validateConfiguration(
                    this.ruleGroupModel,
                    config,
                    this.getIdentifierName());

        return legal;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        // For example, "[P]" becomes "[P" and is later closed by the "}]" appended below. An empty
        // list "[]" becomes "[".
        String pvptString = getPVPTIdentifiers().toString();
        // Trim the closing square bracket.
        String pvptSubString = pvptString.substring(0, pvptString.length() - 1);

        sb.append(pvptSubString);
        sb.append(" RuleGroup Name={");
        sb.append(LoggingUtils.formatIfBlank(getName()));
        sb.append("} RuleGroup State={");
        sb.append(getState());
        sb.append("} Num. Configured Rules={");
        // This counts only the active Rules kept in the model, not every Rule in the
        // configuration.
        sb.append(String.valueOf(getNumConfiguredRules()));
        sb.append("}]");

        // Terminate the string with a label that includes RuleGroup.
        return sb.toString() + " Rule Group";
    }
}
