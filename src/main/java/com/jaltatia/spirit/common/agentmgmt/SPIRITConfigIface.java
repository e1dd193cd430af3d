package com.jaltatia.spirit.common.agentmgmt;

import com.jaltatia.spirit.common.SPIRITException;

import java.util.List;
import java.util.Properties;

/**
 * Interface of common API for Agents to get configuration for SPIRIT agent 
 * from the caching solution.
 * 
 * 
 *
 */
public interface SPIRITConfigIface {

    /* Types of configuration */
    public static final String CONFIG_TYPE_DATA_SOURCE = "datasource";
    /**
     * These type strings are lookup keys passed to getRulesByType and getPropertiesByType, so
     * changing one breaks matching against stored configuration.
     */
    public static final String CONFIG_TYPE_SUPPORTED_PRODUCTS = "supported products";
    public static final String CONFIG_TYPE_CUST_NMS_LOCATIONS = "customer nms";
    public static final String CONFIG_TYPE_INVENTORY = "InventoryBase";
    public static final String CONFIG_TYPE_ALARMING = "AlarmingBase";
    public static final String CONFIG_TYPE_SPIRIT = "SpiritBase";
    /**
     * Values mix spaced lowercase and CamelCase, so compare them exactly rather than normalizing
     * case or spacing.
     */
    public static final String CONFIG_TYPE_BASE = "BaseConfig";

    /* Industry standard electronic pattern rules tag names. */
    public static final String RULES_EP_LOCAL = "EPLocalRules"; // Local vendor specific ep rules.
    /**
     * The rule tag names are matched as exact strings; renaming one detaches it from existing rule
     * data.
     */
    public static final String RULES_EP_EXTENSION = "EPExtensionRules"; // ep extension pattern rules.
    public static final String RULES_EP_BASE = "EPBaseRules"; // electronic pattern base rules.
   
    
    /**
     * Get a list of all rules for a given type.
     * 
     * @param type
     * @return List<SPIRITConfigDataIface>
     * @throws SPIRITException
     */
    public List getRulesByType(String type) throws SPIRITException;

    /**
     * Get specific rules for a product, version, patch and type.
     * 
     * @param product
     * @param version
     * @param patch
     * @param type
     * @return SPIRITConfigDataIface
     * @throws SPIRITException
     */
    public SPIRITConfigDataIface getRulesByProductVersionPatchAndType(String product, String version,
            String patch, String type) throws SPIRITException;

    /**
     * Get rules by a list of ProductVersionPatchIfaces.
     * 
     * @param productVersionPatches
     * @return a list of rules corresponding to the product, version, patch in
     *         the given ProductVersionPatchIfaces. If a product, version patch
     *         has no rules, no rules with that product, version, patch are
     *         returned.
     * @throws SPIRITException
     */
    public List getRulesByProductVersionPatchList(List productVersionPatches) throws SPIRITException;

    /**
     * Gives back a Properties object with given type of property name - value
     * pairs.
     * 
     * @param type
     * @return Properties
     * @throws SPIRITException
     */
    public Properties getPropertiesByType(String type) throws SPIRITException;

    /**
     * Gives the SPIRITConfigDataIface with the given type. The product version and patch
     * for the entry is the current SPIRIT PVP.
     * 
     * @param type
     * @return SPIRITConfigDataIface
     * @throws SPIRITException
     */
    public SPIRITConfigDataIface getForTypeForSpiritPVP(String type) throws SPIRITException;

    /**
     * @return String uuid
     * @throws SPIRITException
     */
    public String getUUId() throws SPIRITException;
}
