package com.jaltatia.spirit.agent.agentmgmt.logtailing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class runs a timed thread for doing
 * file writes.  Custom listeners are used to associate 
 * the specific action taken when the timer expires
 * with the thread.
 */
public class LogMessageTimer extends Thread {
 
    // time delay in milliseconds
    private long delayTime = 0;
    
    // indicate if we are currently running
    private boolean status = false;
    
    // this is what runs when timeout occurs
    // this will call the appropriate method when the condition
    // occurs
    private ActionListener listener = null;

    /**
     * Construct a new timer object with the set delay time
     * and associated action listener
     * @param    delay    - the delay in milliseconds
     * @param      listener    - the action listener to use when this fires
     */
    public LogMessageTimer(int delay, ActionListener listener) {
        // A delay of 0 makes the loop call the listener back to back, with no pause between runs.
        this.delayTime = delay;
        this.listener = listener;
    }
    
    /**
     * This method runs the thread.
     */
    public void run() {
        // we have started running
        if (status == false) status = true;
        
        // infinite loop
        for (;;) {
            // sleep for the timeout
            try { Thread.currentThread().sleep(delayTime); }
            catch (InterruptedException ie) {}
            
            // timer has sucessfully returned
            // perform the action
            listener.actionPerformed(new ActionEvent(this, 0, "TIMEOUT"));
        }
    } 
}
