/*
 * Defines a fixed set of logging message codes for agent configuration, each a shared static
 * instance built from its own ACFG-numbered code string, which is passed to the inherited
 * constructor.
 */
package com.jaltatia.spirit.agent.agentmgmt.config;

import com.jaltatia.spirit.common.logging.SPIRITMsgCode;

/**
 * These message codes are numbered ACFGXXXXX.
 */
public class AgentConfigMessageCode extends SPIRITMsgCode {
    public static final AgentConfigMessageCode ERROR_SAVING_PROPERTIES = new AgentConfigMessageCode(
        "ACFG00001");
    public static final AgentConfigMessageCode AGENT_INIT = new AgentConfigMessageCode("ACFG00002");
    public static final AgentConfigMessageCode AGENT_REINIT = new AgentConfigMessageCode("ACFG00003");
    public static final AgentConfigMessageCode CANT_FIND_PENDING_CONFIG_ELEMENT = new AgentConfigMessageCode(
        "ACFG00004");
    public static final AgentConfigMessageCode UPDATING_CONFIGURATION = new AgentConfigMessageCode(
        "ACFG00005");

    /**
     * Protected, so new codes can be created only in this class, its subclasses or its package.
     */
    protected AgentConfigMessageCode(String code) {
        super(code);
    }
}
