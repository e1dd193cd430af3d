package com.jaltatia.spirit.agent.agentmgmt.heartbeat;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.agentmgmt.heartbeat.strategy.HeartbeatTaskStrategy;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.strategy.HeartbeatStrategyException;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

import java.util.TimerTask;

/**
 * This class should be used by a strategy that uses a {@link java.util.Timer}
 * to send heartbeats to a remote service on a recurring basis.  If the constructor
 * for this class is called with a non-null {@link HeartbeatTaskStrategy} reference,
 * then the method to call that strategy's {@link HeartbeatTaskStrategy#sendPulse} method
 * will be run when a {@link java.util.Timer}
 * uses an instance of this class to schedule heartbeats.  Note that once an instance
 * of this class is instantiated and a Timer has been used to schedule pulses
 * on a recurring basis, the {@link #shutdown} method should be called to cancel
 * the recurring schedule and to perform any other tasks necessary for shutdown.
 */
public class HeartbeatTask extends TimerTask {

    private HeartbeatTaskStrategy heartbeatTaskStrategy;

    /**
     * Creates a new instance of HeartbeatTask.  The provided strategy will
     * be used when the {@link #run} method is called.
     *
     * @param heartbeatTaskStrategy the strategy to use
     */
    public HeartbeatTask(HeartbeatTaskStrategy heartbeatTaskStrategy) {
        setHeartbeatTaskStrategy(heartbeatTaskStrategy);
    }

    /**
     * Hook to call {@link HeartbeatTaskStrategy#sendPulse}
     */
    @Override
    public void run() {
        SPIRITAgentLogger.getDebugLogger().debug(new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_TASK_RUNNING));
        
        try {
            // Throws NullPointerException if the task was built with a null strategy. Only
            // HeartbeatStrategyException is caught, so other runtime exceptions propagate and
            // would stop a java.util.Timer thread.
            getHeartbeatTaskStrategy().sendPulse();
        } 
        catch (HeartbeatStrategyException e) {
            // A failed pulse is only logged, so the schedule keeps running and the next run tries
            // again.
            SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_TASK_RUN_FAILED));
        }
        
        SPIRITAgentLogger.getDebugLogger().debug(new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_TASK_RAN));
    }

    /**
     * Returns the strategy
     *
     * @return the strategy
     */
    public HeartbeatTaskStrategy getHeartbeatTaskStrategy() {
        return heartbeatTaskStrategy;
    }

    /**
     * Sets the strategy
     *
     * @param heartbeatTaskStrategy the strategy to use
     */
    public void setHeartbeatTaskStrategy(HeartbeatTaskStrategy heartbeatTaskStrategy) {
        this.heartbeatTaskStrategy = heartbeatTaskStrategy;
    }

    /**
     * Method to call prior to shutting down.  This method should be called to remove a recurring
     * schedule if one has been established.  It also sends a shutdown pulse through the strategy
     * to indicate that shutdown has completed.
     *
     * @return Returns whether the attempt to cancel the recurring timer and send the shutdown pulse was successful.
     */
    public boolean shutdown() {
        // Cancel is done first so no further pulse runs are scheduled after the shutdown pulse. It
        // returns false if the task was never scheduled or already cancelled.
        boolean cancelSuccessful = super.cancel();
        
        SPIRITAgentLogger.getDebugLogger().debug(new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_TASK_SHUTTING_DOWN));
        try {
			getHeartbeatTaskStrategy().sendShutdownPulse();
		} 
        catch (HeartbeatStrategyException e) {
            SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_TASK_SHUTDOWN_FAILED));
            // A failed shutdown pulse reports false even when the timer cancel itself succeeded.
            cancelSuccessful = false;
		}
        
        SPIRITAgentLogger.getDebugLogger().debug(new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_TASK_SHUTDOWN));
        
        return cancelSuccessful;
    }
}
