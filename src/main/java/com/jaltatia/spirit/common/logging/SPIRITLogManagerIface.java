package com.jaltatia.spirit.common.logging;

import com.jaltatia.common.logging.client.Logger;

/**
 * Logging manager for SPIRIT
 * 
 *
 */
public interface SPIRITLogManagerIface {

    /**
     * Return Operational log
     * @return
     */
    public Logger getOperationalLogger();

    /**
     * Return  Audit Logger
     * @return
     */
    public Logger getAuditLogger();

    /**
     * Return  Debug logger
     * @return
     */
    public Logger getDebugLogger();

    /**
     * Return  Severe Fatal Log - FOR NOW THIS IS JUST A LOG4J CONFIG 
     * TYPE IDENTIFIER - THIS "LOG" SHOULD ALWAYS BE ROUTED TO THE
     * OPERATIONAL LOG.
     * 
     * @return
     */
    public Logger getFatalLogger();

    /**
     * Return Security Audit Log
     * @return
     */
    public Logger getSecurityLogger();
    
    /**
     * Return Alarms Log
     * @return
     */
    public Logger getAlarmLogger();
}
