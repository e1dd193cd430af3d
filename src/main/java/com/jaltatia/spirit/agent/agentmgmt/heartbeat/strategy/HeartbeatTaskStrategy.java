package com.jaltatia.spirit.agent.agentmgmt.heartbeat.strategy;

import com.jaltatia.spirit.agent.BaseStrategy;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.agentmgmt.heartbeat.HeartbeatTask;
import com.jaltatia.spirit.agent.strategy.DeliveryStrategyException;
import com.jaltatia.spirit.agent.strategy.HeartbeatStrategy;
import com.jaltatia.spirit.agent.strategy.HeartbeatStrategyException;

import java.util.Timer;

/**
 * 
 * This class represents the HeartbeatTaskStrategy.  This class has the
 * responsibility of sending heartbeat messages at specified interval of time.
 *
 */
public class HeartbeatTaskStrategy extends BaseStrategy {

	/** SPIRIT context object. */
	private SPIRITContext context;
	
	/** Timer that runs the heartbeat task at the configured interval. */
	private Timer timer;
	
	private static HeartbeatTaskStrategy heartbeatTaskStrategy;
	
	private static HeartbeatTask heartbeatTask;
	
	/** ctor */
    protected HeartbeatTaskStrategy(SPIRITContext context) {
    	
        super(context, "HEARTBEAT_TASK_STRATEGY");
        
    }
    
    /**
     * Lazily creates one shared instance. The context is used only on the first call; later calls
     * return the existing instance and ignore the argument.
     */
    public static HeartbeatTaskStrategy getInstance(SPIRITContext context) {
    	if (heartbeatTaskStrategy == null) {
    		heartbeatTaskStrategy = new HeartbeatTaskStrategy(context);
    	}
    	return heartbeatTaskStrategy;
    }
	
    /**
    * setUp - used for initializing the heartbeatTaskStrategy
    */
    public void setUp() throws HeartbeatTaskStrategyException{
    	heartbeatTask = new HeartbeatTask(this);
        // A non-daemon timer thread keeps the JVM running until the timer is cancelled.
        Timer timer = new Timer(false);
		// A delay of 0 sends the first pulse at once. The period must be positive, or schedule
		// throws IllegalArgumentException.
		timer.schedule(heartbeatTask, 0, getInterval());
		setTimer(timer);
		return;
    }
    
    /**
     * stopHeartbeatTaskStrategy - used to stop the heartbeat task
     * @throws HeartbeatTaskStrategyException
     */
    public void stopHeartbeatTaskStrategy() throws HeartbeatTaskStrategyException{
    	// Requires setUp to have run first; otherwise heartbeatTask is null.
    	heartbeatTask.cancel();
    	// A cancelled Timer cannot schedule again, so setUp always builds a new one.
    	getTimer().cancel();    	
    }
	
    /**
     * shutdownHeartbeatTaskStrategy - used to destroy the heartbeat task and reset the timer.
     * @throws HeartbeatTaskStrategyException
     */
    public void shutdownHeartbeatTaskStrategy() throws HeartbeatTaskStrategyException{
    	heartbeatTask.shutdown();
    	heartbeatTask.cancel();
    	getTimer().cancel();
    	heartbeatTask = null;
    	setTimer(null);
    	// Clearing the singleton makes the next getInstance call build a fresh strategy.
    	heartbeatTaskStrategy = null;
    }
    
	/**
	 * send the heartbeat signal
	 * @throws HeartbeatStrategyException
	 */
	public void sendPulse() throws HeartbeatStrategyException{
		
		try {
			HeartbeatStrategy heartbeatStrategy = HeartbeatStrategy.getInstance(getSPIRITContext());
			heartbeatStrategy.sendPulse();
		} catch (DeliveryStrategyException e) {
			throw new HeartbeatStrategyException(e);
		} 
	}
	
	/**
	 * Send the Shutdown heartbeat signal
	 * 
	 * @throws HeartbeatStrategyException
	 */
	public void sendShutdownPulse() throws HeartbeatStrategyException{
		
		try {
			HeartbeatStrategy heartbeatStrategy = HeartbeatStrategy.getInstance(getSPIRITContext());
			heartbeatStrategy.sendShutdownPulse();
		} catch (DeliveryStrategyException e) {
			throw new HeartbeatStrategyException(e);
		} 
	}
	
	/**
	 * returns the SPIRITContext
	 * @return the SPIRITContext
	 */
	private SPIRITContext getSPIRITContext() {
            return (SPIRITContext) getContext();
    }
	
	/**
	 * gets the interval from context
	 * @return the heartbeat interval in milliseconds
	 */
	private long getInterval() {
		// Converts seconds to milliseconds, e.g. 30 gives 30000. The 1000L multiplier keeps the
		// arithmetic in long.
		return getSPIRITContext().getHeartbeatInterval() * 1000L;
	}
	
	

	/**
	 * gets the heartbeat timer 
	 * @return heartbeatTimer
	 */
	private Timer getTimer() {
		return timer;
	}

	/**
	 * sets the heartbeat timer
	 * @param timer
	 */
	public void setTimer(Timer timer) {
		this.timer = timer;
	}
}
