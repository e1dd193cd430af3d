package com.jaltatia.spirit.common.agentmgmt;

/**
 * Settings to be used in different parts of Agent Management.
 * 
 *
 */
public interface AgentMgmtFlags {

    /**
     * Forwarding to ADC using SMGR security mode
     */
    public static final int FORWARD_TO_ADC_VIA_SMGR = 0x0000;

    /**
     * No forwarding to ADC. Forwarding is on by default
     */
    public static final int NO_FORWARD_TO_ADC = 0x0001;

    /**
     * Use remote configuration for snmp entities.
     */
    public static final int REMOTE_SNMP_CONFIG = 0x0002;

    /**
     *Use SHA and AES for SNMPv3
     */
    public static final int SNMP_CONFIG_SHA_AES = 0x0003;
    
    /**
     * FIPS Mode is ON
     */
    public static final int FIPS_MODE = 0x0004;
    
    /**
     * Use SNMP Testing through the Manage CLI
     */
    public static final int SNMP_TEST_ALARM        =  0x0008;
    
	
}
