/*
 * Bundles the environment, configuration manager, asynchronous transporter, local messaging
 * address and logger that Event Processor components share. Every getter first calls
 * Contract.requireState with expected value false against the invalidated flag. The
 * environment-backed accessors ask env on each call instead of copying values at construction.
 */
package com.jaltatia.spirit.eventprocessor.context;

import com.jaltatia.spirit.common.EnvironmentIface;
import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigIface;
import com.jaltatia.spirit.common.logging.SPIRITLogManagerIface;
import com.jaltatia.spirit.datatransport.common.AsyncTransporterIface;
import com.jaltatia.spirit.datatransport.common.TransportIface;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigManagerIface;
import com.jaltatia.spirit.eventprocessor.processingmechanism.ProcessingMechanismPVPT;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

/**
 * The <code>ApplicationContext</code> class holds the environment, configuration manager,
 * message transporter and logger; its getters fail once it has been invalidated.
 *
 */
public class ApplicationContext implements ApplicationContextIface {

    private final EnvironmentIface env;

    private final ConfigManagerIface configManager;

    private final AsyncTransporterIface asyncTransporter;

    private final String msgAddress;

    /**
     * Starts false; invalidate sets it to true, and nothing in this class sets it back.
     */
    private boolean invalidated;
    
    private LoggingIface logger;


    /**
     * Constructs a new ApplicationContext object with the specified values.
     *
     * @param env
     *            the environment.
     * @param configManager
     *            the configuration manager.
     * @param asyncTransporter
     *            the message transporter.
     * @param localMessagingAddress
     *            the local messaging address.
     * @param logger 
     *            the logger.
     */
    public ApplicationContext(final EnvironmentIface env, final ConfigManagerIface configManager,
            final AsyncTransporterIface asyncTransporter, final String localMessagingAddress, 
            final LoggingIface logger) {
        // All collaborators are required up front, and the address must also be non-blank, not
        // just non-null.
        Contract.requireNotNull(env);
        Contract.requireNotNull(configManager);
        Contract.requireNotNull(asyncTransporter);
        Contract.requireNotBlank(localMessagingAddress);
        Contract.requireNotNull(logger);
        

        this.env = env;
        this.configManager = configManager;
        this.asyncTransporter = asyncTransporter;
        this.msgAddress = localMessagingAddress;
        this.logger = logger;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EnvironmentIface getEnvironment() {
        Contract.requireState(false, invalidated);
        return env;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SPIRITConfigIface getSpiritConfigIface() {
        Contract.requireState(false, invalidated);
        // The value is fetched from env on each call, so it follows whatever the environment
        // returns at that moment.
        return env.getSpiritConfigIface();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TransportIface getTransportIface() {
        Contract.requireState(false, invalidated);
        return env.getTransportIface();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public ConfigManagerIface getConfigurationManager() {
        Contract.requireState(false, invalidated);
        return configManager;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AsyncTransporterIface getGlobalMessageTransporter() {
        Contract.requireState(false, invalidated);
        return asyncTransporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deregisterComponent() {
        // Both calls go through the state-checked getters, so deregistration works only before
        // invalidate. ContextFactory.invalidateContext keeps that order by deregistering first.
        getTransportIface().deregisterComponent(getLocalMessagingAddress());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLocalMessagingAddress() {
        Contract.requireState(false, invalidated);
        return msgAddress;
    }

    /** {@inheritDoc} */
    @Override
    public void invalidate() {
        // One-way switch: later getter calls, and deregisterComponent, fail the state check.
        invalidated = true;
        
    }

    /** {@inheritDoc} */
    @Override
    public SPIRITLogManagerIface getSpiritLogManagerIface() {
        Contract.requireState(false, invalidated);
        return env.getSpiritLogManagerIface();
    }

    /** {@inheritDoc} */
    @Override
    public ProductVersionPatchIface getEventProcessorPVPT() {
        Contract.requireState(false, invalidated);
        // Each call builds a new ProcessingMechanismPVPT with three null arguments and the name
        // "EPRunningConfig", so two calls never return the same instance.
        return new ProcessingMechanismPVPT(null, null, null, "EPRunningConfig");
    }

    /** {@inheritDoc} */
    @Override
    public LoggingIface getLogger() {
        Contract.requireState(false, invalidated);
        return logger;
    }

    /** {@inheritDoc} */
    @Override
    public String[] getStartupStrings() {
        Contract.requireState(false, invalidated);
        // Passed through from the environment without copying.
        return env.getStartupStrings();
    }
}
