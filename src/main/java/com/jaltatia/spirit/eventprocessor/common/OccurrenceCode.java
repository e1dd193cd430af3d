package com.jaltatia.spirit.eventprocessor.common;

/**
 * 
 * An enum for the unique localized occurrence codes. Each code maps by name
 * to a {@link com.jaltatia.spirit.eventprocessor.common.string.StringCode}.
 * 
 */
public enum OccurrenceCode {
    
    /**
     * Names must match StringCode constants exactly, because StringCode.getFrom resolves them with
     * valueOf.
     */
    CFGMGR_NO_LISTENERS,
    CFGMGR_BAD_EXPRESSION,
    CFGMGR_BAD_CONFIG_TYPE, 
    
    /** 
     * A configuration update psuedo-occurrence 
     */
    CFGMGR_VALIDATION_FAILURE,
    
    ;

}
