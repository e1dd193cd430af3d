package com.jaltatia.spirit.eventprocessor.configuration;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.common.EnvironmentIface;
import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigDataIface;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigIface;
import com.jaltatia.spirit.datatransport.common.AsyncTransporterIface;
import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.message.AgentConfigUpdateMessage;
import com.jaltatia.spirit.datatransport.common.message.ConfirmConfigValidationMessage;
import com.jaltatia.spirit.datatransport.common.message.MessageIface;
import com.jaltatia.spirit.datatransport.common.message.NotifyConfigurationChangeMessage;
import com.jaltatia.spirit.datatransport.common.message.ValidateConfigUpdateMessage;
import com.jaltatia.spirit.eventprocessor.ConstructionException;
import com.jaltatia.spirit.eventprocessor.MessageFormatException;
import com.jaltatia.spirit.eventprocessor.common.OccurrenceCode;
import com.jaltatia.spirit.eventprocessor.common.string.StringCode;
import com.jaltatia.spirit.eventprocessor.common.string.StringFormatter;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ConfigurationUtils;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ValidationResult;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ValidationResultIface;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.EventProcessorConfigurationType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.SPIRITConfigurationType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.UnmarshallerType;
import com.jaltatia.spirit.eventprocessor.logging.EPLoggingCode;
import com.jaltatia.spirit.eventprocessor.logging.LoggingUtils;
import com.jaltatia.spirit.eventprocessor.processingmechanism.ProcessingMechanismPVPT;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Configuration Manager class which is
 * responsible for retrieving and storing the configuration model. Also
 * responsible for allowing classes to register and receive those configuration
 * update(s) delivered to the Configuration Manager.
 * 
 */
public class ConfigManager implements ConfigManagerIface,
        ConfigurableComponentIface {

	/** Convenience constant for obtaining the PVPT Identifier of the ConfigManager. */
    private static final ProductVersionPatchIface CM_CFG = new ProcessingMechanismPVPT(null, null, null, "EPRunningConfig");
    
    /** Convenience constant for obtaining the List-based PVPT Identifier for
     * the ConfigManager.*/
    private static final List<ProductVersionPatchIface> CM_CFGS = Collections.singletonList(CM_CFG);
	
	/** The type which represents a PT Configuration. */
	public static final String SPIRIT_CONFIGURATION_XSD_TYPE = "SPIRITConfiguration";
	
	/** The type which represents a NULL Configuration. */
    public static final String SPIRIT_NULL_CONFIGURATION_XSD_TYPE = "SPIRITNullConfigurationType";
	
	/** Namespace of the SPIRIT XSD configuration file. */
    public static final String SPIRIT_CONFIG_NAMESPACE = "http://xml.jaltatia.com/schema/spirit/config#";
	
	/** Namespace of the EventProcessor XSD configuration file. */
    public static final String EVENT_PROCESSOR_CONFIG_NAMESPACE = "http://xml.jaltatia.com/schema/spirit/config/eventprocessor#";
	
	/** Resource String for the EventProcessor Schema file. */
    public static final String EVENT_PROCESSOR_SCHEMA_FILE = "/spirit/eventprocessor/EventProcessorConfigurationSchema.xsd";
    
	// Global Objects
	/** AsyncTransporter for sending messages to the MES. */
    private final AsyncTransporterIface myAsyncTransporterIface;

	/** The EP's context: its transport's configuration names the MES platform. */
    private final EnvironmentIface myEnvironment;

	/** The SPIRITConfigIface which is used to grab all configurations for this
	 * Processing Technology. */
    private final SPIRITConfigIface myMgtConfigIface;

	
	/** Variable set of classes that are all interested in configuration
	 * messages. These classes will automatically refresh configurations
	 * after an Agent Management notification message is delivered. */     
    private final HashSet<ConfigurableComponentIface> myRegisteredListeners;
    
	/** Read-Write lock guarding the set of registered listeners. */

	private final ReadWriteLock rwLock = new ReentrantReadWriteLock();
	/**
	 * Registration and deregistration take the write lock; lookups over the listener set take the
	 * read lock, so a lookup never sees the set while it changes.
	 */
	private final Lock writer = rwLock.writeLock();
	private final Lock reader = rwLock.readLock();

	
	/** The logger for diagnostic events. */
    private final LoggingIface logger;

	
	/** The UnmarshallerType this ConfigManager will use to parse ALL XML files. */
    private UnmarshallerType pType = UnmarshallerType.JAXB;
	
	/** The flag to determine whether the UnmarshallerType has been loaded
	 * yet. */
    private boolean unmarshallerSet;
	
	/** The flag to determine whether XML validation on all XML files
	 * should be either on or off. Defaults to true which means that the
	 * XML must be validated. */
    private boolean validateXml = true;
	

	/**
	 * Constructor creates reference to input interfaces and creates all the
	 * other objects needed that were not passed in to this object.
	 * 
	 * @param environment
	 *            An EP context for this service.
     * @param at
	 *            the transport which may be used for communication
     * @param logger
     *          a logger
     *
     * @throws ConstructionException
     *             if the constructor was unable to construct itself
	 */
	public ConfigManager(EnvironmentIface environment,
			AsyncTransporterIface at, LoggingIface logger)
			throws ConstructionException {
        // All three are required, because the transport, logger and config source are used without
        // further null checks.
        Contract.requireNotNull(environment);
        Contract.requireNotNull(at);
        Contract.requireNotNull(logger);

		this.logger = logger;
		myAsyncTransporterIface = at;
		myEnvironment = environment;
                
        // Must be set before registering this instance below, because the initial refresh reads
        // configurations through it.
        myMgtConfigIface = environment.getSpiritConfigIface();

        myRegisteredListeners = new HashSet<ConfigurableComponentIface>();
        
        try {
            // Registers itself as the first listener, so its own "EPRunningConfig" configuration
            // is applied before any other component, setting the unmarshaller type and XML
            // validation flag used to parse later configurations.
            registerConfigListener(this);
        } catch (ConfigurationException e) {
            // A failed initial configuration fails construction rather than leaving a manager with
            // default parsing settings.
            throw new ConstructionException("Could not complete initial configuration: "
                    + e.getMessage(), e);
        }

	}

    /** {@inheritDoc} */
    public void registerConfigListener(ConfigurableComponentIface listener)
            throws ConfigurationException {

        Contract.requireNotNull(listener);
        
        // Don't register the same listener twice
        if (listenerExists(listener.getPVPTIdentifier(), listener.getClass())) {
            logger.log(EPLoggingCode.CFGMGR_ALREADY_REGISTERED, new Object[] {listener.getIdentifierName()});
            return;
        }

        // The duplicate check above runs under the read lock and this lock is taken after it, so
        // two concurrent registrations of equal listeners can both get past the check.
        writer.lock();
        boolean succeeded = false;
        // Added before the refresh so the listener is already in the set while it is first
        // configured; the finally block removes it again if the refresh throws.
        myRegisteredListeners.add(listener);
        try {
            List<ProductVersionPatchIface> listenerIdentifiers = listener.getPVPTIdentifiers();
            // The write lock is held during the whole initial refresh, so config lookups and other
            // registrations wait until this listener is configured.
            refreshComponentConfiguration(listener, listenerIdentifiers);

            logger.log(LogLevel.FINE, "Registered the {0} in the ConfigManager.",
                    new Object[] {listener.getIdentifierName()});

            succeeded = true;
        } finally {
            if (!succeeded) {
                // Rolls back the add on any exception, including runtime ones, so a listener that
                // could not be configured is never left registered.
                myRegisteredListeners.remove(listener);
            }

            writer.unlock();
        }
    }

    /** {@inheritDoc} */
    public void deregisterConfigListener(ConfigurableComponentIface listener) {
        Contract.requireNotNull(listener);

        // technically, we don't care if deregister raced with an iterator for
        // register
        writer.lock();
        try {
            // Removing a listener that is not registered only logs a message; it never throws.
            if (myRegisteredListeners.remove(listener)) {
                logger.log(LogLevel.FINE, "De-registered the {0} in the ConfigManager.",
                        new Object[] {listener.getIdentifierName()});
            } else {
                logger.log(EPLoggingCode.CFGMGR_NO_DEREGISTRATION, new Object[] {listener});
            }
        } finally {
            writer.unlock();
        }
    }

    /**
     * Retrieves the List of ConfigDataModel for a List of Product Version
     * Patches that were requested. In addition, the requested Product Version
     * Patches and the resulting configurations are logged.
     * 
     * @param requiredPVPT
     *            The list of product version patches that is required. This
     *            must not be null.
     * @return The List of Product Version patch details that are requested.
     * @throws ConfigurationException
     *             If there is a problem accessing the Configuration Data.
     */
    private List<ConfigDataModel> getConfigurations(
            List<ProductVersionPatchIface> requiredPVPT)
            throws ConfigurationException {

        Contract.requireNotNull(requiredPVPT);
        Contract.requireNotNull(myMgtConfigIface);

        logger.log(EPLoggingCode.CFGMGR_CONFIG_REQUEST, new Object[] {requiredPVPT});

        List<ConfigDataModel> configurations = new LinkedList<ConfigDataModel>();

        for (ProductVersionPatchIface pvpi : requiredPVPT) {
            
            // The running config type is fetched by a separate retriever; every other type goes
            // through the rules lookup below.
            if (pvpi.getType().equals("EPRunningConfig")) {
                ConfigDataModel epConfig = EPConfigTypeRetriever.getEpConfigTypeConfiguration(myMgtConfigIface, pvpi);
                configurations.add(epConfig);
            
            } else {
                List<ConfigDataModel> cdmList = getNonEpConfigTypeConfiguration(pvpi);
                configurations.addAll(cdmList);
            }
        }
        
        // Keep only the retrieved configurations whose PVPT matches one of
        // the requested PVPTs; the others are logged and dropped.
        List<ConfigDataModel> requestedConfigurations = new LinkedList<ConfigDataModel>();
        // Filters again by the PVPT read from each parsed tree, so content returned for a type
        // other than the requested one is dropped and logged.
        for (ConfigDataModel cdm : configurations) {
            SPIRITConfigurationType sct = cdm.getConfigurationTree();
            ProcessingMechanismPVPT pvpt = new ProcessingMechanismPVPT(sct.getProduct(), 
                    sct.getVersion(), sct.getPatch(), sct.getConfigType());
            if (ConfigurationUtils.isPVPTMatch(requiredPVPT, pvpt)) {
                requestedConfigurations.add(cdm);
            } else {
                logger.log(EPLoggingCode.CFGMGR_BADTYPE, new Object[] {pvpt});
            }
        }

        // Removes whitespace after each '>' so the logged XML fits on one line.
        logger.log(EPLoggingCode.CFGMGR_CONFIG_REPORT, new Object[] {Arrays.deepToString(
                requestedConfigurations.toArray()).replaceAll(">\\s+", ">")});
        return requestedConfigurations;
        
    }

    /**
     * Retrieves all configuration data that is stored for a given Product
     * Version Patch Type from the list of the SPIRITConfigIface.
     * 
     * @param pvpi
     *            The PVPI to be used to request configurations against.
     * @return A List of ConfigDataModel object that meets the PVPT request.
     * @throws ConfigurationException
     *             If there is a problem accessing the Configuration Data.
     */
    private List<ConfigDataModel> getNonEpConfigTypeConfiguration(final ProductVersionPatchIface pvpi)
            throws ConfigurationException {
        Contract.requireNotNull(pvpi);
        
        List<ProductVersionPatchIface> reqConfigurations = Collections.singletonList(pvpi);
        try {
            // One lookup per PVPT; every returned entry is parsed with the current unmarshaller
            // and validation settings.
            List<SPIRITConfigDataIface> rulesList = myMgtConfigIface
                    .getRulesByProductVersionPatchList(reqConfigurations);
            List<ConfigDataModel> cdmList = new LinkedList<ConfigDataModel>();

            for (SPIRITConfigDataIface scdi : rulesList) {
                String configurationString = scdi.getConfigContent();
                SPIRITConfigurationType configurationTree = ConfigurationUtils
                        .getConfiguration(configurationString, pType, validateXml);
                cdmList.add(new ConfigDataModel(configurationString,
                        configurationTree));
            }
            return cdmList;
        } catch (SPIRITException e) {
            throw new ConfigurationException(
                    "Could not return configurations from the SPIRITConfigIface for: "
                            + pvpi.toString() + ".",
                    e);
        }
    }

    /**
     * Verifies that the given List of ConfigDataModel objects are valid. Once
     * validated, it dispatches them to the individual
     * ConfigurableComponentIface objects depending on their matching PVPTs.
     * If any configuration is invalid, the failure is logged and nothing is
     * dispatched.
     * 
     * @param configurations
     *            The configurations to each be validated and parsed such that
     *            they would apply to the real time behavior of the
     *            system.Cannot be null and must not be empty.
     * @throws ConfigurationException
     *             If a listener fails to apply one of the configurations.
     */
    private void distributeConfigurations(List<ConfigDataModel> configurations)
            throws ConfigurationException {
        Contract.requireNotNull(configurations);
        Contract.require(configurations.size() > 0,
                "There are no configurations to validate and distribute.");
                
        // Every model is validated by every matching listener before any is applied, so a batch is
        // applied either not at all or from the first model on.
        ValidationResultIface<List<ConfigDataModel>> vr = gatherValidations(configurations);
        if (!vr.getResult()) {
            logger.log(EPLoggingCode.getFrom(vr.getOccurrenceCode()), vr.getArgs());
            logger.log(EPLoggingCode.EP_INVALIDCONFIGMSG, new Object[] {configurations});
            // An invalid batch is only logged; the caller gets no exception and no listener is
            // configured.
            return;
        }

        for (ConfigDataModel cdm : configurations) {
            SPIRITConfigurationType configTree = cdm.getConfigurationTree();
            LinkedList<ConfigurableComponentIface> matchedListeners =
                    getInterestedListeners(new ProcessingMechanismPVPT(configTree.getProduct(),
                            configTree.getVersion(), configTree.getPatch(), configTree.getConfigType()));
            for (ConfigurableComponentIface cci : matchedListeners) {
                // A listener that throws here stops the loop, so later listeners and later models
                // are not configured.
                cci.configure(cdm);
            }
            
            // A model with no matching listener is still counted as handled and only logged.
            if (matchedListeners.size() == 0) {
                logger.log(EPLoggingCode.CFGMGR_NO_LISTENERS, new Object[] {cdm.getConfigurationString()});
            } else {
                logger.log(EPLoggingCode.CFGMGR_CONFIG_SUCCESS, new Object[] {cdm.getConfigurationString()});
            }
        }
    }

    /**
     * Validates a single configuration by passing it to all registered
     * components.
     * 
     * @param configuration
     *            The String representation of the ConfigDataModel to be verified
     *            as valid by all of the registered components that are
     *            listeners.
     * @return A new ValidationResult with the correct occurrence code,
     *         arguments, and the new ConfigDataModel if valid.
     */
    private ValidationResultIface<ConfigDataModel> gatherValidations(
            String configuration) {
        Contract.requireNotBlank(configuration);
        // Parsing happens first; an unparsable string never reaches any listener.
        ValidationResultIface<ConfigDataModel> vri = validateConfiguration(configuration);
        if (!vri.getResult()) {
            return vri;
        }
        ConfigDataModel cdm = vri.getResultObject();
        return gatherValidations(cdm);
    }

    /**
     * Sends this ConfigDataModel to all registered components for validation.
     * 
     * @param model
     *            The ConfigDataModel to be verified as valid by all of the
     *            registered components that are listeners.
     * @return A new ValidationResult with the correct occurrence code,
     *         arguments, and the new ConfigDataModel if valid.
     */
    private ValidationResultIface<ConfigDataModel> gatherValidations(
            ConfigDataModel model) {
        SPIRITConfigurationType configTree = model.getConfigurationTree();
        ProcessingMechanismPVPT pvpt = new ProcessingMechanismPVPT(configTree.getProduct(),
                    configTree.getVersion(), configTree.getPatch(), configTree.getConfigType());
        LinkedList<ConfigurableComponentIface> matchedListeners = 
                    getInterestedListeners(pvpt);
        ValidationResultIface<ConfigDataModel> subVri;

        for (ConfigurableComponentIface cci : matchedListeners) {
            subVri = cci.validateConfig(model);
            if (!subVri.getResult()) {
                // Stops at the first listener that rejects the model and returns that listener's
                // result unchanged.
                return subVri;
            }
        }

        // Having no interested listener counts as a validation failure, so a configuration nobody
        // uses is rejected.
        if (matchedListeners.size() == 0) {
            return new ValidationResult<ConfigDataModel>(
                    OccurrenceCode.CFGMGR_NO_LISTENERS, 
                    new Object[] {model.getConfigurationString()}, null);
        }

        return new ValidationResult<ConfigDataModel>(model);
    }

    /**
     * Verifies that the given ConfigDataModel objects are valid.
     * 
     * @param confModels
     *            The ConfigDataModel objects to be verified as valid by all of
     *            the registered components that are listeners.
     * @return A new ValidationResult with the correct occurrence code,
     *         arguments, and the new List of ConfigDataModel if valid.
     */
    private ValidationResultIface<List<ConfigDataModel>> gatherValidations(
            List<ConfigDataModel> confModels) {
        Contract.requireNotNull(confModels);
        ValidationResultIface<ConfigDataModel> vri;
        for (ConfigDataModel confModel : confModels) {
            vri = gatherValidations(confModel);
            if (!vri.getResult()) {
                // The first failing model's code, arguments and exception are copied into a
                // list-typed result.
                return new ValidationResult<List<ConfigDataModel>>(
                        vri.getOccurrenceCode(), vri.getArgs(), vri.getException());
            }
        }
        return new ValidationResult<List<ConfigDataModel>>(confModels);
    }

    /**
     * Retrieves the list of ConfigurableComponentIface objects that are
     * interested in the given Product Version Patch Type.
     * 
     * @param pvpi
     *            The PVPI which will be used to retrieve the listeners
     *            interested in this particular type of configuration change.
     * @return the list of ConfigurableComponentIface objects that are
     *         interested in this particular PVPT.
     */
    private LinkedList<ConfigurableComponentIface>
            getInterestedListeners(ProductVersionPatchIface pvpi) {
        Contract.requireNotNull(pvpi);
        LinkedList<ConfigurableComponentIface> matchedListeners =
                new LinkedList<ConfigurableComponentIface>();
        reader.lock();
        try {
            // The listeners are copied into a new list while the read lock is held, so callers can
            // configure them after the lock is released.
            HashSet<ConfigurableComponentIface> currentListenersSet = myRegisteredListeners;
            for (ConfigurableComponentIface cci : currentListenersSet) {
                if (ConfigurationUtils.isPVPTMatch(cci.getPVPTIdentifiers(), pvpi)) {
                    matchedListeners.add(cci);
                }
            }
        } finally {
            reader.unlock();
        }
        return matchedListeners;
    }

    /**
     * Validates a SPIRITConfigurationType to make sure that the type is valid
     * and that it meets the given criteria.
     * 
     * @param configuration
     *            A string that represents an XML document.
     * @return A new ValidationResult with the correct occurrence code,
     *         arguments, and the new ConfigDataModel if valid.
     */
    private ValidationResultIface<ConfigDataModel> validateConfiguration(
            String configuration) {
        Contract.requireNotBlank(configuration);

        SPIRITConfigurationType configurationTree = null;
        try {
            // Uses the current parser type and validation flag, which the manager's own
            // configuration may have changed since construction.
            configurationTree = ConfigurationUtils.getConfiguration(configuration, pType, validateXml);
        } catch (ConfigurationException ce) {
            return new ValidationResult<ConfigDataModel>(
                    OccurrenceCode.CFGMGR_VALIDATION_FAILURE, 
                    new Object[] {LoggingUtils.dumpMsgTrace(ce)}, ce);
        }
        return new ValidationResult<ConfigDataModel>(
                new ConfigDataModel(configuration, configurationTree));
    }

    /** {@inheritDoc} */
    public void handleConfigMessage(MessageIface msg)
            throws MessageFormatException, ConfigurationException {
        Contract.requireNotNull(msg);
        Contract.requireNotNull(myAsyncTransporterIface);

        // Any message that is not a validation request is cast to a change notification, so any
        // other type fails with ClassCastException.
        if (msg instanceof ValidateConfigUpdateMessage) {
            ValidateConfigUpdateMessage vcum = (ValidateConfigUpdateMessage) msg;
            parseAvValidateConfig(vcum);
        } else {

            NotifyConfigurationChangeMessage nccm =
                    ((NotifyConfigurationChangeMessage) msg);
            parseAvEPConfigChanged(nccm);
        }
    }

    /**
     * A method which verifies that the proposed Configuration set from the MES
     * is valid or not. Sends an update reply to the MES when completed.
     * 
     * @param msg
     *            The ValidateConfigUpdateMessage to be processed in order to
     *            determine if the System will accept the configuration changes
     *            or not. Cannot be null.
     * @throws MessageFormatException
     *             if the configuration in the message is blank or null.
     */
    private void parseAvValidateConfig(ValidateConfigUpdateMessage msg)
            throws MessageFormatException {
        Contract.requireNotNull(msg);
        Contract.requireNotNull(myAsyncTransporterIface);
        // Check to see if config was blank.
        String configuration = msg.getConfigContent();
        if ((configuration == null) || ("".equals(configuration.trim()))) {
            throw new MessageFormatException("The configuration received by " +
            		"ConfigManager was blank or null.");
        }
        logger.log(EPLoggingCode.CFGMGR_VALIDATE_RECVD, new Object[0]);
        ValidationResultIface<ConfigDataModel> vri = 
                gatherValidations(configuration);
        
        String result;
        String reason = "";
        if (vri.getResult()) {
            // The reply always goes out, with ACCEPT or FAIL; a FAIL reply carries the formatted
            // failure reason.
            result = "ACCEPT";
        } else {
            result = "FAIL";
            reason = StringFormatter.formatString(
                    StringCode.getFrom(vri.getOccurrenceCode()), vri.getArgs());
        }

        // Set up the Confirm Config validation reply to the MES.
        AgentConfigUpdateMessage msg1 = new AgentConfigUpdateMessage();
        // The reply is built by wrapping new messages in turn and then copying every field from
        // the request, so the recipient can match the reply by transaction and configuration id.
        ValidateConfigUpdateMessage msg2 = new ValidateConfigUpdateMessage(msg1);
        ConfirmConfigValidationMessage msg3 = 
                new ConfirmConfigValidationMessage(msg2);
        msg3.setConfigContent(msg.getConfigContent());
        msg3.setConfigId(msg.getConfigId());
        msg3.setPatch(msg.getPatch());
        msg3.setProduct(msg.getProduct());
        msg3.setSource(msg.getSource());
        msg3.setStatusReasonCode(result);
        msg3.setStatusReasonDesc(reason);
        msg3.setTransactionId(msg.getTransactionId());
        msg3.setType(msg.getType());
        msg3.setUserId(msg.getUserId());
        msg3.setVersion(msg.getVersion());

        logger.log(EPLoggingCode.CFGMGR_CONFIRM_VALIDATE, new Object[0]);
        // to the MES: its ConfirmConfigValidation component on the (first) upstream platform
        TransportableMessage reply = msg3.createTransportableMessage();
        reply.setDestination(TransportAddress.createComponentAddress(myEnvironment.getTransportIface()
                .getTransportConfig().getUpstreamPlatformNames()[0], ConfirmConfigValidationMessage.DESTINATION_NAME));
        myAsyncTransporterIface.sendMessage(reply);
    }

    /**
     * Parses an AvEPConfigChanged message and notifies all Configurables about
     * the changes to its configuration.
     * 
     * @param msg
     *            The NotifyConfigurationChangeMessage that was received from the
     *            MES and to be processed for a change in configuration of the
     *            system. Cannot be null.
     * @throws ConfigurationException
     *             If a listener fails to apply the changed configuration.
     */
    private void parseAvEPConfigChanged(NotifyConfigurationChangeMessage msg)
            throws ConfigurationException {
        Contract.requireNotNull(msg);
        logger.log(EPLoggingCode.CFGMGR_NOTIFY_RECVD, new Object[] {msg});

        // Get the Product Version Patch Type Tuple that changed.
        List<ProductVersionPatchIface> changed = 
                new LinkedList<ProductVersionPatchIface>();
        String product = msg.getProduct();
        String version = msg.getVersion();
        String patch = msg.getPatch();
        String type = msg.getType();

        ProcessingMechanismPVPT pvpt = new ProcessingMechanismPVPT(product, version, patch, type);        
        changed.add(pvpt);

        // Get the actual configurations.
        List<ConfigDataModel> configs = null;
        try {
            // A retrieval failure is logged and treated as no configurations, so a change notice
            // never throws for that reason.
            configs = getConfigurations(changed);
        } catch (ConfigurationException e) {
            logger.log(EPLoggingCode.CFGMGR_FAILED_RETRIEVAL, e, new Object[] {pvpt});
        }

        // Distribution requires a non-empty list, so an empty result is skipped here.
        if (configs != null && configs.size() > 0) {
            distributeConfigurations(configs);
        }
    }

    /** {@inheritDoc} */
    public boolean listenerExists(ProductVersionPatchIface pvpi, Class<?> clazz) {
        Contract.requireNotNull(pvpi);
        Contract.requireNotNull(clazz);

        reader.lock();
        try {
            HashSet<ConfigurableComponentIface> listenerSet = myRegisteredListeners;
            for (ConfigurableComponentIface listener : listenerSet) {
                // Both the class and a PVPT match are needed; a subclass instance also counts,
                // through isInstance.
                if (clazz.isInstance(listener)
                        && ConfigurationUtils.isPVPTMatch(listener.getPVPTIdentifiers(), pvpi)) {
                    return true;
                }
            }
        } finally {
            reader.unlock();
        }

        return false;
    }

    /** {@inheritDoc} */
    public void refreshComponentConfiguration(ConfigurableComponentIface component,
            List<ProductVersionPatchIface> configurationIdentifiers) throws ConfigurationException {
        Contract.requireNotNull(component);
        Contract.requireNotNull(configurationIdentifiers);
        
        // Just forward the configuration refresh on to the requested object..
        List<ConfigDataModel> cdmList = getConfigurations(configurationIdentifiers);
        // Configures the component directly, without the listener validation step used for change
        // notices.
        for (ConfigDataModel cdm : cdmList) {
            component.configure(cdm);
        }
    }
    
    // Taint methods unable to be compartmentalized in a test package.

    /**
     * Used in the tests to verify the number of registered listeners.
     * 
     * @return The number of listeners that are registered in this
     *         ConfigManager.
     */
    int getNumRegisteredListeners() {
        return myRegisteredListeners.size();
    }

    /**
     * Used in the tests to verify that the UnmarshallerType is occurring as
     * necessary.
     * 
     * @return The Unmarshaller type to be used for parsing XML files.
     */
    UnmarshallerType getPType() {
        return this.pType;
    }

    /**
     * Used in the tests to verify that the Unmarshaller is using an appropriate
     * parsing technique as necessary.
     * 
     * @return if XML is being validated during the parsing stage.
     */
    boolean isValidatingXML() {
        return this.validateXml;
    }

    /** {@inheritDoc} */
    public void configure(ConfigDataModel config) throws ConfigurationException {
        SPIRITConfigurationType sCfg = config.getConfigurationTree();
        Contract.require(sCfg instanceof EventProcessorConfigurationType);
        EventProcessorConfigurationType cfg = (EventProcessorConfigurationType) sCfg;
              
        // Only the first configuration sets the parser type; later values that differ are only
        // logged and never applied.
        if (cfg.getUnmarshaller() != null) {
            if (!unmarshallerSet) {
                pType = cfg.getUnmarshaller();
            } else if (pType != cfg.getUnmarshaller()) {
                logger.log(EPLoggingCode.CFGMGR_UNMARSHALLER_TYPE, new Object[] {pType});
            }
        }
        
        // Same first-value-wins rule for XML validation; a null value leaves the current setting.
        if (cfg.isValidateXml() != null) {
            if (!unmarshallerSet) {
                this.validateXml = cfg.isValidateXml();
            } else if (this.validateXml != cfg.isValidateXml()) {
                logger.log(EPLoggingCode.CFGMGR_VALIDATE_XML, new Object[] {Boolean.valueOf(this.validateXml)});
            }
        }
        // Set even when neither value was present, so a first configuration without them locks in
        // the defaults JAXB and validation on.
        unmarshallerSet = true;
    }

    /** {@inheritDoc} */
    public String getIdentifierName() {
        return "Configuration Manager";
    }

    /** {@inheritDoc} */
    public ProductVersionPatchIface getPVPTIdentifier() {
        return CM_CFG;
    }


    /** {@inheritDoc} */
    public List<ProductVersionPatchIface> getPVPTIdentifiers() {
        return CM_CFGS;
    }

    /** {@inheritDoc} */
    public ValidationResultIface<ConfigDataModel> validateConfig(
            ConfigDataModel config) {
        // Always accepts, so this manager never blocks a validation of its own configuration type.
        return new ValidationResult<ConfigDataModel>(config);
    }
}
