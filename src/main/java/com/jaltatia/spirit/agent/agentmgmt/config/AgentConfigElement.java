package com.jaltatia.spirit.agent.agentmgmt.config;

import com.jaltatia.spirit.agent.util.TextUtil;
import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigDataIface;
import com.jaltatia.spirit.datatransport.common.message.AgentConfigUpdateMessage;
import com.jaltatia.spirit.util.SPIRITProperties;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the configuration data from a config update message. The message
 * and the AgentConfigElement content and attribute names do not match so the
 * {@link #loadFromMessage} method is used to map them.
 */
public class AgentConfigElement implements SPIRITConfigDataIface, ProductVersionPatchIface {

    /** Format used for file name and persisted time stamps */
    public static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");

    /** Persistence key for transactionId */
    public static final String TRANSACTION_ID_KEY = "transactionId";

    /** Persistence key for configId */
    public static final String CONFIG_ID_KEY = "configId";

    /** Persistence key for source */
    public static final String SOURCE_KEY = "source";

    /** Persistence key for type */
    public static final String TYPE_KEY = "type";

    /** Persistence key for product */
    public static final String PRODUCT_KEY = "product";

    /** Persistence key for version */
    public static final String VERSION_KEY = "version";

    /** Persistence key for patch */
    public static final String PATCH_KEY = "patch";

    /** Persistence key for userId */
    public static final String USER_ID_KEY = "userId";

    /** Persistence key for location */
    public static final String LOCATION_KEY = "location";

    /** Persistence key for configTimestamp */
    public static final String CONFIG_TIMESTAMP_KEY = "configTimeStamp";

    /** Persistence key for status */
    public static final String STATUS_KEY = "status";

    /** Persistence key for celFileName */
    public static final String CEL_FILE_NAME_KEY = "celFileName";

    /** Persistence key for allowLocalUpdatesOnly */
    private static final String LOCAL_UPDATES_ONLY_TAG = "localUpdatesOnly";

    /** Transaction identifier */
    private long transactionId = 0;

    /** Identifier of this configuration */
    private String configId = "";

    /** Where the configuration update came from */
    private String source = "";

    /** Name of the product component */
    private String type;

    /** Product name */
    private String product;

    /** Product Version */
    private String version;

    /** Product patch identifier */
    private String patch;

    /** Contents of the configuration as an XML string */
    private String configContent;

    /** User who last updated the rule set */
    private String userId = "";

    /** Location for the agent */
    private String location;

    /** Timestamp when configuration was received by the agent */
    private Date configTimestamp;

    /**
     * The status of the configuration, i.e. Pending, Current, Previous
     * 
     * @see #CONFIG_STATUS_CURRENT
     * @see #CONFIG_STATUS_PENDING
     * @see #CONFIG_STATUS_PREVIOUS
     */
    private String status;

    /** Name of the rule set formatted for CEL. E.g. product_version_patch_type_timestamp */
    private String celFileName;

    /**
     * Whether this configuration only allows local updates.
     */
    private boolean allowLocalUpdatesOnly = false;

    /**
     * Map holding any additional parameters that are not explicitly defined.
     */
    private Map dynamicFields = new HashMap();

    /**
     * Status of the configuration currently in use.
     */
    public static final String CONFIG_STATUS_CURRENT = "Current";

    /**
     * Status of a configuration that has been received but not yet applied.
     */
    public static final String CONFIG_STATUS_PENDING = "Pending";

    /**
     * Status of a previously used configuration.
     */
    public static final String CONFIG_STATUS_PREVIOUS = "Previous";

    public AgentConfigElement() {

    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Used for identifying this configuration. Never null.
     * @return id
     */
    public String getConfigId() {
        return configId;
    }

    /**
     * Set an identifier on this rule set. Can be null, which is stored as an empty string.
     * @param configId
     */
    public void setConfigId(String configId) {
        // A null id is stored as an empty string, so getConfigId never returns null and callers
        // can compare it without a null check.
        if (configId == null) {
            configId = "";
        }
        this.configId = configId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        // A null source is ignored and the previous value is kept, unlike setConfigId, which maps
        // null to an empty string.
        if (source != null) {
            this.source = source;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPatch() {
        return patch;
    }

    public void setPatch(String patch) {
        this.patch = patch;
    }

    public String getConfigContent() {
        return configContent;
    }

    public void setConfigContent(String configContent) {
        this.configContent = configContent;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        // A null user id is ignored and the previous value is kept, so the field stays non-null
        // from its initial empty string.
        if (userId != null) {
            this.userId = userId;
        }
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Date getConfigTimestamp() {
        return configTimestamp;
    }

    public void setConfigTimestamp(Date configTimestamp) {
        this.configTimestamp = configTimestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCelFileName() {
        return celFileName;
    }

    public void setCelFileName(String celFileName) {
        this.celFileName = celFileName;
    }

    /**
     * Load an individual element.
     * 
     * @param elementName
     *            name of the element, one of the persistence keys of this class
     * @param elementValue
     *            value for the element
     * @throws ParseException
     *             because of time stamp
     */
    @SuppressWarnings("boxing")
    public void loadElement(String elementName, String elementValue) throws ParseException {
        if (elementName.equals(CONFIG_ID_KEY)) {
            setConfigId(elementValue);
        }
        else if (elementName.equals(CONFIG_TIMESTAMP_KEY)) {
            // The persisted value must match timestampFormat or a ParseException is thrown.
            setConfigTimestamp(timestampFormat.parse(elementValue));
        }
        else if (elementName.equals(LOCATION_KEY)) {
            setLocation(elementValue);
        }
        else if (elementName.equals(PATCH_KEY)) {
            setPatch(elementValue);
        }
        else if (elementName.equals(PRODUCT_KEY)) {
            setProduct(elementValue);
        }
        else if (elementName.equals(SOURCE_KEY)) {
            setSource(elementValue);
        }
        else if (elementName.equals(STATUS_KEY)) {
            setStatus(elementValue);
        }
        else if (elementName.equals(TRANSACTION_ID_KEY)) {
            // An empty or missing value loads as transaction 0, the same as the field default. Any
            // other non-numeric text throws NumberFormatException, which is not a ParseException.
            if (TextUtil.isEmpty(elementValue)) {
                setTransactionId(0);
            }
            else {
                setTransactionId(Long.parseLong(elementValue));
            }
        }
        else if (elementName.equals(TYPE_KEY)) {
            setType(elementValue);
        }
        else if (elementName.equals(USER_ID_KEY)) {
            setUserId(elementValue);
        }
        else if (elementName.equals(VERSION_KEY)) {
            setVersion(elementValue);
        }
        else if (elementName.equals(CEL_FILE_NAME_KEY)) {
            setCelFileName(elementValue);
        }
        else if (elementName.equals(LOCAL_UPDATES_ONLY_TAG)) {
            // Boolean.parseBoolean yields false for anything but a case-insensitive "true",
            // including null.
            setAllowLocalUpdatesOnly(Boolean.parseBoolean(elementValue));
        }
        else {
            //put any elements not explicitly accounted for in a map for future retrieval if desired
            addDynamicField(elementName, elementValue);
        }
    }

    /**
     * Loads the AgentConfigElement from a list of SPIRITProperties.
     * 
     * @param properties
     * @throws ParseException
     */
    public void loadElements(SPIRITProperties properties) throws ParseException {

        // Each key and value is cast to String, so any non-String entry in the properties fails
        // with ClassCastException. Unknown keys go to the dynamic field map.
        Iterator iter = properties.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String value = (String) properties.get(key);

            loadElement(key, value);
        }
    }

    /**
     * Copies information from another AgentConfigElement. Does not copy userId, status, transactionId, configId or location
     * information.
     * 
     * @param element
     */
    public void loadFromAgentConfigElement(AgentConfigElement element) {

        // The copy gets its own receive time, not the source element's timestamp.
        Date now = new Date();

        // ///////////////////////////////////////////////////////////////////
        // Set common fields
        // ///////////////////////////////////////////////////////////////////

        // Variables copied from the other element
        setConfigContent(element.getConfigContent());
        setConfigTimestamp(now);
        setPatch(element.getPatch());
        setProduct(element.getProduct());
        setSource(element.getSource());
        setType(element.getType());
        setVersion(element.getVersion());
        setCelFileName(element.getCelFileName());
        setAllowLocalUpdatesOnly(element.isAllowLocalUpdatesOnly());

        // Dynamic fields are merged, not replaced, so keys already present here and absent from
        // the source element are kept.
        dynamicFields.putAll(element.getDynamicFields());
    }

    /**
     * Copies information from a {@link AgentConfigUpdateMessage}.
     * @param message
     */
    public void loadFromMessage(AgentConfigUpdateMessage message) {

        // The message supplies no location, status, celFileName or allowLocalUpdatesOnly, so those
        // keep their current values. Dynamic fields are also left untouched.
        Date now = new Date();

        // ///////////////////////////////////////////////////////////////////
        // Set common fields
        // ///////////////////////////////////////////////////////////////////

        // Variables set from config update message
        setConfigContent(message.getConfigContent());
        setConfigId(message.getConfigId());
        setConfigTimestamp(now);
        setPatch(message.getPatch());
        setProduct(message.getProduct());
        setSource(message.getSource());
        setTransactionId(message.getTransactionId());
        setType(message.getType());
        setUserId(message.getUserId());
        setVersion(message.getVersion());

    }
    
    public boolean sameProductVersionPatch(ProductVersionPatchIface configElement) {

        boolean same = true;

        // A null product, version or patch on the argument acts as a wildcard and matches any
        // value here. A null on this side only matches a null on the argument.
        if (configElement.getProduct() == null || configElement.getProduct().equals(getProduct())) {
            
            if (configElement.getVersion() == null || configElement.getVersion().equals(getVersion())) {
                
                if (configElement.getPatch() == null || configElement.getPatch().equals(getPatch())) {
                }
                else { same = false; }
            
            }
            else { same = false; }
        }
        else { same = false; }

        return same;
    }

    public boolean sameProductVersionPatchAndType(ProductVersionPatchIface configElement) {
        
       boolean same = sameProductVersionPatch(configElement);
        if (same) {
            // product, version and patch match, see if Type matches too
            if (getType().equals(configElement.getType())) {
            }
            else {
                same = false;
            }
        }
        return same;
    }

    public String buildFileNameNoExtension(String delimiter) {
        
        // Remove any spaces from the type
        String fixedType = TextUtil.replaceStr(getType(), " ", "");

        return getProduct() +
            delimiter + getVersion() +
            delimiter + getPatch() +
            delimiter + fixedType +
            delimiter + timestampFormat.format(getConfigTimestamp());
    }
    
    /**
     * For adding key/values to the rule set. The key is used as the xml tag name, and the value becomes the contents of
     * the xml element.
     * @throws IOException
     * @param props
     *            key/values to add to the rule set
     */
    public void updateConfigContent(SPIRITProperties props) throws IOException {
        SPIRITProperties myProps = getConfigContentAsSpiritProperies();
        if (myProps == null) {
            myProps = new SPIRITProperties();
        }

        // Incoming keys overwrite existing keys of the same name. Existing keys absent from props
        // are kept.
        myProps.putAll(props);

        setConfigContent(TextUtil.convertSPIRITPropertiesToXML(myProps));
    }

    /**
     * @throws IOException
     * @return SPIRITProperties representing the rule set, or null if there is no content
     */
    public SPIRITProperties getConfigContentAsSpiritProperies() throws IOException {
        SPIRITProperties properties = null;

        if (getConfigContent() == null) {
        }
        else {
            // Create a properties object from the configuration XML
            properties = new SPIRITProperties();
            // getBytes uses the platform default charset, so non-ASCII content may not round-trip
            // if it differs from the XML encoding.
            ByteArrayInputStream is = new ByteArrayInputStream(getConfigContent().getBytes());
            properties.loadFromXML(is);
            is.close();
        }

        return properties;
    }
    /**
     * @return the configuration state represented as a string
     */
    public String toString() {
        String value = "Product   : " + getProduct() + "\nVersion   : " + getVersion() + "\nPatch     : " + getPatch()
            + "\nType      : " + getType() + "\nConfig TS : " + getConfigTimestamp() + "\nLocation  : "
            + getLocation() + "\nSource    : " + getSource() + "\nStatus    : " + getStatus() + "\nConfig Id : "
            + getConfigId() + "\nTrans Id  : " + getTransactionId() + "\nCel File Name  : " + getCelFileName()
            + "\nallowLocalUpdatesOnly  : " + isAllowLocalUpdatesOnly() + "\nUser Id   : " + getUserId() + "\n";
        return value;
    }

    /**
     * @return Properties class used to persist the data
     * @see SPIRITProperties
     */
    @SuppressWarnings("boxing")
    public SPIRITProperties buildSpiritProperties() {
        SPIRITProperties properties = new SPIRITProperties();

        // ///////////////////////////////////////////////////////////////////
        // Set common fields
        // ///////////////////////////////////////////////////////////////////

        properties.put(CONFIG_ID_KEY, String.valueOf(getConfigId()));
        // Throws NullPointerException if no timestamp has been set. Both load methods set one, but
        // the default constructor does not.
        properties.put(CONFIG_TIMESTAMP_KEY, timestampFormat.format(getConfigTimestamp()));
        // If the backing map rejects null values, a null location, patch, product, status, type,
        // version or celFileName would fail here.
        properties.put(LOCATION_KEY, getLocation());
        properties.put(PATCH_KEY, getPatch());
        properties.put(PRODUCT_KEY, getProduct());
        properties.put(SOURCE_KEY, getSource());
        properties.put(STATUS_KEY, getStatus());
        properties.put(TRANSACTION_ID_KEY, String.valueOf(getTransactionId()));
        properties.put(TYPE_KEY, getType());
        properties.put(USER_ID_KEY, getUserId());
        properties.put(VERSION_KEY, getVersion());
        properties.put(CEL_FILE_NAME_KEY, getCelFileName());
        properties.put(LOCAL_UPDATES_ONLY_TAG, Boolean.toString(isAllowLocalUpdatesOnly()));
        
        // Added last, so a dynamic field whose name equals a known key would overwrite it.
        // loadElement routes known keys to setters, so this only happens via addDynamicField.
        properties.putAll(dynamicFields);
        
        return properties;
    }
    
    public static void main(String[] args) {

    }

    public boolean isAllowLocalUpdatesOnly() {
        return allowLocalUpdatesOnly;
    }

    public void setAllowLocalUpdatesOnly(boolean allowLocalUpdatesOnly) {
        this.allowLocalUpdatesOnly = allowLocalUpdatesOnly;
    }
    
    public String getDynamicField(String fieldName) {
        return (String) dynamicFields.get(fieldName);
    }
    
    public void addDynamicField(String key, String value) {
        dynamicFields.put(key, value);
    }
    
    public Map getDynamicFields() {
        // Returns a copy, so callers cannot change this element's dynamic fields through it.
        Map returnMap = new HashMap();
        returnMap.putAll(this.dynamicFields);
        return returnMap;
    }
}
