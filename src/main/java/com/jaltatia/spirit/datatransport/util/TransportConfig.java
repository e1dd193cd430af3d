package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;
import com.jaltatia.spirit.datatransport.common.TransportConfigIface;
import com.jaltatia.spirit.datatransport.logging.DTMsgCode;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;
import com.jaltatia.spirit.util.logging.SPIRITCommonLogger;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the transport settings parsed from two property sets: dynamic (platform identity, timing,
 * size limits, connections, proxy) and static (topic to component mappings). Instances built with
 * the dynamic-only constructor have no proxy, no target platforms and zero timing values.
 */
public class TransportConfig implements TransportConfigIface {

    ///
    /// Defines
    ///

    private static final int INET_PORT_MIN              = 0;
    /**
     * Used as an exclusive bound, so the highest port accepted is 65535.
     */
    private static final int INET_PORT_MAX              = 65536;
    /**
     * parseMemory multiplies a "k" value by this constant, so it acts as bytes per kilobyte there.
     */
    private static final int KILOBYTES_PER_MEGABYTE     = 1024;
    private static final int BYTES_PER_KILOBYTE         = 1024;
    /**
     * Parsing in base ten keeps a leading zero from changing the radix, so "010" reads as 10.
     */
    private static final int BASE_TEN                   = 10;

    ///
    /// Public constants
    ///

    /** Dynamic parameters of component properties set for this IDM */
    public static final String PROP_CONNECTION_SET                  = "Connection.Set";

    /** Dynamic parameter of maximum queue memory size */
    public static final String PROP_MAX_QUEUE_MEMORY                = "MaxQueueMemory";

    /** Dynamic parameter of maximum message exchange size */
    public static final String PROP_MAX_MESSAGE_EXCHANGE_SIZE       = "MaxMessageExchangeSize";

    /** Dynamic parameter of how often platform server status is reset for experiencing problems */
    public static final String PROP_SERVER_STATUS_RESET_INTERVAL    = "ServerStatusResetInterval";

    /** Dynamic property of the interval between polling messages */
    public static final String PROP_POLLING_INTERVAL                = "PollingInterval";

    /** Dynamic property of the https session timeout */
    public static final String PROP_HTTPS_SESSION_TIMEOUT           = "HttpsSessionTimeout";

    /** Dynamic property that specifies an additional administration qualifier for the deployed SPIRIT cluster,
        providing additional identification of this cluster instance within this Organization's domain,
        such as PRODUCTION, TEST or DEVELOPMENT. */
    public static final String PROP_SPIRIT_PLATFORM_QUALIFIER       = "SpiritPlatformQualifier"; 

    /** Dynamic property that specifies a unique Organization FQDN for the SPIRIT deployed customer cluster,
        such as operatingcompany.corporategroup.com.
        Note: Host names cannot be used; a Domain name is required. */
    public static final String PROP_ORGANIZATION_FQDN               = "OrganizationFQDN";

    /** Dynamic property that specifies the maximum data sending transaction time. */
    public static final String PROP_MAX_SEND_TRANSACTION_TIME       = "MaxSendTransactionTime";

    /** Dynamic properties of proxy information */
    public static final String PROP_PROXY_TYPE                      = "ProxyType";
    public static final String PROP_PROXY_ADDRESS                   = "ProxyAddress";
    public static final String PROP_PROXY_PORT                      = "ProxyPort";
    public static final String PROP_PROXY_USE_AUTHENTICATION        = "ProxyUseAuthentication";
    public static final String PROP_PROXY_USER                      = "ProxyUser";
    public static final String PROP_PROXY_PASS                      = "ProxyPass";
    public static final String PROP_PROXY_TYPE_VAL_HTTP             = "HTTP";
    public static final String PROP_PROXY_TYPE_VAL_SOCKS            = "SOCKS";

    /** Separator used in Organization FQDN and Platform Qualifier */
    private static final String PLATFORM_ORGANIZATION_FQDN_SEP = ", ";

    /** Logger */
    private static LoggingIface TheLogger = new SPIRITCommonLogger(SPIRITLogManager.getLogManager());

   ///
    /// Public Class Properties
    ///

    /** Static property of component config */
    public static final String PROP_COMPONENT_PREFIX    = "Component.";

    /** Static property of topic config */
    public static final String PROP_TOPIC_PREFIX        = "Topic";

    ///
    /// Private Properties
    ///

    private String organizationFQDN;                    /* Organization name for downstream platforms         */ 
    private String platformQualifier;                   /* Platform Qualifier                                 */ 
    private int httpsTimeoutSecs;                       /* Http socket timeout value                          */
    private int pollingIntervalSecs;                    /* How often the IDM should poll the platforms        */
    private int serverStatusResetIntervalSecs;          /* How often the server status gets reset.            */
    private int maxMessageExchangeSizeBytes;            /* Max message exchange size in bytes                 */
    private int maxQueueMemoryBytes;                    /* Max memory for the queue                           */
    private int maxSendTransactionTime;                 /* Max time for the data sending transaction          */
    /**
     * Empty and immutable after the dynamic-only constructor; an ArrayList in the order of
     * Connection.Set after the full constructor.
     */
    private List<Platform> targetPlatforms;             /* List of Platform instances for connections         */
    private Proxy proxy;                                /* Proxy instance for connection                      */
    /**
     * LinkedHashMap with LinkedHashSet values, so topics come back in the order they were first
     * read from the static properties.
     */
    private final Map<String,Collection<String>>componentToTopics; /* Configuration of topics and components       */
    /**
     * The key set holds every topic read from the static properties. Each value holds that topic's
     * components in declaration order.
     */
    private final Map<String,Collection<String>>topicsToComponents; /* Validation of dynamic topic/components       */
    private String uuid;                                /* Unique identifier for the platform                 */


    /** Class which contains runtime property values specific to each targeted upstream platform */
    public static class Platform {

        ///
        /// Defines
        ///

        /** Property name suffix for the URL of the platform */
        public static final String PROP_URL_PREFIX          = "URL";

        /** Property name suffix for the FQDN of the organization the platform belongs to */
        public static final String PROP_FQDN_SUFFIX         = "FQDN";

        /** Property name suffix for the Key Alias of the platform */
        public static final String PROP_KEY_ALIAS_SUFFIX    = "KeyAlias";

        /** Property name suffix for the Platform Qualifier associated with the platform */
        public static final String PROP_PLATFORM_QUALIFIER_SUFFIX = "PlatformQualifier"; 

        /** Property name suffix indicating whether to use a proxy or not */
        public static final String PROP_USE_PROXY_SUFFIX    = "UseProxy";

        /** Properties associated with an individual platform */
        public static final String PROP_CONNECTION_PREFIX   = "Connection.";

        ///
        /// Private Properties
        ///

        private String keyAlias;                  /* Key Alias of the platform  */ 
        private String platformQualifier;         /* Platform Qualifier         */ 
        private String organizationFQDN;          /* Organization name for downstream platforms */ 
        private boolean useProxy;                 /* Flag use of proxy          */
        private List<URL> urls;
        private String name;

        ///
        /// Public Methods
        ///
        /**
         * Create a Platform object from the supplied properties
         * @param name the connection name of the platform
         * @param props the properties
         */
        public Platform(final String name, Properties props) {
            // Kept so that reloadConfig can rebuild the same property prefix later.
            this.name = name;
            // Example: a connection named "primary" reads "Connection.primary.FQDN",
            // "Connection.primary.URL.0" and so on.
            String propPrefix = PROP_CONNECTION_PREFIX + name + ".";
            platformQualifier = readRequiredProperty(
                props, propPrefix + PROP_PLATFORM_QUALIFIER_SUFFIX, Platform.class);
            organizationFQDN = readRequiredProperty(
                props, propPrefix + PROP_FQDN_SUFFIX, Platform.class);
            // Only "true" or "false" are accepted, in any letter case; other text fails the
            // Contract check.
            useProxy = parseBoolean(readRequiredProperty(
                props, propPrefix + PROP_USE_PROXY_SUFFIX, Platform.class));
            // The key alias is optional and stays null when the property is absent.
            keyAlias = readProperty(
                props, propPrefix + PROP_KEY_ALIAS_SUFFIX, false, Platform.class);

            this.urls = new ArrayList<URL>();
            // URLs are read from URL.0, URL.1, ... until the first missing index, so a gap ends
            // the list. For example, with URL.0 and URL.2 present, only URL.0 is read. A platform
            // with no URL.0 gets an empty list.
            int i = 0;
            String urlPropPrefix = propPrefix + PROP_URL_PREFIX + ".";
            String urlProp = urlPropPrefix + i;
            while (props.containsKey(urlProp)) {
                URL url = parseURLString(readRequiredProperty(props, urlProp, Platform.class));
                this.urls.add(url);
                i++;
                urlProp = urlPropPrefix + i;
            }   // while reading URL properties
        }

        ///
        /// Private helpers
        ///
        /**
         * Parse the platform URL.
         * @param urlStr The platform URL.
         * @return A platform URL.
         */
        private URL parseURLString(final String urlStr) {
            // Only a prefix check on the lowercased text. Anything starting with "http" gets past
            // it and then has to parse as a java.net.URL.
            Contract.require(urlStr.toLowerCase().startsWith("http"),
                "Unsupported protocol. Platform URLs must start " +
                "with \"http://\" or \"https://\" - " + urlStr);
            try {
                URL url = new URL(urlStr);
                return url;
            } catch (MalformedURLException e) {
                // Rethrown unchecked so that configuration errors all surface as
                // IllegalArgumentException, matching readProperty.
                throw new IllegalArgumentException(
                    "Malformed platform URL in configuration: " + urlStr, e);
            }
        }

        /**
         * Convenience reader for getting the platform name, comprised of
         * the organization FQDN and the Platform Qualifier.
         * @return Platform name for this framewrork.
         */
        public String getPlatformName() {
            return TransportConfig.getPlatformName(organizationFQDN, platformQualifier);
        }

        /**
         * Accessor method for the Platform Qualifier.
         * The Platform Qualifier is an additional administration qualifier for the deployed SPIRIT cluster,
         * providing additional identification of this cluster instance within this Organization's domain,
         * such as PRODUCTION, TEST or DEVELOPMENT.
         * @return The Platform Qualifier.
         */
        public String getPlatformQualifier() {
            return this.platformQualifier;
        }

        /**
         * Accessor method for the Organization Fully Qualified Domain Name.
         * The Organization Fully Qualified Domain Name is a unique Organization FQDN for the SPIRIT deployed customer cluster,
         * such as operatingcompany.corporategroup.com.
         * Note: Host names cannot be used; a Domain name is required.
         * @return The Organization Fully Qualified Domain Name
         */
        public String getOrganizationFQDN() {
            return this.organizationFQDN;
        }

        /**
         * Accessor method for the use proxy flag.
         * @return The use proxy flag.
         */
        public boolean getUseProxy() {
            return this.useProxy;
        }

        /**
         * Returns the list of URLs of the platform.
         * @return The immutable list of URLs of the platform.
         */
        public List<URL> getURLs() {
            // Read-only view over the live list, so URLs replaced by reloadConfig show up through
            // views handed out earlier.
            return Collections.unmodifiableList(this.urls);
        }

        /** Return the keyAlias for the trusted certificate association with this target.
        *
        * @return the key alias
        */ 
        public String getKeyAlias() {
            return this.keyAlias;
        }

        /**
         * Update config properties with the supplied properties
         */
        public void reloadConfig(Properties props) {
            String value = null;

            String propPrefix = PROP_CONNECTION_PREFIX + name +".";
            value = props.getProperty(propPrefix + PROP_PLATFORM_QUALIFIER_SUFFIX);
            if (value != null) {
                platformQualifier = value;
            }

            value = props.getProperty(propPrefix + PROP_FQDN_SUFFIX);
            if (value != null) {
                organizationFQDN = value;
            }

            value = props.getProperty(propPrefix + PROP_USE_PROXY_SUFFIX);
            if (value != null) {
                useProxy = parseBoolean(value);
            }

            value = props.getProperty(propPrefix + PROP_KEY_ALIAS_SUFFIX);
            if (value != null) {
                keyAlias = value;
            }

            // Only indexes 0 and 1 are read. Index 0 is replaced in place with List.set. Index 1 is
            // replaced in place, or appended when the platform started with a single URL.
            String urlPrefix = propPrefix + PROP_URL_PREFIX + ".";
            String prop = urlPrefix + 0;
            value = props.getProperty(prop);
            if (value != null) {
                URL url = parseURLString(value);
                this.urls.set(0, url);
            }

            prop = urlPrefix + 1;
            value = props.getProperty(prop);
            if (value != null) {
                URL url = parseURLString(value);
                if (this.urls.size() > 1) {
                    this.urls.set(1, url);
                } else {
                    this.urls.add(url);
                }
            }
        }
    }

    /** Class which contains runtime property values for HTTP proxy-related values */
    public static class Proxy {

        ///
        /// Private Properties
        ///

        private String type;          /* Type of proxy - HTTP or SOCKS */
        private String address;       /* Address of proxy server       */ 
        private int port;             /* Port of proxy server          */
        private boolean useAuthentication; /* Whether to use authentication */
        private String user;          /* Username for proxy server     */
        private String pass;          /* Password for proxy server     */

        ///
        /// Public Methods
        ///

        /**
         * Create a Proxy object from the supplied properties
         * @param props the properties
         */
        public Proxy(Properties props){
            String newType = readRequiredProperty(props, PROP_PROXY_TYPE, Proxy.class);
            // The type must match HTTP or SOCKS, ignoring case. The text is stored exactly as
            // written, for example "socks".
            if (!(PROP_PROXY_TYPE_VAL_SOCKS.equalsIgnoreCase(newType) 
                  || PROP_PROXY_TYPE_VAL_HTTP.equalsIgnoreCase(newType))) {
                throw new IllegalArgumentException("Invalid proxy type: " + newType);
            }
            this.type = newType;
            this.address = readRequiredProperty(props, PROP_PROXY_ADDRESS, Proxy.class);
            this.port = parseDecimal(readRequiredProperty(props, PROP_PROXY_PORT, Proxy.class));
            // Together with the next check, this bounds the port to 1..65535.
            Contract.require(port > INET_PORT_MIN,
                "Port should be greater than {0}, but was {1}", INET_PORT_MIN, port);
            Contract.require(port < INET_PORT_MAX,
                "Port should be less than {0}, but was {1}", INET_PORT_MAX, port);
            // A user name and password are required only when authentication is on. Otherwise both
            // stay null.
            this.useAuthentication = parseBoolean(readRequiredProperty(props, PROP_PROXY_USE_AUTHENTICATION, Proxy.class));
            if (useAuthentication) {
                this.user = readRequiredProperty(props, PROP_PROXY_USER, Proxy.class);
                this.pass = readRequiredProperty(props, PROP_PROXY_PASS, Proxy.class);
            } else {
                this.user = null;
                this.pass = null;
            }
        }

        /**
         * Accessor method for the Proxy Type
         * @return The Proxy Type.
         */
        public String getType(){
            return this.type;
        }

        /**
         * Accessor method for the Proxy Address
         * @return The Proxy Address.
         */
        public String getAddress(){
            return this.address;
        }

        /**
         * Accessor method for the Proxy Port
         * @return The Proxy Port.
         */
        public int getPort(){
            return this.port;
        }

        /**
         * Accessor method for the Use Authentication flag.
         * @return The Use Authentication flag.
         */
        public boolean getUseAuthentication(){
            return this.useAuthentication;
        }

        /**
         * Accessor method for the Proxy User
         * @return The Proxy User.
         */
        public String getUser(){
            return this.user;
        }

        /**
         * Accessor method for the Proxy Pass
         * @return The Proxy Pass.
         */
        public String getPass(){
            return this.pass;
        }

        /**
         * Reload proxy information from the supplied properties
         */
        public void reloadConfig(Properties props){
            String value = null;

            value = props.getProperty(PROP_PROXY_TYPE);
            if (value != null && (PROP_PROXY_TYPE_VAL_SOCKS.equalsIgnoreCase(value) 
                                  || PROP_PROXY_TYPE_VAL_HTTP.equalsIgnoreCase(value))) {
                this.type = value;
            }

            value = props.getProperty(PROP_PROXY_ADDRESS);
            if (value != null) {
                this.address = value;
            }

            value = props.getProperty(PROP_PROXY_PORT);
            if (value != null) {
                this.port = parseDecimal(value);
            }

            value = props.getProperty(PROP_PROXY_USE_AUTHENTICATION);
            if (value != null) {
                this.useAuthentication = parseBoolean(value);
            }

            value = props.getProperty(PROP_PROXY_USER);
            if (value != null) {
                this.user = value;
            }

            value = props.getProperty(PROP_PROXY_PASS);
            if (value != null) {
                this.pass = value;
            }
        }
    }

    /**
     * Get the platform name, comprised of the organization FQDN
     * and the Platform Qualifier.
     * @return Platform name for this framewrork.
     */
    public static String getPlatformName(String organizationFQDN, String platformQualifier) {
        // Example: "org.example.com" and "TEST" give "org.example.com, TEST". getPlatform matches
        // on this exact string.
        return organizationFQDN + PLATFORM_ORGANIZATION_FQDN_SEP + platformQualifier;
    }

    /**
     * Constructor which takes only Dynamic parameters,
     * such as those used for SPIRIT Common Configuration content
     * @param dynamicProps DT Configuration properties, such as Common Configuration parameters.
     * @param uuid unique identifier for the platform
     */
    public TransportConfig(Properties dynamicProps, final String uuid) {
        // A null set is reported as a syntax error in the dynamic configuration file.
        Contract.require(dynamicProps != null, "Syntax error in dynamic configuration xml file.");
        Contract.require(uuid != null, "UUID for the platform cannot be null!");

        // Read dynamic property values
        // OrganizationFQDN
        this.organizationFQDN        = readRequiredProperty(dynamicProps, PROP_ORGANIZATION_FQDN);

        // Platform Qualifier
        this.platformQualifier       = readRequiredProperty(dynamicProps, PROP_SPIRIT_PLATFORM_QUALIFIER);

        // The maximum message exchange size
        this.maxMessageExchangeSizeBytes = parseMemory(readRequiredProperty(dynamicProps,
                                                                          PROP_MAX_MESSAGE_EXCHANGE_SIZE));

        // Creating the maps here.  The configuration will be populated by the constructor
        // which allows for static properties.
        this.componentToTopics = new LinkedHashMap<String, Collection<String>>();
        this.topicsToComponents = new LinkedHashMap<String, Collection<String>>();

        // Store the Platform UUID
        this.uuid = uuid;

        // Initialize targetPlatforms list to empty
        this.targetPlatforms = Collections.emptyList();
    }

    /**
     * Constructor which takes Dynamic and Static parameters,
     * such as those used for SPIRIT Common Configuration content
     * @param dynamicProps DT Configuration properties, such as Common Configuration parameters.
     * @param staticProps Static DT Configuration properties, such as Data Transport configuration parameters.
     * @param uuid unique identifier for the platform
     */
    public TransportConfig(Properties dynamicProps, Properties staticProps, final String uuid) {
        // Runs the dynamic-only constructor first, so the FQDN, qualifier, message size, maps and
        // uuid are already set. Those properties are therefore required here as well.
        this(dynamicProps, uuid);
        Contract.require(staticProps != null, "Syntax error in static configuration xml file.");

        // Read dynamic property values
        this.httpsTimeoutSecs           = parseInterval(readRequiredProperty(dynamicProps,
                                                                             PROP_HTTPS_SESSION_TIMEOUT));

        this.pollingIntervalSecs        = parseInterval(readRequiredProperty(dynamicProps,
                                                                             PROP_POLLING_INTERVAL));

        this.serverStatusResetIntervalSecs = parseInterval(readRequiredProperty(dynamicProps,
                                                                             PROP_SERVER_STATUS_RESET_INTERVAL));

        this.maxQueueMemoryBytes        = parseMemory(readRequiredProperty(dynamicProps,
                                                                           PROP_MAX_QUEUE_MEMORY));

        this.maxSendTransactionTime     = parseInterval(readRequiredProperty(dynamicProps,
                                                                           PROP_MAX_SEND_TRANSACTION_TIME));

        String connectionSet = readRequiredProperty(dynamicProps,
                                                    PROP_CONNECTION_SET);
        // Comma-separated names are trimmed and blanks are skipped. For example, "a, ,b," builds
        // platforms "a" and "b". Duplicate names are not removed.
        String [] connections = connectionSet.split(",");
        this.targetPlatforms = new ArrayList<Platform>(connections.length);
        for (int i = 0; i < connections.length; i++) {
            connections[i] = connections[i].trim();
            if (connections[i].length() > 0) {
                Platform platform = new Platform(connections[i], dynamicProps);
                this.targetPlatforms.add(platform);
            }
        }

        // Read the proxy information
        this.proxy = new Proxy(dynamicProps);

        // Parse static properties
        // NB, at this stage we aren't validating against dynamic settings
        populateTopicToComponentMappings(staticProps);
    }

    /**
     * Constructor for creating a TransportConfig instance from an existing one.
     * @param config - the original TransportConfig instance
     */
    protected TransportConfig(TransportConfig config) {
        // Shallow copy: the platform list, proxy and topic maps are shared with the source. A
        // later reload of either instance changes what the other sees.
        Contract.require(config != null, "Trying to build transport config from null config");

        this.organizationFQDN = config.organizationFQDN;
        this.platformQualifier = config.platformQualifier;
        this.httpsTimeoutSecs = config.httpsTimeoutSecs;
        this.pollingIntervalSecs = config.pollingIntervalSecs;
        this.serverStatusResetIntervalSecs = config.serverStatusResetIntervalSecs;
        this.maxMessageExchangeSizeBytes = config.maxMessageExchangeSizeBytes;
        this.maxQueueMemoryBytes = config.maxQueueMemoryBytes;
        this.maxSendTransactionTime = config.maxSendTransactionTime;
        this.targetPlatforms = config.targetPlatforms;
        this.proxy = config.proxy;
        this.componentToTopics = config.componentToTopics;
        this.topicsToComponents = config.topicsToComponents;
        this.uuid = config.uuid;
    }

    /**
     * Reload selected properties which are allowed to be changed dynamically
     */
    protected void reloadDynamicConfig(Properties props) {
        String value = null;

        // Properties missing from the supplied set keep their current values.

        value = props.getProperty(PROP_ORGANIZATION_FQDN);
        if (value != null) {
            this.organizationFQDN = value;
        }

        value = props.getProperty(PROP_SPIRIT_PLATFORM_QUALIFIER);
        if (value != null) {
            this.platformQualifier = value;
        }

        value = props.getProperty(PROP_HTTPS_SESSION_TIMEOUT);
        if (value != null) {
            this.httpsTimeoutSecs = parseInterval(value);
        }

        value = props.getProperty(PROP_POLLING_INTERVAL);
        if (value != null) {
            this.pollingIntervalSecs = parseInterval(value);
        }

        value = props.getProperty(PROP_SERVER_STATUS_RESET_INTERVAL);
        if (value != null) {
            this.serverStatusResetIntervalSecs = parseInterval(value);
        }

        value = props.getProperty(PROP_MAX_MESSAGE_EXCHANGE_SIZE);
        if (value != null) {
            this.maxMessageExchangeSizeBytes = parseMemory(value);
        }

        // Reload the proxy information
        if (this.proxy != null) {
            this.proxy.reloadConfig(props);
        }

        // Reload the platform information.
        for (Platform platform : this.targetPlatforms) {
            platform.reloadConfig(props);
        }
    }

    /**
     * Read the list of topics and collate into a lookup table.
     */
    private void populateTopicToComponentMappings(Properties staticProps) {

        Collection<String> topicComponents;

        // Iterate through all static topic properties
        int i = 0;
        String topicEntry = null;
        while (true) {
            topicEntry = PROP_TOPIC_PREFIX + "." + i;
            if (!staticProps.containsKey(topicEntry)) break;

            String topicName = readRequiredProperty(staticProps, topicEntry);
            topicComponents = new LinkedHashSet<String>();
            // Registered before its components are read. A repeated topic name replaces the
            // earlier set, while componentToTopics keeps the earlier entries.
            topicsToComponents.put(topicName, topicComponents);

            String topicComponentPrefix = PROP_TOPIC_PREFIX + "." + topicName + ".";

            // Iterate through all components for this topic
            for(int j = 0; true; j++) {
                String topicComponentEntry = topicComponentPrefix + j;
                if (!staticProps.containsKey(topicComponentEntry)) break;

                String topicComponentName = readRequiredProperty(staticProps,
                                                                 topicComponentEntry);

                // Configure component to topic mapping
                Collection<String> componentTopics = componentToTopics.get(topicComponentName);
                if (componentTopics == null) {
                    componentTopics = new LinkedHashSet<String>();
                    componentToTopics.put(topicComponentName, componentTopics);
                }
                componentTopics.add(topicName);

                // Configure topic to component mapping
                topicComponents.add(topicComponentName);
            }

            // Every topic must list at least one component. Otherwise the whole configuration is
            // rejected.
            if (topicComponents.size() == 0) {
                throw new IllegalArgumentException("No components for topic '" + topicName + "'");
            }
            i++;
        }
    }

    /** Return the ordered list of primary then failover URLs for the given platform.
     * <P>
     * This should be queried at the last minute before communicating to the given platform.
     * The URLs (referred to in REST APIs) are updated from a reloaded configuration.
     * </P>
     * @return the ordered list of primary then failover URLs of the given platform.
     * @param platformName the platform name string
     */  
    public List<URL> getURLs(String platformName) {
        // A blank name fails here. An unknown name fails at the next not-null check rather than
        // returning null.
        Contract.requireNotBlank(platformName);
        Platform p = getPlatform(platformName);
        Contract.requireNotNull(p);
        return p.getURLs();
    }

    /** Return the keyAlias for the trusted certificate association with this target.
     *
     * @return the key alias
     * @param platformName the platform name string
     */  
    public String getKeyAlias(String platformName) {
        Contract.requireNotBlank(platformName);
        Platform p = getPlatform(platformName);
        Contract.requireNotNull(p);
        return p.getKeyAlias();
    }

    /**
     * Returns the uuid for the platform.
     *
     * @return uuid of the platform
     */
    public String getUUId() {
        return uuid;
    }

    /** Return the platform for the given platform name.
     *
     * @return platform or null if not found.
     * @param platformName the platform name string
     */  
    public Platform getPlatform(String platformName) {
        Contract.requireNotBlank(platformName);
        Platform p;
        // Linear search comparing the combined FQDN and qualifier name. With duplicates, the first
        // match wins.
        for (Iterator<Platform> it = targetPlatforms.iterator(); it.hasNext();) {
            p = it.next();
            if (platformName.equals(p.getPlatformName())) {
                return p;
            }
        }
        return null;
    }

    ///
    /// Property Utilities
    ///

    /**
     * Extracts the property passed in for the passed in key and returns it.
     * If the property is missing an exception is thrown.
     * @param props The properties to search for the key, and then return.
     * @param key   The key to use to find the value in the properties.
     * @return the property value
     */
    protected String readRequiredProperty(Properties props, String key) {
        return readProperty(props, key, true);
    }

    /**
     * Extracts an optional property passed in for the passed in key and returns it.
     * @param props The properties to search for the key, and then return.
     * @param key   The key to use to find the value in the properties.
     * @return the property value; null if property not defined.
     */
    protected String readOptionalProperty(Properties props, String key) {
        return readProperty(props, key, false);
    }

    /**
     * Extracts the property passed in for the passed in key and returns it.
     * If the required flag is set and the property is missing
     * then an exception is thrown.
     * @param props The properties to search for the key, and then return.
     * @param key   The key to use to find the value in the properties.
     * @param required - if the property must be present
     * @return the property value; null if property not defined.
     */
    private String readProperty(Properties props, String key, boolean required) {
        return readProperty( props, key, required, this.getClass());
    }

    /**
     * Extracts the property passed in for the passed in key and returns it.
     * If the property is missing an exception is thrown.
     * @param props The properties to search for the key, and then return.
     * @param key   The key to use to find the value in the properties.
     * @return the property value
     */
    static String readRequiredProperty(Properties props, String key, Class<?> cls) {
        return readProperty(props, key, true, cls);
    }

    /**
     * Extracts an optional property passed in for the passed in key and returns it.
     * @param props The properties to search for the key, and then return.
     * @param key   The key to use to find the value in the properties.
     * @return the property value; null if property not defined.
     */
    static String readOptionalProperty(Properties props, String key, Class<?> cls) {
        return readProperty(props, key, false, cls);
    }

    /**
     * Extracts the property passed in for the passed in key and returns it.
     * If the required flag is set and the property is missing
     * then an exception is thrown.
     * @param props The properties to search for the key, and then return.
     * @param key   The key to use to find the value in the properties.
     * @param required - if the property must be present
     * @return the property value; null if property not defined.
     */
    static String readProperty(Properties props, String key, boolean required, Class<?> cls) {
        String val = props.getProperty(key);
        if (val != null) {
            val = val.trim();
            // A value written as two single quotes means an empty string. The conversion is
            // logged.
            if (val.equals("''")) {
                val = "";
                TheLogger.log(DTMsgCode.CONFIG_VALUE_DOUBLE_QUOTE_CONVERTED, key);
            }
            // Rejects anything that looks like an unresolved placeholder, including a literal "$",
            // "{" or "}" in legitimate values.
            if (val.contains("$") || val.contains("{") || val.contains("}")) {
                throw new IllegalArgumentException("Invalid configuration value '" + key + "' : '" + val + "'");
            }
        } else if (required) {
            throw new IllegalArgumentException("Required configuration property '" + key + "' missing");
        }
        // the proxy password is not written to the log
        String logVal = (PROP_PROXY_PASS.equals(key) && val != null) ? "****" : val;
        // Every read is logged at FINE level, with the proxy password masked.
        TheLogger.log(LogLevel.FINE, "{0} read property: {1}={2}", getSimpleClassName(cls), key, logVal);
        return val;
    }

    /**
     * Gets simple class name, excluding package (and excluding outer-class name for inner class).
     * @param cls class
     * @return simple class name
     */
    static final String getSimpleClassName(Class<?> cls) {
        
        String className = cls.getName();
        
        // strip package
        Package classPackage = cls.getPackage();
        if (classPackage != null) {
            String classPackageName = classPackage.getName();
            int length = classPackageName.length();
            if (length > 0) {
                // The +1 also drops the dot after the package name. For example,
                // "a.b.TransportConfig$Proxy" becomes "TransportConfig$Proxy".
                className = className.substring(length + 1);
            }
        }
        
        // strip inner class
        className = className.replaceAll("\\$", ".");
        
        return className;
    }

    ///
    /// Property Parsers
    ///

    /**
     * Parse a boolean textual representation, use java.lang.Boolean
     * @param bool - string to parse
     * @return boolean representation of the string
     */
    protected static boolean parseBoolean(String bool) {
        Contract.requireNotBlank(bool);

        // Strict match, so surrounding spaces or values like "yes" and "1" fail, unlike
        // Boolean.parseBoolean alone.
        Pattern p = Pattern.compile( "^((true)|(false))$", Pattern.CASE_INSENSITIVE );
        Matcher m = p.matcher(bool);
        boolean matches = m.matches();
        Contract.require(matches, "not a boolean");
        return Boolean.parseBoolean(m.group(1));
    }

    /**
     * Parse a decimal textual representation.
     * @param number - string to parse
     * @return number representation of the string
     */
    protected static int parseDecimal(String number) {
        Contract.requireNotBlank(number);

        // Only unsigned digits are accepted. Values above Integer.MAX_VALUE throw
        // NumberFormatException.
        Pattern p = Pattern.compile( "^(\\d+)$" );
        Matcher m = p.matcher(number);
        boolean matches = m.matches();
        Contract.require(matches, "not a decimal number");
        return Integer.parseInt(m.group(1), BASE_TEN);
    }

    /**
     * Parse an interval textual representation.
     * @param interval - string to parse
     * @return interval representation of the string
     */
    protected static int parseInterval(String interval) {
        Contract.requireNotBlank(interval);

        // Digits followed by a unit with no sign or space. For example, "5m" gives 300 and "2h"
        // gives 7200. A bare "30" fails the pattern.
        Pattern p = Pattern.compile( "^(\\d+)(\\D+)$" );
        Matcher m = p.matcher(interval);
        boolean matches = m.matches();
        Contract.require(matches, "not a valid time interval");
        int val = Integer.parseInt(m.group(1), BASE_TEN);
        String unit = m.group(2);
        if ("m".equalsIgnoreCase(unit)) {
            // The multiplication is unchecked, so very large counts overflow int.
            val *= 60;//seconds per minute
        } else if ("h".equalsIgnoreCase(unit)) {
            val *= 3600;//seconds per hour
        } else {
            // Any unit other than s, m or h fails this assertion, for example "10ms".
            Contract.assertTrue("s".equalsIgnoreCase(unit));
       }
        return val;
    }

    /**
     * Parse a memory textual representation.
     * @param memory - string to parse
     * @return memory size in bytes
     */
    protected static int parseMemory(String memory) {
        Contract.requireNotBlank(memory);

        // Example: "64k" gives 65536 and "2m" gives 2097152. The unit "b" keeps the count as is.
        Pattern p = Pattern.compile( "^(\\d+)(\\D+)$" );
        Matcher m = p.matcher(memory);
        boolean matches = m.matches();
        Contract.require(matches, "not a valid memory size");
        int val = Integer.parseInt(m.group(1), BASE_TEN);
        String unit = m.group(2);
        if ("k".equalsIgnoreCase(unit)) {
            val *= KILOBYTES_PER_MEGABYTE;
        } else if ("m".equalsIgnoreCase(unit)) {
            // 1048576 bytes per "m". Values of 2048m or more overflow int.
            val *= (KILOBYTES_PER_MEGABYTE * BYTES_PER_KILOBYTE);
        } else {
            Contract.assertTrue("b".equalsIgnoreCase(unit));
       }
        return val;
    }

    /**
     * Accessor method for the Organization Fully Qualified Domain Name.
     * The Organization Fully Qualified Domain Name is a unique Organization FQDN for the SPIRIT deployed customer cluster,
     * such as operatingcompany.corporategroup.com.
     * Note: Host names cannot be used; a Domain name is required.
     *
     * @return The Organization Fully Qualified Domain Name
     */
    public String getOrganizationFQDN(){
        return this.organizationFQDN;
    }

    /**
     * Accessor method for the Platform Qualifier.
     * The Platform Qualifier is an additional administration qualifier for the deployed SPIRIT cluster,
     * providing additional identification of this cluster instance within this Organization's domain,
     * such as PRODUCTION, TEST or DEVELOPMENT.
     * @return The Platform Qualifier.
     */
    public String getPlatformQualifier() {
        return this.platformQualifier;
    }

    /**
     * Get the platform name, comprised of the organization FQDN
     * and the Platform Qualifier.
     * @return Platform name for this framewrork.
     */
    public String getPlatformName() {
        return getPlatformName(this.organizationFQDN, this.platformQualifier);
    }

    /**
     * Accessor method for the HTTPS timeout
     * @return HTTPS timeout in seconds
     */
    @Override
    public int getHttpsTimeoutSecs(){
        return this.httpsTimeoutSecs;
    }

    /**
     * Accessor method for the Polling Interval
     * @return Polling Interval in seconds
     */
    @Override
    public int getPollingIntervalSecs(){
        return this.pollingIntervalSecs;
    }

    /**
     * Accessor method for the Number of Seconds After which servers that previously had issues are
     * allowed to service new requests
     * @return Reset Interval in seconds
     */
    @Override
    public int getServerStatusResetIntervalSecs(){
        return this.serverStatusResetIntervalSecs;
    }

    /**
     * Accessor method for the Max Message Exchange Size
     * @return Max Message Exchange Size in bytes
     */
    @Override
    public int getMaxMessageExchangeSizeBytes(){
        return this.maxMessageExchangeSizeBytes;
    }

    /**
     * Accessor method for the Max Queue Size
     * @return Max Queue Size in bytes
     */
    @Override
    public int getMaxQueueMemoryBytes(){
        return this.maxQueueMemoryBytes;
    }

    /**
     * Accessor method for the Proxy
     * @return An instance of Proxy
     */
    public Proxy getProxy(){
        return this.proxy;
    }

    /**
     * Accessor method for the Target Platforms
     * @return The list of targetPlatforms for connections
     */
    public List<Platform> getTargetPlatforms(){
        return Collections.unmodifiableList(targetPlatforms);
    }

    /* (non-Javadoc)
     * @see com.jaltatia.spirit.datatransport.common.TransportConfigIface#getUpstreamPlatformNames()
     */
    @Override
    public String[] getUpstreamPlatformNames() {
        // Names come out in Connection.Set order. The result is empty when no platforms are
        // configured.
        String [] platformNames = new String[targetPlatforms.size()];
        Iterator<Platform> iter = targetPlatforms.iterator();
        for(int i=0; i < platformNames.length; i++){
            Platform target = iter.next();
            platformNames[i] = target.getPlatformName();
        }

        return platformNames;
    }

    /* (non-Javadoc)
     * @see com.jaltatia.spirit.datatransport.common.TransportConfigIface#getKnownDownstreamPlatformNames()
     */
    @Override
    public String[] getKnownDownstreamPlatformNames() {
        return DTConstants.EMPTY_STRING_ARRAY;
    }

    /* (non-Javadoc)
     * @see com.jaltatia.spirit.datatransport.common.TransportConfigIface#getComponentTopics(java.lang.String)
     */
    @Override
    public Collection<String> getComponentTopics(String componentName){
        Collection<String> topics = componentToTopics.get(componentName);
        // Unknown components get an empty immutable list, never null.
        if (topics == null) return Collections.emptyList();
        return Collections.unmodifiableCollection(topics);
    }

    /* (non-Javadoc)
     * @see com.jaltatia.spirit.datatransport.common.TransportConfigIface#getTopicComponents(java.lang.String)
     */
    @Override
    public Collection<String> getTopicComponents(String topicName){
        Collection<String> components = topicsToComponents.get(topicName);
        if (components == null) return Collections.emptyList();
        return Collections.unmodifiableCollection(components);
    }

    /**
     * Accessor method for the max time that is allowed for the data sending transaction to complete.
     * @return Data processing transaction maximum time limit in seconds
     */
    @Override
    public int getMaxSendTransactionTime(){
        return this.maxSendTransactionTime;
    }

    /**
     * Accessor method for the data transport's persistent store in the file system.
     * @return the data transport's persistent store in the file system.
     */
    @Override
    public File getPersistentStore() {
        return null;
    }

    /**
     * Accessor method for the data transport's temporary store in the file system.
     * @return the data transport's temporary store in the file system.
     */
    @Override
    public File getTemporaryStore() {
        return null;
    }
}
