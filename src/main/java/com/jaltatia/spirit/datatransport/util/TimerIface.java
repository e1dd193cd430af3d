package com.jaltatia.spirit.datatransport.util;

import java.util.Date;
import java.util.TimerTask;

/**
 * Interface that can be backed by a java.util.Timer or provide a mock timer implementation for tests.
 */
public interface TimerIface {
   /**
    * Schedules the specified task for execution at the specified time.
    * 
    * @param task Task to be scheduled
    * @param time time at which task is to be executed
    */
   public void schedule(TimerTask task, Date time);

   /**
    * Schedules the specified task for execution after the specified delay.
    * 
    * @param task Task to be scheduled
    * @param delay delay in milliseconds before task is to be executed
    */
   public void schedule(TimerTask task, long delay);
   
   /** Terminates this timer, discarding any currently scheduled tasks */
   public void cancel();
}
