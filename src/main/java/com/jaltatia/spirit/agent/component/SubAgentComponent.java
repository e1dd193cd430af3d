package com.jaltatia.spirit.agent.component;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.snmp.subagent.SubAgent;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

import org.snmp4j.smi.Address;
import org.snmp4j.smi.TcpAddress;
import org.snmp4j.smi.VariableBinding;

/**
 * This class is a component of agent model. This is the sub-agent which 
 * interfaces with NMS for receiving management related requests such as
 * GET, SET etc. 
 */
public class SubAgentComponent extends AgentComponent {

	//The singleton instance of this class 
	private static SubAgentComponent singleton = null;
	private SubAgent subagent = null;
   
    /**
     * Empty constructor
     */
    private SubAgentComponent() {
    }
    
    /**
     * Return an singleton instance of this class
     * 
     * @return  singleton instance of this class
     */
    public synchronized static SubAgentComponent getInstance() {
    	if (singleton == null)
    		singleton = new SubAgentComponent();
    	return singleton;
    }
    
    /**
     * Start agent
     * 
     * @throws Exception
     */
    @Override
	public synchronized void start()  throws Exception 
    {    	
        SPIRITAgentLogger.getDebugLogger().debug(new SPIRITCodedMsg(SPIRITAgentMsgCode.START_AGENT_COMPONENT,
                new Object[]{this.getClass().getName()}));       
        // The master agent is reached over TCP on localhost port 705; the local side uses port 0
        // so the system picks a free port.
        Address masterAddress = new TcpAddress("localhost/705");
        subagent = new SubAgent(masterAddress, new TcpAddress("localhost/0"));

        // Status is marked started only if run returns without throwing.
        subagent.run();
        this.setStatusStarted();
    }
    
    /**
     * Restart agent
     * 
     * @throws Exception
     */
    @Override
	public synchronized void restart() throws Exception {
        SPIRITAgentLogger.getDebugLogger().debug(new SPIRITCodedMsg(SPIRITAgentMsgCode.RESTART_AGENT_COMPONENT,
                new Object[]{this.getClass().getName()}));
        // Restart is stop then start, so it throws if start was never called, because stop uses
        // subagent directly.
        this.stop();
        this.start();    	
    }

    /**
     * Stop agent
     * 
     * @throws Exception
     */
    @Override
	public synchronized void stop() throws Exception {
        SPIRITAgentLogger.getDebugLogger().debug(new SPIRITCodedMsg(SPIRITAgentMsgCode.STOP_AGENT_COMPONENT,
                new Object[]{this.getClass().getName()}));
        // subagent is null until start has run, so calling stop first throws NullPointerException.
        subagent.close();
        setStatusStopped();
    }

	
	/**
	 * Not synchronized. Before the first start the notification is dropped silently; after stop it
	 * still goes to the closed subagent.
	 */
	public void notifyNMS(String notificationOID, VariableBinding[] varBindArray, String alarmThrottleInterval, boolean ignoreVarbindForAlarmThrottling)
	{
		if (subagent != null)
			subagent.notifyNMS(notificationOID, varBindArray, alarmThrottleInterval, ignoreVarbindForAlarmThrottling);
	}

}
