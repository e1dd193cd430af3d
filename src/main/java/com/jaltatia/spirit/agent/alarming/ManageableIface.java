package com.jaltatia.spirit.agent.alarming;

/**
 * Interface to allow implementing objects to be managed during agent start-up 
 * and shutdown.
 */
public interface ManageableIface {
    
    /**
     * Startup this managed object.
     */
    public void startup() throws AlarmingException;
    
    /**
     * Shutdown this managed object.
     */
    public void shutdown() throws AlarmingException;

}
