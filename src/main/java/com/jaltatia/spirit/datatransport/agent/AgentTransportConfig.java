package com.jaltatia.spirit.datatransport.agent;

import com.jaltatia.spirit.common.logging.SPIRITLogManager;
import com.jaltatia.spirit.datatransport.logging.DTMsgCode;
import com.jaltatia.spirit.datatransport.util.TransportConfig;
import com.jaltatia.spirit.datatransport.util.VersionUtils;
import com.jaltatia.spirit.util.logging.LoggingIface;
import com.jaltatia.spirit.util.logging.SPIRITCommonLogger;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Properties;

/**
 * Transport configuration for the agent.
 * 
 * Supported parameters:
 * <ul>
 * <li>Component.X      - list of all local components
 * <li>Persistent.Store - location of the persistent store
 * </ul>
 */

class AgentTransportConfig extends TransportConfig {

    public static final String PROP_PERSISTENT_STORE = "Persistent.Store";

    /**
     * Name of the temporary directory inside the persistent store
     */
    static final String TEMPORARY_DIR = "temp";

    private final Collection<String> components;

    private final File persistentStore;
    private final File temporaryStore;

    /**
     * Constructor for the shared TransportConfig.
     * 
     * @param dynamicProps
     *            - the configuration that may change between node restarts
     * @param staticProps
     *            - the configuration that is inflexible between node restarts
     * @param uuid
     */
    public AgentTransportConfig(Properties dynamicProps, Properties staticProps, String uuid) {
        // The version line is logged from a static helper because it must run before the
        // superclass constructor, which Java only allows inside the super(...) argument list.
        super(preConstruct(dynamicProps),
              staticProps,
              uuid);

        // LinkedHashSet keeps the order of Component.0, Component.1, ... and drops a name listed
        // twice.
        Collection<String> components = new LinkedHashSet<String>();
        int i = 0;

        // Indices are read from 0 upward and the first missing one ends the list, so Component.0
        // and Component.2 without Component.1 yields only the first entry; no Component.0 gives an
        // empty collection.
        while (true) {
            String componentEntry = "Component." + i;
            if (!staticProps.containsKey(componentEntry)) break;
            String componentName = readRequiredProperty(staticProps, componentEntry);

            components.add(componentName);

            i++;
        }

        // Callers get a read-only view, so the component list cannot change after construction.
        this.components = Collections.unmodifiableCollection(components);

        // Persistent.Store is required; readRequiredProperty decides what happens when it is
        // absent.
        this.persistentStore = new File(readRequiredProperty(staticProps, PROP_PERSISTENT_STORE));
        // The temporary store is always the "temp" subdirectory of the persistent store, so
        // persistentStore must be assigned first.
        this.temporaryStore = new File(getPersistentStore(), TEMPORARY_DIR);
    }

    private static Properties preConstruct(Properties dynamicProps) {
        TheLogger.log(DTMsgCode.LOG_DT_VERSION_NUMBER, VersionUtils.getCurrentAppVersion(),
                      String.valueOf(VersionUtils.getCurrentMessageVersion()));
        return dynamicProps;
    }

    /** @return the set of local components */
    public Collection<String> getComponents() {
        return this.components;
    }

    /** @return the location of the persistent store */
    public File getPersistentStore() {
        return this.persistentStore;
    }

    /** @return the location of the temporary store */
    public File getTemporaryStore() {
        return this.temporaryStore;
    }

    /**
     * This static field is initialised before any constructor runs, so preConstruct can use it.
     */
    private static LoggingIface TheLogger = new SPIRITCommonLogger(SPIRITLogManager.getLogManager());
}
