package com.jaltatia.spirit.eventprocessor.configuration;

import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ValidationResultIface;

import java.util.List;

/**
 * A configuration interface which is capable of parsing configurations as well
 * as managing them in an external Agent Management package. If the
 * configuration parsing service is active on a component, that component
 * receives configuration updates through this mechanism.
 * 
 * Each class which implements this interface then will be a potential candidate
 * to receive configuration updates from the configuration manager, including
 * changes announced by the Management and Security Server (Agent Management).
 */

public interface ConfigurableComponentIface {
    
    /**
     * Receives new system configuration data from the configuration manager.
     *
     * @param cdm
     *            The new set of complete configurations for this
     *            ConfigurableIface.
     * @throws ConfigurationException
     *             if there is a problem parsing the configurations
     */
    public void configure(ConfigDataModel cdm) throws ConfigurationException;

    /**
     * Validates the given ConfigDataModel to make sure that it is appropriate
     * for use against all of the Configurables. If this is too difficult for a
     * particular Configurable, it must simply return a passing result.
     *
     * @param config
     *            The ConfigDataModel to be validated against any
     *            Configurables.
     *
     * @return a ValidationResult with a .getResult() of <code>false</code> if
     *         validation has failed and a .getResult() of <code>true</code> if
     *         validation has passed. A false result also has an
     *         OccurrenceCode and an arguments list.
     */
    public ValidationResultIface<ConfigDataModel> validateConfig(ConfigDataModel config);
    
    /**
     * Retrieves a non-null List of Product Version Patch Type identifiers of
     * the ConfigurableIface such that the Configurable can receive changes
     * made under any of those tuple combinations. Changes will only occur if
     * these tuples match the Product, Version, Patch, Type tuple sent in with
     * the notification message from the Management and Security Server.
     *
     * @return a List of ProductVersionPatchIface objects that lists all of the
     *         Product, Version, Patch, Type tuples that this ConfigurableIface
     *         object is interested in receiving configuration notifications for.
     */
    public List<ProductVersionPatchIface> getPVPTIdentifiers();
    
    /**
     * Retrieves a non-null Product Version Patch Type Identifier Object that represents
     * a single component of the ConfigurableIface. This object must be either
     * this single Product Version Patch Type Identifier(s) such that the Configurable can
     * receive these changes if any under that particular tuple combination
     * occur. Changes will only occur if these tuples match the Product, Version,
     * Patch, Type tuple sent in with the notification message from the Management and
     * Security Server.
     *
     * @return a ProductVersionPatchIface object that details a single
     *         Product, Version, Patch, Type tuple that the particular ConfigurableComponentIface object
     *         is interested in receiving configuration notifications for.
     */
    public ProductVersionPatchIface getPVPTIdentifier();
    
    
    /**
     * Returns the name of the ConfigurableIface object. Helpful for logging and printing out
     * configuration notifications.
     * @return The name of this ConfigurableIface object such that it is easily identifiable through the
     * loggers.
     */
    public String getIdentifierName();

}
