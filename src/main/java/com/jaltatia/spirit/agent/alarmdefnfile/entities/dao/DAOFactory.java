/*
 * Hands out one lazily created DAO per interface, stored in static fields and returned on every
 * later call. If construction throws an Exception, it is logged and rethrown as AgentDBException
 * carrying the original message. The field then stays null, so the next call tries to construct
 * the DAO again.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.entities.dao;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.jpa.AgentDBException;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

public class DAOFactory {
    private static AlarmDefDAO alarmDefDAO;
    private static AlarmRuleDAO alarmRuleDAO;
    private static Logger debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();
    
    public static AlarmDefDAO getAlarmDefDAO() throws AgentDBException {
        if (alarmDefDAO == null) {
        	try {
        		alarmDefDAO = new AlarmDefDAOImpl();
        	} catch(Exception e){
        		debugLogger.error(e);	
                throw new AgentDBException("Error accessing AlarmDefDAOImpl EJB. " + e.getMessage());
        	}
        }
        return alarmDefDAO;
    }
    
    public static AlarmRuleDAO getAlarmRuleDAO() throws AgentDBException {
        if (alarmRuleDAO == null) {
        	try {
        		alarmRuleDAO = new AlarmRuleDAOImpl();
        	} catch(Exception e){
        		debugLogger.error(e);	
                throw new AgentDBException("Error accessing AlarmRuleDAOImpl EJB. " + e.getMessage());
            }
        }
        return alarmRuleDAO;
    }
    
}
