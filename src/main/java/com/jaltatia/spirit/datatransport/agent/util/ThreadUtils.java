package com.jaltatia.spirit.datatransport.agent.util;

import com.jaltatia.spirit.datatransport.util.TimerIface;
import com.jaltatia.spirit.util.Contract;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Utility for transport agent thread-related operations.
 */
public class ThreadUtils
{

    //
    // Creating Threads
    //

    /**
     * Create thread for the task and name.
     *
     * @param runnable The task to run.
     * @param name     Name of the thread.
     * @return New thread.
     */
    public static TransportThread createThread(Runnable runnable, String name)
    {
        Contract.requireNotNull(runnable);

        return new TransportThread(runnable, name);
    }

    //
    // Handling Timers
    //

    /**
     * Timer adapter whose timer thread is created in the current thread's group.
     */
    private static class StdTimer implements TimerIface
    {

        //
        // Internal Fields
        //

        private final Timer target;

        //
        // Constructor
        //

        public StdTimer(String name)
        {
            // Daemon timer thread, so a pending timer never keeps the JVM alive; it joins the
            // group of the thread running this constructor.
            target = new Timer(name, true);
        }
        //
        // TimerIface Implementation
        //

        @Override
        public void cancel()
        {
            target.cancel();
        }

        @Override
        public void schedule(TimerTask task, long delay)
        {
            target.schedule(task, delay);
        }

        @Override
        public void schedule(TimerTask task, Date time)
        {
            target.schedule(task, time);
        }
    }

    /**
     * Create timer with the specified name.
     *
     * @param name Name of the timer.
     * @return New timer.
     */
    public static TimerIface createTimer(String name)
    {
        // Already in the transport group, so a timer built here lands there directly; otherwise
        // the work is handed to a transport thread.
        if (Thread.currentThread().getThreadGroup() == TransportThread.TRANSPORT_THREAD_GROUP)
            return new StdTimer(formatThreadName(name));
        else
            return createTimers(name)[0];
    }

    /**
     * Create timers with given names. Better to use if you need several timers.
     *
     * @param names Names of the timers to create.
     * @return New timers.
     */
    public static TimerIface[] createTimers(String... names)
    {
        final TimerIface[] timers = new TimerIface[names.length];

        // timers must be created from a transport thread so their threads join the transport group
        Runnable timersCreator = new Runnable()
        {
            @Override
            public void run()
            {
                for (int i = 0; i < names.length; i++)
                {
                    // Runs on a transport thread, so each createTimer call takes the direct branch
                    // and cannot recurse back here.
                    timers[i] = createTimer(names[i]);
                }
            }
        };

        if (Thread.currentThread().getThreadGroup() == TransportThread.TRANSPORT_THREAD_GROUP)
            timersCreator.run();
        else
        {
            // A new TransportThread always belongs to the transport group, so timers built inside
            // it inherit that group.
            Thread timerCreatorThread = createThread(timersCreator, "Create timers");
            timerCreatorThread.start();

            try
            {
                // Waiting here makes the filled array visible to the caller; an interrupt is
                // rethrown unchecked and timers may be left partly null.
                timerCreatorThread.join();
            }
            catch (InterruptedException x)
            {
                throw new RuntimeException(x);
            }
        }

        return timers;
    }

    /**
     * Format thread name with the transport thread group prefix.
     *
     * @param name Name to format.
     * @return Formatted name.
     */
    public static String formatThreadName(String name)
    {
        return TransportThread.formatThreadName(name);
    }
}
