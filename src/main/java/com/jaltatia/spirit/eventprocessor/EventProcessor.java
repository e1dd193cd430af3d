package com.jaltatia.spirit.eventprocessor;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.common.ComponentIface;
import com.jaltatia.spirit.common.EnvironmentIface;
import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.SpiritBaseUnCheckedException;
import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigIface;
import com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.message.MessageIface;
import com.jaltatia.spirit.eventprocessor.common.OccurrenceCode;
import com.jaltatia.spirit.eventprocessor.common.string.StringCode;
import com.jaltatia.spirit.eventprocessor.common.string.StringFormatter;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigDataModel;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigManagerIface;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigurableComponentIface;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigurationException;
import com.jaltatia.spirit.eventprocessor.configuration.EPConfigTypeRetriever;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ConfigurationUtils;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ValidationResult;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ValidationResultIface;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.EventProcessorConfigurationType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.SPIRITConfigurationType;
import com.jaltatia.spirit.eventprocessor.context.ApplicationContextIface;
import com.jaltatia.spirit.eventprocessor.context.ContextFactory;
import com.jaltatia.spirit.eventprocessor.distributor.ConfigurableEventDistributorIface;
import com.jaltatia.spirit.eventprocessor.distributor.EventDistributorFactory;
import com.jaltatia.spirit.eventprocessor.distributor.SynchronousDistributorModel;
import com.jaltatia.spirit.eventprocessor.formattranslator.EventFormatTranslationException;
import com.jaltatia.spirit.eventprocessor.formattranslator.EventFormatTranslatorFactory;
import com.jaltatia.spirit.eventprocessor.formattranslator.EventFormatTranslatorIface;
import com.jaltatia.spirit.eventprocessor.formattranslator.ReformattedEventIface;
import com.jaltatia.spirit.eventprocessor.logging.EPLoggingCode;
import com.jaltatia.spirit.eventprocessor.logging.LoggingUtils;
import com.jaltatia.spirit.eventprocessor.processingmechanism.ProcessingMechanismPVPT;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * <p>The main EP class. It registers with the Ent Server's Framework provided by the SPIRIT Environment. It gets invoked every time an
 * Event or a Configuration message is posted to its address.</p>
 * <p>Adheres to the Design Patterns Explicit Lock [CPS], Strategized Locking [SSP2] and Guarded Suspension [CPS].</p>
 *
 */
public class EventProcessor implements AsyncTransportListenerIface, ComponentIface, ConfigurableComponentIface {
	/**
	 * The default String name available in the Enterprise Server's <code>Properties</code> representing the Events must be posted to the
	 * EP's address. Defaults to {@value}.
	 */
	public static final String EP_TRANSPORT_ADDRESS = "EPTransportAddress";
	/**
	 * The String name for this Component. Defaults to <code>{@value}</code>.
	 */
	public static final String EP_COMPONENT_NAME = "eventprocessor";
	/**
	 * The array of types of Configuration that the Event Processor is able to accept. Currently this is stored in a separate array so that
	 * this can provide the argument to a {link List} of the same data.
	 */
	private static final String[] ALLOWABLE_EVENT_PROCESSOR_CONFIGURATION_TYPES_ARRAY = {"EPRunningConfig"};
	/**
	 * The List of types of Configuration that the Event Processor is able to accept.
	 * This and the ProcessingMechanism Configuration type matches the type that will be provided by the Configuration Manager.
	 */
	private static final List<String> ALLOWABLE_EVENT_PROCESSOR_CONFIGURATION_TYPES = Arrays.asList(ALLOWABLE_EVENT_PROCESSOR_CONFIGURATION_TYPES_ARRAY);
	/**
	 * An int that is atomically incremented upon every message that the Event Processor receives.
	 */
	private final AtomicInteger msgCount = new AtomicInteger(); 
	/**
	 * A ReadWriteLock that is used for Strategized Locking.
	 */
	private final ReadWriteLock rwLock = new ReentrantReadWriteLock(true);
	/**
	 * The write Lock derived from the ReadWriteLock.
	 */
	private final Lock writer = rwLock.writeLock();
	/**
	 * The read Lock derived from the ReadWriteLock.
	 */
	private final Lock reader = rwLock.readLock();
	/**
	 * The Logging instance used by the Event Processor instance.
	 */
	private LoggingIface logger;
	
	/**
	 * The default Distributor.
	 */
	public static final String DISTRIBUTOR_CLASS_NAME = "com.jaltatia.spirit.eventprocessor.distributor.SynchronousDistributor";
	/**
	 * The state of initialisation of the Event Processor.
	 */
	private final EPState state = new EPState();
	/**
	 * The time when the initialisation process was completed. This is used to calculate the uptime in milliseconds.
	 */
	private long startTime;
	
	/**
	 * The already generated and initialised context for this instance of the EP. Provides access to the Env.
	 */
	private ApplicationContextIface app;
	/**
	 * The ConfigurableEventDistributorIface implementation that takes Normalized Events for distribution onto ProcessingMechanisms.
	 */
	private ConfigurableEventDistributorIface distributor;
	
	/**
	 * A List of PVPTIfaces used to identify different Configurations or components handled by the EP.
	 */
	private List<ProductVersionPatchIface> pvptIdentifiers;
	
	/**
	 * The Event Normalizer. This is used to normalize incoming Events which are subsequently passed to the configured Processing
	 * Mechanisms via the Event Distributor.
	 */
	private EventFormatTranslatorIface normalizer;
	
	/**
	 * The transport address to which Messages should be posted to this EP's availability in the SPIRIT Environment.
	 */
	private String msgAddress;
	
	/**
	 * The transport address received in a configuration that a restart uses in place of the preconfigured one, or null.
	 */
	private String reconfiguredAddress;
	
	@SuppressWarnings("javadoc")
	public String getMsgAddress() {
		return msgAddress;
	}

	@Override
	public void spiritInitialize(EnvironmentIface env) { // Strategized Locking, Explicit Guard Suspension 
		// The temporary logger is needed because the real logger only exists once the application
		// context is built further down; every failure before then is reported through it.
		LoggingIface tmpLogger = LoggingUtils.genLogger(env); // Log the startup message to a temporary logging instance.
		// Essentially a dual process Strategised Locked Guarded Suspension so that it is able to process some, but not all, requests
		// while it is in the process of blocking other requests.
		writer.lock();
		try {
			// Re-initialising an already initialised instance fails here; configure() clears the
			// initialised flag first before calling back into this method while still holding the
			// write lock, which works only because the lock is reentrant.
			Contract.requireState(false, state.isInitialized()); // Essentially a Guarded Suspension: we must not start if we are already initialised.
			tmpLogger.log(EPLoggingCode.EP_START, Version.getVersion());
			
			SPIRITConfigIface spiritConfig = env.getSpiritConfigIface(); // Retrieve the SPIRIT Configuration object representing the AgentMgmt property file.
			
			try { // Pre-configure this object so it can set itself up.
				// Pre-configuration must run before the context is built, because genContext
				// receives msgAddress, which preConfigure sets; a missing address property aborts
				// startup here.
				preConfigure(spiritConfig.getPropertiesByType("EPRunningConfig"), tmpLogger);
			} catch (SPIRITException e) { // We cannot start up if the SPIRIT Configuration cannot configure this EP first.
				throw new SpiritBaseUnCheckedException("The EP couldn't be preconfigured correctly.", e);
			}
			Contract.ensure(state.isPreConfigured()); // Make sure that the pre-configuration was successful.
			// At this point we have set up the EP to the point at which it can log to a text file or equivalent.
			// (See the documentation of ContextFactory for more about what EP pre-requisites are loaded via the App Context).
			
			// Now we use ContextFactory to build and initialise the Application context.
			try {
				// The context is built around msgAddress as loaded by preConfigure, so on a
				// re-initialisation triggered from configure() the address recorded here is the
				// newly received one.
				app = ContextFactory.genContext(env, this, msgAddress, tmpLogger);
			} catch (ConstructionException ce) {
				throw new SpiritBaseUnCheckedException("Failed to set up the Event Processor application pre-requisites.", ce);
			}
			logger = app.getLogger(); // Build our object's logger, downloaded from the SPIRIT environment framework via the App Context.
			
			pvptIdentifiers = new LinkedList<ProductVersionPatchIface>();
			// Retrieve the PVPT object retrieved from the SPIRIT framework.
			ProductVersionPatchIface pvpt = app.getEventProcessorPVPT();
			// The list is rebuilt on every initialisation, so a re-initialisation replaces any
			// identifiers held from before rather than appending to them.
			pvptIdentifiers.add(ProcessingMechanismPVPT.createFrom(pvpt, "EPRunningConfig"));
			ConfigManagerIface configManager = app.getConfigurationManager(); // Fetch the Config Manager described by the SPIRIT Environment.
			try { // Register with the Configuration Manager
				// Registration is expected to deliver the first configuration synchronously
				// through configure(), which sets the configured flag; the ensure below fails if
				// it did not.
				configManager.registerConfigListener(this);
			} catch (ConfigurationException e) {
				throw new SpiritBaseUnCheckedException("The Event Processor could not register with the ConfigManager.", e);
			}
			Contract.ensure(state.isConfigured());
			// Now we have generated all the major (non-ProcessingMechanism or runtime JAXB generated ones) dependencies. 
			
			
			// Get the event normalizer.
			normalizer = EventFormatTranslatorFactory.getEventFormatTranslator(logger);
			
			// Construct an Event Distributor using the Element stored in the configuration tree provided by the configuration manager to the EP instance.
			try {
				
				// The default distributor comes with the EP.
				ConfigDataModel configDataModel = EPConfigTypeRetriever.getEpConfigTypeConfiguration(app.getSpiritConfigIface(),
						new ProcessingMechanismPVPT(null, null, null, ALLOWABLE_EVENT_PROCESSOR_CONFIGURATION_TYPES_ARRAY[0]));
				// The distributor needs the logger and context created above and is registered as
				// a second config listener, so it must be built after the EP's own registration
				// has configured it.
				distributor = EventDistributorFactory.getEventDistributor(Class.forName(DISTRIBUTOR_CLASS_NAME),
						SynchronousDistributorModel.getModel(configDataModel, getIdentifierName(), app, logger));
				// Register the EP's distributor with the ConfigManager for its Configuration Information.
				app.getConfigurationManager().registerConfigListener(distributor);
			} catch (ConfigurationException e) {
				throw new SpiritBaseUnCheckedException("There was an error constructing an Event Distributor JAXB configuration tree.", e);
			} catch (ConstructionException ce) {
				throw new SpiritBaseUnCheckedException("There was an error constructing an Event Distributor.", ce);
			} catch (ClassNotFoundException cnfe) {
				throw new SpiritBaseUnCheckedException("Unable to find the class " + DISTRIBUTOR_CLASS_NAME + " for the Event Distributor construction.", cnfe);
			}
			// Having built the Distributor, we can now consider this object initialised.
			state.setInitialized();
		} catch (RuntimeException e) {
			// Logged at FINER and rethrown unchanged, so the caller still sees the original
			// exception while the chained causes are kept in the log.
			tmpLogger.log(LogLevel.FINER, "EP Initialisation Failed. We are printing this Exception stack trace because the Enterprise Server does not print the chained " +
			"exception causes correctly.");
			tmpLogger.log(LogLevel.FINER, "{0}", LoggingUtils.dumpException(e));
			throw e;
		} finally {
			writer.unlock();
		}
		// Set only after a successful initialisation, since any failure rethrows before reaching
		// here; the uptime reported at finalize is measured from this point.
		startTime = System.currentTimeMillis(); // The non-environment dependant part of initialisation finished at this point.
		
		// These checks run outside the write lock and only confirm the fields were set before it
		// was released.
		Contract.ensureNotNull(app);
		Contract.ensureNotNull(logger);
		Contract.ensureNotNull(normalizer);
		Contract.ensureNotNull(distributor);
	}
	
	/**
	 * <p>Pre-configure this running instance of the EP by loading the running address for this EP instance, which allows it
	 * to participate in the Enterprise Server's environment.</p>
	 * <p><strong> Important:</strong> This method <em>must</em> acquire only write locks.</p>
	 * @param configuration The Enterprise Server's SPIRIT Environment Configuration object, representing a Properties file from the AgentMgmt folder.
	 * @param preLogger The Logger instance that is used this early in the initialisation process.
	 */
	private void preConfigure(Properties configuration, LoggingIface preLogger) {
		// The write lock is already held by spiritInitialize; this lock is a nested reentrant
		// acquisition and only write locks may be taken here, as a read lock cannot be taken while
		// holding the write lock without upgrade support.
		writer.lock();
		try {
			String confProperty = configuration.getProperty(EP_TRANSPORT_ADDRESS);
			// A null address means the property is absent, and startup cannot continue because the
			// context is keyed to this address.
			if (confProperty == null) { // Look for the address of the EP in the SPIRIT properties file's Properties
				preLogger.log(LogLevel.FINE, "Cannot preconfigure the Event Processor with a null " + EP_TRANSPORT_ADDRESS + ".");
				throw new SpiritBaseUnCheckedException("Cannot preconfigure the Event Processor with a null " + EP_TRANSPORT_ADDRESS + ".");
			}
			msgAddress = (reconfiguredAddress != null) ? reconfiguredAddress : confProperty;
			
			state.setPreConfigured();
		} finally {
			writer.unlock();
		}
	}

	@Override
	public void spiritFinalize() {
		writer.lock();
		try {
			// Finalizing an instance that is not initialised fails here, so finalize cannot run
			// twice in a row.
			Contract.requireState(true, state.isInitialized()); // Essentially a Guarded Suspension: We must not finish if we are not initialised.
			logger.log(LogLevel.FINE, "The Event Processor is invalidating its context.");
			// Dispose of the Context and consequently the dependencies already made by the Context.
			ContextFactory.invalidateContext(app);
			
			// Remove our references to these dependencies, allowing them to be garbage collected if needed.
			app = null;
			// Fields are nulled after invalidating the context so that later message handling
			// fails the initialised check in logAndIncrement rather than using disposed objects.
			pvptIdentifiers = null;
			normalizer = null;
			distributor = null;
			msgAddress = null;
			// Revert to the state representing a deregister.
			state.clearInitialized();
			
			// The logger is released only after this final stop message, which is the last use of
			// it.
			logger.log(EPLoggingCode.EP_STOP, new Object[]{Version.getVersion(), LoggingUtils.calculateUptime(startTime, System.currentTimeMillis())});
			logger = null;
		} finally {
			writer.unlock();
		}
	}

	@Override
	public void handleMessage(TransportableMessage msg) throws Exception {
		// Dispatch itself is unlocked; each branch or handler takes its own lock, so configuration
		// messages get exclusive access and event messages share it.
		try {
			MessagingUtils.MESSAGE_TYPE validationResult = MessagingUtils.validateMessage(msg);
			if (validationResult == MessagingUtils.MESSAGE_TYPE.CONFIGURATION_MESSAGE) {
				processConfigMsg(msg); // Configuration Message
			} else if (validationResult == MessagingUtils.MESSAGE_TYPE.EVENT_MESSAGE) {
				processEventMsg(msg); // Event Message
			} else {
				// Unknown messages are still counted and logged, under the shared lock.
				reader.lock();
				try {
					logAndIncrement(msg);
					logger.log(EPLoggingCode.EP_UNKNOWN_MSG);
				} finally {
					reader.unlock();
				}
			}
		} catch (MessageFormatException mfe) {
			// A malformed message is counted and logged but not rethrown, so the transport treats
			// it as handled.
			reader.lock();
			try {
				logAndIncrement(msg);
				logger.log(EPLoggingCode.EP_INVALID_MESSAGE, new Object[]{mfe.getMessage()});
			} finally {
				reader.unlock();
			}
		} catch (RuntimeException e) {
			// Runtime failures are counted, logged with their chained causes, then rethrown to the
			// transport.
			reader.lock();
			try {
				logAndIncrement(msg);
				logger.log(LogLevel.FINER, "Handle Message Failed. We are printing this Exception stack trace in case the parent object does not print" +
				" the chained exception causes correctly.");
				logger.log(LogLevel.FINER, "{0}", LoggingUtils.dumpException(e));
				throw e;
			} finally {
				reader.unlock();
			}
		}
	}

	public void handleTimeout(Object context) {
		// Do nothing
	}
	
	/**
	 * <p>Call the Normalizer to normalize an Event and then, where successful, pass the Normalized Event
	 * on to the Distributor implementation.</p>
	 * <p>By default, the Synchronous Distributor, which will distribute the Event Synchronously on the incoming thread, will be activated.
	 * This can be changed by replacing the class name constant {@link #DISTRIBUTOR_CLASS_NAME}.</p>
	 * <p>This implementation uses shared read lock strategized locking.</p>
	 * @param msg The SPIRIT Message representing an Event, to be normalized by the Event Format Translator.
	 */
	private void processEventMsg(TransportableMessage msg) {
		// Events are processed under the shared read lock, so several events may be normalised and
		// distributed concurrently while a configuration message or lifecycle call waits.
		reader.lock();
		try {
			logAndIncrement(msg);
			logger.log(LogLevel.FINE, "About to normalize {0}", msg);
	        ReformattedEventIface nEvent = normalizer.translateFormat(msg);
	        logger.log(LogLevel.FINE, "Normalized {0}", nEvent);
	        distributor.distribute(nEvent);
	        logger.log(LogLevel.FINE, "Distributed");
		} catch (MessageFormatException mfe) {
			// A bad event format or translation failure is logged and swallowed, so one bad event
			// does not stop later ones.
			logger.log(EPLoggingCode.EP_BADEVENTFORMAT, LoggingUtils.dumpMsgTrace(mfe));
		} catch (EventFormatTranslationException e) {
			// A specific error code carried by the exception takes priority over the generic
			// normalising error code.
			if (e.isLocalizedEPErrorCodeSet()) {
				logger.log(e.getLocalizedEPErrorCode(), e.getArgsAccompanyingErrorCode());
			} else {
				logger.log(EPLoggingCode.EP_NORMALIZING_ERROR, new Object[]{e.getLocalizedMessage()});
			}
		} finally {
			reader.unlock();
		}
	}
	
	/**
	 * <p>Pass a Configuration Message to the EP's <code>ConfigurationManager</code>.</p>
	 * <p>This implementation uses shared write strategized locking.</p>
	 * @param msg The SPIRIT Message representing a Configuration Message sent to the EP
	 */
	private void processConfigMsg(TransportableMessage msg) { // Strategized Locking
		// Configuration messages take the exclusive lock so that no event is distributed while the
		// configuration is being changed.
		writer.lock();
		try {
			logAndIncrement(msg);
			Object bodyObject = msg.getToken("Body");
			// The body token is cast without a check, so a body that is not a MessageIface ends as
			// a ClassCastException reported through handleMessage.
			MessageIface configurationMessage = (MessageIface)bodyObject;
			// Throws configuration exception error if JAXB conversion, validation or operation error
			app.getConfigurationManager().handleConfigMessage(configurationMessage);
		} catch (ConfigurationException ce) {
			// A failed configuration is escalated unchecked because the EP may be left partly
			// reconfigured.
			throw new SpiritBaseUnCheckedException(
					"Configuration failed, the event processor is now in an unknown state and should be restarted.", ce);
		} catch (MessageFormatException mfe) {
			logger.log(EPLoggingCode.EP_INVALID_MESSAGE, new Object[]{mfe.getMessage()});
		} finally {
			writer.unlock();
		}
	}
	
	/**
	 * <p>Provide a strategized locking enabled logging method, also incrementing the count of handled messages.</p>
	 * <p>This method must be used immediately in any delivery method (e.g. {@link #processEventMsg(TransportableMessage)} and
	 * {@link #processConfigMsg(TransportableMessage)}, prior to the main processing that method undergoes.
	 * @param msg The message whose delivery is being logged, and which is included in the logging.
	 */
	private void logAndIncrement(TransportableMessage msg) {
		// Reentrant locking allows this from callers holding either the read or the write lock; a
		// thread holding the write lock may also take the read lock.
		reader.lock();
		try {
			// Every delivery requires a fully initialised EP, so messages arriving before
			// initialisation or after finalisation are rejected here.
			Contract.requireState(true, state.isInitialized());
			msgCount.incrementAndGet();
	        logger.log(LogLevel.FINER, "{0} :: A message was received with body: {1}", msgCount, msg);
		} finally {
			reader.unlock();
		}
	}
	
	/**
	 * The state of initialisation of the Event Processor. This is used to enable the Guarded Suspension which stops the
	 * EP from doing a range of operations (particularly deregistering), when it is not completely initialised.
	 * It stores the initialised state and configured state of the <code>EventProcessor</code> instance.
	 */
	static final class EPState {
		private boolean initialized;
		private boolean configured;
		private boolean preConfigured;
		/**
		 * Return <code>true</code> if this Event Processor is initialised and <code>false</code> if it is not.
		 * Initialisation can only be completed if the instance is configured.
		 * @see EventProcessor#spiritInitialize(EnvironmentIface)
		 * @see EventProcessor#spiritFinalize()
		 * @return the initialized
		 */
		public boolean isInitialized() {
			return initialized;
		}
		/**
		 * Return <code>true</code> if this Event Processor is fully configured and <code>false</code> if it is not.
		 * Being fully configured means that the pre-configuration is completed, the connection to the Configuration Manager is made,
		 * and the first configuration is completed.
		 * @return the configured
		 */
		public boolean isConfigured() {
			return configured;
		}
		/**
		 * Return <code>true</code> if this Event Processor is preconfigured and <code>false</code> if it is not.
		 * Being preconfigured means that the listen address was loaded from the Enterprise Server's properties file.
		 * @return the preConfigured
		 */
		public boolean isPreConfigured() {
			return preConfigured;
		}
		/**
		 * Sets the initialised state of the instance. The <code>EPState</code> instance must
		 * already be configured.
		 * @see #isInitialized()
		 * @see #clearInitialized()
		 * @see EventProcessor#spiritInitialize(EnvironmentIface)
		 */
		public synchronized void setInitialized() {
			// Enforces the order: spiritInitialize relies on configure() having run through
			// registration before this is reached.
			Contract.requireState(true, configured); // We must be configured before we can be initialised.
			this.initialized = true;
		}
		/**
		 * Sets the configured state of the instance. The <code>EPState</code> instance must
		 * already be preconfigured.
		 * @see #isConfigured()
		 */
		public synchronized void setConfigured() {
			Contract.requireState(true, preConfigured); // We must have a pre-configuration before it can be configured.
			this.configured = true;
		}
		/**
		 * Sets the preconfigured state of the instance.
		 * @see #isPreConfigured()
		 */
		public synchronized void setPreConfigured() {
			this.preConfigured = true;
		}
		/**
		 * Clears the state of the instance back to the uninitialised state, also clearing
		 * the preconfigured and configured states.
		 * @see #isInitialized()
		 * @see #setInitialized()
		 * @see EventProcessor#spiritFinalize()
		 */
		public synchronized void clearInitialized() {
			// Clearing all flags means a following spiritInitialize must pre-configure and
			// configure again from the start.
			this.initialized = false;
			this.preConfigured = false;
			this.configured = false;
		}
	}
	
	/**
	 * Allow the existing Logger instance to be changed.
	 */
	public void setLogger(LoggingIface logger) { // Explicit Locking
		writer.lock();
		try {
			Contract.requireNotNull(logger);
			this.logger = logger;
		} finally {
			writer.unlock();
		}
	}
	
	/**
	 * <p>List the Product Version Patch Identifiers of this Event Processor.
	 * This method does not use strategized locking.</p>
	 * @see com.jaltatia.spirit.eventprocessor.configuration.ConfigurableComponentIface#getPVPTIdentifiers()
	 */
	@Override
	public List<ProductVersionPatchIface> getPVPTIdentifiers() {
		// An empty list is returned before initialisation and after finalisation, so callers never
		// receive null.
		if (pvptIdentifiers == null) {
			return new LinkedList<ProductVersionPatchIface>();
		}
		return pvptIdentifiers;
	}
	
	/**
	 * Return the number of deliveries of messages to this Event Processor.
	 * @return An int counting how many Messages were delivered to this EP.
	 */
	int getMsgCount() {
		return msgCount.get();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		String pvptString = getPVPTIdentifiers().toString();
		// Drops the list's closing bracket so that the whole output ends with the single closing
		// bracket appended below, for example "[id] EP State={...}] Event Processor".
		String pvptSubString = pvptString.substring(0, pvptString.length()-1);
		sb.append(pvptSubString);
		sb.append(" EP State={Initialised: ");
		sb.append(String.valueOf(state.isInitialized()));
		sb.append(" PreConfigured: ");
		sb.append(String.valueOf(state.isPreConfigured()));
		sb.append(" Configured: ");
		sb.append(String.valueOf(state.isConfigured()));
		sb.append("} EP Address={");
		sb.append(LoggingUtils.formatIfBlank(msgAddress));
		sb.append("} Distributor Type={");
		if (distributor != null) {
			sb.append(LoggingUtils.formatIfBlank(distributor.getClass().getSimpleName()));
		} else {
			sb.append(LoggingUtils.formatIfBlank(null));
		}
		sb.append("} Messages Processed={");
		sb.append(LoggingUtils.formatIfBlank(String.valueOf(msgCount)));
		sb.append("}]");
		return sb.toString() + " Event Processor";
	}

	@Override
	public String getIdentifierName() {
		return "Event Processor";
	}

	@Override
	public ProductVersionPatchIface getPVPTIdentifier() {
		return new ProcessingMechanismPVPT(null, null, null, null);
	}

	@Override
	public void configure(ConfigDataModel config)
			throws ConfigurationException {
		Contract.requireNotNull(config);
		writer.lock();
		try {
			// Configuration may arrive during initialisation, after pre-configuration but before
			// the initialised flag is set; in that case the address check below is skipped.
			Contract.requireState(true, state.isPreConfigured());
			Contract.requireNotNull(logger);
			
			String configString = config.getConfigurationString();
			
			// log configuration being changed
	        logger.log(EPLoggingCode.EP_RECONFIGURE, getIdentifierName(), configString);
	        
	        // Obtain the configuration class to configure specific EP attributes (currently only EPTransportAddress)
	        SPIRITConfigurationType configTree = config.getConfigurationTree();
	            
            // The type is checked against the allowed list first, then against the binding class,
            // so both a wrong type name and a wrong tree class are rejected.
            String configType = configTree.getConfigType();
            
            // confirm configuration passed is allowable, throw exception if not
            ValidationResultIface<String> configTypeCheckResult =
        	ConfigurationUtils.validateConfigType(ALLOWABLE_EVENT_PROCESSOR_CONFIGURATION_TYPES, configType, toString());
            if (!configTypeCheckResult.getResult()) {
            	throw new ConfigurationException(configTypeCheckResult.getException());
            }

            if (!(configTree instanceof EventProcessorConfigurationType)) {
            	throw new ConfigurationException("The Event Processor received an unexpected configuration type of class "
            			+ configTree.getClass().getSimpleName() + ".");
            }
            EventProcessorConfigurationType epct = (EventProcessorConfigurationType) configTree;
            String newMsgAddress = epct.getEPTransportAddress();
            // Only a changed address on an already initialised EP triggers a restart; the first
            // configuration during startup never does.
            if (state.isInitialized() && !msgAddress.equals(newMsgAddress)) {
	            // If the new address does not match the last known address of the messaging endpoint, the EP will receive new Messages at the new address.
	            // The component must be restarted as the transport address has changed.
            	ApplicationContextIface existingContext = app; // A local copy of the existing Application Context is used to deregister at the
            	// address that the EP has been configured for.
	            EnvironmentIface env = existingContext.getEnvironment();
	            existingContext.deregisterComponent();
	            state.clearInitialized();
	            // Reinitialising while holding the write lock relies on reentrancy; the old
	            // context is deregistered before the new one is set up.
	            reconfiguredAddress = newMsgAddress;
	            try {
	            	spiritInitialize(env); // Another reconfigure is performed, using the newly configured address as the name to which this component is associated.
	            } finally {
	            	reconfiguredAddress = null;
	            }
	            // This method will record this address in addition to using it in its Context generation.
            }
	        
	        logger.log(LogLevel.FINE, "Finished Configuring EP main class.");
	        // Reached on every successful configure, including the one triggered from
	        // spiritInitialize's registration, which spiritInitialize then checks.
	        state.setConfigured();
		} finally {
			writer.unlock();
		}

	}

	@Override
	public ValidationResultIface<ConfigDataModel> validateConfig(
			ConfigDataModel config) {
		Contract.requireNotNull(config);
		String configString = config.getConfigurationString();
        SPIRITConfigurationType configTree = config.getConfigurationTree();

		// provide the specified logging levels need for validateConfig
		reader.lock();
		try {
			Contract.requireNotNull(logger);
			ConfigurationUtils.logValidationRequest(logger,getIdentifierName(), configString);
		} finally {
			reader.unlock();
		}
            
            // get the configuration type from the specified class;
            //  for this component type it must match one from the list
        String configType = configTree.getConfigType();
        
		// confirm configuration passed is allowable, return a failure result if not
		ValidationResultIface<String> vri =
		ConfigurationUtils.validateConfigType(ALLOWABLE_EVENT_PROCESSOR_CONFIGURATION_TYPES, configType, toString());
		// A failure is returned as a result with a formatted reason rather than thrown, unlike
		// configure().
		if (vri.getResult()) {
			return new ValidationResult<ConfigDataModel>(config);
		} else {
			String reason = StringFormatter.formatString(StringCode.getFrom(vri.getOccurrenceCode()), vri.getArgs());
			return new ValidationResult<ConfigDataModel>(OccurrenceCode.CFGMGR_VALIDATION_FAILURE, new Object[]{reason}, null);
		}
	}
}
