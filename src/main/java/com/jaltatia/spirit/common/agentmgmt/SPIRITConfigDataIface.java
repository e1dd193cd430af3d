package com.jaltatia.spirit.common.agentmgmt;

import java.util.Date;

/**
 * SPIRIT Configuration data
 * Product : product name
 * Version : product version
 * Patch : product patch
 * type : Type of the data (e.g. inventory, alarming ...)
 * 
 *
 */
public interface SPIRITConfigDataIface {

    /**
     * @return the configId
     */
    public String getConfigId();

    /**
     * @return the type
     */
    public String getType();

    /**
     * @return the product
     */
    public String getProduct();

    /**
     * @return the version
     */
    public String getVersion();

    /**
     * @return the patch
     */
    public String getPatch();

    /**
     * @return the config
     */
    public String getConfigContent();

    /**
     * @return the configTimestamp
     */
    public Date getConfigTimestamp();
}
