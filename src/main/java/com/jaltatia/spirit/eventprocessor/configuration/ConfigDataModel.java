package com.jaltatia.spirit.eventprocessor.configuration;

import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.SPIRITConfigurationType;
import com.jaltatia.spirit.util.Contract;

/**
 * A data model class that holds the parsed configuration tree along with the
 * raw configuration string.
 * 
 */
public final class ConfigDataModel {

    /** The configuration file String */
    private String                configurationString;

    /** The parsed configuration file. */
    private SPIRITConfigurationType configurationTree;

    /**
     * Creates a new ConfigDataModel. The configuration string must not be null
     * or blank and the parsed configuration must not be null.
     * 
     * @param cfgString
     *            The configuration file String to be stored
     * @param cfgParsed
     *            The parsed configuration file to be stored.
     */
    public ConfigDataModel(String cfgString, SPIRITConfigurationType cfgParsed) {
        // Both checks run before any field is assigned, so a model is never built holding a blank
        // string or a null tree, and getters need no null checks.
        Contract.requireNotBlank(cfgString);
        Contract.requireNotNull(cfgParsed);
        this.configurationString = cfgString;
        this.configurationTree = cfgParsed;
    }

    /**
     * Retrieves the configuration tree object that is contained in this
     * ConfigDataModel.
     * 
     * @return The configuration tree object that is contained in this
     *         ConfigDataModel .
     */
    public SPIRITConfigurationType getConfigurationTree() {
        // Returns the stored tree itself, so changes a caller makes to it are seen by every later
        // holder of this model.
        return this.configurationTree;
    }

    /**
     * Retrieves the configuration string from this ConfigDataModel.
     * 
     * @return The configuration string from this ConfigDataModel.
     */
    public String getConfigurationString() {
        return this.configurationString;
    }

    /**
     * Prints the configuration string for this ConfigDataModel.
     * 
     * @return The configuration string of this ConfigDataModel.
     */
    @Override
    public String toString() {
        // Returns the raw configuration text, so logging a model prints the whole XML document.
        return this.configurationString;
    }

}
