/*
 * Holds the entity manager, transaction and debug logger in static fields set once when the class
 * loads, so every DAO subclass instance shares one entity manager and one transaction object.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.entities.dao;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.jpa.EntityManagerHelper;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;

public class BaseDAO {
    static protected EntityManager em;
    static protected EntityTransaction tx;
    static protected Logger debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();
    
    static {
		em = EntityManagerHelper.getEntityManager();
		tx = EntityManagerHelper.getEntityManager().getTransaction();
    }

}
