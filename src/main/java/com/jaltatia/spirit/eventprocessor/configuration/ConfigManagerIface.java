package com.jaltatia.spirit.eventprocessor.configuration;

import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.datatransport.common.message.MessageIface;
import com.jaltatia.spirit.eventprocessor.MessageFormatException;

import java.util.List;

/**
* A configuration interface which is capable of parsing configurations as well
* as managing them in an external Agent Management package. If the
* configuration parsing service is active on a component, that component
* receives configuration updates through this mechanism. If the configuration
* refresh notification is received from the Management and Security Server
* (Agent Management) or request is issued from the MES, the configuration
* data is read and handed to the registered components so that they can
* adjust themselves.
* <p>
*
* The ConfigurationManager is responsible for parsing the
* configuration files and determining if the configuration files themselves
* are valid. In addition, each time a primary listener is registered to the
* ConfigManager, it will send the valid configurations to that component.
*/

public interface ConfigManagerIface {

        /** Convenience constant for config validate convType message */
        public static final String CONFIG_VALIDATE_CONVTYPE = "AvValidateConfig";
        /** Convenience constant for config changed convType message */
        public static final String CONFIG_CHANGED_CONVTYPE = "AvConfigChanged";

        /**
         * These message names have no comment of their own; they stand as string values visible to
         * all implementors of this interface.
         */
        public static final String CONFIG_RETRIEVE = "AvEPRetrieveConfig";
        /**
         * Like the constant above, a plain string message name with no behaviour attached in this
         * interface.
         */
        public static final String REQUEST_CONFIG = "RequestConfig";
        /**
         * Like the constants above, a plain string message name with no behaviour attached in this
         * interface.
         */
        public static final String CONFIG_REPLY = "ConfigReply";
        /**
         * Like the constants above, a plain string name with no behaviour attached in this
         * interface.
         */
        public static final String CONFIG_RESULT = "Result";

    /**
     * Registers a listener for being a recipient of the configured events
     * passed in via a notification message. If a particular listener 'x' takes
     * a configuration notification that listener 'x' will be given a chance to
     * update itself according to the given configurations. This registration
     * may fail if any particular listener throws a ConfigurationException. Once
     * a listener is registered, the ConfigManager will automatically begin to
     * pass them the newest configurational updates.
     *
     * @param listener
     *            the listener that will be registered as a ConfigurableIface
     *            object
     *
     * @throws ConfigurationException
     *             if an unexpected error occurs configuring the given listener
     */
    public void registerConfigListener(ConfigurableComponentIface listener)
            throws ConfigurationException;

    /**
     * Deregisters a listener so that the object's configuration detail will no
     * longer change during re-initialization.
     *
     * @param listener
     *            the listener to deregister
     */
    public void deregisterConfigListener(ConfigurableComponentIface listener);

    /**
     * Handles a message dealing with the behavior of configurations.
     * <p>
     *
     * There are two types of message: NotifyConfigurationChangeMessage messages
     * and ValidateConfigUpdateMessage messages.
     * <p>
     *
     * A NotifyConfigurationChangeMessage is a notification message received
     * from the Management and Security server, and requests this object to
     * refresh its configuration information after a transaction has been
     * confirmed. These messages are only issued after the
     * ValidateConfigUpdateMessage has completed successfully.
     * <p>
     *
     * A ValidateConfigUpdateMessage is an initial request from the Management
     * and Security server to validate configuration data provided by the MES. If
     * the configuration is not valid according to this component, this messages
     * will return that the transaction was not accepted. After the
     * ValidateConfigUpdateMessage has completed, the subsequent step is for the
     * MES to issue a NotifyConfigurationChangeMessage.
     *
     * @param msg
     *          the message to handle
     * @throws MessageFormatException
     *              if the message was formatted incorrectly
     * @throws ConfigurationException
     *              if an unexpected error occurs configuring with the
     *              newest data
     */
    public void handleConfigMessage(MessageIface msg)
            throws MessageFormatException, ConfigurationException;

    /**
     * Forces a refresh of the configuration for the given listener using the
     * given list of Product Version Patch Type identifiers.
     *
     * @param component
     *            the component to be configured
     * @param configurationIdentifiers
     *            the identifiers of the configurations to retrieve
     * @throws ConfigurationException
     *             if there is a problem parsing the configurations
     */
    public void refreshComponentConfiguration(
            ConfigurableComponentIface component,
            List<ProductVersionPatchIface> configurationIdentifiers) throws ConfigurationException;

    /**
     * Determines if a listener exists in the configuration manager such that
     * the object 'x' is an instance of the class 'y' and the Product, Version,
     * Patch, and Type matches for those specifications. Similar to a
     * compareTo(). This allows for a more careful refinement of the definition
     * of an exists instead of relying on a simple .equals() definition. This
     * assists in the elimination of duplicate registrations.
     *
     * @param pvpt
     *            The PVPT to be used when retrieving the listener or not.
     * @param clazz
     *            The class that is used to verify that if there is a listener
     *            object that already exists, it's covered here.
     * @return true if there is a registered listener that is an instance of
     *         the given class and matches the given PVPT, and false otherwise.
     */
    boolean listenerExists(ProductVersionPatchIface pvpt, Class<?> clazz);
        
}
