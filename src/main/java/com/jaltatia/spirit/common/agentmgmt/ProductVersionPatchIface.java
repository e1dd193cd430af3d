package com.jaltatia.spirit.common.agentmgmt;

/**
 * Product, Version, Patch, and Type for and element
 * 
 * 
 *
 */
public interface ProductVersionPatchIface {

    /**
     * @return product
     */
    public String getProduct();

    /**
     * @return version
     */
    public String getVersion();

    /**
     * @return patch
     */
    public String getPatch();
    
    /**
     * @return rules type
     */
    public String getType();
    
    /**
     * @param type rules type
     */
    public void setType(String type);
}
